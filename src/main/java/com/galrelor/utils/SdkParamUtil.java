package com.galrelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.config.ChannelParameterClient;
import com.galrelor.log.Logger;

import java.io.InputStream;
import java.util.Properties;

/**
 * The package's agent (channel code) and package version. Both come from the asset
 * AppConfig.Constance.ASSET_CHANNEL_FILE_NAME (keys "agent" and "version"), read once. Without an
 * agent there, the AGENT field of the channel BuildConfig is used, then DEFAULT_AGENT; without a
 * version, DEFAULT_VERSION.
 */
public class SdkParamUtil {

    private static Properties sProperties;

    public static String getAgent(Context context) {
        String agent = getProperties(context).getProperty("agent");
        if (TextUtils.isEmpty(agent)) {
            String value = ChannelParameterClient.get("AGENT");
            agent = value != null ? value : AppConfig.Constance.DEFAULT_AGENT;
        }
        return agent;
    }

    public static String getVersion() {
        return getProperties(App.getContext()).getProperty("version", AppConfig.Constance.DEFAULT_VERSION);
    }

    /**
     * A missing or unreadable asset leaves the properties empty.
     */
    private static synchronized Properties getProperties(Context context) {
        if (sProperties == null) {
            sProperties = new Properties();
            try (InputStream in = context.getAssets().open(AppConfig.Constance.ASSET_CHANNEL_FILE_NAME)) {
                sProperties.load(in);
            } catch (Exception e) {
                Logger.w("%s not read: %s", AppConfig.Constance.ASSET_CHANNEL_FILE_NAME, e);
            }
        }
        return sProperties;
    }
}

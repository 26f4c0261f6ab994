/*
 * Collects device identifiers and network state from Android system services. getImei is the only
 * cached value: it reads the imei entry from the private device preferences file, and on a miss it
 * derives a UUID from the telephony ID, or makes a random one, and stores it. The network
 * predicates use NetworkInfo below Android Q and NetworkCapabilities from Q on. The other getters
 * read Build, Settings.Secure or TelephonyManager, with the service lookups shared through the
 * manager helper methods.
 */
package com.galrelor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galrelor.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {

    /**
     * Name of the SharedPreferences file that getPreferences opens in private mode.
     */
    private static final String FILE_NAME = "device";

    /**
     * Get the IMEI, need permissions：Manifest.permission.READ_PHONE_STATE
     *
     * @return IMEI-based UUID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {

        // read from the cache, and return if there is a cache
        SharedPreferences sp = getPreferences(context);
        // A cached value skips everything below, so later calls return the same ID regardless of
        // current permissions or telephony state.
        String imei = sp.getString("imei", null);
        if (TextUtils.isEmpty(imei)) {

            try {
                TelephonyManager tm = getTelephonyManager(context);
                // getImei exists only from Android O, so earlier versions use getDeviceId. A
                // missing permission or an absent telephony service throws, the exception is
                // ignored, and imei stays empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    imei = tm.getImei();
                } else {
                    imei = tm.getDeviceId();
                }
            } catch (Exception ignored) {
            }

            // generate random data if empty, otherwise convert to a name-based (MD5) UUID
            if (TextUtils.isEmpty(imei)) {
                imei = UUID.randomUUID().toString();
            } else {
                // Hashing means the raw hardware ID is never written to the cache. The same
                // hardware ID always maps to the same UUID, while the random fallback stays fixed
                // only through the cache.
                imei = UUID.nameUUIDFromBytes(imei.getBytes(StandardCharsets.UTF_8)).toString();
            }

            // write cache
            sp.edit().putString("imei", imei).apply();

        }
        return imei;
    }

    public static String getPhoneModel() {
        String phoneModel = "";

        try {
            // Percent-encodes the model name, so characters such as spaces change form; a space
            // becomes a plus sign. If encoding fails, the empty default is returned.
            phoneModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return phoneModel;
    }

    /**
     * Get mac：ACCESS_WIFI_STATE,ACCESS_NETWORK_STATE
     *
     * @return mac, or 02:00:00:00:00:00 if unavailable
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {

        String defaultMac = "02:00:00:00:00:00";
        // Below Android M the MAC comes from WifiInfo, and whatever getMacAddress returns,
        // including null, is returned without substituting the default. From M on it is read from
        // the wlan0 interface.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                WifiInfo wifi = getWifiManager(context).getConnectionInfo();
                if (null != wifi) {
                    return wifi.getMacAddress();
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        } else {
            try {
                // Only the interface named wlan0, in any letter case, is used. Interfaces with no
                // name or no hardware address are skipped, and the loop keeps looking.
                List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : nifs) {
                    if (nif == null || TextUtils.isEmpty(nif.getName())) {
                        continue;
                    }

                    if ("wlan0".equalsIgnoreCase(nif.getName())) {
                        byte[] mac = nif.getHardwareAddress();

                        if (mac == null || mac.length <= 0)
                            continue;

                        StringBuilder macAddress = new StringBuilder();
                        // Each byte is printed as two lowercase hex digits plus a colon. For bytes
                        // 0x02 and 0xab this builds 02:ab: and then drops the trailing colon to
                        // give 02:ab.
                        for (byte b : mac) {
                            macAddress.append(String.format("%02x:", b));
                        }

                        if (macAddress.length() > 0) {
                            macAddress.deleteCharAt(macAddress.length() - 1);
                        }
                        return macAddress.toString();
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        // Reached when no usable wlan0 address was found, when an exception occurred, or below M
        // when WifiInfo is null.
        return defaultMac;
    }

    /**
     * Network status:ACCESS_NETWORK_STATE
     *
     * @param context Context
     * @return Connected:true
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = getConnectivityManager(context);

        // Below Q the active NetworkInfo's connected flag decides. From Q on, the active network
        // must report the INTERNET capability. With no active network both paths return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @SuppressWarnings("deprecation")
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isConnected();
            }
        } else {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                return networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }

        return false;
    }

    /**
     * Whether to connect to the mobile network
     *
     * @param context Context
     */
    @SuppressLint("MissingPermission")
    public static boolean isMobile(Context context) {

        ConnectivityManager connectivityManager = getConnectivityManager(context);

        // Cellular means TYPE_MOBILE below Q and TRANSPORT_CELLULAR from Q. With no active network
        // or no capabilities the result is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @SuppressWarnings("deprecation")
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            }
        } else {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }
        }
        return false;
    }

    /**
     * Whether to connect Wi-Fi: ACCESS_NETWORK_STATE
     *
     * @param context Context
     * @return Wi-Fi connection: -true
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);

        // Mirrors isMobile with TYPE_WIFI and TRANSPORT_WIFI. Below Q both methods compare the
        // same single type value, so at most one of them can be true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @SuppressWarnings("deprecation")
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } else {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
                }
            }
        }
        return false;
    }

    /**
     * Get Android ID
     *
     * @param context Context
     * @return id
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Read from Settings.Secure on every call and never cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Get ConnectivityManager
     *
     * @param context Context
     * @return ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Get screen resolution
     *
     * @param context Context
     * @return String width * high
     */
    public static String getDisplaySize(Context context) {
        int displayWidth = DisplayUtil.getDisplayWidth(context);
        int displayHeight = DisplayUtil.getDisplayHeight(context);
        // Joined with an asterisk, so a width of 1080 and a height of 2340 give 1080*2340.
        return displayWidth + "*" + displayHeight;
    }

    /**
     * Get IMSI
     *
     * @param context Context
     * @return String IMSI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            // Any exception, such as a missing permission, leaves the empty string. A null
            // returned by getSubscriberId is passed through unchanged.
            imsi = tm.getSubscriberId();
        } catch (Exception ignored) {
        }
        return imsi;
    }

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get SimSerialNumber
     *
     * @param context Context
     * @return SimSerialNumber
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSimSerialNumber(Context context) {
        String serialNumber = "";
        try {
            TelephonyManager tm = getTelephonyManager(context);
            // Works like getImsi: an exception gives the empty string, while a null from
            // TelephonyManager is returned as is.
            serialNumber = tm.getSimSerialNumber();
        } catch (Exception ignored) {
        }
        return serialNumber;
    }

    /**
     * Get system version
     *
     * @return release version
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get TelephonyManager
     *
     * @param context Context
     * @return TelephonyManager
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Get WifiManager
     *
     * @param context Context
     * @return WifiManager
     */
    public static WifiManager getWifiManager(Context context) {
        // Asks the application context for the Wi-Fi service, whereas the other manager helpers
        // use the given context directly.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}

package com.galrelor.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galrelor.activity.EjCommonDialogActivity;
import com.galrelor.fragment.EjCertificationFragment;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * 实名认证：打开实名认证页，结果交给回调
 */
public class Certification {

    /**
     * Argument of EjCertificationFragment: true when the player may not skip certification.
     */
    public static final String KEY_FORCE_REAL_NAME = "force_real_name";

    /**
     * The callback is kept statically on the fragment, so a later start replaces it.
     */
    public static void start(Context context, boolean forceRealName, CertificationCallback callback) {
        EjCertificationFragment.sCallback = callback;
        Bundle args = new Bundle();
        args.putBoolean(KEY_FORCE_REAL_NAME, forceRealName);
        EjCommonDialogActivity.startAction(context, EjCertificationFragment.class, args);
    }

    /**
     * Real name and ID number are only checked for being non-empty. No length or format rule is
     * applied here. The first missing one is shown to the player.
     */
    public static boolean checkRealName(Context context, String realName, String idNumber) {
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_real_name_nonnull"));
            return false;
        }
        if (TextUtils.isEmpty(idNumber)) {
            ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_id_number_nonnull"));
            return false;
        }
        return true;
    }
}

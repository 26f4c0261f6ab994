package com.galrelor.core;

import android.content.Context;
import android.os.Bundle;

import com.galrelor.activity.EjCommonDialogActivity;
import com.galrelor.fragment.EjCertificationFragment;
import com.galrelor.listener.CertificationCallback;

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
}

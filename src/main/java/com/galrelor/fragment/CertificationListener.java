/*
 * Handles the reply to a real-name certification request for EjCertificationFragment. Errors and
 * failures show the message as a toast. Success reads the CertificationRsp payload, reports its
 * log-time flag to the fragment's static callback and closes the activity.
 */
package com.galrelor.fragment;

import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;

class CertificationListener extends HttpRequestListenerHelper {
    final EjCertificationFragment fragment;

    CertificationListener(EjCertificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(fragment.getContext(), msg);
    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(fragment.getContext(), msg);
    }

    @Override
    public <T> void onSuccess(RequestResult<T> respData) {
        CertificationRsp certificationRsp = (CertificationRsp) respData.getData();
        // The activity is closed only when the static callback is set; with none, a success leaves
        // the screen open.
        if (EjCertificationFragment.sCallback != null) {
            EjCertificationFragment.sCallback.onSucceeded(certificationRsp.isLogTime());
            fragment.finishActivity();
        }
    }
}

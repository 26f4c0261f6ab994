package com.galrelor.fragment;

import android.os.Bundle;
import android.view.View;

import com.galrelor.core.Certification;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.MultiDrawableEditText;

/**
 * 实名认证：提交真实姓名和身份证号
 */
public class EjCertificationFragment extends EjBaseFragment {

    /**
     * The waiting caller, set by Certification.start. CertificationListener reports success to
     * it; leaving the screen any other way reports a cancel. It is cleared once answered.
     */
    public static CertificationCallback sCallback;

    private boolean mForceRealName;

    private MultiDrawableEditText mRealNameEt;

    private MultiDrawableEditText mIdNumberEt;

    @Override
    protected boolean initArgs(Bundle bundle) {
        mForceRealName = bundle.getBoolean(Certification.KEY_FORCE_REAL_NAME);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_certification");
    }

    @Override
    protected void initView(View rootView) {
        mRealNameEt = ResUtil.getView(rootView, "ej_certification_real_name_et");
        mIdNumberEt = ResUtil.getView(rootView, "ej_certification_id_number_et");
        mRealNameEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        mIdNumberEt.preType(MultiDrawableEditText.PreType.TYPE_CLEAR);
        ResUtil.getView(rootView, "ej_certification_submit_btn").setOnClickListener(v -> submit());
        // A forced certification cannot be skipped: without the close button Back does not close
        // the dialog either.
        if (mForceRealName) {
            ResUtil.getView(getActivity(), "ej_dialog_activity_close_tv").setVisibility(View.GONE);
        }
    }

    private void submit() {
        String realName = mRealNameEt.getText().toString().trim();
        String idNumber = mIdNumberEt.getText().toString().trim();
        if (!Certification.checkRealName(getContext(), realName, idNumber)) {
            return;
        }
        CommonApiRequest.getDefault().certification(getActivity(), realName, idNumber, mForceRealName,
                new CertificationListener(this));
    }

    /**
     * Called by CertificationListener after success was reported, so the close is no cancel.
     */
    @Override
    protected void finishActivity() {
        sCallback = null;
        super.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sCallback != null) {
            sCallback.onCanceled();
            sCallback = null;
        }
    }
}

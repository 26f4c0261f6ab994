/*
 * Shows the order's product and amount, adds one button per pay mode listed in the pay config, and
 * sends the chosen mode's request through CommonApiRequest. The params come back from the launch
 * intent into mPayParams in initView, and pay() reuses them for every attempt. An accepted request
 * starts an order status query through OfficialSdk and closes the page, while back or the close
 * text reports a cancel to the SDK callbacks first.
 */
package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ToastUtil;

/**
 * 官方支付界面：展示订单，选择支付方式后向服务器发起支付，结果由订单状态查询得出
 */
public class EjPayActivity extends EjBaseDialogActivity {

    private static final String KEY_PAY_PARAMS = "key_pay_params";

    private SdkPayParams mPayParams;

    /**
     * params must already carry the pay config (SdkPayParams.append), which lists the pay modes.
     */
    public static void startAction(Context context, SdkPayParams params) {
        Intent intent = new Intent(context, EjPayActivity.class);
        intent.putExtra(KEY_PAY_PARAMS, params);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Only startAction puts this extra, so the page has to be opened through it before the
        // getters below can be used.
        mPayParams = getIntent().getParcelableExtra(KEY_PAY_PARAMS);
        TextView productTv = ResUtil.getView(this, "ej_pay_product_tv");
        TextView amountTv = ResUtil.getView(this, "ej_pay_amount_tv");
        ViewGroup modeLl = ResUtil.getView(this, "ej_pay_mode_ll");
        productTv.setText(mPayParams.getProductName());
        amountTv.setText(ResUtil.getString(this, "ej_pay_amount", mPayParams.getAmount()));
        // One button per pay mode the server allows; a tag without a name string shows as it is.
        for (SdkPayParams.PayMode payMode : mPayParams.getOfficialParams().getPayModes()) {
            final String payTag = payMode.getPayTag();
            // The name string is looked up by tag, e.g. tag x reads ej_pay_mode_x; a result of 0
            // means no such string exists.
            int nameId = ResIdUtil.getStringId(this, "ej_pay_mode_" + payTag);
            Button modeBtn = new Button(this);
            modeBtn.setText(nameId != 0 ? getString(nameId) : payTag);
            modeBtn.setOnClickListener(v -> pay(payTag));
            modeLl.addView(modeBtn);
        }
        ResUtil.getView(this, "ej_pay_close_tv").setOnClickListener(v -> onBackPressed());
    }

    /**
     * A refused request leaves the page open so another mode can be tried.
     */
    private void pay(String payTag) {
        HttpRequestListenerHelper listener = new HttpRequestListenerHelper() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The server took the payment request; the order status tells whether it is paid.
                OfficialSdk.getInstance().queryOrderStatus();
                // finish is called directly, not through onBackPressed, so no cancel is reported
                // for a request the server accepted.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // Only a toast is shown here; no SDK pay callback is called.
                ToastUtil.showToast(EjPayActivity.this, msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(EjPayActivity.this, msg);
            }
        };
        // Platform and SMS tags get their own requests; every other tag goes to commonPay along
        // with the tag itself.
        if (SdkPayParams.PayMode.PAY_TAG_PLATFORM.equals(payTag)) {
            CommonApiRequest.getDefault().platformPay(this, mPayParams, listener);
        } else if (SdkPayParams.PayMode.PAY_TAG_SMS.equals(payTag)) {
            CommonApiRequest.getDefault().smsPay(this, mPayParams, listener);
        } else {
            CommonApiRequest.getDefault().commonPay(this, mPayParams, payTag, listener);
        }
    }

    @Override
    public void onBackPressed() {
        // Both back and the close text land here.
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
        finish();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_pay");
    }
}

/*
 * Lists the channel pay modes an order allows and pays through the SDK behind the one the user
 * taps. getPayModels maps each allowed model to its ChannelSdk, and initView inflates one row per
 * entry whose click calls that SDK's pay with mPayParams and the shared mPayCallback. Every
 * outcome, including back and an empty mode list, passes through mPayCallback, which reports to
 * SdkManager's callbacks and finishes the page.
 */
package com.galrelor.channel.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.activity.EjBaseDialogActivity;
import com.galrelor.channel.model.GooglePayModel;
import com.galrelor.channel.model.MyCardPayModel;
import com.galrelor.channel.model.PayModel;
import com.galrelor.channel.sdk.GoogleSdk;
import com.galrelor.channel.sdk.MyCardSdk;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 渠道支付界面：列出订单允许的支付方式（Google、MyCard），用选中的一种支付，结果交给 SdkManager 的回调
 */
public class PayActivity extends EjBaseDialogActivity {

    private static final String KEY_PAY_PARAMS = "key_pay_params";

    /**
     * Set in initView from the intent and passed unchanged to whichever SDK pays.
     */
    private SdkPayParams mPayParams;

    /**
     * The chosen pay SDK reports here; the result goes on to SdkManager's caller and closes the page.
     */
    private final SdkPayCallback mPayCallback = new SdkPayCallback() {
        @Override
        public void onSuccess() {
            SdkManager.getInstance().getSdkCallbacks().paySuccess();
            finish();
        }

        @Override
        public void onFailure(String msg) {
            SdkManager.getInstance().getSdkCallbacks().payFailure(msg);
            finish();
        }

        @Override
        public void onCancel() {
            SdkManager.getInstance().getSdkCallbacks().payCancel();
            finish();
        }
    };

    /**
     * params must already carry the server order (SdkPayParams.append), whose third params tell the pay
     * modes the order allows.
     */
    public static void startAction(Context context, SdkPayParams params) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(KEY_PAY_PARAMS, params);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Only startAction puts this extra, so the page has to be opened through it before the
        // getters below can be used.
        mPayParams = getIntent().getParcelableExtra(KEY_PAY_PARAMS);
        ResUtil.getView(this, "g_pay_back_tv").setOnClickListener(v -> onBackPressed());
        TextView productTv = ResUtil.getView(this, "g_pay_product_tv");
        TextView amountTv = ResUtil.getView(this, "g_pay_amount_tv");
        // The product line fills one format string with the app's label and the product name.
        productTv.setText(ResUtil.getString(this, "g_text_app_name_and_product_name",
                getApplicationInfo().loadLabel(getPackageManager()), mPayParams.getProductName()));
        amountTv.setText(ResUtil.getString(this, "ej_pay_amount", mPayParams.getAmount()));

        Map<PayModel, ChannelSdk> payModels = getPayModels();
        // With no allowed mode, onFailure reports the failure and finishes the page before any row
        // is built.
        if (payModels.isEmpty()) {
            mPayCallback.onFailure(WrapStringUtil.getString("g_msg_get_pay_method_failed"));
            return;
        }
        ViewGroup modelLl = ResUtil.getView(this, "g_pay_model_ll");
        LayoutInflater inflater = LayoutInflater.from(this);
        // The LinkedHashMap keeps insertion order, so rows show Google first, then MyCard.
        for (Map.Entry<PayModel, ChannelSdk> entry : payModels.entrySet()) {
            View item = inflater.inflate(ResIdUtil.getLayoutId(this, "g_view_pay_item"), modelLl, false);
            ImageView iconIv = ResUtil.getView(item, "g_pay_item_icon_iv");
            TextView nameTv = ResUtil.getView(item, "g_pay_item_name_tv");
            iconIv.setImageDrawable(entry.getKey().getIconDrawable());
            nameTv.setText(entry.getKey().getName());
            // Each row's listener holds its own entry, so it pays through the SDK mapped to that
            // row.
            item.setOnClickListener(v -> entry.getValue().pay(this, mPayParams, mPayCallback));
            modelLl.addView(item);
        }
    }

    /**
     * The order's third params say "1" for each pay mode it allows; each model pays through its SDK.
     */
    private Map<PayModel, ChannelSdk> getPayModels() {
        Map<PayModel, ChannelSdk> payModels = new LinkedHashMap<>();
        SdkPayParams.ThirdParams thirdParams = mPayParams.getThirdParams();
        // Only the exact string "1" enables a mode; null or any other value leaves it out, e.g.
        // googlePay "1" and myCardPay "0" give a single Google row.
        if ("1".equals(thirdParams.getGooglePay())) {
            payModels.put(new GooglePayModel(this), GoogleSdk.getInstance());
        }
        if ("1".equals(thirdParams.getMyCardPay())) {
            payModels.put(new MyCardPayModel(this), MyCardSdk.getInstance());
        }
        return payModels;
    }

    @Override
    public void onBackPressed() {
        // Back does not call finish itself; onCancel reports the cancel and finishes the page.
        mPayCallback.onCancel();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "g_activity_pay");
    }
}

/*
 * Connects the channel layer to Google sign-in, Play Billing and Firebase Analytics through one
 * lazily created singleton. onInit builds the sign-in client and a billing client that reports
 * purchases back to this object, then opens the billing connection; once setup succeeds, purchase
 * history is sent to the server for verification. A payment runs onPay → queryPurchases →
 * googlePay → launchBilling, and Play's answer returns in onPurchasesUpdated, which saves order
 * info, consumes purchases and reports through mSdkCallbacks. mPayParams and isPaying carry the
 * current payment between these steps. The remaining overrides map game events onto Firebase
 * events.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.net.GoogleRequest;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.config.ChannelParameterClient;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * google 登录，支付，事件统计
 */
public class GoogleSdk extends OtherPlatformSdk implements PurchasesUpdatedListener {
    /**
     * Request code for the sign-in intent; onActivityResult matches it to route the returned
     * Intent to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Held weakly so the singleton does not keep the init Context alive; once it is collected,
     * get() returns null to onPurchasesUpdated and both Consumption methods.
     */
    private WeakReference<Context> mContextRef;
    /**
     * The payment in progress, set by onPay and read later by queryPurchases, googlePay and
     * onPurchasesUpdated to attach the game order id and amount to each Google purchase.
     */
    private SdkPayParams mPayParams;
    /**
     * Raised by onPay and cleared by the next queryPurchases call that gets past its null-client
     * check, so only that first scan decides whether to start a purchase; later scans only
     * consume.
     */
    private boolean isPaying;
    private BillingClient mBillingClient;

    @Override
    protected void onInit(Context context) {
        mContextRef = new WeakReference<>(context);
        // Registers this platform with PlatformManager; loginResult later marks it as the active
        // login platform.
        PlatformManager.getInstance().addPlatform(this);
        // The order store must be ready before any purchase arrives, since onPurchasesUpdated
        // saves GoogleOrderInfo to it and both Consumption methods look it up.
        GoogleOrderManager.getInstance().init(context);
        // 初始化登入
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The ID token is requested with the configured client id so that loginResult has a token
        // to send to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ChannelParameterClient.get("GOOGLE_CLIENT_ID"))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        // 初始化支付
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Billing calls here rely on this connection; connectionService also reopens it on
        // disconnect and scans purchase history once setup succeeds.
        connectionService();
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public String getPlatformName() {
        return "google";
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    protected void onLogin(Context context) {
        // A cached, unexpired account finishes login without UI; otherwise the sign-in screen
        // opens and its result comes back through onActivityResult with RC_SIGN_IN, which needs an
        // Activity context for the cast.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account != null && !account.isExpired()) {
            loginResult(account);
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * A non-null account sends a JSON object holding "id_token" to loginSuccess and marks this as
     * the login platform; null reports loginFailure with a localized message. If the token is
     * null, org.json drops the key and "{}" is sent.
     */
    private void loginResult(@Nullable GoogleSignInAccount account) {
        if (account != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id_token", account.getIdToken());
            } catch (JSONException e) {
                Logger.e(e);
            }
            PlatformManager.getInstance().setLoginPlatform(this);
            mSdkCallbacks.loginSuccess(jsonObject.toString());
        } else {
            mSdkCallbacks.loginFailure(WrapStringUtil.getString("ej_msg_login_failure"));
        }
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {

    }

    @Override
    protected void onPay(Context context, SdkPayParams payParams) {
        // The purchase itself starts only after queryPurchases finds no unconsumed purchase of the
        // same product.
        mPayParams = payParams;
        isPaying = true;
        queryPurchases(context);
    }

    /**
     * 发送支付请求
     *
     * @param context 不能传 ApplicationContext
     */
    private void googlePay(Context context) {
        // Looks up SkuDetails for the single requested product as an in-app item; launchBilling
        // runs only when the lookup is OK and returns at least one item, otherwise payFailure is
        // reported.
        List<String> list = new ArrayList<>();
        list.add(mPayParams.getProductId());
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(list)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && skuDetailsList.size() > 0) {
                launchBilling(context, skuDetailsList);
            } else {
                mSdkCallbacks.payFailure("query sku details failed");
            }
        });
    }

    /**
     * 支付的回调 (消耗没消耗的道具)
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
        // Each returned purchase is saved with the game order id and amount from mPayParams before
        // the response code is checked, so even a non-OK update leaves a record that Consumption
        // can later match by Google order id.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                GoogleOrderManager.getInstance().save(mContextRef.get(), new GoogleOrderInfo(
                        purchase.getSku(),
                        purchase.getOrderId(),
                        mPayParams.getOrderId(),
                        mPayParams.getAmount()));
            }
            // Only an OK result with a purchase list consumes and reports paySuccess; the success
            // callback is sent before consumption and server verification finish.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                ConsumptionOrder(purchases);
                mSdkCallbacks.paySuccess();
                return;
            }
        }

        // A null list or any other non-OK code except USER_CANCELED rescans owned purchases and
        // reports payFailure; isPaying was already cleared by the scan in onPay, so this rescan
        // only consumes.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
            queryPurchases(mContextRef.get());
            String msg = "支付失败";
            Logger.d("code: %s, msg: %s", result.getResponseCode(), msg);
            mSdkCallbacks.payFailure(msg);
        } else {
            mSdkCallbacks.payCancel();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Each resume rescans owned purchases so any left unconsumed are consumed and verified.
        queryPurchases(activity);
    }

    /**
     * 同步查询用戶購買的shop記錄
     *
     * @param context 不能传 ApplicationContext
     */
    private void queryPurchases(Context context) {
        // Returns quietly before onInit has built the client, leaving isPaying unchanged.
        if (mBillingClient == null) return;
        // This is the synchronous query of the billing client, so its result is read on the
        // calling thread.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> list = purchasesResult.getPurchasesList();
            // During a payment, an owned, unconsumed copy of the product blocks buying it again,
            // since an in-app item must be consumed first. Example: paying for A while A is in the
            // list reports "purchase not consumed", then the consumption below clears A for a
            // later attempt.
            if (isPaying) {
                if (!containProductId(list, mPayParams.getProductId())) {
                    googlePay(context);
                } else {
                    mSdkCallbacks.payFailure("purchase not consumed");
                }
                isPaying = false;
            }
            ConsumptionOrder(list);
        } else if (isPaying) {
            isPaying = false;
            mSdkCallbacks.payFailure("query purchases failed");
        }
    }

    /**
     * 异步查询用戶購買的shop記錄
     */
    private void queryPurchasesAsync() {
        // Purchase history also lists consumed purchases; each record goes to the server through
        // ConsumptionOrder without being consumed.
        if (mBillingClient == null) return;
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                ConsumptionOrder(list);
            }
        });
    }

    /**
     * Exact SKU match; an empty list gives false, so the payment goes ahead.
     */
    private boolean containProductId(List<Purchase> list, String productId) {
        for (Purchase purchase : list) {
            if (purchase.getSku().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches each element to the Consumption overload for its type, skipping other types; a
     * null list does nothing.
     */
    private <T> void ConsumptionOrder(List<T> purchase) {
        if (purchase == null) {
            return;
        }
        for (T t : purchase) {
            if (t instanceof Purchase) {
                Consumption((Purchase) t);
            }
            if (t instanceof PurchaseHistoryRecord) {
                Consumption((PurchaseHistoryRecord) t);
            }
        }
    }

    /**
     * 消耗已购买的order，成功后向服务器校验
     */
    private void Consumption(Purchase purchase) {
        // Only PURCHASED items are consumed, so pending ones wait for a later scan. After Play
        // confirms consumption, the purchase JSON and signature go to the server with the order
        // saved under its Google order id; a failed consume sends nothing and the item stays
        // owned, so the next scan tries again.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(consumeParams, (billingResult, s) -> {
                Logger.d("response: %s", billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String orderData = purchase.getOriginalJson();
                    String dataSignature = purchase.getSignature();
                    GoogleOrderInfo orderInfo = GoogleOrderManager.getInstance()
                            .queryByGoogleOrderId(mContextRef.get(), purchase.getOrderId());
                    GoogleRequest.payVerify(mContextRef.get(), orderData, dataSignature, orderInfo);
                }
            });
        }
    }

    /**
     * 直接向服务器校验购买记录
     */
    private void Consumption(PurchaseHistoryRecord purchase) {
        // History records are sent straight to the server, and the saved order is matched by
        // product id rather than by Google order id.
        String orderData = purchase.getOriginalJson();
        String dataSignature = purchase.getSignature();
        GoogleOrderInfo orderInfo = GoogleOrderManager.getInstance()
                .queryByProductId(mContextRef.get(), purchase.getSku());
        GoogleRequest.payVerify(mContextRef.get(), orderData, dataSignature, orderInfo);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in fails or is cancelled; either way the outcome is
     * loginResult(null), which reports loginFailure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginResult(account);
        } catch (ApiException e) {
            loginResult(null);
            Logger.e(e);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // After sign-out, the next onLogin finds no cached account and shows the sign-in screen
        // again.
        mGoogleSignInClient.signOut();
    }

    @Override
    public void onCompleteRegistration(String method) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle);
    }

    @Override
    public void onInitiateCheckout(String productName, String amount) {
        super.onInitiateCheckout(productName, amount);
        Bundle bundle = new Bundle();
        // Double.valueOf throws NumberFormatException for a non-numeric amount; the value is
        // logged with a fixed USD currency.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(amount));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    @Override
    public void onPurchase(String productId, String orderId, String amount) {
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.valueOf(amount));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }

    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        Bundle bundle = new Bundle();
        // The level string must parse as a whole number for Long.valueOf; roleName is not logged.
        bundle.putLong(FirebaseAnalytics.Param.LEVEL, Long.valueOf(roleLevel));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, bundle);
    }

    @Override
    public void onUserLogin(String method) {
        // 用户登录
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.METHOD, method);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }

    @Override
    public void onStartLevel(String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, bundle);
    }

    @Override
    public void onAchieveLevel(String levelName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.LEVEL_NAME, levelName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, bundle);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean success) {
        // Logged with no parameters, so tutorialId, tutorialName and success are not sent.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String description) {
        // 此事件表明某用户已获取某个应用内成就。
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievementId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, bundle);
    }

    @Override
    public void onLogEvent(String event, Bundle bundle) {
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
    }

    /**
     * The private constructor and Holder give one instance, built by class initialization on the
     * first getInstance call even when calls are concurrent.
     */
    private GoogleSdk() {
    }

    private static class Holder {
        private static final GoogleSdk INSTANCE = new GoogleSdk();
    }

    /**
     * 连接Google Play(查詢用戶購買shop記錄前都要)
     */
    private void connectionService() {
        // A successful setup starts the history scan; any other setup result leaves the client
        // unconnected until a disconnect restarts it.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 启动完成服务初始化
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // query history
                    queryPurchasesAsync();
                }
            }

            // A dropped connection is reopened at once with the same listener, so a later setup
            // success scans history again.
            @Override
            public void onBillingServiceDisconnected() {
                // 连接中断
                connectionService();
            }
        });
    }

    public static GoogleSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Posts to the main thread because the SkuDetails callback may arrive on another thread and
     * the billing flow opens UI from the Activity. Each SkuDetails gets its own flow; only a
     * failed launch is reported here, and the purchase result arrives later in onPurchasesUpdated.
     */
    private void launchBilling(Context context, List<SkuDetails> skuDetailsList) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SkuDetails skuDetails : skuDetailsList) {
                BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                final BillingResult billingResult = mBillingClient.launchBillingFlow((Activity) context, params);
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    mSdkCallbacks.payFailure("launch billing failed");
                }
            }
        });
    }
}

/*
 * Drives official pay and channel pay end to end. login() logs in through the login screen, pay()
 * calls EJYXApi.pay on the activity with results::add as its callback, and result() waits for
 * exactly one PayResult. In these tests SdkServer's paySelf and changeSdk flags lead to
 * EjPayActivity, while the default leads to PayActivity with Google and MyCard modes. Assertions
 * read the screens shown, AppConfig.paying, and what SdkServer last received for each WebApi
 * endpoint. Tests that make several pays clear results between them, because result() insists on a
 * single entry.
 */
package com.galrelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.galrelor.SdkTestBase;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.channel.activities.PayActivity;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.common.ApiListener;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.common.EJYXApi;
import com.galrelor.common.UserStatus;
import com.galrelor.config.AppConfig;
import com.galrelor.core.NotifyHandler;
import com.galrelor.http.WebApi;
import com.galrelor.model.PayParams;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.result.PayResult;
import com.galrelor.server.SdkServer;
import com.galrelor.utils.ResUtil;
import com.galrelor.widget.CommonProgressDialog;
import com.google.firebase.analytics.FirebaseAnalytics;

import tw.com.mycard.paymentsdk.MyCardPayStandInActivity;
import tw.com.mycard.paymentsdk.baseLib.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Official pay and channel pay, driven as the game calls EJYXApi on its activity
 * and a player uses the pay screens.
 */
public class PayTest extends SdkTestBase {

    /**
     * Every PayResult the pay callback has delivered, in arrival order.
     */
    private final List<PayResult> results = new ArrayList<>();

    @Before
    public void freshSession() {
        // Each test starts logged out, with no pay callback or listener left on NotifyHandler by
        // an earlier test.
        AppConfig.setUserStatus(UserStatus.NOT_LOGIN);
        NotifyHandler.getInstance().setPayCallback(null);
        NotifyHandler.getInstance().setDepPayListener(null);
    }

    @After
    public void back() {
        // Purchases go back to unpaid, which the unpaid Google test expects as the default.
        BillingClient.setPurchasesPaid(false);
        // A pay that a failed test left open would refuse the next test's pay as still in progress.
        SdkManager.getInstance().getSdkCallbacks().payCancel();
        OfficialSdk.getInstance().getSdkCallbacks().payCancel();
    }

    // ---- helpers ----

    /** Init, then the player logs in with the server's account on the login screen. */
    private void login() {
        init();
        logIn("payer01", "secret01");
        // A pay made before login fails (see payFilterRefusesBadCalls), so the helper waits until
        // AppConfig reports the login.
        await(AppConfig::isLogined);
    }

    private static PayParams order(String productId) {
        PayParams p = new PayParams();
        p.productId = productId;
        p.serverId = "s1";
        p.roleId = "r1";
        p.roleName = "Hero";
        p.roleLevel = "10";
        // nanoTime gives each call its own CP order id, for example "cp" followed by the current
        // nanosecond count.
        p.orderId = "cp" + System.nanoTime();
        p.extraInfo = "extra";
        return p;
    }

    private void pay(PayParams p) {
        EJYXApi.pay(activity, p, results::add);
        // The condition is already true; the call gives await a pass without anything to wait for.
        await(() -> true);
    }

    private PayResult result() {
        await(() -> !results.isEmpty());
        // A second callback for the same pay makes this size check fail.
        assertEquals(1, results.size());
        return results.get(0);
    }

    /** The server's verify of the Google purchase of product. */
    private static Map<String, String> googleVerify(String product) {
        // Polls until the last fusion pay callback mentions this product in inapp_purchase_data.
        // String.valueOf turns a missing field into "null", so a verify for another product, or no
        // verify at all, keeps it waiting.
        await(() -> {
            Map<String, String> p = SdkServer.lastParams(WebApi.API_FUSION_PAY_CALLBACK);
            return p != null && String.valueOf(p.get("inapp_purchase_data")).contains(product);
        });
        Map<String, String> verify = SdkServer.lastParams(WebApi.API_FUSION_PAY_CALLBACK);
        assertEquals("google", verify.get("vermodule"));
        return verify;
    }

    /** Purchases reported to the analytics stand-in so far. */
    private static long purchaseEvents() {
        // Counts ECOMMERCE_PURCHASE entries among all events logged so far; callers compare a
        // count taken before the pay with one taken after.
        return FirebaseAnalytics.getInstance(null).getLoggedEvents().stream()
                .filter(e -> FirebaseAnalytics.Event.ECOMMERCE_PURCHASE.equals(e.first)).count();
    }

    /** The pay-mode row of PayActivity whose name is text. */
    private static View payModel(PayActivity screen, String text) {
        // Matches each row's name text exactly. It throws AssertionError when no row matches, so
        // calling it alone also asserts that the mode is offered, as the MyCard lookup in
        // channelPayThroughGooglePlay does.
        ViewGroup models = ResUtil.getView(screen, "g_pay_model_ll");
        for (int i = 0; i < models.getChildCount(); i++) {
            TextView name = ResUtil.getView(models.getChildAt(i), "g_pay_item_name_tv");
            if (text.equals(name.getText().toString())) {
                return models.getChildAt(i);
            }
        }
        throw new AssertionError("no pay model " + text);
    }

    // ---- official pay ----

    @Test
    public void officialPayWhenTheOrderSaysPaySelf() {
        SdkServer.paySelf = true;
        SdkServer.orderPaid = true;
        login();
        pay(order("p100"));

        EjPayActivity screen = opened(EjPayActivity.class);
        // The progress dialog with the order-creation message must have been shown, and it must be
        // dismissed by the time the pay screen is open.
        Dialog creating = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonProgressDialog
                && "正在创建订单…".equals(text(d, "ej_progress_dialog_msg_tv")))
                .findFirst().orElseThrow(AssertionError::new);
        assertFalse(creating.isShowing());
        assertEquals("Product p100", text(screen, "ej_pay_product_tv"));
        ViewGroup modes = ResUtil.getView(screen, "ej_pay_mode_ll");
        // Three pay modes are offered. The one at index 2 is WeChat, and because orderPaid is set,
        // clicking it pays, with paychar "wechat" sent to API_PAY.
        assertEquals(3, modes.getChildCount());
        Button wechat = (Button) modes.getChildAt(2);
        assertEquals("微信支付", wechat.getText().toString());
        wechat.performClick();

        PayResult result = result();
        assertEquals(result.getMsg(), EJYXApi.ResultCode.PAY_SUCCESS, result.getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals("wechat", SdkServer.lastParams(WebApi.API_PAY).get("paychar"));
        // The paying flag is cleared once the result is delivered, so a later pay or logout is not
        // refused.
        assertFalse(AppConfig.paying);
    }

    /** The official SDK as the real one (init says changeSdk), called through the deprecated form. */
    @Test
    public void deprecatedPaymentReachesItsListenerAndACancelIsACancel() {
        SdkServer.changeSdk = true;
        login();
        List<Object> heard = new ArrayList<>();
        PaymentInfo info = new PaymentInfo();
        info.setSubject("60 gems");
        info.setAmount("6");
        info.setServerId("s1");
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setRoleLevel("10");
        info.setBillNo("cp" + System.nanoTime());
        // The pay-config request below carries appid 1001, not the "wrong" app id set on the
        // PaymentInfo.
        info.setAppId("wrong");
        EJYXApi.payment(activity, info, (ApiListenerInfo) heard::add);

        EjPayActivity screen = opened(EjPayActivity.class);
        assertEquals("60 gems", text(screen, "ej_pay_product_tv"));
        // This path sends no API_FUSION_PAY request.
        assertNull(SdkServer.lastParams(WebApi.API_FUSION_PAY));
        assertEquals("1001", SdkServer.lastParams(WebApi.API_GET_PAY_CONFIG).get("appid"));
        click(screen, "ej_pay_close_tv");

        await(() -> !heard.isEmpty());
        // Closing the screen gives the ApiListenerInfo listener a single cancel message string.
        assertEquals(Collections.singletonList("取消支付"), heard);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void officialPayFailsOnAnUnpaidOrderOrAMissingProduct() {
        SdkServer.paySelf = true;
        login();
        pay(order("p101"));
        EjPayActivity screen = opened(EjPayActivity.class);
        ((ViewGroup) ResUtil.getView(screen, "ej_pay_mode_ll")).getChildAt(0).performClick();
        assertEquals(EJYXApi.ResultCode.PAY_FAILURE, result().getResultCode());
        assertEquals("not paid", results.get(0).getMsg());

        results.clear();
        // With the product missing, pay fails with the product-missing message before any screen
        // is started.
        SdkServer.productExists = false;
        pay(order("p102"));
        PayResult result = result();
        assertEquals(EJYXApi.ResultCode.PAY_FAILURE, result.getResultCode());
        assertEquals("商品不存在", result.getMsg());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    // ---- channel pay ----

    @Test
    public void channelPayThroughGooglePlay() {
        login();
        // BillingClient now reports purchases as paid; the @After method resets it.
        BillingClient.setPurchasesPaid(true);
        // A unique product id lets googleVerify pick out this test's verify.
        String product = "gp" + System.nanoTime();
        long purchases = purchaseEvents();
        pay(order(product));

        PayActivity screen = opened(PayActivity.class);
        assertEquals("金额：6", text(screen, "g_pay_amount_tv"));
        payModel(screen, "MyCard支付");
        payModel(screen, "Google支付").performClick();

        PayResult result = result();
        assertEquals(result.getMsg(), EJYXApi.ResultCode.PAY_SUCCESS, result.getResultCode());
        assertTrue(screen.isFinishing());
        String orderId = googleVerify(product).get("orderid");
        assertNotNull(orderId);
        await(() -> purchaseEvents() > purchases);
        GoogleOrderManager.getInstance().init(activity);
        // After a successful verify, the order's id is no longer found in GoogleOrderManager's
        // store once it is re-initialised; compare the unverified case, where it stays.
        assertNull(GoogleOrderManager.getInstance().queryByOrderId(activity, orderId));
    }

    @Test
    public void googlePlayUnpaidIsACancelAndAnUnverifiedOrderStaysCached() {
        login();
        String product = "gp" + System.nanoTime();
        pay(order(product));
        payModel(opened(PayActivity.class), "Google支付").performClick();
        // An unpaid Google purchase is reported as PAY_CANCEL, and the paying flag is cleared.
        assertEquals(EJYXApi.ResultCode.PAY_CANCEL, result().getResultCode());
        assertFalse(AppConfig.paying);

        results.clear();
        BillingClient.setPurchasesPaid(true);
        // When the server does not confirm the verify, the game still gets PAY_SUCCESS. The SDK
        // then shows the "purchase not verified" toast and keeps the order in GoogleOrderManager.
        SdkServer.payVerified = false;
        pay(order(product));
        payModel(opened(PayActivity.class), "Google支付").performClick();
        assertEquals(EJYXApi.ResultCode.PAY_SUCCESS, result().getResultCode());
        String orderId = googleVerify(product).get("orderid");
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("purchase not verified"));
        GoogleOrderManager.getInstance().init(activity);
        assertNotNull(GoogleOrderManager.getInstance().queryByOrderId(activity, orderId));
    }

    @Test
    public void myCardPayGetsItsAuthCodeAndIsVerifiedWhenPaid() {
        login();
        pay(order("mc1"));
        payModel(opened(PayActivity.class), "MyCard支付").performClick();
        // MyCard first asks API_GET_AUTH_CODE for an auth code with Amount 6. It then starts
        // MyCardPayStandInActivity carrying auth_code, which here equals "AC" plus the request's
        // FacTradeSeq.
        Intent started = awaitStarted(MyCardPayStandInActivity.class);
        Map<String, String> auth = SdkServer.lastParams(WebApi.API_GET_AUTH_CODE);
        assertEquals("6", auth.get("Amount"));
        assertEquals("AC" + auth.get("FacTradeSeq"), started.getStringExtra("auth_code"));
        Activity standIn = Robolectric.buildActivity(MyCardPayStandInActivity.class, started).create().get();
        // The activity's own result is passed back unchanged; it counts as a cancel, and no mycard
        // verify is sent.
        shadowOf(activity).receiveResult(started, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
        assertEquals(EJYXApi.ResultCode.PAY_CANCEL, result().getResultCode());
        Map<String, String> noVerify = SdkServer.lastParams(WebApi.API_FUSION_PAY_CALLBACK);
        assertTrue(noVerify == null || !"mycard".equals(noVerify.get("vermodule")));

        results.clear();
        pay(order("mc1"));
        payModel(opened(PayActivity.class), "MyCard支付").performClick();
        started = awaitStarted(MyCardPayStandInActivity.class);
        // This result JSON is taken as paid: the game gets PAY_SUCCESS, and the verify carries
        // vermodule mycard and the same auth_code the activity was started with.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(Config.PaySDK_Result, "{\"returnCode\":1,\"payResult\":3}"));
        assertEquals(EJYXApi.ResultCode.PAY_SUCCESS, result().getResultCode());
        await(() -> SdkServer.lastParams(WebApi.API_FUSION_PAY_CALLBACK) != null);
        Map<String, String> verify = SdkServer.lastParams(WebApi.API_FUSION_PAY_CALLBACK);
        assertEquals("mycard", verify.get("vermodule"));
        assertEquals(started.getStringExtra("auth_code"), verify.get("authcode"));
    }

    @Test
    public void channelOrderWithoutProductOrPayModelFailsAndBackIsACancel() {
        login();
        // There are three cases in turn. A missing product fails before any screen opens. With no
        // pay modes enabled, PayActivity opens, fails with the get-pay-modes message and finishes.
        // With Google enabled, going back from the screen is a cancel.
        SdkServer.productExists = false;
        pay(order("p300"));
        assertEquals("商品不存在", result().getMsg());
        assertNull(shadowOf(activity).peekNextStartedActivity());

        results.clear();
        SdkServer.productExists = true;
        SdkServer.googlePay = false;
        SdkServer.myCardPay = false;
        pay(order("p301"));
        PayActivity empty = opened(PayActivity.class);
        assertEquals("获取支付方式失败", result().getMsg());
        assertTrue(empty.isFinishing());

        results.clear();
        SdkServer.googlePay = true;
        pay(order("p302"));
        PayActivity screen = opened(PayActivity.class);
        click(screen, "g_pay_back_tv");
        assertEquals(EJYXApi.ResultCode.PAY_CANCEL, result().getResultCode());
        assertTrue(screen.isFinishing());
    }

    // ---- rules around pay ----

    @Test
    public void accountSwitchIsRefusedWhilePaying() {
        login();
        pay(order("p400"));
        PayActivity screen = opened(PayActivity.class);
        // While PayActivity is open, paying is set and a logout is refused with a toast, leaving
        // the user logged in.
        assertTrue(AppConfig.paying);
        EJYXApi.logout(activity);
        await(() -> true);
        assertEquals("支付中，暂不能切换账号", ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.isLogined());

        // Backing out delivers the pay's result and clears paying, so the next logout no longer
        // shows the refusal toast.
        screen.onBackPressed();
        result();
        assertFalse(AppConfig.paying);
        EJYXApi.logout(activity);
        await(() -> true);
        assertNotEquals("支付中，暂不能切换账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payFilterRefusesBadCalls() {
        init();
        pay(order("p500"));
        // After init but before login, pay fails with the generic failure message.
        assertEquals("支付失败", result().getMsg());
        login();

        // An empty roleName fails. So does an empty productId that has amount and description but
        // no productName. Neither reaches API_FUSION_PAY.
        PayParams noRole = order("p501");
        noRole.roleName = "";
        PayParams noName = order("");
        noName.amount = "6";
        noName.productDesc = "gems";
        for (PayParams bad : new PayParams[]{noRole, noName}) {
            results.clear();
            pay(bad);
            assertEquals(EJYXApi.ResultCode.PAY_FAILURE, result().getResultCode());
        }
        assertNull(SdkServer.lastParams(WebApi.API_FUSION_PAY));

        results.clear();
        // An empty productId with a productName, description and amount passes the filter and
        // opens PayActivity. The second pay, made while that screen is open, is refused at once
        // with the still-processing message as results[0]. Backing out of the first pay then adds
        // its PAY_CANCEL as results[1].
        PayParams named = order("");
        named.productName = "gems";
        named.productDesc = "60 gems";
        named.amount = "6";
        pay(named);
        pay(order("p502"));
        assertEquals("正在处理上一次请求，请稍候", result().getMsg());
        opened(PayActivity.class).onBackPressed();
        await(() -> results.size() == 2);
        assertEquals(EJYXApi.ResultCode.PAY_CANCEL, results.get(1).getResultCode());
    }

    @Test
    public void deprecatedPaymentWithoutInfoFails() {
        login();
        List<Object> heard = new ArrayList<>();
        // A null PaymentInfo makes the listener hear a single failure message.
        EJYXApi.payment(activity, null, (ApiListener) heard::add);
        await(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("支付失败"), heard);
    }
}

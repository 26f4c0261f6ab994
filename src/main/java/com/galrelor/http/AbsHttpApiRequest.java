/*
 * Builds the parameter map for each backend call of the SDK: init, update check, SMS code, login,
 * registration, payment, role and login-time upload, order status and real-name checks. Most maps
 * get the app id, agent, device and session fields from AppConfig, DeviceDetails and SdkParamUtil,
 * and are then signed with the app key by SignUtil. Each call then goes to request, either
 * directly or through requestWithLoading. requestWithLoading first shows the shared progress
 * dialog through start, then wraps the listener in ProgressHttpListener, so end dismisses the
 * dialog when a response or an error comes back.
 */
package com.galrelor.http;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.LocaleList;

import com.galrelor.Handler.Run;
import com.galrelor.common.DeviceDetails;
import com.galrelor.config.AppConfig;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.SdkParamUtil;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsHttpApiRequest implements ApiRequest, UltimatelyApiRequest {
    /**
     * Sent unchanged as the "device" field by every method here that includes that field.
     */
    private static final String DEVICE = "1";

    /**
     * Sent as "paytarget" by commonPay, and also as the "platform" field by getPayConfig.
     */
    private static final String PAY_TARGET_GAME = "5";
    /**
     * Sent as "paytarget" by platformPay, which also fixes paychar to "platform".
     */
    private static final String PAY_TARGET_PLATFORM = "2";


    //类型：短信类型
    private static final String SMS_TYPE_PHONE_REGISTER = "1";//1注册

    /**
     * One dialog per request object, shared by start and end; both read and write it only inside
     * Run.onUiAsync callbacks, and end keeps the instance so a later start on the same context can
     * show it again.
     */
    private CommonProgressDialog mProgressDialog;

    /**
     * Adds appid, ver and vermodule to the caller's map, overwriting any entries the caller gave
     * under those keys, then signs the result; showProgress only decides whether the dialog wraps
     * the call.
     */
    @Override
    public void commonRequest(Context context, String url, Map<String, String> params, String vermodule,
                              boolean showProgress, HttpRequestListener listener){

        // A null map is replaced so the fixed keys can still be added; a non-null map is changed
        // in place, so the caller sees the added keys afterwards.
        if (params == null) {
            params = new ParamMap();
        }
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("vermodule", vermodule);
        if (showProgress) {
            requestWithLoading(context, url, SignUtil.sign(params, AppConfig.getAppKey()), listener);
        } else {
            request(context, url, SignUtil.sign(params, AppConfig.getAppKey()), listener);
        }
    }

    /**
     * Already-built parameters are passed through unchanged; the caller must sign them first if
     * the endpoint needs it, as the builders here do before calling.
     */
    @Override
    public void requestWithLoading(Context context, String url, Map<String, String> params, HttpRequestListener listener) {
        start(context);
        request(context, url, params, new ProgressHttpListener(listener));
    }

    /**
     * Collects the device, build and locale identifiers for the init endpoint; idfa, idfv and ua
     * are always sent as empty strings and iscrack as "1".
     */
    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("imei", DeviceDetails.getImei());
        params.put("screen", DeviceDetails.getDisplaySize());
        params.put("serial", DeviceDetails.getSimSerialNumber());
        params.put("systeminfo", DeviceDetails.getSystemInfo());
        // requestid is the current time in milliseconds as decimal text, so two calls in the same
        // millisecond send the same value.
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sysversion", DeviceDetails.getSystemVersion());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("model", DeviceDetails.getPhoneModel());
        params.put("imsi", DeviceDetails.getImsi());
        params.put("mac", DeviceDetails.getMac());
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");
        params.put("ua", "");
        Locale locale;
        // LocaleList exists only from API 24; its first entry is the top of the user's language
        // list. Older releases fall back to the Configuration locale. A locale with only a
        // language, such as "en", gives an empty country string.
        if(Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        params.put("language", locale.getLanguage());
        params.put("country", locale.getCountry());

        requestWithLoading(context, WebApi.getApiInit(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Sends the same device fields as initConfig to the fusion init endpoint, without the language
     * and country fields.
     */
    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("imei", DeviceDetails.getImei());
        params.put("screen", DeviceDetails.getDisplaySize());
        params.put("serial", DeviceDetails.getSimSerialNumber());
        params.put("systeminfo", DeviceDetails.getSystemInfo());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sysversion", DeviceDetails.getSystemVersion());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("model", DeviceDetails.getPhoneModel());
        params.put("imsi", DeviceDetails.getImsi());
        params.put("mac", DeviceDetails.getMac());
        params.put("idfa", "");
        params.put("idfv", "");
        params.put("iscrack", "1");
        params.put("ua", "");

        requestWithLoading(context, WebApi.getApiFusionInit(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Sends no dialog, so the check runs in the background; sessid and token are whatever
     * AppConfig holds at call time.
     */
    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        request(context, WebApi.getApiUpdate(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * The SMS type is always the phone-registration value, whatever screen asks for the code.
     */
    @Override
    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());
        params.put("mobile", phone);
        params.put("type", SMS_TYPE_PHONE_REGISTER);

        requestWithLoading(context, WebApi.getApiSms(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Shared by visitor, account and phone registration, which pass empty strings for the fields
     * they do not use; every field is sent even when empty.
     */
    private void register(Context context,
                          String uname, String password, String verifyCode, String visitor,
                          String truename, String idcard, boolean isHasUid,
                          HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        params.put("uname", uname);
        params.put("password", password);
        params.put("verifycode", verifyCode);
        params.put("visitor", visitor);
        params.put("truename", truename);
        params.put("idcard", idcard);

        // The uid field is sent only when isHasUid is true; otherwise the request carries no uid
        // key at all.
        if (isHasUid) {
            params.put("uid", AppConfig.getUid());
        }

        requestWithLoading(context, WebApi.getApiRegister(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    @Override
    public void hasVisitor(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        requestWithLoading(context, WebApi.getApiHasVisitor(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    @Override
    public void accountLogin(Context context, String uname, String password, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        params.put("uname", uname);
        params.put("password", password);

        requestWithLoading(context, WebApi.getApiLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * The "facebook" or "line" string picks the endpoint with an exact, case-sensitive match. Any
     * other value, null included, sends nothing and never calls the listener.
     */
    @Override
    public void thirdLogin(Context context, String platform, String uid, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        params.put("userid", uid);

        if ("facebook".equals(platform)) {
            requestWithLoading(context, WebApi.getApiFbLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
        } else if ("line".equals(platform)) {
            requestWithLoading(context, WebApi.getApiLineLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
        }
    }

    /**
     * The phone number goes out as uname and the verify code as password, to the same endpoint as
     * accountLogin.
     */
    @Override
    public void phoneLogin(Context context, String phone, String verifyCode, HttpRequestListener listener) {
        accountLogin(context, phone, verifyCode, listener);
    }

    /**
     * Only visitor is set, to "1"; the other fields are empty and no uid is added.
     */
    @Override
    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        register(context, "", "",  "", "1", "", "", false, listener);
    }

    @Override
    public void accountRegister(Context context, String uname, String password, String truename, String idcard, boolean isHasUid, HttpRequestListener listener) {
        // verifycode and visitor are sent empty, and the password is sent as given.
        register(context, uname, password, "", "", truename, idcard, isHasUid, listener);
    }

    @Override
    public void phoneRegister(Context context, String phone, String verifyCode, String truename, String idcard, boolean isHasUid, HttpRequestListener listener) {
        // The phone number fills uname, the password is empty and the SMS code goes in verifycode.
        register(context, phone, "", verifyCode, "", truename, idcard, isHasUid, listener);
    }

    /**
     * The message is parsed as one JSON object and sent wrapped in a one-element array, so {"k":1}
     * becomes [{"k":1}].
     */
    @Override
    public void fusionLoginVerify(Context context, String message, HttpRequestListener listener) {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject object = new JSONObject(message);
            jsonArray.put(object);
            message = jsonArray.toString();
        } catch (JSONException e) {
            Logger.e(e);
        }
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        params.put("verinfo", message);

        requestWithLoading(context, WebApi.getApiFusionLogin(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * productId is sent as given, and platform is always the game pay target.
     */
    @Override
    public void getPayConfig(Context context, String productId, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("platform", PAY_TARGET_GAME);
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());
        params.put("productId", productId);

        requestWithLoading(context, WebApi.getApiGetPayConfig(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * A null message is sent as an empty verinfo. The other order fields are read from payParams
     * as they are, with the CP order id sent as billno.
     */
    @Override
    public void fusionPlaceOrder(Context context, SdkPayParams payParams, String message, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());
        params.put("verinfo", null == message ? "" : message);
        params.put("billno", payParams.getCpOrderId());
        params.put("productName", payParams.getProductName());
        params.put("productDesc", payParams.getProductDesc());
        params.put("amount", payParams.getAmount());
        params.put("extrainfo", payParams.getExtraInfo());
        params.put("serverid", payParams.getServerId());
        params.put("istest", payParams.getTest());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", payParams.getRoleLevel());
        params.put("roleid", payParams.getRoleId());
        params.put("productId", payParams.getProductId());

        requestWithLoading(context, WebApi.getApiFusionPay(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Shared by commonPay and platformPay, which differ only in paychar and paytarget. pwd is
     * always empty, and the product description is sent as subject.
     */
    @Override
    public void pay(Context context, SdkPayParams payParams, String paychar, String paytarget, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        params.put("uid", AppConfig.getUid());
        params.put("amount", payParams.getAmount());
        params.put("paytarget", paytarget);
        params.put("paychar", paychar);
        params.put("pwd", "");
        params.put("billno", payParams.getCpOrderId());
        params.put("extrainfo", payParams.getExtraInfo());
        params.put("subject", payParams.getProductDesc());
        params.put("serverid", payParams.getServerId());
        params.put("istest", payParams.getTest());
        params.put("rolename", payParams.getRoleName());
        params.put("rolelevel", payParams.getRoleLevel());
        params.put("roleid", payParams.getRoleId());

        requestWithLoading(context, WebApi.getApiPay(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    @Override
    public void commonPay(Context context, SdkPayParams payParams, String paychar, HttpRequestListener listener) {
        pay(context, payParams, paychar, PAY_TARGET_GAME, listener);
    }

    @Override
    public void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        pay(context, payParams, "platform", PAY_TARGET_PLATFORM, listener);
    }

    /**
     * Makes no request and shows no dialog; it reports the not-supported message from
     * WrapStringUtil to the listener at once, and does nothing when the listener is null.
     */
    @Override
    public void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        if (listener != null) {
            listener.onError(WrapStringUtil.getString("ej_msg_not_support_sms_pay"));
        }
    }

    /**
     * Works like commonRequest with the dialog on, but the map is sent without signing and goes to
     * the fixed SDK pay-callback endpoint.
     */
    @Override
    public void payCallback(Context context, Map<String, String> params, String vermodule, HttpRequestListener listener) {

        if (params == null) {
            params = new ParamMap();
        }
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("vermodule", vermodule);

        requestWithLoading(context, WebApi.getApiSdkPayCallback(), params, listener);
    }

    /**
     * Sent without a dialog. The RoleInfo zone id and zone name are sent as serverid and
     * servername, alongside the current uid and session id.
     */
    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());

        params.put("serverid", roleInfo.zoneId);
        params.put("servername", roleInfo.zoneName);
        params.put("roleid", roleInfo.roleId);
        params.put("rolename", roleInfo.roleName);
        params.put("rolelevel", roleInfo.roleLevel);
        params.put("sessid", AppConfig.getSessionId());
        params.put("uid", AppConfig.getUid());
        params.put("idfa", "");

        request(context, WebApi.getApiRoleInfo(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());

        requestWithLoading(context, WebApi.getApiLogout(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Uses its own capitalised field names and no appid, and the map is not signed. SandBoxMode is
     * the text "true" or "false", and TradeType is always "1".
     */
    @Override
    public void getAuthCode(Context context, SdkPayParams payParams, boolean sandboxMode, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("FacTradeSeq", payParams.getOrderId());
        params.put("TradeType", "1");
        params.put("ServerId", payParams.getServerId());
        params.put("CustomerId", payParams.getUid());
        params.put("SandBoxMode", String.valueOf(sandboxMode));
        params.put("ProductName", payParams.getProductName());
        params.put("Amount", payParams.getAmount());

        requestWithLoading(context, WebApi.getApiAuthCode(), params, listener);
    }

    /**
     * The dialog is started here because the four-argument uploadFile it delegates to does not
     * start one; the wrapped listener still closes it when the upload finishes or fails.
     */
    @Override
    public void uploadFile(Context context, File file, HttpRequestListener listener) {
        start(context);
        uploadFile(context, AppConfig.getSessionId(), file, new ProgressHttpListener(listener));
    }

    /**
     * Sends only the two currency codes, unsigned and without any app or session fields.
     */
    @Override
    public void currencyConvert(Context context, String from, String to, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("from", from);
        params.put("to", to);
        requestWithLoading(context, WebApi.getApiCurrencyConvert(), params, listener);
    }

    /**
     * The order id is sent under the "billno" key, the same key the pay requests use for the CP
     * order id.
     */
    @Override
    public void getOrderStatus(Context context, String orderId, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());
        params.put("billno", orderId);

        requestWithLoading(context, WebApi.getApiOrderStatus(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Sent without a dialog and signed, including the current uid.
     */
    @Override
    public void uploadLoginTime(Context context, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();

        params.put("appid", AppConfig.getAppId());
        params.put("ver", AppConfig.getAgent());
        params.put("device", DEVICE);
        params.put("udid", DeviceDetails.getUdid());
        params.put("sdkversion", AppConfig.Constance.SDK_VERSION);
        params.put("pkversion", SdkParamUtil.getVersion());
        params.put("requestid", System.currentTimeMillis() +"");
        params.put("sessid", AppConfig.getSessionId());
        params.put("token", AppConfig.getToken());
        params.put("uid", AppConfig.getUid());

        request(context, WebApi.getApiLoginTime(), SignUtil.sign(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Posts to the same endpoint as submitRealNameInfo but with realname, idcard and check fields.
     * The boolean is sent as "true" or "false", and the map is not signed.
     */
    @Override
    public void certification(Context context, String realName, String idCard, boolean isAdult, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("sessid", AppConfig.getSessionId());
        params.put("realname", realName);
        params.put("idcard", idCard);
        params.put("check", String.valueOf(isAdult));
        requestWithLoading(context, WebApi.getApiCertification(), params, listener);
    }

    /**
     * Same endpoint as certification, carrying only the session id and is_adult, unsigned.
     */
    @Override
    public void submitRealNameInfo(Context context, boolean isAdult, HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("sessid", AppConfig.getSessionId());
        params.put("is_adult", String.valueOf(isAdult));
        requestWithLoading(context, WebApi.getApiCertification(), params, listener);
    }

    /**
     * ts is in seconds, by integer division of the millisecond clock, so 1234567 ms gives "1234".
     * This map is signed with signV2 rather than sign, and no dialog is shown.
     */
    @Override
    public void getRealNameInfo(Context context,HttpRequestListener listener) {
        Map<String, String> params = new ParamMap();
        params.put("appid", AppConfig.getAppId());
        params.put("uid", AppConfig.getUid());
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        request(context, WebApi.getApiGetRealNameInfo(), SignUtil.signV2(params, AppConfig.getAppKey()), listener);
    }

    /**
     * Wraps a caller's listener so every outcome closes the progress dialog; a null inner listener
     * is allowed, and the dialog is still dismissed.
     */
    private class ProgressHttpListener implements HttpRequestListener {
        private HttpRequestListener mListener;

        ProgressHttpListener(HttpRequestListener listener) {
            this.mListener = listener;
        }

        @Override
        public <T> void onResponse(RequestResult<T> requestResult) {
            // The dismissal is posted before the caller's callback runs, so a callback that opens
            // new UI does not compete with the dialog.
            end();
            if (mListener != null) {
                mListener.onResponse(requestResult);
            }
        }

        @Override
        public void onError(String errorMessage) {
            end();
            if (mListener != null) {
                mListener.onError(errorMessage);
            }
        }
    }

    /**
     * Works on the UI thread through Run.onUiAsync. The dialog is reused while calls bring the
     * context it was built with; another context (a new activity) gets a new dialog.
     */
    protected void start(final Context context) {
        // The dialog keeps a wrapped context, so its base context is compared by identity with the
        // caller's. Any exception, such as a failed cast or a show on a finished activity, is only
        // logged, and no dialog appears.
        Run.onUiAsync(() -> {
            try {
                if (mProgressDialog == null
                        || ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() != context) {
                    mProgressDialog = new CommonProgressDialog
                            .Builder(context)
                            .setCanceledOnTouchOutside(false)
                            .create();
                }
                // show is called again even when the reused dialog is already showing.
                mProgressDialog.show();
            } catch (Exception e) {
                Logger.e(e);
            }
        });
    }

    /**
     * Posts the dismissal to the UI thread and does nothing if no dialog exists or it is not
     * showing; the instance is kept for reuse by start.
     */
    private void end() {
        Run.onUiAsync(() -> {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });
    }
}

// Stand-in for the SDK's game server, which these machines lack: an okhttp MockWebServer on
// loopback that answers every endpoint of WebApi from the request's own fields, in the JSON shape
// the response models parse ({"result","code","msg","data"}). The public static switches steer the
// answers the SDK branches on; start() points WebApi.BASE_URL at it.
package com.galrelor.server;

import com.galrelor.http.WebApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.apache.commons.codec.digest.DigestUtils;

public final class SdkServer {

    /** Answer codes; 200 goes with result true, the others with result false. */
    public static final int CODE_OK = 200;
    public static final int CODE_PARAMS_ERROR = 400;
    public static final int CODE_LOGIN_FAILED = 401;
    public static final int CODE_ACCOUNT_EXISTS = 402;
    public static final int CODE_SIGN_ERROR = 403;
    public static final int CODE_NOT_FOUND = 404;
    public static final int CODE_VERIFY_CODE_ERROR = 405;

    /** Values of {@link #update}. */
    public static final int UPDATE_NONE = 0;
    public static final int UPDATE_OPTIONAL = 1;
    public static final int UPDATE_FORCED = 2;

    // ---- switches (reset() restores these defaults) ----

    /** Init tells a channel build to use the official SDK instead (InitInfo.changesdk "1"). */
    public static boolean changeSdk;
    /** Fusion orders are paid through the official SDK (PlaceOrderInfo.payself "1"). */
    public static boolean paySelf;
    /** Update check answer: UPDATE_NONE, UPDATE_OPTIONAL or UPDATE_FORCED. */
    public static int update;
    /** Play-time upload answer code: 200 accepts; 201 asks for real name, 202 for a new login, 203 for registration. */
    public static int playTimeCode;
    /** Logins carry "valid", so a user without real name must certify (not overseas, not visitor). */
    public static boolean realNameCheck;
    /** Real-name state of newly created accounts; certification sets it per account. */
    public static boolean realNamed;
    /** Logins demand real name (must_real_name): cancelling certification fails the login. */
    public static boolean forceRealName;
    /** Logins and certification switch the play timer on (logtime). */
    public static boolean logTime;
    /** Age reported by the real-name info of a real-named user. */
    public static int realNameAge;
    /** Init lets the float window show (show_float). */
    public static boolean showFloat;
    /** Init marks the float window's service and gift-bag entries as new. */
    public static boolean floatNew;
    /** Init allows auto login with the last account (not_auto_login 0). */
    public static boolean autoLogin;
    /** Pay config and fusion orders carry the product's name and amount. */
    public static boolean productExists;
    /** Orders placed through CenterToPay count as paid (platform_status "0"); unpaid unless a test sets it. */
    public static boolean orderPaid;
    /** Fusion orders offer Google Play (is_google) and MyCard (is_mycard). */
    public static boolean googlePay;
    public static boolean myCardPay;
    /** Pay verification (VerBack) accepts the purchase. */
    public static boolean payVerified;
    /** Pay modes of the official pay config. */
    public static String[] payList;
    /** Platform coins of every user. */
    public static int platformMoney;
    /** The code every sms carries. */
    public static String smsCode;
    /** When set, signed requests must carry a valid sign made with this key. */
    public static String appKey;

    private static MockWebServer sServer;

    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> ORDERS = new HashMap<>();
    private static final Map<String, String> SMS = new HashMap<>();
    private static final Map<String, Map<String, String>> LAST_PARAMS = new HashMap<>();
    private static final AtomicInteger SEQ = new AtomicInteger(10000);
    private static String lastInitSession;

    static {
        reset();
    }

    private SdkServer() {
    }

    private static class User {
        String uname;
        String pwd;
        String uid;
        String udid;
        boolean visitor;
        boolean realNamed;
        boolean isNew = true;
    }

    /**
     * Starts the server on loopback once and (again on every call) points WebApi.BASE_URL at it.
     * Returns the base url.
     */
    public static synchronized String start() {
        if (sServer == null) {
            MockWebServer server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return SdkServer.dispatch(request);
                }
            });
            try {
                server.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sServer = server;
        }
        WebApi.BASE_URL = sServer.url("/").toString();
        return WebApi.BASE_URL;
    }

    /**
     * Restores every switch to its default and forgets users, sessions, orders and requests.
     */
    public static synchronized void reset() {
        changeSdk = false;
        paySelf = false;
        update = UPDATE_NONE;
        playTimeCode = CODE_OK;
        realNameCheck = false;
        realNamed = false;
        forceRealName = false;
        logTime = false;
        realNameAge = 20;
        showFloat = true;
        floatNew = true;
        autoLogin = true;
        productExists = true;
        orderPaid = false;
        googlePay = true;
        myCardPay = true;
        payVerified = true;
        payList = new String[]{"platform", "alipaywap", "wechat"};
        platformMoney = 100;
        smsCode = "123456";
        appKey = null;
        USERS.clear();
        SESSIONS.clear();
        ORDERS.clear();
        SMS.clear();
        LAST_PARAMS.clear();
        lastInitSession = null;
    }

    /**
     * Registers an account as if it had signed up. Returns its uid.
     */
    public static synchronized String addAccount(String uname, String pwd) {
        return newUser(uname, pwd, false, null).uid;
    }

    /**
     * The fields of the last request to api (a WebApi.API_* path), or null if none came.
     */
    public static synchronized Map<String, String> lastParams(String api) {
        return LAST_PARAMS.get(api);
    }

    /**
     * The session the last init answer handed out since reset(), or null.
     */
    public static synchronized String lastInitSession() {
        return lastInitSession;
    }

    private static synchronized MockResponse dispatch(RecordedRequest request) {
        String path = trimSlashes(request.getPath().split("\\?")[0]);
        if ("GET".equals(request.getMethod())) {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body><h3>" + path + "</h3></body></html>");
        }
        String type = String.valueOf(request.getHeader("Content-Type"));
        Map<String, String> p = type.startsWith("multipart/")
                ? parseMultipart(request.getBody().readByteArray(), type)
                : parseForm(request.getBody().readUtf8());
        String api = path.startsWith(WebApi.API_FUSION_PAY_CALLBACK) ? WebApi.API_FUSION_PAY_CALLBACK : path;
        LAST_PARAMS.put(api, p);
        JsonObject answer;
        if (!signOk(api, p)) {
            answer = fail(CODE_SIGN_ERROR, "sign error");
        } else {
            answer = answer(api, path, p);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(answer.toString());
    }

    private static JsonObject answer(String api, String path, Map<String, String> p) {
        switch (api) {
            case WebApi.API_INIT:
            case WebApi.API_FUSION_INIT:
                return init();
            case WebApi.API_UPDATE:
                return checkUpdate();
            case WebApi.API_SMS:
                return sms(p);
            case WebApi.API_HAS_VISITOR:
                return hasVisitor(p);
            case WebApi.API_REGISTER:
                return register(p);
            case WebApi.API_LOGIN:
                return login(p);
            case WebApi.API_FB_LOGIN:
                return thirdLogin("fb_" + p.get("userid"), p);
            case WebApi.API_LINE_LOGIN:
                return thirdLogin("line_" + p.get("userid"), p);
            case WebApi.API_FUSION_LOGIN:
                return thirdLogin("fusion_" + fusionUserId(p.get("verinfo")), p);
            case WebApi.API_LOGOUT:
                SESSIONS.remove(p.get("sessid"));
                return ok("logout success", null);
            case WebApi.API_LOGIN_TIME:
                return loginTime();
            case WebApi.API_RESET_PWD:
                return resetPwd(p);
            case WebApi.API_REAL_NAME:
            case WebApi.API_GET_REAL_NAME_INFO:
                return realNameInfo(p);
            case WebApi.API_CERTIFICATION:
                return certification(p);
            case WebApi.API_ROLE_INFO:
                return ok("role info saved", null);
            case WebApi.API_GET_PAY_CONFIG:
                return payConfig(p);
            case WebApi.API_PAY:
                return pay(p);
            case WebApi.API_FUSION_PAY:
                return fusionPay(p);
            case WebApi.API_GET_ORDER_STATUS:
                return orderStatus(p);
            case WebApi.API_FUSION_PAY_CALLBACK:
            case WebApi.API_MYCARD_PAY_CALLBACK:
                return payVerify(path);
            case WebApi.API_GET_AUTH_CODE:
                return authCode(p);
            case WebApi.API_CURRENCY_CONVERT:
                return currencyConvert(p);
            case WebApi.API_UPLOAD_PORTRAIT:
                return uploadPortrait(p);
            default:
                return fail(CODE_NOT_FOUND, "unknown api: " + path);
        }
    }

    private static JsonObject init() {
        JsonObject d = new JsonObject();
        d.addProperty("qq", "10001");
        d.addProperty("phone", "400-000-0000");
        d.addProperty("token", "tk" + SEQ.incrementAndGet());
        lastInitSession = "s" + SEQ.incrementAndGet();
        d.addProperty("sessid", lastInitSession);
        d.addProperty("forget_pwd_url", web("forget_pwd"));
        d.addProperty("show_float", showFloat);
        d.addProperty("float_service_new", floatNew ? "1" : "0");
        d.addProperty("float_libao_new", floatNew ? "1" : "0");
        d.addProperty("not_auto_login", autoLogin ? 0 : 1);
        d.addProperty("changesdk", changeSdk ? "1" : "0");
        return ok("init success", d);
    }

    private static JsonObject checkUpdate() {
        JsonObject d = new JsonObject();
        d.addProperty("new_version", update != UPDATE_NONE);
        d.addProperty("update_url", web("update"));
        d.addProperty("update_type", update == UPDATE_FORCED ? "1" : "0");
        return ok(update == UPDATE_NONE ? "latest version" : "new version", d);
    }

    private static JsonObject sms(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (isEmpty(mobile)) {
            return fail(CODE_PARAMS_ERROR, "mobile is empty");
        }
        SMS.put(mobile, smsCode);
        return ok("verify code sent", null);
    }

    private static JsonObject hasVisitor(Map<String, String> p) {
        return visitorOf(p.get("udid")) != null
                ? ok("visitor account exists", null) : fail(CODE_NOT_FOUND, "no visitor account");
    }

    /**
     * Visitor sign-up, account sign-up (uname and password) or phone sign-up (uname is the phone,
     * checked by its sms code). With a uid the visitor account of that uid becomes the new one.
     */
    private static JsonObject register(Map<String, String> p) {
        if ("1".equals(p.get("visitor"))) {
            User user = newUser("guest" + SEQ.incrementAndGet(), "g" + SEQ.incrementAndGet(), true, p.get("udid"));
            return loginAnswer(user, user.pwd, p, "visitor login success");
        }
        String uname = p.get("uname");
        String password = p.get("password");
        String verifyCode = p.get("verifycode");
        boolean phone = !isEmpty(verifyCode);
        if (isEmpty(uname) || (!phone && isEmpty(password))) {
            return fail(CODE_PARAMS_ERROR, "account or password is empty");
        }
        if (USERS.containsKey(uname)) {
            return fail(CODE_ACCOUNT_EXISTS, "account already exists");
        }
        if (phone && !verifyCode.equals(SMS.get(uname))) {
            return fail(CODE_VERIFY_CODE_ERROR, "wrong verify code");
        }
        User user = newUser(uname, phone ? "" : password, false, p.get("udid"));
        if (!isEmpty(p.get("truename")) && !isEmpty(p.get("idcard"))) {
            user.realNamed = true;
        }
        if (!isEmpty(p.get("uid"))) {
            User visitor = byUid(p.get("uid"));
            if (visitor != null && visitor.visitor) {
                USERS.remove(visitor.uname);
                user.uid = visitor.uid;
            }
        }
        return loginAnswer(user, null, p, "register success");
    }

    /**
     * The registered password, or for a phone account the last sms code sent to it.
     */
    private static JsonObject login(Map<String, String> p) {
        User user = USERS.get(p.get("uname"));
        if (user == null) {
            return fail(CODE_LOGIN_FAILED, "account does not exist");
        }
        String password = String.valueOf(p.get("password"));
        boolean ok = isEmpty(user.pwd) ? password.equals(SMS.get(user.uname)) : user.pwd.equals(password);
        if (!ok) {
            return fail(CODE_LOGIN_FAILED, "wrong account or password");
        }
        return loginAnswer(user, user.visitor ? user.pwd : null, p, "login success");
    }

    /**
     * The first login of a third-party user creates its account. The password goes back as the
     * client stores it: Base64 of password + user name + six characters.
     */
    private static JsonObject thirdLogin(String uname, Map<String, String> p) {
        User user = USERS.get(uname);
        if (user == null) {
            user = newUser(uname, "p" + SEQ.incrementAndGet(), false, p.get("udid"));
        }
        String pwd = Base64.getEncoder().encodeToString(
                (user.pwd + user.uname + "000000").getBytes(StandardCharsets.UTF_8));
        return loginAnswer(user, pwd, p, "login success");
    }

    private static String fusionUserId(String verinfo) {
        try {
            JsonElement e = JsonParser.parseString(verinfo);
            JsonObject o = e.isJsonArray() ? e.getAsJsonArray().get(0).getAsJsonObject() : e.getAsJsonObject();
            for (String key : new String[]{"uid", "userid", "userId", "user_id", "id"}) {
                if (o.has(key)) {
                    return o.get(key).getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: the text itself names the user
        }
        return DigestUtils.md5Hex(String.valueOf(verinfo)).substring(0, 12);
    }

    private static JsonObject loginTime() {
        switch (playTimeCode) {
            case CODE_OK:
                return ok("play time saved", null);
            case 201:
                return fail(201, "Please verify your real name to keep playing.");
            case 202:
                return fail(202, "Your login has expired, please log in again.");
            case 203:
                return fail(203, "Guest play time is over, please register with your real name.");
            default:
                return fail(playTimeCode, "Play time is over for today.");
        }
    }

    private static JsonObject resetPwd(Map<String, String> p) {
        String uname = isEmpty(p.get("uname")) ? p.get("mobile") : p.get("uname");
        User user = USERS.get(uname);
        if (user == null) {
            return fail(CODE_LOGIN_FAILED, "account does not exist");
        }
        if (!String.valueOf(p.get("verifycode")).equals(SMS.get(uname))) {
            return fail(CODE_VERIFY_CODE_ERROR, "wrong verify code");
        }
        if (isEmpty(p.get("password"))) {
            return fail(CODE_PARAMS_ERROR, "password is empty");
        }
        user.pwd = p.get("password");
        return ok("password reset", null);
    }

    private static JsonObject realNameInfo(Map<String, String> p) {
        User user = isEmpty(p.get("uid")) ? sessionUser(p) : byUid(p.get("uid"));
        if (user == null) {
            return fail(CODE_NOT_FOUND, "user does not exist");
        }
        JsonObject d = new JsonObject();
        d.addProperty("user_type", user.realNamed ? "1" : "0");
        d.addProperty("age", user.realNamed ? realNameAge : 0);
        d.addProperty("shiming", user.realNamed);
        return ok(user.realNamed ? "real name verified" : "real name not verified", d);
    }

    /**
     * Takes the session's user; with realname it needs realname and idcard, otherwise is_adult.
     */
    private static JsonObject certification(Map<String, String> p) {
        User user = sessionUser(p);
        if (user == null) {
            return fail(CODE_LOGIN_FAILED, "please log in first");
        }
        if (p.containsKey("realname") && (isEmpty(p.get("realname")) || isEmpty(p.get("idcard")))) {
            return fail(CODE_PARAMS_ERROR, "real name and ID number are required");
        }
        user.realNamed = true;
        JsonObject d = new JsonObject();
        d.addProperty("logtime", logTime);
        return ok("certification success", d);
    }

    private static JsonObject payConfig(Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("platform_money", platformMoney);
        d.addProperty("platform_pay_url", web("platform_pay"));
        JsonArray modes = new JsonArray();
        for (String payChar : payList) {
            JsonObject mode = new JsonObject();
            mode.addProperty("paychar", payChar);
            modes.add(mode);
        }
        d.add("paylist", modes);
        String productId = p.get("productId");
        if (!isEmpty(productId) && productExists) {
            JsonObject product = new JsonObject();
            product.addProperty("productName", "Product " + productId);
            product.addProperty("amount", "6");
            d.add("product", product);
        }
        return ok("pay config", d);
    }

    private static JsonObject pay(Map<String, String> p) {
        if (isEmpty(p.get("billno")) || isEmpty(p.get("amount"))) {
            return fail(CODE_PARAMS_ERROR, "order number or amount is empty");
        }
        String orderId = "o" + SEQ.incrementAndGet();
        ORDERS.put(p.get("billno"), orderId);
        JsonObject d = new JsonObject();
        d.addProperty("orderid", orderId);
        d.addProperty("uid", p.get("uid"));
        d.addProperty("amount", p.get("amount"));
        d.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        return ok("order created", d);
    }

    private static JsonObject fusionPay(Map<String, String> p) {
        if (isEmpty(p.get("billno"))) {
            return fail(CODE_PARAMS_ERROR, "order number is empty");
        }
        String orderId = "f" + SEQ.incrementAndGet();
        ORDERS.put(p.get("billno"), orderId);
        User user = sessionUser(p);
        String productId = p.get("productId");
        boolean product = productExists || isEmpty(productId);
        JsonObject d = new JsonObject();
        d.addProperty("uid", user == null ? "" : user.uid);
        d.addProperty("orderid", orderId);
        d.addProperty("orderNumber", "T" + orderId);
        d.addProperty("order_sign", DigestUtils.md5Hex(orderId + p.get("amount")));
        d.addProperty("payself", paySelf ? "1" : "0");
        d.addProperty("is_google", googlePay ? "1" : "0");
        d.addProperty("is_mycard", myCardPay ? "1" : "0");
        d.addProperty("guid", "g" + orderId);
        d.addProperty("accessKey", DigestUtils.md5Hex(orderId).substring(0, 16));
        d.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("productId", productId);
        // A product id names one of the server's products, priced as the pay config prices it.
        d.addProperty("productName", !product ? "" : isEmpty(productId) ? p.get("productName") : "Product " + productId);
        d.addProperty("amount", !product ? "" : isEmpty(productId) ? p.get("amount") : "6");
        return ok("order created", d);
    }

    private static JsonObject orderStatus(Map<String, String> p) {
        if (!ORDERS.containsKey(p.get("billno"))) {
            return fail(CODE_NOT_FOUND, "order does not exist");
        }
        JsonObject d = new JsonObject();
        d.addProperty("platform_status", orderPaid ? "0" : "1");
        return ok(orderPaid ? "paid" : "not paid", d);
    }

    private static JsonObject payVerify(String path) {
        JsonObject d = new JsonObject();
        d.addProperty("ReturnCode", payVerified ? "1" : "0");
        d.addProperty("ReturnMsg", payVerified ? "success" : "purchase not verified");
        return payVerified ? ok("pay verified", d) : fail(CODE_NOT_FOUND, "purchase not verified: " + path);
    }

    private static JsonObject authCode(Map<String, String> p) {
        if (isEmpty(p.get("FacTradeSeq")) || isEmpty(p.get("Amount"))) {
            return fail(CODE_PARAMS_ERROR, "trade number or amount is empty");
        }
        JsonObject d = new JsonObject();
        d.addProperty("AuthCode", "AC" + p.get("FacTradeSeq"));
        return ok("auth code", d);
    }

    private static JsonObject currencyConvert(Map<String, String> p) {
        JsonObject d = new JsonObject();
        d.addProperty("from", p.get("from"));
        d.addProperty("to", p.get("to"));
        d.addProperty("rate", 1);
        return ok("currency", d);
    }

    private static JsonObject uploadPortrait(Map<String, String> p) {
        User user = sessionUser(p);
        if (user == null || !p.containsKey("avatar")) {
            return fail(CODE_PARAMS_ERROR, "no session or no file");
        }
        JsonObject d = new JsonObject();
        d.addProperty("url", web("avatar/" + user.uid + "/" + p.get("avatar")));
        return ok("portrait uploaded", d);
    }

    // ---- users ----

    private static User newUser(String uname, String pwd, boolean visitor, String udid) {
        User user = new User();
        user.uname = uname;
        user.pwd = pwd;
        user.uid = String.valueOf(SEQ.incrementAndGet());
        user.visitor = visitor;
        user.udid = udid;
        user.realNamed = realNamed;
        USERS.put(uname, user);
        return user;
    }

    private static User byUid(String uid) {
        for (User user : USERS.values()) {
            if (user.uid.equals(uid)) {
                return user;
            }
        }
        return null;
    }

    private static User visitorOf(String udid) {
        for (User user : USERS.values()) {
            if (user.visitor && !isEmpty(udid) && udid.equals(user.udid)) {
                return user;
            }
        }
        return null;
    }

    private static User sessionUser(Map<String, String> p) {
        String uname = SESSIONS.get(p.get("sessid"));
        return uname == null ? null : USERS.get(uname);
    }

    /**
     * The session of the request now belongs to user. pwd goes back only when given.
     */
    private static JsonObject loginAnswer(User user, String pwd, Map<String, String> p, String msg) {
        if (!isEmpty(p.get("sessid"))) {
            SESSIONS.put(p.get("sessid"), user.uname);
        }
        String q = "?uid=" + user.uid;
        JsonObject d = new JsonObject();
        d.addProperty("uname", user.uname);
        if (pwd != null) {
            d.addProperty("pwd", pwd);
        }
        d.addProperty("uid", user.uid);
        d.addProperty("gametoken", DigestUtils.md5Hex(user.uid + SEQ.incrementAndGet()));
        d.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        d.addProperty("gameurl", web("game" + q));
        d.addProperty("float_url", web("float" + q));
        d.addProperty("userurl", web("user" + q));
        d.addProperty("orderurl", web("order" + q));
        d.addProperty("gonggaourl", web("notice" + q));
        d.addProperty("tuijian", web("recommend" + q));
        d.addProperty("libaourl", web("gift" + q));
        d.addProperty("service", web("service" + q));
        d.addProperty("upload_url", web("portrait" + q));
        d.addProperty("valid", realNameCheck ? "1" : "");
        d.addProperty("shiming", user.realNamed);
        d.addProperty("must_real_name", forceRealName);
        d.addProperty("logtime", logTime);
        d.addProperty("new_user", user.isNew);
        d.addProperty("accountId", user.uid);
        user.isNew = false;
        return ok(msg, d);
    }

    // ---- requests ----

    /**
     * Answers that come unsigned from the client: pay verify, MyCard auth code, certification,
     * currency convert and portrait upload. memberinfo is signed the second way (k=v&...&key=).
     */
    private static boolean signOk(String api, Map<String, String> p) {
        if (appKey == null || Arrays.asList(WebApi.API_FUSION_PAY_CALLBACK, WebApi.API_MYCARD_PAY_CALLBACK,
                WebApi.API_GET_AUTH_CODE, WebApi.API_CERTIFICATION, WebApi.API_CURRENCY_CONVERT,
                WebApi.API_UPLOAD_PORTRAIT).contains(api)) {
            return true;
        }
        TreeMap<String, String> sorted = new TreeMap<>(p);
        String sign = sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        boolean v2 = WebApi.API_GET_REAL_NAME_INFO.equals(api);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(v2 ? e.getKey() + "=" + e.getValue() + "&" : e.getValue());
        }
        text.append(v2 ? "key=" + appKey : appKey);
        return DigestUtils.md5Hex(text.toString()).equals(sign);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Text parts map to their value, file parts to their file name.
     */
    private static Map<String, String> parseMultipart(byte[] body, String contentType) {
        Map<String, String> params = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String boundary = b.find() ? b.group(1) : "";
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            String filename = headerValue(headers, "filename");
            String value = part.substring(end + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(name, filename != null ? filename
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String headerValue(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static JsonObject ok(String msg, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("code", CODE_OK);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", false);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String web(String page) {
        return WebApi.join("web/" + page);
    }

    private static String trimSlashes(String path) {
        return path.replaceAll("^/+", "");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

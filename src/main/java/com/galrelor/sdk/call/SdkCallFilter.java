/*
 * Wraps each SDK call in a callback that ends the call's rule before passing the result on. The
 * rule's in-progress window therefore closes on success, failure and cancel alike. A refused call
 * reports the rule's message through onFailure and never reaches the SDK. Builder makes one rule
 * instance per name, and that instance keeps its state from call to call.
 */
package com.galrelor.sdk.call;

import android.content.Context;

import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.rule.TimeoutFilterRule;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 调用过滤器
 * <p>
 * 每类调用（"init"、"login"、"share"、"pay"）按名字找到它的过滤规则：通过才交给 SDK，
 * 否则以规则给出的原因回调失败。SDK 回调结果时，规则不再把这类调用视为进行中。
 * 没有规则的调用直接交给 SDK。
 */
public class SdkCallFilter {

    /**
     * Maps a call name to its rule, and names with no entry skip filtering. It is the Builder's
     * own map, so rules added to that Builder after build also reach this filter.
     */
    private final Map<String, TimeoutFilterRule> mRules;

    private SdkCallFilter(Map<String, TimeoutFilterRule> rules) {
        mRules = rules;
    }

    public void init(Context context, BaseSdk sdk, SdkInitCallback callback) {
        if (!pass("init")) {
            // pass returns false only when a rule exists, so get does not return null here, and
            // getMsg gives the reason filter just set.
            if (callback != null) callback.onFailure(mRules.get("init").getMsg());
            return;
        }
        // The wrapper ends the rule before calling back, so the caller can start another init from
        // inside its callback without being refused.
        sdk.init(context, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                end("init");
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                end("init");
                if (callback != null) callback.onFailure(msg);
            }
        });
    }

    public void login(Context context, BaseSdk sdk, SdkLoginCallback callback) {
        if (!pass("login")) {
            if (callback != null) callback.onFailure(mRules.get("login").getMsg());
            return;
        }
        // onCancel ends the rule too; without that, a cancelled login would block new logins until
        // the timeout ran out.
        sdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object object) {
                end("login");
                if (callback != null) callback.onSuccess(object);
            }

            @Override
            public void onFailure(String msg) {
                end("login");
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onCancel() {
                end("login");
                if (callback != null) callback.onCancel();
            }
        });
    }

    public void share(Context context, BaseSdk sdk, ShareInfo shareInfo, SdkShareCallback callback) {
        // shareInfo reaches filter as its only argument. The base TimeoutFilterRule ignores it,
        // while a subclass may inspect it.
        if (!pass("share", shareInfo)) {
            if (callback != null) callback.onFailure(mRules.get("share").getMsg());
            return;
        }
        sdk.share(context, shareInfo, new SdkShareCallback() {
            @Override
            public void onSuccess() {
                end("share");
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                end("share");
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onCancel() {
                end("share");
                if (callback != null) callback.onCancel();
            }
        });
    }

    public void pay(Context context, BaseSdk sdk, SdkPayParams params, SdkPayCallback callback) {
        // params reach the rule, so a pay rule can refuse on their content as well as on a call
        // already in progress.
        if (!pass("pay", params)) {
            if (callback != null) callback.onFailure(mRules.get("pay").getMsg());
            return;
        }
        sdk.pay(context, params, new SdkPayCallback() {
            @Override
            public void onSuccess() {
                end("pay");
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFailure(String msg) {
                end("pay");
                if (callback != null) callback.onFailure(msg);
            }

            @Override
            public void onCancel() {
                end("pay");
                if (callback != null) callback.onCancel();
            }
        });
    }

    /**
     * A call that passes is marked as begun on its rule.
     */
    private boolean pass(String name, Object... objs) {
        // Example: a pay call at time t passes, and begin sets the deadline to t plus
        // CALL_TIMEOUT. A second pay before that point is refused unless end has run first.
        TimeoutFilterRule rule = mRules.get(name);
        if (rule == null) return true;
        // begin runs only for accepted calls, so a refused call never extends the window of the
        // one in progress.
        if (!rule.filter(objs)) return false;
        rule.begin();
        return true;
    }

    /**
     * Does nothing for names without a rule, matching pass, which let those calls straight
     * through.
     */
    private void end(String name) {
        TimeoutFilterRule rule = mRules.get(name);
        if (rule != null) rule.end();
    }

    public static class Builder {
        private final Map<String, TimeoutFilterRule> mRules = new HashMap<>();

        /**
         * The rule class needs a public no-argument constructor. One instance serves every call of
         * that name.
         */
        public Builder filterRule(String name, Class<? extends TimeoutFilterRule> ruleClass) {
            // A second rule under the same name replaces the first. An abstract class or a missing
            // or inaccessible constructor surfaces here as IllegalArgumentException while the
            // filter is being built, not later at call time.
            try {
                mRules.put(name, ruleClass.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public SdkCallFilter build() {
            return new SdkCallFilter(mRules);
        }
    }
}

package com.galrelor.sdk.call.rule;

import android.os.SystemClock;

import com.galrelor.config.AppConfig;
import com.galrelor.log.Logger;
import com.galrelor.utils.WrapStringUtil;

/**
 * SDK 调用过滤规则的基类：同类调用还没有结果时拦截新的调用，
 * 超过 {@link AppConfig.Constance#CALL_TIMEOUT} 仍无结果则不再拦截
 */
public class TimeoutFilterRule {

    private String mMsg;

    /**
     * elapsedRealtime before which a new call is refused. 0 while no call is in progress.
     */
    private long mDeadline;

    /**
     * 过滤方法
     *
     * @param objs 调用的参数
     * @return true表示允许通过，否则拦截，原因见 {@link #getMsg()}
     */
    public boolean filter(Object... objs) {
        if (SystemClock.elapsedRealtime() < mDeadline) {
            Logger.e("The last call is still in progress");
            setMsg(WrapStringUtil.getString("ej_msg_processing"));
            return false;
        }
        return true;
    }

    /**
     * 调用已通过过滤并开始
     */
    public void begin() {
        mDeadline = SystemClock.elapsedRealtime() + AppConfig.Constance.CALL_TIMEOUT;
    }

    /**
     * 调用已有结果
     */
    public void end() {
        mDeadline = 0;
    }

    protected void setMsg(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}

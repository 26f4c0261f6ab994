/*
 * Collects a payment request of the old interface through setters, all as strings, and turns it
 * into a PayParams with toPayParams. The setters may run in any order and any number of times,
 * since only the values present when toPayParams runs are copied.
 */
package com.galrelor.model;

/**
 * 老接口的支付信息，支付时转为 PayParams；appId、appKey 与渠道号由 SDK 按初始化参数填写
 */
@Deprecated
public class PaymentInfo {
    private String appId;
    private String appKey;
    private String agent;

    private String productId;
    private String subject;
    private String amount;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String billNo;
    private String extraInfo;

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Each call builds a fresh PayParams by assigning its fields directly. billNo goes into
     * orderId, appId, appKey and agent are not carried over, and any field never set stays null in
     * the result.
     */
    public PayParams toPayParams() {
        PayParams params = new PayParams();
        params.productId = productId;
        params.subject = subject;
        params.amount = amount;
        params.serverId = serverId;
        params.roleId = roleId;
        params.roleName = roleName;
        params.roleLevel = roleLevel;
        params.orderId = billNo;
        params.extraInfo = extraInfo;
        return params;
    }
}

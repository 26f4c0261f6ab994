package com.galrelor.model;

/**
 * 支付参数。填了 productId 时商品名称与金额取自服务端配置，否则用下面的名称、描述与金额
 */
public class PayParams {
    /**
     * 商品ID
     */
    public String productId;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 商品名称（老字段，productName 为空时使用）
     */
    public String name;
    /**
     * 商品标题（老字段，名称与描述为空时使用）
     */
    public String subject;
    /**
     * 商品描述
     */
    public String productDesc;
    /**
     * 金额
     */
    public String amount;
    /**
     * 区服ID
     */
    public String serverId;
    /**
     * 角色ID
     */
    public String roleId;
    /**
     * 角色名
     */
    public String roleName;
    /**
     * 角色等级
     */
    public String roleLevel;
    /**
     * 游戏订单号
     */
    public String orderId;
    /**
     * 透传参数
     */
    public String extraInfo;
    /**
     * 测试标识
     */
    public String isTest;
}

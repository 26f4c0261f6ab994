/*
 * Plain holder of a player's role data: the caller fills the public string fields directly and
 * nothing checks them.
 */
package com.galrelor.model;

/**
 * 玩家角色信息
 */
public class RoleInfo {
    /**
     * 场景：如 "levelUp" 为角色升级
     */
    public String sceneId;
    public String roleId;
    public String roleName;
    public String roleLevel;
    /**
     * 区服ID
     */
    public String zoneId;
    /**
     * 区服名
     */
    public String zoneName;
    /**
     * 虚拟币余额
     */
    public String balance;
    public String vipLevel;
    /**
     * 帮派或公会
     */
    public String partyName;
    public String roleCreateTime;
    public String roleLevelMTime;

    @Override
    public String toString() {
        // Builds the text by plain concatenation in declaration order, so a null field shows
        // inside quotes, e.g. roleId='null'.
        return "RoleInfo{" +
                "sceneId='" + sceneId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", balance='" + balance + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", partyName='" + partyName + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", roleLevelMTime='" + roleLevelMTime + '\'' +
                '}';
    }
}

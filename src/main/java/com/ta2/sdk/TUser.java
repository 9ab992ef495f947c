/*
 * A mutable holder for the current player's session and role data: server, role id, name and
 * level, VIP level, guild name, role timestamps, and two pairs of credentials, one from this SDK
 * and one from the channel. It has no logic. Numbers start at 0 and strings start empty, so
 * reading a field before any setter runs never returns null.
 */
package com.ta2.sdk;

class TUser {
    private int serverId = 0;
    private int roleId = 0;
    private int roleLevel = 0;
    private int vipLevel = 0;
    private int freeToken = 0;
    /**
     * Stored as int, so whoever calls the setter must fit the value into 32 bits.
     */
    private int roleCTime = 0;//角色创建时间
    private int roleUTime = 0;//角色升级时间

    private String serverName = "";
    private String roleName = "";
    private String guildName = "";
    /**
     * The tsdk pair and the channel pair are stored separately and never derived from each other,
     * so each must be set on its own.
     */
    private String tsdkToken = "";
    private String tsdkUserId = "";
    private String channelToken = "";
    private String channelUserId = "";


    int getServerId() {
        return serverId;
    }

    void setServerId(int serverId) {
        this.serverId = serverId;
    }

    int getRoleId() {
        return roleId;
    }

    void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    int getRoleLevel() {
        return roleLevel;
    }

    void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    int getVipLevel() {
        return vipLevel;
    }

    void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getFreeToken() {
        return freeToken;
    }

    void setFreeToken(int freeToken) {
        this.freeToken = freeToken;
    }

    String getServerName() {
        return serverName;
    }

    void setServerName(String serverName) {
        this.serverName = serverName;
    }

    String getRoleName() {
        return roleName;
    }

    void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGuildName() {
        return guildName;
    }

    void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    /**
     * Despite the generic name, this returns tsdkToken. The channel's token is read through
     * getChannelToken.
     */
    String getToken() {
        return tsdkToken;
    }

    void setToken(String token) {
        this.tsdkToken = token;
    }

    /**
     * This returns tsdkUserId, not channelUserId, which has its own getter.
     */
    String getUserId() {
        return tsdkUserId;
    }

    void setUserId(String userId) {
        this.tsdkUserId = userId;
    }

    String getChannelToken() {
        return channelToken;
    }

    void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    String getChannelUserId() {
        return channelUserId;
    }

    void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public int getRoleCTime() {
        return roleCTime;
    }

    void setRoleCTime(int roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getRoleUTime() {
        return roleUTime;
    }

    void setRoleUTime(int roleUTime) {
        this.roleUTime = roleUTime;
    }
}

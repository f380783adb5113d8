package com.ssjjsy.net;

/** Stand-in for the publisher SDK's order. */
public class SsjjsyTradeInfo {
    public String serverId;
    public String callbackInfo;
    public String roleId;
    public boolean isShowMC;
    public String roleLevel;
    public String money;
    public String GWPublicKey;
    public String sku;
}

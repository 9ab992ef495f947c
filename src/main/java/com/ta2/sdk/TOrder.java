/*
 * Mutable holder for one payment order: product count, amount, CP order and extension data,
 * product id, name and description, notify URL, platform and channel order numbers, timestamp and
 * channel product id. Every string starts empty and the numbers start at 0, so unset fields read
 * as "" or 0 rather than null. The amount is stored in fen and mirrored in yuan. The platform
 * order number is the only field whose setter rejects input.
 */
package com.ta2.sdk;

/**
 * The type TOrder
 */
class TOrder {

    /**
     * 购买商品的数量
     */
    private int productCount = 0;

    /**
     * 支付金额（分）
     */
    private int moneyInFen = 0;
    /**
     * 支付金额（元）
     */
    private float moneyInYuan = 0;

    /**
     * 支付的CP订单号
     */
    private String cpOrder = "";

    /**
     * 支付的CP自定义扩展参数
     */
    private String cpExtData = "";

    /**
     * 支付的商品id
     */
    private String productId = "";

    /**
     * 支付的商品名称
     */
    private String productName = "";

    /**
     * 支付的商品描述
     */
    private String productDesc = "";

    /**
     * 回调地址
     */
    private String notifyUrl = "";

    /**
     * 平台订单
     */
    private String tsdkOrder = "";
    /**
     * CP 请求的时间戳
     */
    private String timeStamp = "";
    /**
     * 渠道订单
     */
    private String channelOrder = "";
    /**
     * 渠道商品id
     */
    private String channelProductId = "";

    int getProductCount() {
        return productCount;
    }

    void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getMoneyInFen() {
        return moneyInFen;
    }

    void setMoneyInFen(int moneyInFen) {
        this.moneyInFen = moneyInFen;
        // Yuan is derived here and has no setter, so the two amounts stay in step only through
        // this method. For example, 650 fen gives 6.5f, and because the result is a float, 199 fen
        // becomes approximately 1.99 rather than exactly 1.99.
        this.moneyInYuan = this.moneyInFen * 0.01f;
    }

    float getMoneyInYuan() {
        return moneyInYuan;
    }

    String getCpOrder() {
        return cpOrder;
    }

    void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    String getCpExtData() {
        return cpExtData;
    }

    void setCpExtData(String cpExtData) {
        this.cpExtData = cpExtData;
    }

    String getProductId() {
        return productId;
    }

    void setProductId(String productId) {
        this.productId = productId;
    }

    String getProductName() {
        return productName;
    }

    void setProductName(String productName) {
        this.productName = productName;
    }

    String getProductDesc() {
        return productDesc;
    }

    void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    String getTSdkOrder() {
        return tsdkOrder;
    }

    /**
     * Null or empty input throws a checked Exception and keeps the previous value. The other
     * string setters accept null, which their getters then return.
     */
    void setTSdkOrder(String tsdkOrder) throws Exception {
        if (tsdkOrder == null || tsdkOrder.isEmpty()) {
            throw new Exception("订单异常");
        }
        this.tsdkOrder = tsdkOrder;
    }

    String getTimeStamp() {
        return timeStamp;
    }

    void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getChannelOrder() {
        return channelOrder;
    }

    void setChannelOrder(String channelOrder) {
        this.channelOrder = channelOrder;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }
}

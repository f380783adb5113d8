package com.ssjjsy.net;

/** Stand-in for the publisher SDK's purchase listener. */
public interface SsjjPurchaseCallBackListener {
    void onPurchaseSuccess();

    void onPurchaseFailure();
}

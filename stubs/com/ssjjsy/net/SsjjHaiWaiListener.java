package com.ssjjsy.net;

/** Stand-in for the publisher SDK's result listener: code 0 is success. */
public interface SsjjHaiWaiListener {
    void onCallback(int code, String msg, SsjjHaiWaiParams params);
}

package com.ssjjsy.facebook;

/** Stand-in for the publisher SDK's Facebook share callback. */
public interface FBShareCallback {
    void onShareSuccess();

    void onShareFail();
}

package com.ssjjsy.facebook;

/** Stand-in for the publisher SDK's Facebook invite callback. */
public interface FBInviteFriendsCallback {
    void onSuccess();

    void onFail();
}

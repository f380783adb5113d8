package com.ssjjsy.net;

/** Stand-in for the publisher SDK's logout listener. */
public interface SsjjsyLogoutListener {
    void onLogout();
}

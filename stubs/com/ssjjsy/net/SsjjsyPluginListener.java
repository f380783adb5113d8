package com.ssjjsy.net;

/** Stand-in for the publisher SDK's listener that reports the assistant plug-in ready. */
public interface SsjjsyPluginListener {
    void onSuccess();
}

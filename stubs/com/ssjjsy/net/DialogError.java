package com.ssjjsy.net;

/** Stand-in for the publisher SDK's sign-in dialog error. */
public class DialogError extends Exception {
    public DialogError(String message) {
        super(message);
    }
}

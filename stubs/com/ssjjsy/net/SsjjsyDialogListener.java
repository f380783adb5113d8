package com.ssjjsy.net;

import android.os.Bundle;

/** Stand-in for the publisher SDK's sign-in listener. */
public interface SsjjsyDialogListener {
    void onComplete(Bundle values);

    void onError(DialogError e);

    void onCancel();

    void onSsjjsyException(SsjjsyException e);
}

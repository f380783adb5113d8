package com.ssjjsy.facebook;

import java.util.ArrayList;

/** Stand-in for the publisher SDK's Facebook friends list callback. */
public interface FBGetFriendsListCallback {
    void ongetListSuccess(ArrayList friends);

    void ongetListNull();

    void ongetListError();
}

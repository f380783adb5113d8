package com.ssjjsy.facebook;

/** Stand-in for the publisher SDK's Facebook friend. */
public class FBFriend {
    public String id;
    public String userId;
    public String fbName;
    public String imageURL;
}

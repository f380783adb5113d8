package com.ssjjsy.facebook;

/** Stand-in for the publisher SDK's Facebook share content. */
public class FBShareDoc {
    public String link;
    public String imageUrl;
}

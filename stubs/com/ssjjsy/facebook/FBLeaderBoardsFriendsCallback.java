package com.ssjjsy.facebook;

/** Stand-in for the publisher SDK's callback for the friends who have the game installed. */
public interface FBLeaderBoardsFriendsCallback extends FBGetFriendsListCallback {
}

/*
 * Drives the activity's account, payment, log, Facebook and dialog calls through Ssjjsy and checks
 * what Unity receives, read as the text "Game.Method(argument)". Each test sets up Ssjjsy's shared
 * instance with setAccountName, failNextSignIn, setPaid or its friends list. The "Ssjjsy" log tag
 * shows which SDK calls were made. Facebook app events are checked by turning on debug logging and
 * searching the log.
 */
package com.renmenia.an.en4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.ssjjsy.facebook.FBFriend;
import com.ssjjsy.net.Ssjjsy;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The calls that go through the publisher's SDK (its stand-in) and come back to Unity. */
public class SdkCallbacksTest extends UnityTestBase {

    /**
     * Idles the main looper through unity() first, so answers posted to the UI thread are counted;
     * an empty list makes get throw here.
     */
    private String lastUnity() {
        List<String> messages = unity();
        return messages.get(messages.size() - 1);
    }

    /** The Facebook app events logged so far (Facebook logs them once debug logging is on). */
    private String facebookEvents() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Joins every matching message, so a contains() check looks across all events logged
            // so far in the test.
            if (item.msg.contains("Created app event")) {
                events.append(item.msg);
            }
        }
        return events.toString();
    }

    private void logFacebookEvents() {
        // Both settings are needed: app event lines reach the log only with debug on and
        // APP_EVENTS added.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Test
    public void loginRegistersANewGameUserAndLogsInAReturningOne() throws Exception {
        logFacebookEvents();
        activity.login();
        String first = lastUnity();
        assertTrue(first, first.startsWith("Game.AndroidLoginComplete("));
        // The JSON sits between the first '(' and the closing ')' that ends the message.
        JSONObject user = new JSONObject(first.substring(first.indexOf('(') + 1, first.length() - 1));
        assertEquals("guest", user.getString("name"));
        assertEquals("1", user.getString("is_new_game_user"));
        // signstr is checked only for its length of 32 characters, and uid and timestamp only for
        // being non-empty.
        assertEquals(32, user.getString("signstr").length());
        assertTrue(user.getString("uid").length() > 0 && user.getString("timestamp").length() > 0);
        // A new user logs a register event and no login event; the returning user below logs
        // login.
        assertTrue(facebookEvents().contains("\"_eventName\":\"register\""));
        assertFalse(facebookEvents().contains("\"_eventName\":\"login\""));

        // The second login reuses the first uid and reports is_new_game_user as 0.
        activity.login();
        assertTrue(lastUnity().contains("\"uid\":\"" + user.getString("uid") + "\""));
        assertTrue(lastUnity().contains("\"is_new_game_user\":\"0\""));
        assertTrue(facebookEvents().contains("\"_eventName\":\"login\""));
    }

    @Test
    public void closedOrFailedLoginAnswersCancelOrError() {
        // A null account name acts as a closed login and answers AndroidLoginCancel;
        // failNextSignIn makes the next login answer AndroidLoginError.
        Ssjjsy.getInstance().setAccountName(null);
        activity.login();
        assertEquals("Game.AndroidLoginCancel()", lastUnity());
        Ssjjsy.getInstance().failNextSignIn();
        activity.login();
        assertEquals("Game.AndroidLoginError()", lastUnity());
    }

    @Test
    public void switchUserAnswersHkSwitchUserThenTheLogin() {
        Ssjjsy.getInstance().setAccountName("ann");
        activity.switchUser();
        List<String> messages = unity();
        // HkSwitchUser comes first, then the login answer carrying the new account name.
        assertEquals("Game.HkSwitchUser()", messages.get(0));
        assertTrue(messages.get(1).contains("\"name\":\"ann\""));
    }

    @Test
    public void bindingTheGuestAccountAnswersItsNameOnlyWhileSignedIn() {
        activity.BindTmpAccount();
        // Before any login, binding sends Unity nothing.
        assertEquals(0, unity().size());
        activity.login();
        unity();
        activity.BindTmpAccount();
        assertEquals("Game.AndroidBindTmpAccountComplete(guest)", lastUnity());
    }

    @Test
    public void paymentFailsUnpaidAndSucceedsWithTheOrdersCallbackInfoWhenPaid() {
        logFacebookEvents();
        // Unpaid, this answers PayFailure; after setPaid(true), the last argument comes back in
        // PaySuccess and the second is logged to Facebook as the purchase value.
        activity.ssjjPayment("5", "30", "role7", "12", "gem.pack", "1", "order-1");
        assertEquals("Game.PayFailure()", lastUnity());
        Ssjjsy.getInstance().setPaid(true);
        activity.ssjjPayment("5", "30", "role7", "12", "gem.pack", "0", "order-2");
        assertEquals("Game.PaySuccess(order-2)", lastUnity());
        assertTrue(facebookEvents().contains("\"_valueToSum\":30"));
        // A decimal amount such as 4.99 keeps its fraction in _valueToSum.
        activity.ssjjPayment("5", "4.99", "role7", "12", "gem.pack", "0", "order-3");
        assertEquals("Game.PaySuccess(order-3)", lastUnity());
        assertTrue(facebookEvents().contains("\"_valueToSum\":4.99"));
    }

    @Test
    public void assistantShowsOnceTheSdkIsReady() {
        activity.showAssistant(12, "5");
        unity();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The second argument, "5", reaches the SDK as setServerId 5.
        assertTrue(logOf("Ssjjsy").contains("setServerId 5"));
    }

    @Test
    public void exitLogsOutThenFinishes() {
        activity.showExitDialog();
        unity();
        assertTrue(logOf("Ssjjsy").contains("logout"));
        // The exit path calls the SDK's logout before it finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gameLogsReachTheSdkWithTheirValues() {
        activity.SelectServerLog("5");
        activity.CreateRoleLog("Hero");
        activity.RoleLevelUpLog(12);
        activity.OpenLog();
        activity.SdkSendLog("net", "timeout");
        // SdkSendLog's first argument appears twice in the logged line, and SelectServerLog both
        // sets the server id and logs the server login.
        assertTrue(logOf("Ssjjsy").containsAll(Arrays.asList("setServerId 5", "loginServerLog 5",
                "createRoleLog Hero", "roleLevelLog 12", "activityOpenLog", "sendNetWorkLog net net timeout")));
    }

    @Test
    public void networkToolShowsAndChecksTheHost() {
        activity.showNetWorkCheckTool();
        unity();
        AlertDialog tool = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tool.isShowing());
        activity.CheckNetWork("game.example.org");
        assertTrue(logOf("Ssjjsy").contains("checkNetWork game.example.org"));
    }

    private static FBFriend friend(String id, String name) {
        // Fields are derived from id, e.g. id 1 gives userId u1 and imageURL img1, which matches
        // the entries expected below.
        FBFriend friend = new FBFriend();
        friend.id = id;
        friend.userId = "u" + id;
        friend.fbName = name;
        friend.imageURL = "img" + id;
        return friend;
    }

    @Test
    public void facebookFriendsAreListedSkippingNullEntries() {
        List<FBFriend> friends = Ssjjsy.getInstance().friends;
        friends.addAll(Arrays.asList(friend("1", "Ann"), null, friend("2", "Bob")));
        activity.GetFbFriends();
        // Each friend becomes id#userId#name#image followed by ';'; the null entry is dropped and
        // the trailing ';' stays.
        assertEquals("Game.AndroidSdkGetFBFriends(1#u1#Ann#img1;2#u2#Bob#img2;)", lastUnity());
        // The null entry is removed before the install list is checked against the same two
        // friends.
        friends.remove(null);
        activity.GetFbFriendsWithAppInstall();
        assertEquals("Game.AndroidSdkGetFBFriendsInstall(1#u1#Ann#img1;2#u2#Bob#img2;)", lastUnity());
    }

    @Test
    public void noFacebookFriendsShowsTheToast() {
        activity.GetFbFriendsWithAppInstall();
        // With no friends Unity gets no answer, and only a toast reports the failure.
        assertEquals(Collections.emptyList(), unity());
        assertEquals("Fail to Get Friends", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteAnswersOneForIdsAndZeroForAnEmptyId() {
        // Ids separated by '#' answer 1; an empty id string answers 0.
        activity.FbInviteFriend("11#22", "Join me");
        activity.FbInviteFriend("", "Join me");
        assertEquals(Arrays.asList("Game.AndroidFbInviteFriend(1)", "Game.AndroidFbInviteFriend(0)"), unity());
    }

    @Test
    public void sharingALinkOrAnImageAnswersFacebookShareSuccess() {
        activity.ShareToFaceBookURL("https://example.org", "t", null, "d", "c");
        activity.ShareToFaceBook(null, "t", "https://example.org/a.png", "d", "c");
        activity.ShareToFaceBook(null, "t", "", "d", "c");
        // Three share calls give only two answers, because the image share with an empty URL sends
        // nothing.
        assertEquals(Arrays.asList("Game.FacebookShareSuccess()", "Game.FacebookShareSuccess()"), unity());
    }

    @Test
    public void storeRatingOpensTheStorePageAndAnswersAndroidGmsPraise() {
        activity.GoogleStorePraiseGuide();
        assertEquals("Game.AndroidGmsPraise()", lastUnity());
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link uses the app's package name as its id.
        assertEquals("market://details?id=com.renmenia.an.en4399", store.getDataString());
    }
}

/*
 * Parses a JSON array of events and sets one wake-up alarm per future event, each alarm carrying
 * the event's id, title and content to EventReceiver.
 */
package com.renmenia.an.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Schedules the game's local push events. Each event {"id", "title", "content", "time" (Unix
 * seconds)} gets one alarm per id, so a later event with the same id replaces the earlier one;
 * EventReceiver shows it as a notification when it fires. Past events are skipped.
 */
public class EventManager {
    private static final String TAG = "EventManager";
    private static final EventManager instance = new EventManager();

    public static EventManager getInstance() {
        return instance;
    }

    public void InitEvent(Context context, String param) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        try {
            // Input that is not an array, or an element without time or id, stops the loop; events
            // already set before that element stay scheduled.
            JSONArray events = new JSONArray(param);
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                // Converts seconds to milliseconds, e.g. 1000 becomes 1000000, the unit that
                // AlarmManager and currentTimeMillis use.
                long time = event.getLong("time") * 1000L;
                if (time <= System.currentTimeMillis()) {
                    continue;
                }
                int id = event.getInt("id");
                Intent intent = new Intent(context, EventReceiver.class);
                intent.putExtra("id", id);
                intent.putExtra("title", event.optString("title"));
                intent.putExtra("content", event.optString("content"));
                // The id is the request code, so equal ids match the same PendingIntent;
                // FLAG_UPDATE_CURRENT swaps in the new extras and set() then replaces that alarm.
                PendingIntent pending = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // set() is inexact on current Android, so the notification may arrive somewhat
                // after the given time.
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pending);
                Log.i(TAG, "event " + id + " at " + time);
            }
        } catch (JSONException e) {
            Log.e(TAG, "bad push param: " + e.getMessage());
        }
    }
}

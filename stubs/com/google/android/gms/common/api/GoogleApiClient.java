package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Google Play services' GoogleApiClient (Play Games sign-in is not rebuilt):
 * connect() signs in at once and calls onConnected; the client keeps the achievements unlocked
 * and the best score per leaderboard that Games hands it.
 */
public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";
    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;
    public final Set<String> unlockedAchievements = new HashSet<String>();
    public final Map<String, Long> bestScores = new HashMap<String, Long>();

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Connects at once and calls onConnected with a null hint; the real client connects
     * asynchronously.
     */
    public void connect() {
        connected = true;
        Log.i(TAG, "connected");
        for (ConnectionCallbacks c : callbacks) {
            c.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
        Log.i(TAG, "disconnected");
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public static class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /**
         * The listener is dropped, so onConnectionFailed never comes from this builder, unlike the
         * real one.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks);
        }
    }
}

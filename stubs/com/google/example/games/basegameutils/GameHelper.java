// Stand-in for the games sign-in helper (not rebuilt): sign-in happens only when the user asks,
// succeeds at once and is reported to the listener given to setup.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient client = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean connecting;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setMaxAutoSignInAttempts(int max) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /**
     * Here sign-in succeeds at once and calls the listener before returning, where the real helper
     * connects asynchronously and may show a sign-in dialog or report failure.
     */
    public void beginUserInitiatedSignIn() {
        connecting = true;
        client.connect();
        connecting = false;
        listener.onSignInSucceeded();
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

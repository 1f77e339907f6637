// Stand-in for the games service's client (not rebuilt): it only knows whether it is connected.
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }
}

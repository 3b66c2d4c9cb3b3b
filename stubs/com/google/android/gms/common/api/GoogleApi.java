// Stand-in for Play services' com.google.android.gms.common.api.GoogleApi (play-services-base,
// which no reachable registry serves): only the default settings a client is made with.
package com.google.android.gms.common.api;

public abstract class GoogleApi {
    public static class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}

/*
 * Immutable holder pairing a dial name and a long date value with a Uri, all set once by the
 * constructor.
 */
package com.dallero.custom_luxury_watchface.data;

import android.net.Uri;

public final class SyncDialData {
    public final String name;
    public final long date;
    public final Uri uri;

    public SyncDialData(final String name, final long date, final Uri uri) {
        this.name = name;
        this.date = date;
        this.uri = uri;
    }
}

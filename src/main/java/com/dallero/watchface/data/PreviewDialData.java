/*
 * Immutable holder pairing a dial name and a long date with a Bitmap, all set once by the
 * constructor.
 */
package com.dallero.watchface.data;

import android.graphics.Bitmap;

public final class PreviewDialData {
    public final String name;
    public final long date;
    public final Bitmap bitmap;

    public PreviewDialData(final String name, final long date, final Bitmap bitmap) {
        this.name = name;
        this.date = date;
        this.bitmap = bitmap;
    }
}

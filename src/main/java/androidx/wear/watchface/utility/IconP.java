/*
 * Provides one shared instance through INSTANCE and declares nothing else.
 */
package androidx.wear.watchface.utility;

public final class IconP {
    public static final IconP INSTANCE = new IconP();

}

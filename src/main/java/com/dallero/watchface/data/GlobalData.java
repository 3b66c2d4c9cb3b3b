package com.dallero.watchface.data;

public final class GlobalData {
    /**
     * Watch settings the renderers read; this app never enters AMBIENT, so the defaults stand.
     */
    public static final class Settings {
        public int energySavings = 0;
    }

    public final Settings settings = new Settings();
    public boolean hasLowBitAmbient = false;
    public float ambientShadow = 0f;
    public float shadowThickness = 4f;
    public boolean isAmbientAntialias = true;
    /** Where the second hand rests in ambient mode, in seconds. */
    public float secondHandAmbientPosition = 36.2f;
    public boolean CURRENT_SECONDS_HAND_AMBIENT = false;
    public boolean areHandsHiddenInAmbientModeDynamic = false;

    /**
     * No state; the int passed to the second constructor is discarded.
     */
    public GlobalData() {}

    public GlobalData(final int ignored) {}

    public boolean isLowBitAmbient() {
        return hasLowBitAmbient;
    }
}

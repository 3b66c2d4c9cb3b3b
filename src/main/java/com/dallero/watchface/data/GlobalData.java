package com.dallero.watchface.data;

public final class GlobalData {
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
}

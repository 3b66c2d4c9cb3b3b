package com.dallero.watchface.data;

public final class GlobalData {
    /**
     * No state; the int passed to the second constructor is discarded.
     */
    public GlobalData() {}

    public GlobalData(final int ignored) {}
}

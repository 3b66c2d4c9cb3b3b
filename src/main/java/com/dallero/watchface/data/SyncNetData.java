/*
 * Pairs a fixed key with a synchronized_ flag that callers may change after construction.
 */
package com.dallero.watchface.data;

public final class SyncNetData {
    public final String key;
    public boolean synchronized_;

    public SyncNetData(final String key, final boolean synchronized_) {
        this.key = key;
        this.synchronized_ = synchronized_;
    }
}

// Stand-in for Play services' wearable data items: PutDataRequest, Asset, DataItem, DataItemBuffer
// (play-services-wearable, which no reachable registry serves); the data client is internal/zzdb.
package com.google.android.gms.wearable

import android.net.Uri

/** A file handed to the data layer, by its uri. */
class Asset private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun createFromUri(uri: Uri) = Asset(uri)
    }
}

class PutDataRequest private constructor(val path: String) {
    val assets: MutableMap<String, Asset> = linkedMapOf()

    fun putAsset(key: String, asset: Asset) = apply { assets[key] = asset }

    companion object {
        @JvmStatic
        fun create(path: String) = PutDataRequest(path)
    }
}

/** A stored item: uri wear://<node>/<path> and the assets it was put with. */
class DataItem(val uri: Uri, val assets: Map<String, Asset>)

class DataItemBuffer(items: List<DataItem>) : Iterable<DataItem> {
    private val items = items.toMutableList()

    override fun iterator() = items.iterator()

    fun release() = items.clear()
}

// Stand-in for Play services' wearable data client (play-services-wearable, which no reachable
// registry serves), under the internal name the app's code uses. It keeps the data items it is
// given in zzdb.store, the watch's side of the data layer, so a sync can be read back.
package com.google.android.gms.wearable.internal

import android.content.Context
import android.net.Uri
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.tasks.Task
import com.google.android.gms.wearable.DataItem
import com.google.android.gms.wearable.DataItemBuffer
import com.google.android.gms.wearable.PutDataRequest
import java.util.Collections

@Suppress("UNUSED_PARAMETER", "ClassName")
class zzdb(context: Context, settings: GoogleApi.Settings) {

    fun putDataItem(request: PutDataRequest): Task<DataItem> {
        val uri = Uri.Builder().scheme("wear").authority(LOCAL_NODE).path(request.path).build()
        val item = DataItem(uri, request.assets.toMap())
        store[uri] = item
        return Task(item)
    }

    /** Deletes the items at [uri]'s path; the host "*" matches every node. */
    fun deleteDataItems(uri: Uri): Task<Int> {
        val deleted = synchronized(store) {
            val matching = store.keys.filter { (uri.host == "*" || uri.host == it.host) && uri.path == it.path }
            matching.forEach { store.remove(it) }
            matching.size
        }
        return Task(deleted)
    }

    val dataItems: Task<DataItemBuffer>
        get() = Task(DataItemBuffer(synchronized(store) { store.values.toList() }))

    companion object {
        /** The node id of this phone, the host of the items it puts. */
        const val LOCAL_NODE = "local"

        /** The data items of the data layer by uri. Test code may read it and seed or clear it. */
        @JvmField
        val store: MutableMap<Uri, DataItem> = Collections.synchronizedMap(linkedMapOf())
    }
}

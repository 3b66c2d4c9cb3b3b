// Stand-in for Play services' Wearable.getNodeClient, NodeClient and Node (play-services-wearable,
// which no reachable registry serves). No watch is attached here: the connected nodes are those in
// Wearable.attachedNodes, empty unless test code adds one.
package com.google.android.gms.wearable

import android.content.Context
import com.google.android.gms.tasks.Task
import java.util.Collections

/** A device of the wearable network. */
interface Node

class NodeClient internal constructor() {
    val connectedNodes: Task<List<Node>>
        get() = Task(synchronized(Wearable.attachedNodes) { Wearable.attachedNodes.toList() })
}

object Wearable {
    /** The watches attached to this phone. Test code only: the app's code never writes it. */
    @JvmField
    val attachedNodes: MutableList<Node> = Collections.synchronizedList(mutableListOf())

    @JvmStatic
    fun getNodeClient(context: Context) = NodeClient()
}

/*
 * Holds the same pack, id and class fields as the nullable variant, but the class here is
 * required, so hashing calls hashCode on it directly.
 */
package com.dallero.watchface.options

import kotlin.reflect.KClass

class PackClassOption(val pack: Pack, val id: Int, val linkedClass: KClass<*>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackClassOption) return false

        if (pack != other.pack) return false
        if (id != other.id) return false
        // Two options are equal only when they have the same pack and id and the KClass references
        // are equal.
        if (linkedClass != other.linkedClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pack.hashCode()
        result = 31 * result + id
        result = 31 * result + linkedClass.hashCode()
        return result
    }

    override fun toString(): String {
        return "PackClassOption(pack=$pack, id=$id, linkedClass=$linkedClass)"
    }

}

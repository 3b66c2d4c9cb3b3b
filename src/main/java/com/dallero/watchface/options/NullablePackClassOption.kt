/*
 * Holds a pack, an option id and a class reference that may be null. Equality and hashing use all
 * three fields.
 */
package com.dallero.watchface.options

import kotlin.reflect.KClass

class NullablePackClassOption(val pack: Pack, val id: Int, val linkedClass: KClass<*>?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullablePackClassOption) return false

        if (pack != other.pack) return false
        if (id != other.id) return false
        if (linkedClass != other.linkedClass) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pack.hashCode()
        result = 31 * result + id
        // A null class adds 0 to the hash. This keeps hashing defined and consistent with equals,
        // under which two null classes match.
        result = 31 * result + (linkedClass?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NullablePackClassOption(pack=$pack, id=$id, linkedClass=$linkedClass)"
    }


}

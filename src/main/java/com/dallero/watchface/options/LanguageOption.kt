/*
 * Pairs an integer id with a LANGUAGE value, and compares, hashes and prints by both fields.
 */
package com.dallero.watchface.options

class LanguageOption(val id: Int, val value: LANGUAGE) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguageOption) return false

        if (id != other.id) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // The hash combines id and value just as equals compares them, so equal options hash
        // alike.
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "LanguageOption(id=$id, value=$value)"
    }
}

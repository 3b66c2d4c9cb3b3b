/*
 * Pairs a color array with an integer id, and compares and hashes the array by its contents rather
 * than by reference.
 */
package com.dallero.watchface.options

class ColorOption(val colorSet: IntArray, val id: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ColorOption

        if (id != other.id) return false
        // IntArray equality is by reference, so contentEquals is what makes two options with the
        // same colors equal.
        if (!colorSet.contentEquals(other.colorSet)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        // The hash uses the array's contents, like equals does, so equal options hash alike.
        result = 31 * result + colorSet.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ColorOption(id=$id, colorSet=${colorSet.contentToString()})"
    }
}

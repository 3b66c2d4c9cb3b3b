/*
 * Describes a pack by its enum value, an integer name reference and a product id string, and
 * compares, hashes and prints over all three.
 */
package com.dallero.watchface.options

/**
 * name is an Int rather than text, and the Packs map fills it with string resource ids.
 */
class PackData(val pack: Pack, val name: Int, val product_id: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackData) return false

        if (pack != other.pack) return false
        if (name != other.name) return false
        if (product_id != other.product_id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pack.hashCode()
        result = 31 * result + name
        result = 31 * result + product_id.hashCode()
        return result
    }

    override fun toString(): String {
        return "PackData(pack=$pack, name=$name, product_id=$product_id)"
    }

}

/*
 * Takes a snapshot of a DialData's hands and wheels settings, leaving out the file name and
 * bitmap. It adds version, lastModificationDate, pictureHash and mac, which start at zero or empty
 * and are set by the caller after construction. The settings are read-only fields, filled once
 * from the source dial, and their arrays are the source's own objects, not copies. equals,
 * hashCode and toString all handle arrays by content rather than identity. Two snapshots with the
 * same values in different arrays therefore compare and hash as equal, and they print readable
 * values.
 */
package com.dallero.watchface.data

/**
 * lastModificationDate and pictureHash are not read from dialData. They stay 0 and "" until
 * assigned, even when the source dial has values for them.
 */
class JsonDialData(dialData: DialData) {
    /**
     * The constructor never sets version, but equals and hashCode include it, so snapshots that
     * differ only in version are unequal.
     */
    var version: Int = 0
    var lastModificationDate: Long = 0
    var pictureHash: String = ""
    val handsType: Int = dialData.handsType
    val handsColorSet: Int = dialData.handsColorSet
    val luminescenceColorSet: Int = dialData.luminescenceColorSet
    val secondHandType: Int = dialData.secondHandType
    val secondHandColorSet: Int = dialData.secondHandColorSet
    val gmtDecay: Int = dialData.gmtDecay
    val gmtHandType: Int = dialData.gmtHandType
    val gmtHandColorSet: Int = dialData.gmtHandColorSet
    val chronoHandType: Int = dialData.chronoHandType
    val chronoHandColorSet: Int = dialData.chronoHandColorSet
    val chronoPositions: Array<Float> = dialData.chronoPositions
    val dateWheelType: Int = dialData.dateWheelType
    val dateWheelPosition: Array<Float> = dialData.dateWheelPosition
    val dateWheelSize: Float = dialData.dateWheelSize
    val dateWheelColorSet: Array<Int> = dialData.dateWheelColorSet
    val dayWheelType: Int = dialData.dayWheelType
    val dayWheelPosition: Array<Float> = dialData.dayWheelPosition
    val dayWheelSize: Float = dialData.dayWheelSize
    val dayWheelColorSet: Array<Int> = dialData.dayWheelColorSet
    val language: Int = dialData.language
    /**
     * Starts as an empty byte array. Like version, it must be assigned separately, and it takes
     * part in equality by content.
     */
    var mac = byteArrayOf()

    /**
     * Compares every field, including version and mac, in the same order that hashCode uses.
     * Arrays are matched element by element, so separately built arrays with equal values count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is JsonDialData) return false

        if (version != other.version) return false
        if (lastModificationDate != other.lastModificationDate) return false
        if (pictureHash != other.pictureHash) return false
        if (handsType != other.handsType) return false
        if (handsColorSet != other.handsColorSet) return false
        if (luminescenceColorSet != other.luminescenceColorSet) return false
        if (secondHandType != other.secondHandType) return false
        if (secondHandColorSet != other.secondHandColorSet) return false
        if (gmtDecay != other.gmtDecay) return false
        if (gmtHandType != other.gmtHandType) return false
        if (gmtHandColorSet != other.gmtHandColorSet) return false
        if (chronoHandType != other.chronoHandType) return false
        if (chronoHandColorSet != other.chronoHandColorSet ) return false
        if (!chronoPositions.contentEquals(other.chronoPositions)) return false
        if (dateWheelType != other.dateWheelType) return false
        if (!dateWheelPosition.contentEquals(other.dateWheelPosition)) return false
        // The explicit compareTo call gives a total order on floats, so NaN matches NaN while 0.0f
        // and -0.0f differ. This agrees with the bit-based Float hash used in hashCode, so equal
        // objects hash alike.
        if (dateWheelSize.compareTo(other.dateWheelSize) != 0) return false
        if (!dateWheelColorSet.contentEquals(other.dateWheelColorSet)) return false
        if (dayWheelType != other.dayWheelType) return false
        if (!dayWheelPosition.contentEquals(other.dayWheelPosition)) return false
        if (dayWheelSize.compareTo(other.dayWheelSize) != 0) return false
        if (!dayWheelColorSet.contentEquals(other.dayWheelColorSet)) return false
        if (language != other.language) return false
        if (!mac.contentEquals(other.mac)) return false

        return true
    }

    /**
     * Folds each field into the result with the usual multiply-by-31 step, over the same fields as
     * equals. Int fields are added as their own value, and arrays use contentHashCode. For
     * example, with version 1 and lastModificationDate 0, the first two steps give 31 × 1 + 0 =
     * 31.
     */
    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + lastModificationDate.hashCode()
        result = 31 * result + pictureHash.hashCode()
        result = 31 * result + handsType
        result = 31 * result + handsColorSet
        result = 31 * result + luminescenceColorSet
        result = 31 * result + secondHandType
        result = 31 * result + secondHandColorSet
        result = 31 * result + gmtDecay
        result = 31 * result + gmtHandType
        result = 31 * result + gmtHandColorSet
        result = 31 * result + chronoHandType
        result = 31 * result + chronoHandColorSet
        result = 31 * result + chronoPositions.contentHashCode()
        result = 31 * result + dateWheelType
        result = 31 * result + dateWheelPosition.contentHashCode()
        result = 31 * result + dateWheelSize.hashCode()
        result = 31 * result + dateWheelColorSet.contentHashCode()
        result = 31 * result + dayWheelType
        result = 31 * result + dayWheelPosition.contentHashCode()
        result = 31 * result + dayWheelSize.hashCode()
        result = 31 * result + dayWheelColorSet.contentHashCode()
        result = 31 * result + language
        result = 31 * result + mac.contentHashCode()
        return result
    }

    /**
     * Arrays are printed with contentToString, so values show up, for example "[0.5, 0.5]",
     * instead of an array identity. The mac bytes print as signed decimal numbers.
     */
    override fun toString(): String {
        return "JsonDialData(" +
                "version=$version, " +
                "lastModificationDate=$lastModificationDate, " +
                "pictureHash=$pictureHash, " +
                "handsType=$handsType, " +
                "handsColorSet=$handsColorSet, " +
                "luminescenceColorSet=$luminescenceColorSet, " +
                "secondHandType=$secondHandType, " +
                "secondHandColorSet=$secondHandColorSet, " +
                "gmtDecay=$gmtDecay, " +
                "gmtHandType=$gmtHandType, " +
                "gmtHandColorSet=$gmtHandColorSet, " +
                "chronoHandType=$chronoHandType, " +
                "chronoHandColorSet=$chronoHandColorSet, " +
                "chronoPositions=${chronoPositions.contentToString()}, " +
                "dateWheelType=$dateWheelType, " +
                "dateWheelPosition=${dateWheelPosition.contentToString()}, " +
                "dateWheelSize=$dateWheelSize, " +
                "dateWheelColorSet=${dateWheelColorSet.contentToString()}, " +
                "dayWheelType=$dayWheelType, " +
                "dayWheelPosition=${dayWheelPosition.contentToString()}, " +
                "dayWheelSize=$dayWheelSize, " +
                "dayWheelColorSet=${dayWheelColorSet.contentToString()}, " +
                "language=$language, " +
                "mac=${mac.contentToString()})"
    }
}

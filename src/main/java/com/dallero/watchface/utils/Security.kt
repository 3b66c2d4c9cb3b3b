package com.dallero.watchface.utils

import com.dallero.watchface.data.JsonDialData
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The dial file format's own logic: the 8-byte sizes of a .clwf header, the reversible encoding of
 * a dial's JSON and the keyed MAC that a dial carries.
 */
class Security {

    /**
     * The first 8 bytes, big-endian, as longToByteArray writes them.
     */
    fun byteArrayToLong(bytes: ByteArray): Long = ByteBuffer.wrap(bytes, 0, 8).long

    /**
     * XORs the data with a keystream of SHA-256 blocks of the key and a block counter. Applying it
     * twice gives the data back, so decodeDialData is the same operation.
     */
    fun encodeDialData(data: ByteArray): ByteArray {
        val out = ByteArray(data.size)
        val digest = MessageDigest.getInstance("SHA-256")
        var block = ByteArray(0)
        for (i in data.indices) {
            if (i % 32 == 0) {
                digest.update(ENCODING_KEY)
                block = digest.digest(longToByteArray((i / 32).toLong()))
            }
            out[i] = (data[i].toInt() xor block[i % 32].toInt()).toByte()
        }
        return out
    }

    fun decodeDialData(data: ByteArray): ByteArray = encodeDialData(data)

    /**
     * HMAC-SHA256 over every field but mac, in declaration order; floats by their bits and arrays
     * with their length first.
     */
    fun getDialDataHashMac(data: JsonDialData): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeInt(data.version)
            out.writeLong(data.lastModificationDate)
            out.writeUTF(data.pictureHash)
            for (value in arrayOf(data.handsType, data.handsColorSet, data.luminescenceColorSet,
                data.secondHandType, data.secondHandColorSet, data.gmtDecay, data.gmtHandType,
                data.gmtHandColorSet, data.chronoHandType, data.chronoHandColorSet))
                out.writeInt(value)
            out.writeFloats(data.chronoPositions)
            out.writeInt(data.dateWheelType)
            out.writeFloats(data.dateWheelPosition)
            out.writeFloat(data.dateWheelSize)
            out.writeInts(data.dateWheelColorSet)
            out.writeInt(data.dayWheelType)
            out.writeFloats(data.dayWheelPosition)
            out.writeFloat(data.dayWheelSize)
            out.writeInts(data.dayWheelColorSet)
            out.writeInt(data.language)
        }
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(MAC_KEY, "HmacSHA256"))
        return mac.doFinal(bytes.toByteArray())
    }

    private fun DataOutputStream.writeFloats(values: Array<Float>) {
        writeInt(values.size)
        values.forEach { writeFloat(it) }
    }

    private fun DataOutputStream.writeInts(values: Array<Int>) {
        writeInt(values.size)
        values.forEach { writeInt(it) }
    }

    companion object {
        private val ENCODING_KEY = "clwf dial encoding 1".toByteArray(Charsets.UTF_8)
        private val MAC_KEY = "clwf dial mac 1".toByteArray(Charsets.UTF_8)

        /**
         * 8 bytes, big-endian, as byteArrayToLong reads them.
         */
        @JvmStatic
        fun longToByteArray(value: Long): ByteArray = ByteBuffer.allocate(8).putLong(value).array()
    }
}

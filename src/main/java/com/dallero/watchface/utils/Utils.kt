/*
 * Works out which paid option packs a dial configuration uses, checks them against a billing
 * utility and asks for the first unpaid one. Each of six type fields (hands, second hand, chrono
 * hand, date wheel, day wheel, GMT hand) is looked up in its class table. The table key whose
 * inner map holds that type number is the pack, and packs that are non-null and not DEFAULT are
 * collected without duplicates. Both checkPaidPacks overloads then initialize billing if needed
 * and walk the packs in that order. extractFileData reads a dial file, decodes it through Security
 * and parses it as JSON dial data.
 */
package com.dallero.watchface.utils

import com.dallero.custom_luxury_watchface.BillingUtility
import com.dallero.watchface.data.DialData
import com.dallero.watchface.data.JsonDialData
import com.dallero.watchface.options.DATE_TYPES_CLASSES
import com.dallero.watchface.options.DAY_TYPES_CLASSES
import com.dallero.watchface.options.HAND_CHRONO_TYPES_CLASSES
import com.dallero.watchface.options.HAND_GMT_TYPES_CLASSES
import com.dallero.watchface.options.HAND_TYPES_CLASSES
import com.dallero.watchface.options.Pack
import com.dallero.watchface.options.SECOND_HAND_TYPES_CLASSES
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream

object Utils {
    // Returns 0 when every pack is paid, 1 when a purchase was requested,
    // 2 when billing could not be initialized and 3 when a pack's state is unknown.
    suspend fun checkPaidPacks(data: JsonDialData, utility: BillingUtility): Int {
        val mutablePacks = mutableListOf<Pack>()

        // The pack is the key of the first entry whose inner map has a key whose toInt() equals
        // handsType. If handsType is 5 and only pack P's map holds key 5, pack1 is P; with no
        // match it is null.
        val pack1 = HAND_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.handsType }
        }?.key
        val pack2 = SECOND_HAND_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.secondHandType }
        }?.key
        val pack3 = HAND_CHRONO_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.chronoHandType }
        }?.key
        val pack4 = DATE_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.dateWheelType }
        }?.key
        val pack5 = DAY_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.dayWheelType }
        }?.key
        val pack6 = HAND_GMT_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == data.gmtHandType }
        }?.key

        // Keeps the order hands, second, chrono, date, day, GMT. Two fields in the same pack give
        // one check, and DEFAULT is never checked.
        for (p in arrayOf(pack1, pack2, pack3, pack4, pack5, pack6)) {
            if (p != null
                && !mutablePacks.contains(p)
                && p != Pack.DEFAULT
            ) {
                mutablePacks.add(p)
            }
        }

        val packs = mutablePacks.toTypedArray()

        // A failed init returns 2 even when the dial uses no paid pack.
        if (!utility.initialized) if (!utility.init()) return 2
        for (p in packs) {
            // A pack absent from paidPacks ends the check with 3, so later packs go unchecked.
            val isPurchased = utility.paidPacks[p] ?: return 3
            if (!isPurchased) {
                // Only the first unpaid pack triggers a purchase request, so any later unpaid
                // packs surface only on another call.
                utility.askPackPurchase(p)
                return 1
            }
        }

        return 0
    }

    /**
     * Returns the same codes as the JsonDialData overload, but takes its packs from extractPacks.
     */
    suspend fun checkPaidPacks(data: DialData, utility: BillingUtility): Int {
        val packs = extractPacks(data)

        if (!utility.initialized) if (!utility.init()) return 2
        for (p in packs) {
            val isPurchased = utility.paidPacks[p] ?: return 3
            if (!isPurchased) {
                utility.askPackPurchase(p)
                return 1
            }
        }

        return 0
    }

    @JvmStatic
    fun extractFileData(security: Security, file: File): JsonDialData {
        val input = FileInputStream(file)
        var data = byteArrayOf()
        var diff: Int
        // Each pass sizes a buffer by available() and appends it to data. The loop stops once
        // available() reports 0.
        while (input.available().also { diff = it } > 0) {
            val buffer = ByteArray(diff)
            input.read(buffer)
            val oldSize = data.size
            data = data.copyOf(oldSize + diff)
            System.arraycopy(buffer, 0, data, oldSize, buffer.size)
        }
        input.close()

        // Because of the !!, a null result from decodeDialData throws a NullPointerException here.
        return Gson().fromJson(
            String(security.decodeDialData(data)!!),
            JsonDialData::class.java
        )
    }

    @JvmStatic
    fun extractPacks(dialData: DialData): Array<Pack> {
        val mutablePacks = mutableListOf<Pack>()

        val pack1 = HAND_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.handsType }
        }?.key
        val pack2 = SECOND_HAND_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.secondHandType }
        }?.key
        val pack3 = HAND_CHRONO_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.chronoHandType }
        }?.key
        val pack4 = DATE_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.dateWheelType }
        }?.key
        val pack5 = DAY_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.dayWheelType }
        }?.key
        val pack6 = HAND_GMT_TYPES_CLASSES.entries.firstOrNull { (_, map) ->
            map.any { it.key.toInt() == dialData.gmtHandType }
        }?.key

        for (p in arrayOf(pack1, pack2, pack3, pack4, pack5, pack6)) {
            if (p != null
                && !mutablePacks.contains(p)
                && p != Pack.DEFAULT
            ) {
                mutablePacks.add(p)
            }
        }

        // Empty when every field maps to DEFAULT or to no table entry.
        return mutablePacks.toTypedArray()
    }
}

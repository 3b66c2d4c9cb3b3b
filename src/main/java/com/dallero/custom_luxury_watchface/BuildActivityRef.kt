/*
 * Holds a single BuildActivity reference, exposed as a read-only property.
 */
package com.dallero.custom_luxury_watchface

class BuildActivityRef(val activity: BuildActivity)

/*
 * Lists the configurable watch face options as enum constants; ALL is declared first, so its
 * ordinal is 0.
 */
package com.dallero.watchface.config;

public enum OptionsEnum {
	ALL,
	DIAL_BACKGROUND,
	HANDS_TYPE,
	HANDS_COLOR,
	LUMINESCENCE_PAD,
	SECOND_HAND_TYPE,
	SECOND_HAND_COLOR,
	GMT_HAND_TYPE,
	GMT_HAND_COLOR,
	GMT_DECAY,
	CHRONO_HANDS_TYPE,
	CHRONO_HANDS_POSITIONS,
	CHRONO_HANDS_COLOR,
	DATE_TYPE,
	DATE_POSITION,
	DATE_COLORS,
	DAY_TYPE,
	DAY_POSITION,
	DAY_COLORS,
	LANGUAGE,
}

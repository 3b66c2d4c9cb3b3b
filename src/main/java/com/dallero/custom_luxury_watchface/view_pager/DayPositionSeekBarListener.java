/*
 * Feeds seek bar progress into the day wheel settings of the given GmtPage's dial, dividing by
 * 1000: number 0 or 1 writes that entry of the day wheel position array, any other number sets the
 * wheel size, and every change is followed by the update callback.
 */
package com.dallero.custom_luxury_watchface.view_pager;

import android.widget.SeekBar;

public final class DayPositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int number;
	public final GmtPage gmtPage;

	public DayPositionSeekBarListener(final GmtPage gmtPage, final int number) {
		this.number = number;
		this.gmtPage = gmtPage;
	}

	// Seek bar progress is expressed in thousandths
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		// The float cast precedes the division; integer division would turn progress 999 into 0
		// instead of 0.999f.
		switch (number) {
			case 0: {
				gmtPage.dialData.getDayWheelPosition()[0] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			case 1: {
				gmtPage.dialData.getDayWheelPosition()[1] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			default: {
				gmtPage.dialData.setDayWheelSize((float) (progress) / 1000);
				gmtPage.dialDataUpdate.invoke();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) { }
}

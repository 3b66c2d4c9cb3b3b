/*
 * Maps seek bar progress, divided by 1000, onto the date wheel settings of the given GmtPage's
 * dial: number 0 or 1 sets that entry of the date wheel position array, any other number sets the
 * wheel size, and each change then invokes the update callback.
 */
package com.dallero.custom_luxury_watchface.view_pager;

import android.widget.SeekBar;

public final class DatePositionSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int number;
	public final GmtPage gmtPage;

	public DatePositionSeekBarListener(final GmtPage gmtPage, final int number) {
		this.number = number;
		this.gmtPage = gmtPage;
	}

	// Seek bar progress is expressed in thousandths
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		switch (number) {
			case 0: {
				gmtPage.dialData.getDateWheelPosition()[0] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			case 1: {
				gmtPage.dialData.getDateWheelPosition()[1] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			default: {
				// Casting before dividing keeps fractions, so progress 1000 gives size 1.0f and 5
				// gives 0.005f.
				gmtPage.dialData.setDateWheelSize((float) (progress) / 1000);
				gmtPage.dialDataUpdate.invoke();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) { }
}

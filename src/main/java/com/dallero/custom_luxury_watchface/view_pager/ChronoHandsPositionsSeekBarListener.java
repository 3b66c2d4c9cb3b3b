/*
 * Writes a seek bar's progress, scaled by 1/1000, into one slot of the dial's chrono position
 * array on the given GmtPage, then runs its update callback so the change takes effect; touch
 * start and stop are ignored.
 */
package com.dallero.custom_luxury_watchface.view_pager;

import android.widget.SeekBar;

public final class ChronoHandsPositionsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public final int number;
	public final GmtPage gmtPage;

	public ChronoHandsPositionsSeekBarListener(final GmtPage gmtPage, final int number) {
		this.number = number;
		this.gmtPage = gmtPage;
	}

	// Seek bar progress is expressed in thousandths
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		switch (number) {
			case 0: {
				gmtPage.dialData.getChronoPositions()[0] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			case 1: {
				gmtPage.dialData.getChronoPositions()[1] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
				break;
			}
			// Any number other than 0 or 1 lands here and writes slot 2, so progress 250 stores
			// 0.25f.
			default: {
				gmtPage.dialData.getChronoPositions()[2] = (float) (progress) / 1000;
				gmtPage.dialDataUpdate.invoke();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) { }
}

/*
 * Carries a bitmap or a badge count as one event payload; the count constructor leaves the bitmap
 * null, and the no-argument one leaves the count at zero.
 */
package com.bellevia.talentexchange.common.models;

import android.graphics.Bitmap;

public class BusEventData {
	public BusEventData() {
		mBitmap = null;
	}

	public BusEventData(int mBadgeCount) {
		this.mBadgeCount = mBadgeCount;
	}

	/**
	 * Store one image resource for further use
	 */
	private Bitmap mBitmap;
	private int mBadgeCount;

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getmBadgeCount() {
		return mBadgeCount;
	}

	public void setBitmap(Bitmap mBitmap) {
		this.mBitmap = mBitmap;
	}

	public void setmBadgeCount(int mBadgeCount) {
		this.mBadgeCount = mBadgeCount;
	}

}

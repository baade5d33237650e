/*
 * Mutable settings for one swipe-menu button, filled through setters and read back through
 * getters.
 */
package com.welbelia.AnnounceModule.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width in pixels and optional title.
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable mBackground;
	private int mWidth;
	private String mTitle;
	private int mTitleColor;
	/**
	 * The title size starts at 16 unless setTitleSize changes it. Width and title color start at
	 * 0, and the background and title start at null.
	 */
	private int mTitleSize = 16;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public int getTitleSize() {
		return mTitleSize;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}
}

/*
 * Stand-in for the AdMob SDK's AdView, which is not rebuilt here: a plain view that the layouts
 * inflate under the id adView. It loads and shows no ad.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	/**
	 * Reads no ad size or ad unit id from attrs, unlike AdMob's AdView, which takes both from the
	 * layout XML.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows no ad. */
	public void loadAd(AdRequest request) {
	}
}

/*
 * Stand-in for the ads SDK's banner: no ad service runs here. It shows as a plain grey
 * placeholder and keeps the last request it was handed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Only keeps the request; the SDK's banner fetches an ad with it.
	 */
	public void loadAd(AdRequest adRequest) {
		request = adRequest;
	}

	public void destroy() {
		request = null;
	}
}

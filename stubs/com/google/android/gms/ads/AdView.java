// Stand-in for the Google Mobile Ads SDK's banner view: no ad network here, so it only takes its place in the layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Requests nothing here, unlike the SDK.
	 */
	public void loadAd(AdRequest request) {
	}
}

// Stands in for the ad SDK's banner view, which no registry serves: a plain View that the layout
// holds, whose visibility and enabled state follow the activity. It loads and shows no ads.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}

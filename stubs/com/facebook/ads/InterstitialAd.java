// Stand-in for the Audience Network ad SDK, which is not served here: no ads are fetched.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers at once, as a served ad would once it arrives. */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /**
     * Always reports display and returns true; the real show returns false when no ad is loaded.
     */
    public boolean show() {
        listener.onInterstitialDisplayed(this);
        return true;
    }
}

// Stand-in for the Audience Network ad SDK, which is not served here: no ads are fetched.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Empty here; the real AdView requests a banner from the network.
     */
    public void loadAd() {
    }
}

// Stand-in for the Audience Network ad SDK, which is not served here: no ads are fetched.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, where the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}

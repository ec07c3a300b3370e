// Stand-in for the Audience Network ad SDK, which is not served here: no ads are fetched.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}

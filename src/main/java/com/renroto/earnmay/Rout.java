/*
 * Runs a roulette-style spin screen. Each tap of the spin button starts loading a full-screen ad,
 * then turns the wheel image by a random amount with a slowing animation. When the animation ends,
 * the final angle becomes a pocket label shown in the text view. A banner ad is added to the
 * layout when the screen is created. The last label is kept in a field and passed to MainActivity
 * when the user presses back.
 */
package com.renroto.earnmay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

public class Rout extends AppCompatActivity {
    Button button;
    Random random;
    TextView textView;
    String text = "";
    ImageView wheelRoul;

    /**
     * degree is the end angle of the latest spin, in 720..1079 once a spin has run; degree_old is
     * the start angle of the current spin, taken from the previous end reduced mod 360.
     */
    int degree = 0, degree_old = 0;

    /**
     * Half a pocket width: 360 / 38 is about 9.4737 degrees, so pocket boundaries sit at odd
     * multiples of this value and the "00" pocket spans FACTOR either side of zero.
     */
    private static final float FACTOR = 4.7368F;

    private AdView adView;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rout);

        AudienceNetworkAds.initialize(this);

        // The banner is built in code, attached to the layout's banner container and then loaded.
        adView =
                new AdView(Rout.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = findViewById(R.id.banner_container);

        adContainer.addView(adView);

        adView.loadAd();

        interstitialAd = new InterstitialAd(Rout.this, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Only onAdLoaded acts: the interstitial is shown as soon as a load started by the spin
        // button finishes, and errors and other events are ignored.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {


            }

            @Override
            public void onError(Ad ad, AdError adError) {


            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        button = findViewById(R.id.btn_spin);
        textView = findViewById(R.id.textView);
        wheelRoul = findViewById(R.id.imRoulette);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        random = new Random();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap requests a fresh interstitial, and the listener shows it once loaded,
                // so an ad can appear over the spinning wheel.
                interstitialAd.loadAd();

                // setFillAfter keeps the wheel at its last end angle, so starting from the
                // previous end mod 360 makes the new spin begin where the wheel visibly rests,
                // with no jump.
                degree_old = degree % 360;


                // Adding 720 gives at least two extra full turns past the random landing angle;
                // e.g. nextInt returns 130, so degree is 850 and the wheel comes to rest 130
                // degrees past upright.
                degree = random.nextInt(360) + 720;



                // The pivot is the view's centre (0.5, 0.5 relative to itself), so the wheel turns
                // in place.
                RotateAnimation rotate = new RotateAnimation(degree_old, degree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(3600);
                rotate.setFillAfter(true);
                // Slowing over 3.6 s makes the wheel start fast and ease to a stop, and fill-after
                // keeps the final angle instead of snapping back.
                rotate.setInterpolator(new DecelerateInterpolator());
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Clears the previous result so no stale label shows while the wheel
                        // spins.
                        textView.setText("");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // degree % 360 is 0..359, so the argument is 1..360; e.g. degree 850 gives
                        // 850 % 360 = 130 and 360 - 130 = 230, which falls in 222.63..232.10 and
                        // shows "11 black". Subtracting from 360 turns the clockwise rotation into
                        // the wheel-image angle that ends up under the fixed pointer.
                        textView.setText(currentNumber(360 - (degree % 360)));

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                wheelRoul.startAnimation(rotate);
            }
        });


    }

    // Maps the wheel angle to the pocket under the pointer; the 38 pockets cover the whole turn
    private String currentNumber(int degrees) {


        // Each test is independent, and the ranges are disjoint and contiguous, each about 9.47
        // degrees wide, so exactly one branch writes text for any input. The int argument is
        // widened for the float comparisons, and the result stays in the text field, which
        // onBackPressed reads later.
        if (degrees >= FACTOR && degrees < 14.210401F)
            text = "27 red";

        if (degrees >= 14.210401F && degrees < 23.684002F)
            text = "10 black";

        if (degrees >= 23.684002F && degrees < 33.1576F)
            text = "25 red";

        if (degrees >= 33.1576F && degrees < 42.631203F)
            text = "29 black";

        if (degrees >= 42.631203F && degrees < 52.1048F)
            text = "12 red";

        if (degrees >= 52.1048F && degrees < 61.578403F)
            text = "8 black";

        if (degrees >= 61.578403F && degrees < 71.052F)
            text = "19 red";

        if (degrees >= 71.052F && degrees < 80.525604F)
            text = "31 black";

        if (degrees >= 80.525604F && degrees < 89.99921F)
            text = "18 red";

        if (degrees >= 89.99921F && degrees < 99.4728F)
            text = "6 black";

        if (degrees >= 99.4728F && degrees < 108.9464F)
            text = "21 red";

        if (degrees >= 108.9464F && degrees < 118.420006F)
            text = "33 black";

        if (degrees >= 118.420006F && degrees < 127.89361F)
            text = "16 red";

        if (degrees >= 127.89361F && degrees < 137.3672F)
            text = "4 black";

        if (degrees >= 137.3672F && degrees < 146.8408F)
            text = "23 red";

        if (degrees >= 146.8408F && degrees < 156.3144F)
            text = "35 black";

        if (degrees >= 156.3144F && degrees < 165.78801F)
            text = "14 red";

        if (degrees >= 165.78801F && degrees < 175.26161F)
            text = "2 black";

        // The single "zero" pocket is centred on 180 degrees, opposite "00".
        if (degrees >= 175.26161F && degrees < 184.73521F)
            text = "zero";

        if (degrees >= 184.73521F && degrees < 194.2088F)
            text = "28 black";

        if (degrees >= 194.2088F && degrees < 203.6824F)
            text = "9 red";

        if (degrees >= 203.6824F && degrees < 213.156F)
            text = "26 black";

        if (degrees >= 213.156F && degrees < 222.62961F)
            text = "30 red";

        if (degrees >= 222.62961F && degrees < 232.10321F)
            text = "11 black";

        if (degrees >= 232.10321F && degrees < 241.57681F)
            text = "7 red";

        if (degrees >= 241.57681F && degrees < 251.05042F)
            text = "20 black";

        if (degrees >= 251.05042F && degrees < 260.52402F)
            text = "32 red";

        if (degrees >= 260.52402F && degrees < 269.99762F)
            text = "17 black";

        if (degrees >= 269.99762F && degrees < 279.47122F)
            text = "5 red";

        if (degrees >= 279.47122F && degrees < 288.94482F)
            text = "22 black";

        if (degrees >= 288.94482F && degrees < 298.41843F)
            text = "34 red";

        if (degrees >= 298.41843F && degrees < 307.892F)
            text = "15 black";

        if (degrees >= 307.892F && degrees < 317.3656F)
            text = "3 red";

        if (degrees >= 317.3656F && degrees < 326.8392F)
            text = "24 black";

        if (degrees >= 326.8392F && degrees < 336.3128F)
            text = "36 red";

        if (degrees >= 336.3128F && degrees < 345.7864F)
            text = "13 black";

        if (degrees >= 345.7864F && degrees < 355.26F)
            text = "1 red";

        // This pocket wraps around zero, hence the OR: it takes both the top of the range and the
        // bottom, e.g. 360 from a spin ending on a whole turn, or values below 4.7368.
        if (degrees >= 355.26F || degrees < FACTOR)
            text = "00";

        return text;

    }




    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default, after which a new MainActivity is
        // started carrying the result.
        super.onBackPressed();
        Intent intent = new Intent(Rout.this, MainActivity.class);
        // Passes the last result as the "point" extra, or the empty initial string if no spin has
        // finished.
        intent.putExtra("point", String.valueOf(text));
        startActivity(intent);

    }
}

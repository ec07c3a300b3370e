/*
 * Robolectric tests that drive the app's screens: launching and opening Rout, spinning the wheel
 * with a fixed Random so that the landing pocket is known, passing the result back and placing the
 * banner. Idling the main looper moves the 3.6 s spin animation forward in fake time.
 */
package com.renroto.earnmay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Starts the app as a launcher does, prints its screen and opens the spin screen. */
    @Test
    public void launcherStartsMainActivityWhichOpensRout() throws Exception {
        // Resolves the launcher entry from the manifest instead of naming MainActivity, so the
        // cast also checks which activity launches.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renroto.earnmay");
        MainActivity main = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Prints all on-screen text to stdout for the test log; nothing is asserted on it.
        print(main.getWindow().getDecorView());

        main.findViewById(R.id.btn_play).performClick();

        // shadowOf records started intents instead of launching them, so this reads which activity
        // the click asked for.
        assertEquals(Rout.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void spinShowsThePocketUnderThePointerAndTheNextStartsWhereItStopped() {
        Rout rout = spinNewRout(280);
        assertEquals("31 black", rout.textView.getText().toString());

        rout.random = fixed(0);
        rout.button.performClick();
        // The first frame starts the turn.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The first spin's turn stays in degree_old, so the new spin starts from 280 instead of 0.
        assertEquals(280, rout.degree_old);
        assertEquals(3600, rout.wheelRoul.getAnimation().getDuration());
        assertEquals("", rout.textView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The pointer at 360 sits on the double zero between 1 and 27.
        assertEquals("00", rout.textView.getText().toString());

        // The pointer at 28 sits on 25, between 10 and 29.
        assertEquals("25 red", spinNewRout(332).textView.getText().toString());
    }

    @Test
    public void backHandsTheLastResultToMainActivity() {
        Rout rout = spinNewRout(280);

        rout.onBackPressed();

        Intent back = shadowOf(rout).getNextStartedActivity();
        // Building MainActivity from the intent that Rout started checks that its "point" extra
        // carries the shown text.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertEquals("31 black", ((TextView) main.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void bannerIsPutIntoItsContainer() {
        Rout rout = Robolectric.buildActivity(Rout.class).setup().get();
        LinearLayout container = rout.findViewById(R.id.banner_container);
        // The stub AdView loads nothing, so only its place as the first child is checked.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }

    /** Opens Rout, spins to the end angle 720 + turn and lets the 3.6 s animation run out. */
    private static Rout spinNewRout(int turn) {
        Rout rout = Robolectric.buildActivity(Rout.class).setup().get();
        rout.random = fixed(turn);
        rout.button.performClick();
        // Four seconds of fake time cover the 3.6 s animation, so its end handler has run by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return rout;
    }

    /**
     * Overrides only nextInt(int) and ignores its bound; other Random methods still give random
     * values.
     */
    private static Random fixed(final int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }

    /**
     * Depth-first walk that prints each TextView in child order; leaf views of other kinds are
     * skipped.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

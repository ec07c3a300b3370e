/*
 * Robolectric tests of NtpClient and of the shared TimeKeeper. One test checks that an
 * unresolvable host fails. The other passes through the device, NTP and GPS time sources in turn,
 * with a fixed time zone, fake main-looper time and short real sleeps that let background work
 * finish.
 */
package com.startapp.networkTest.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.startapp.networkTest.NetworkTestManager;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The NTP host is the local chronyd, which the hosts file of the tests points to. */
@RunWith(RobolectricTestRunner.class)
public class TimeKeeperTest {

    @Test
    public void requestToAnUnknownHostFails() {
        // The .invalid top-level domain never resolves, so getByName throws an IOException and
        // requestTime returns false.
        assertFalse(new NtpClient().requestTime("no.such.host.invalid"));
    }

    /** NetworkTestManager keeps its one TimeKeeper for the whole JVM, so the cases run as one flow. */
    @Test
    public void deviceThenNtpThenGpsTime() throws Exception {
        // Kolkata stays at UTC+05:30 all year with no daylight saving, so the offset is 5.5 on any
        // date.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        NetworkTestManager.getConfig().setTimeSyncEnabled(false);
        NetworkTestManager.getTimeKeeper();
        // Moves fake time 31 s on, past the 30 s after start that the sync step below needs.
        advance(Duration.ofSeconds(31));

        // Sync off: nothing is asked, even after a wait, and the device clock is used.
        TimeKeeper.getTimeInfo();
        // A real sleep plus idling gives any background sync that was started by mistake time to
        // finish before the source is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        TimeInfo info = TimeKeeper.getTimeInfo();
        assertEquals(TimeSources.Device, info.TimeSource);
        assertFalse(info.IsSynced);
        ZonedDateTime local = Instant.ofEpochMilli(info.TimestampMillis).atZone(TimeZone.getDefault().toZoneId());
        assertEquals(5.5f, info.TimestampOffset, 0f);
        assertEquals(local.getYear(), info.year);
        assertEquals(local.getMonthValue(), info.month);
        assertEquals(local.getDayOfMonth(), info.day);
        assertEquals(local.getHour(), info.hour);
        assertEquals(local.getMinute(), info.minute);
        assertEquals(local.getSecond(), info.second);
        assertEquals(local.getNano() / 1000000, info.millisecond);

        // Sync on, more than 30 s after start: a read starts the sync, which asks NTP.
        NetworkTestManager.getConfig().setTimeSyncEnabled(true);
        // Polls up to 100 times at 50 ms, about 5 s in all, for the background NTP reply.
        for (int i = 0; i < 100 && TimeKeeper.getTimeInfo().TimeSource != TimeSources.NTP; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        info = TimeKeeper.getTimeInfo();
        assertEquals(TimeSources.NTP, info.TimeSource);
        assertTrue(info.IsSynced);
        // The local NTP server shares the machine's clock, so the drift should stay under one
        // second.
        assertTrue(Math.abs(info.DeviceDriftMillis) < 1000);

        // A later GPS fix wins, advances with the clock, and a null location changes nothing.
        advance(Duration.ofSeconds(5));
        Location location = new Location("gps");
        location.setTime(1700000000000L);
        NetworkTestManager.getTimeKeeper().updateFromLocation(location);
        advance(Duration.ofSeconds(2));
        try {
            // A null location throws; the asserts below then show that the stored GPS time was
            // left as it was.
            NetworkTestManager.getTimeKeeper().updateFromLocation(null);
            fail();
        } catch (NullPointerException expected) {
        }
        info = TimeKeeper.getTimeInfo();
        assertEquals(TimeSources.GPS, info.TimeSource);
        // The fix time 1700000000000 plus the 2 s of fake time since then gives 1700000002000.
        assertEquals(1700000002000L, info.TimestampMillis);
        assertEquals(2000L, info.MillisSinceLastSync);
        assertEquals(1700000002000L, TimeKeeper.getCurrentTimeMillis());
    }

    private static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}

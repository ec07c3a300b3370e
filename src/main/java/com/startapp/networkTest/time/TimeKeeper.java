/*
 * Provides a corrected wall-clock time by anchoring the last NTP answer or GPS fix to
 * SystemClock.elapsedRealtime and adding the time elapsed since then, falling back to the device
 * clock when neither source has arrived. The instance held by NetworkTestManager is shared: a
 * background SyncTask fills the NTP fields, updateFromLocation fills the GPS fields, and the
 * static getters read both and pick the more recent source. The getters also trigger a new sync
 * when NTP data is missing or older than eight hours. That sync is throttled by the in-progress
 * flag and a 30-second retry gap after a failure.
 */
package com.startapp.networkTest.time;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.TimeFormat;
import com.startapp.networkTest.NetworkTestManager;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.ThreadManager;
import com.startapp.sdk.util.DateTimeParts;

import java.util.TimeZone;

public class TimeKeeper {
    private static final String TAG = "TimeKeeper";
    public TimeKeeper() {
        // Sync only starts when the configuration enables it; otherwise the instance relies on GPS
        // fixes or the device clock.
        if (NetworkTestManager.getConfig().isTimeSyncEnabled()) this.startSync();
    }

    private void startSync() {
        // executeOnExecutor exists only from Honeycomb on, so older releases fall back to
        // execute().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new SyncTask().execute();
        } else new SyncTask()
                .executeOnExecutor(ThreadManager.getInstance().getExecutor());
    }

    final class SyncTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] ps) {
            return this.sync();
        }

        @Override
        protected final void onPreExecute() {
            // Set before the background work starts and cleared in onPostExecute, so syncIfStale
            // does not start a second task while one runs.
            isSyncing = true;
        }

        private Void sync() {
            try {
                // A successful request makes the server time available through getNtpTime; any
                // exception leaves all state unchanged.
                boolean success = ntpClient.requestTime("0.de.pool.ntp.org");
                if (success) {
                    long currentTime = ntpClient.getNtpTime();
                    // Accept only plausible timestamps
                    if (currentTime > 1458564533202L
                            && currentTime < 3468524400000L) {
                        // Recording elapsedRealtime together with the NTP time lets readers add
                        // the time elapsed since this moment, unaffected by later changes to the
                        // device clock.
                        ntpSyncElapsed = SystemClock
                                .elapsedRealtime();
                        ntpTimeMillis = currentTime;
                        ntpSynced = true;
                    }
                } else {
                    // Only failures stamp lastAttemptTime, making syncIfStale wait 30 seconds
                    // before retrying; a success or an out-of-window answer leaves it unchanged.
                    lastAttemptTime = SystemClock
                            .elapsedRealtime();
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            isSyncing = false;
        }

    }

    public final void updateFromLocation(Location location) {
        // Location.getTime is the fix's UTC time in milliseconds; location must be non-null.
        this.gpsTimeMillis = location.getTime();
        this.gpsSyncElapsed = SystemClock.elapsedRealtime();
        this.gpsSynced = true;
    }

    private void syncIfStale() {
        // lastAttemptTime starts at 0, so before any failure the 30-second gap is measured from
        // boot.
        if (NetworkTestManager.getConfig().isTimeSyncEnabled() && !this.isSyncing && (SystemClock.elapsedRealtime() - this.lastAttemptTime) > 30000L) {
            this.startSync();
        }
    }

    public static TimeInfo getTimeInfo() {
        TimeKeeper tk = NetworkTestManager.getTimeKeeper();
        long time = 0L;
        TimeInfo result = new TimeInfo();
        result.IsSynced = tk.ntpSynced || tk.gpsSynced;
        // GPS wins only when its anchor is newer than the NTP one, and ntpSyncElapsed stays -1
        // until an NTP sync succeeds, so any GPS fix wins before that. Example: a fix at time T
        // taken 5000 ms ago gives time T + 5000 and MillisSinceLastSync 5000.
        if (tk.gpsSynced && tk.gpsSyncElapsed > tk.ntpSyncElapsed) {
            time = tk.gpsTimeMillis
                    + (SystemClock.elapsedRealtime() - tk.gpsSyncElapsed);
            // A positive drift means the device clock is ahead of the corrected time.
            result.DeviceDriftMillis = System.currentTimeMillis() - time;
            result.MillisSinceLastSync = time - tk.gpsTimeMillis;
            result.TimeSource = TimeSources.GPS;
            // 28,800,000 ms is eight hours; even while GPS is in use, an old or absent NTP result
            // triggers a resync attempt.
            if (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed > 28800000L) {
                tk.syncIfStale();
            }
        } else if (tk.ntpSynced) {
            if (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed > 28800000L) {
                tk.syncIfStale();
            }
            time = tk.ntpTimeMillis
                    + (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed);
            result.DeviceDriftMillis = System.currentTimeMillis() - time;
            result.MillisSinceLastSync = time - tk.ntpTimeMillis;
            result.TimeSource = TimeSources.NTP;
        } else {
            // With no source the device clock is used, and drift and time since sync are not set
            // in this branch.
            tk.syncIfStale();
            time = System.currentTimeMillis();
            result.TimeSource = TimeSources.Device;
        }
        result.TimestampTableau = TimeFormat.tableauTimestamp(time);
        result.TimestampDateTime = TimeFormat.isoDateTime(time);
        // getOffset(time) includes daylight saving at that instant, and dividing the milliseconds
        // by 1000, 60 and 60 gives hours, e.g. 3,600,000 becomes 1.0.
        result.TimestampOffset = TimeZone.getDefault()
                        .getOffset(time) / 1000.0f
                / 60.0f / 60.0f;
        result.TimestampMillis = time;

        DateTimeParts dateValues = TimeFormat.dateTimeParts(time);
        result.year = dateValues.year;
        result.month = dateValues.month;
        result.day = dateValues.day;
        result.hour = dateValues.hour;
        result.minute = dateValues.minute;
        result.second = dateValues.second;
        result.millisecond = dateValues.millisecond;

        return result;
    }

    /**
     * Uses the same source choice and resync triggers as getTimeInfo but returns only the
     * millisecond value.
     */
    public static long getCurrentTimeMillis() {
        TimeKeeper tk = NetworkTestManager.getTimeKeeper();
        long result = 0;
        if (tk.gpsSynced && tk.gpsSyncElapsed > tk.ntpSyncElapsed) {
            if (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed > 28800000L) {
                tk.syncIfStale();
            }
            result = tk.gpsTimeMillis
                    + (SystemClock.elapsedRealtime() - tk.gpsSyncElapsed);
        } else if (tk.ntpSynced) {
            if (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed > 28800000L) {
                tk.syncIfStale();
            }
            result = tk.ntpTimeMillis
                    + (SystemClock.elapsedRealtime() - tk.ntpSyncElapsed);
        } else {
            tk.syncIfStale();
            result = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * These fields are written by the sync task and updateFromLocation and read by the static
     * getters; -1 marks an anchor that has not been set.
     */
    private boolean isSyncing = false;

    private boolean ntpSynced = false;

    private boolean gpsSynced = false;

    private long ntpSyncElapsed = -1;

    private long ntpTimeMillis = -1;

    private long gpsSyncElapsed = -1;

    private long gpsTimeMillis = -1;

    private long lastAttemptTime;

    private NtpClient ntpClient = new NtpClient();
}

/*
 * Plain record of public fields with no logic; TimestampMillis is epoch milliseconds, and
 * UTC+05:30 gives a TimestampOffset of 5.5.
 */
package com.startapp.networkTest.data;

import com.startapp.networkTest.enums.TimeSources;

/**
 * The best known time, as TimeKeeper.getTimeInfo() reports it.
 */
public class TimeInfo {
    public boolean IsSynced;
    public long DeviceDriftMillis;
    public long MillisSinceLastSync;
    public TimeSources TimeSource;
    public String TimestampTableau;
    public String TimestampDateTime;
    /** Zone offset in hours. */
    public float TimestampOffset;
    public long TimestampMillis;
    public int year, month, day, hour, minute, second, millisecond;
}

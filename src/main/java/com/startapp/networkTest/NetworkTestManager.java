/*
 * Static holder for one shared config and one lazily built TimeKeeper; getTimeKeeper is
 * synchronized so that concurrent first calls build only one.
 */
package com.startapp.networkTest;

import com.startapp.networkTest.time.TimeKeeper;

/**
 * Entry point of the network test part: hands out its one config and its one time keeper.
 */
public final class NetworkTestManager {
    /**
     * Built eagerly, so getConfig never returns null.
     */
    private static final NetworkTestConfig config = new NetworkTestConfig();

    private static TimeKeeper timeKeeper;

    public static NetworkTestConfig getConfig() {
        return config;
    }

    /** Creates the time keeper on first use, which starts a sync when that is enabled. */
    public static synchronized TimeKeeper getTimeKeeper() {
        if (timeKeeper == null) {
            timeKeeper = new TimeKeeper();
        }
        return timeKeeper;
    }
}

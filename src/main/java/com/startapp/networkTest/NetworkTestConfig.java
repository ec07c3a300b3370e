/*
 * Holds one mutable flag, true by default, that decides whether time sync may run.
 */
package com.startapp.networkTest;

/**
 * Settings of the network test part. Time sync is on unless a caller turns it off.
 */
public class NetworkTestConfig {
    private boolean timeSyncEnabled = true;

    public boolean isTimeSyncEnabled() {
        return timeSyncEnabled;
    }

    public void setTimeSyncEnabled(boolean timeSyncEnabled) {
        this.timeSyncEnabled = timeSyncEnabled;
    }
}

/*
 * Levels passed to RemoteLogger with each submitted or forwarded log entry.
 */
package com.aldevel.android;

public enum LogLevel {
    INFO,
    DEBUG,
    WARNING,
    TEMP,
    ERROR,
    PROVIDER
}

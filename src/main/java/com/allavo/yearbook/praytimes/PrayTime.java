/*
 * Nine prayer-time names in daily order, from IMSAK through MIDNIGHT.
 */
package com.allavo.yearbook.praytimes;

public enum PrayTime {
    IMSAK, FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}

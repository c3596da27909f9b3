package com.allavo.yearbook.praytimes;

import static com.allavo.yearbook.praytimes.StaticUtils.deg;
import static com.allavo.yearbook.praytimes.StaticUtils.min;

/**
 * The published conventions of prayer-time calculation. The constant names are stored in the
 * settings and read back with valueOf, so they must not be renamed.
 */
public enum CalculationMethod {

    /** Shia Ithna Ashari, Leva Institute, Qum. */
    Jafari(deg(16), deg(14), deg(4), MidnightType.Jafari),
    /** Muslim World League. */
    MWL(deg(18), deg(17), min(0), MidnightType.Standard),
    /** Islamic Society of North America. */
    ISNA(deg(15), deg(15), min(0), MidnightType.Standard),
    /** Egyptian General Authority of Survey. */
    Egypt(deg(19.5), deg(17.5), min(0), MidnightType.Standard),
    /** Umm al-Qura University, Makkah: isha 90 minutes after maghrib. */
    Makkah(deg(18.5), min(90), min(0), MidnightType.Standard),
    /** University of Islamic Sciences, Karachi. */
    Karachi(deg(18), deg(18), min(0), MidnightType.Standard),
    /** Institute of Geophysics, University of Tehran. */
    Tehran(deg(17.7), deg(14), deg(4.5), MidnightType.Jafari);

    /**
     * Standard: midnight halfway from sunset to sunrise. Jafari: halfway from sunset to fajr.
     */
    enum MidnightType {
        Standard, Jafari
    }

    private final MinuteOrAngleDouble fajr;
    private final MinuteOrAngleDouble isha;
    private final MinuteOrAngleDouble maghrib;
    private final MidnightType midnight;

    CalculationMethod(MinuteOrAngleDouble fajr, MinuteOrAngleDouble isha, MinuteOrAngleDouble maghrib,
                      MidnightType midnight) {
        this.fajr = fajr;
        this.isha = isha;
        this.maghrib = maghrib;
        this.midnight = midnight;
    }

    /** Always an angle. */
    MinuteOrAngleDouble getFajr() {
        return fajr;
    }

    /** An angle, or minutes after maghrib. */
    MinuteOrAngleDouble getIsha() {
        return isha;
    }

    /** An angle, or minutes after sunset. */
    MinuteOrAngleDouble getMaghrib() {
        return maghrib;
    }

    MidnightType getMidnight() {
        return midnight;
    }
}

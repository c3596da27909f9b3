package com.allavo.yearbook.praytimes;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

import static com.allavo.yearbook.praytimes.StaticUtils.dtr;
import static com.allavo.yearbook.praytimes.StaticUtils.fixHour;
import static com.allavo.yearbook.praytimes.StaticUtils.rtd;

/**
 * Prayer times from the sun's position, by the usual published formulas: the sun's declination
 * and the equation of time from the low-precision solar coordinates of the Astronomical Almanac,
 * the hour angle at which the sun reaches a given angle below the horizon for fajr, sunrise,
 * sunset, maghrib and isha, the shadow factor for asr, and midnight as the method defines it.
 * Times are in the device's default time zone, with the offset (daylight saving included) that
 * the zone has on the given day.
 */
public class PrayTimesCalculator {

    /** Asr when an object's shadow exceeds its noon shadow by its own length (all but Hanafi). */
    private static final double ASR_SHADOW_FACTOR = 1;
    /** Imsak, the end of the pre-dawn meal, is this many minutes before fajr. */
    private static final double IMSAK_MINUTES = 10;

    private final CalculationMethod method;

    private double latitude;
    private double julianDate;

    public PrayTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    /**
     * Only the calendar day of date (in the default zone) counts, not its time of day.
     */
    public Map<PrayTime, Clock> calculate(Date date, Coordinate coordinate) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        double timeZone = TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 3600000.0;
        latitude = coordinate.getLatitude();
        double longitude = coordinate.getLongitude();
        julianDate = julianDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                - longitude / (15 * 24);
        double riseSetAngle = 0.833 + 0.0347 * Math.sqrt(Math.max(0, coordinate.getElevation()));

        // Times in hours of local solar time; each uses the sun's position at its first guess
        // (5, 6, 12, 13 or 18 o'clock).
        double fajr = sunAngleTime(method.getFajr().getValue(), 5, true);
        double sunrise = sunAngleTime(riseSetAngle, 6, true);
        double dhuhr = midDay(12);
        double asr = asrTime(ASR_SHADOW_FACTOR, 13);
        double sunset = sunAngleTime(riseSetAngle, 18, false);
        double maghrib = method.getMaghrib().isMinute() ? 0 : sunAngleTime(method.getMaghrib().getValue(), 18, false);
        double isha = method.getIsha().isMinute() ? 0 : sunAngleTime(method.getIsha().getValue(), 18, false);

        // From local solar time to the zone's clock.
        double shift = timeZone - longitude / 15;
        fajr += shift;
        sunrise += shift;
        dhuhr += shift;
        asr += shift;
        sunset += shift;
        maghrib += shift;
        isha += shift;
        if (method.getMaghrib().isMinute()) {
            maghrib = sunset + method.getMaghrib().getValue() / 60;
        }
        if (method.getIsha().isMinute()) {
            isha = maghrib + method.getIsha().getValue() / 60;
        }
        double imsak = fajr - IMSAK_MINUTES / 60;
        // Halfway through the night; fajr and sunrise of the next morning are taken as today's.
        double nightEnd = method.getMidnight() == CalculationMethod.MidnightType.Jafari ? fajr : sunrise;
        double midnight = sunset + fixHour(nightEnd - sunset) / 2;

        Map<PrayTime, Clock> times = new EnumMap<PrayTime, Clock>(PrayTime.class);
        times.put(PrayTime.IMSAK, Clock.fromHours(imsak));
        times.put(PrayTime.FAJR, Clock.fromHours(fajr));
        times.put(PrayTime.SUNRISE, Clock.fromHours(sunrise));
        times.put(PrayTime.DHUHR, Clock.fromHours(dhuhr));
        times.put(PrayTime.ASR, Clock.fromHours(asr));
        times.put(PrayTime.SUNSET, Clock.fromHours(sunset));
        times.put(PrayTime.MAGHRIB, Clock.fromHours(maghrib));
        times.put(PrayTime.ISHA, Clock.fromHours(isha));
        times.put(PrayTime.MIDNIGHT, Clock.fromHours(midnight));
        return times;
    }

    /**
     * Julian date at 0h UT of a Gregorian date.
     */
    private static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        double b = 2 - a + Math.floor(a / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /**
     * The sun's declination in degrees [0] and the equation of time in hours [1] at Julian date jd.
     */
    private static double[] sunPosition(double jd) {
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * Math.sin(dtr(g)) + 0.020 * Math.sin(dtr(2 * g)));
        double e = 23.439 - 0.00000036 * d;
        double rightAscension = rtd(Math.atan2(Math.cos(dtr(e)) * Math.sin(dtr(l)), Math.cos(dtr(l)))) / 15;
        double equationOfTime = q / 15 - fixHour(rightAscension);
        double declination = rtd(Math.asin(Math.sin(dtr(e)) * Math.sin(dtr(l))));
        return new double[]{declination, equationOfTime};
    }

    private static double fixAngle(double a) {
        a = a % 360;
        return a < 0 ? a + 360 : a;
    }

    /**
     * Local solar time of noon on the day, for the sun's position at hour.
     */
    private double midDay(double hour) {
        double equationOfTime = sunPosition(julianDate + hour / 24)[1];
        return fixHour(12 - equationOfTime);
    }

    /**
     * The time before (morning) or after noon at which the sun is angle degrees below the horizon
     * (a negative angle is above it). Where the sun never gets there that day, the hour angle is
     * clamped, giving noon or solar midnight.
     */
    private double sunAngleTime(double angle, double hour, boolean morning) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        double noon = midDay(hour);
        double cosHourAngle = (-Math.sin(dtr(angle)) - Math.sin(dtr(declination)) * Math.sin(dtr(latitude)))
                / (Math.cos(dtr(declination)) * Math.cos(dtr(latitude)));
        double t = rtd(Math.acos(Math.max(-1, Math.min(1, cosHourAngle)))) / 15;
        return noon + (morning ? -t : t);
    }

    /**
     * Asr: the sun's altitude at which a shadow is factor lengths longer than at noon.
     */
    private double asrTime(double factor, double hour) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        double altitude = rtd(Math.atan(1 / (factor + Math.tan(dtr(Math.abs(latitude - declination))))));
        return sunAngleTime(-altitude, hour, false);
    }
}

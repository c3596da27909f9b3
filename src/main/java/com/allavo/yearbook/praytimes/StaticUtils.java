/*
 * Static helpers for angle and time arithmetic: they wrap degree or minute values in
 * MinuteOrAngleDouble with a minutes flag, convert between degrees and radians, and wrap hours
 * into the range 0 up to 24.
 */
package com.allavo.yearbook.praytimes;

class StaticUtils {

    public static MinuteOrAngleDouble deg(int i) {
        return deg((double) i);
    }

    public static MinuteOrAngleDouble min(int i) {
        return min((double) i);
    }

    public static MinuteOrAngleDouble deg(double d) {
        return new MinuteOrAngleDouble(d, false);
    }

    private static MinuteOrAngleDouble min(double d) {
        return new MinuteOrAngleDouble(d, true);
    }

    public static double fixHour(double a) {
        return fix(a, 24.0);
    }

    public static double dtr(double d) {
        return (Math.PI * d) / 180;
    }

    private static double fix(double a, double b) {
        // Java's % keeps the sign of the dividend, so a negative remainder is shifted up by b; for
        // example fix(-3, 24) gives -3 and then 21.
        a = a % b;
        if (a < 0) {
            a += b;
        }
        return a;
    }

    public static double rtd(double r) {
        return (r * 180) / Math.PI;
    }

}

package com.allavo.yearbook.praytimes;

/**
 * A method parameter that is either an angle of the sun below the horizon in degrees, or a number
 * of minutes after another time.
 */
class MinuteOrAngleDouble {

    private final double value;
    private final boolean isMinute;

    MinuteOrAngleDouble(double value, boolean isMinute) {
        this.value = value;
        this.isMinute = isMinute;
    }

    double getValue() {
        return value;
    }

    boolean isMinute() {
        return isMinute;
    }
}

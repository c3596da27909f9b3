/*
 * Holds a single public Joda-Time DateTime, which is null until assigned.
 */
package com.allavo.yearbook.Models;

import org.joda.time.DateTime;

public class NoteCrud {

    public DateTime dateTime;
}

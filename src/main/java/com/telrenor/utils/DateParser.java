/*
 * Parses strings in the pattern dd-M-yyyy hh:mm:ss, with a 12-hour clock and no AM/PM field,
 * through one shared static format. Unparseable input prints a stack trace and returns null.
 */
package com.telrenor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParser
{
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");

    public static Date parseDate(String date)
    {
        try
        {
            return dateFormat.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}

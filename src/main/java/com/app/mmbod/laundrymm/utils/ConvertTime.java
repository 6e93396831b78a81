/*
 * Converts between Calendar objects and timestamps written as yyyy-MM-dd'T'HH:mm:ss'Z', and turns
 * a gap in milliseconds into a relative label such as "3 hours ago". subtractTwoCalendar returns a
 * gap in milliseconds, the same unit dateItems takes. getCurrentDate formats the Calendar given to
 * the one-argument constructor, so an instance built with no arguments has no Calendar for it to
 * read.
 */
package com.app.mmbod.laundrymm.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ConvertTime{

    private Calendar mCalendar;
    /**
     * The Z is quoted, so it matches a literal letter and sets no zone. A formatter without an
     * explicit zone therefore reads and writes in the device's default zone.
     */
    public final String mDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private String TAG = " ConvertTime ";

    public ConvertTime()
    {

    }

    public ConvertTime(Calendar calendarCurrent)
    {
        this.mCalendar = calendarCurrent;
    }

    public String getCurrentDate()
    {
        DateFormat dateFormat = new SimpleDateFormat(mDateFormat);
        return dateFormat.format(mCalendar.getTime());
    }

    public long subtractTwoCalendar(Calendar calendarToday,Calendar calendarServer)
    {
        // Positive when the first calendar is later. The result is in milliseconds.
        return calendarToday.getTimeInMillis() - calendarServer.getTimeInMillis();
    }

    /**
     * Returns null, after printing the stack trace, when the text does not match the pattern or is
     * null.
     */
    public Calendar string2Calendar(String dateStr) {
        Calendar c = null;
        SimpleDateFormat ft =
                new SimpleDateFormat(mDateFormat);
        try {
            Date t = ft.parse(dateStr);
            c = Calendar.getInstance();
            c.setTime(t);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return c;
    }

    /**
     * Parses the text as UTC and returns a calendar at that instant reporting local fields, or
     * null if parsing fails. For example, a string with 12:00:00 read on a device at UTC+7 gives
     * HOUR_OF_DAY 19.
     */
    public Calendar gmt00CalendarToCurrentTimeZone(String currentTime)
    {
        Calendar calResult=null;

        SimpleDateFormat utcFormatter = new SimpleDateFormat(mDateFormat);
        utcFormatter.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

        try {
            Date utcDate = utcFormatter.parse(currentTime);
            TimeZone tz = TimeZone.getTimeZone("Etc/UTC");

            SimpleDateFormat localFormatter = new SimpleDateFormat(mDateFormat);
            TimeZone localTimeZone = TimeZone.getDefault();
            localFormatter.setTimeZone(localTimeZone);

            GregorianCalendar cal = new GregorianCalendar();
            calResult = cal;
            cal.setTime(utcDate);
            // Setting the zone after setTime keeps the same instant and only changes which local
            // fields get() reports.
            cal.setTimeZone(localTimeZone);

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);
            int hour = cal.get(Calendar.HOUR);
            int hourofday = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int ampm = cal.get(Calendar.AM_PM);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calResult;
    }

    public String dateItems(long diff)
    {
        TimeZone tz = TimeZone.getDefault();
        String tzD = TimeZone.getTimeZone(tz.getID()).
                getDisplayName(false, TimeZone.SHORT);

        TimeZone.getTimeZone(tz.getID()).
                getDisplayName(false, TimeZone.LONG);


        String resultTime = "";
        // Converts to whole hours by integer division, so 59 minutes becomes 0 and reads as Just
        // Now. A negative gap also falls into that first branch.
        diff = diff/(60*60*1000);
        if(diff<1)
        {
            resultTime =" Just Now";
        }
        else if(diff == 1)
        {
            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(diff).
                    append(" hour ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff<24)
        {
            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(diff).
                    append(" hours ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff == 24)
        {

            // Exact multiples such as 24 hours get their own singular wording, and 25 to 167 hours
            // go to the days branch below.
            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append("1").
                    append(" day ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff<168)
        {
            // Days are whole hours over 24, so 50 hours gives 50/24 = 2 and reads 2 days ago.
            int day = (int) (diff/24);

            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(day).append(" days ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff == 168)
        {
            StringBuilder hourBuilder = new StringBuilder(1);
            hourBuilder.append("1 week ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff<672)
        {
            // A week is 168 hours, so 400 hours gives 400/168 = 2 weeks.
            int week = (int) (diff/168);

            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(week).append(" weeks ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff == 672)
        {
            StringBuilder hourBuilder = new StringBuilder(1);
            hourBuilder.append(" 1 month ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff<8064)
        {
            // A month here is 672 hours, which is four weeks, so 1500 hours gives 1500/672 = 2
            // months.
            int month = (int) (diff/672);

            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(month).append(" months ago");
            resultTime = hourBuilder.toString();
        }
        else if(diff == 8064)
        {
            StringBuilder hourBuilder = new StringBuilder(1);
            hourBuilder.append(" 1 year ago");
            resultTime = hourBuilder.toString();
        }
        else
        {
            // A year is 8064 hours, which is twelve of those four-week months, so 20000 hours
            // gives 2 years.
            int year = (int) (diff/8064);
            StringBuilder hourBuilder = new StringBuilder(2);
            hourBuilder.append(year).append(" years ago");
            resultTime = hourBuilder.toString();
        }

        return  resultTime;
    }
}

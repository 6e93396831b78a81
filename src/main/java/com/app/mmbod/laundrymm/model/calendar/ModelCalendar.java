/*
 * Plain data holder for one calendar cell. It stores the day, month and year as strings, plus
 * three flags that mark whether the cell is today, is selected and is shown. The no-argument
 * constructor leaves every flag false and every string null, and the setters change one field at a
 * time.
 */
package com.app.mmbod.laundrymm.model.calendar;

public class ModelCalendar {
    private String day;
    private boolean isCurrentDay = false;
    private boolean isDaySelected = false;
    private String month;
    private String year;
    private boolean isShowDay = false;

    public ModelCalendar() {
    }

    /**
     * Sets every field at once in declaration order, with the boolean arguments interleaved among
     * the strings, so each argument position must be matched with care.
     */
    public ModelCalendar(String day, boolean isCurrentDay, boolean isDaySelected, String month, String year, boolean isShowDay) {
        this.day = day;
        this.isCurrentDay = isCurrentDay;
        this.isDaySelected = isDaySelected;
        this.month = month;
        this.year = year;
        this.isShowDay = isShowDay;
    }

    public boolean isShowDay() {
        return isShowDay;
    }

    public void setShowDay(boolean showDay) {
        isShowDay = showDay;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    public boolean isDaySelected() {
        return isDaySelected;
    }

    public void setDaySelected(boolean daySelected) {
        isDaySelected = daySelected;
    }
}

/*
 * Plain holder whose public fields are all set by its one constructor and can be changed later;
 * day and selectedDay are strings, so matching them is a text comparison.
 */
package com.calveren.model;

/** One day of a timetable's week strip: its short name, day of month and the day it stands for. */
public class DateItem {
    public String dayName;
    public String day;
    /** The day of month of the selected date; the strip marks the item whose day equals it. */
    public String selectedDay;
    public long timeInMillis;

    public DateItem(String dayName, String day, String selectedDay, long timeInMillis) {
        this.dayName = dayName;
        this.day = day;
        this.selectedDay = selectedDay;
        this.timeInMillis = timeInMillis;
    }
}

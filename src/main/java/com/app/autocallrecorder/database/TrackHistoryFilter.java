package com.app.autocallrecorder.database;

/** One tracked number with the date and time it was tracked. */
public class TrackHistoryFilter {
    private final String number, date, time;

    /**
     * Values are kept as given. Date and time stay separate strings, with no parsing or checks.
     */
    public TrackHistoryFilter(String number, String date, String time) {
        this.number = number;
        this.date = date;
        this.time = time;
    }

    public String getNumber() { return number; }

    public String getDate() { return date; }

    public String getTime() { return time; }
}

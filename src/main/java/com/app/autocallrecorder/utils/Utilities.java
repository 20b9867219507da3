package com.app.autocallrecorder.utils;

public class Utilities {
    /** Lists carry an ad row at index 6 and every tenth row after it (16, 26, ...). */
    public static boolean isAdPosition(int position) {
        // Example: 6 and 16 give true, 15 gives false; anything below 6 is never an ad row.
        return position >= 6 && (position - 6) % 10 == 0;
    }
}

package com.app.autocallrecorder.enums;

/** Ordinals follow the sort dialog's entries (the dialog index is used as the ordinal). */
public enum SortEnum {
    /**
     * Inserting or reordering entries shifts the ordinals and breaks the dialog index mapping.
     */
    RECENT_CALL, AUDIO, ONLY_FAVORITE_CALL, ONLY_RECEIVED_CALL, ONLY_DIALED_CALL, ONLY_TRIM_FILE
}

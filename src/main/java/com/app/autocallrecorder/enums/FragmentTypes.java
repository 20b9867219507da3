package com.app.autocallrecorder.enums;

public enum FragmentTypes {
    SETTING, SET_PASSWORD_RECOVERY, PASSWORD_RECOVERY
}

package com.app.autocallrecorder.models;

import java.io.Serializable;

public class ContactsInfo implements Serializable {
    public String name, number;
    public boolean isSelected;
}

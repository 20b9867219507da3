package com.app.autocallrecorder.models;

import java.io.Serializable;

public class BaseModel implements Serializable {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}

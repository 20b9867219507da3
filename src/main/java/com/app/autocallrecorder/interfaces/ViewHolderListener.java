package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

import java.lang.ref.WeakReference;

/** A list row that loads its record's details in the background (see FetchData). */
public interface ViewHolderListener {
    WeakReference getListenerRef();

    void setListenerRef(WeakReference ref);

    void refreshItem(CallRecordInfo info);
}

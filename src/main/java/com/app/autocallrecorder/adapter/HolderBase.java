/*
 * Empty abstract type; SpeedTestHolder's constructor takes one and ignores it.
 */
package com.app.autocallrecorder.adapter;

public abstract class HolderBase {
    public HolderBase() {
    }
}

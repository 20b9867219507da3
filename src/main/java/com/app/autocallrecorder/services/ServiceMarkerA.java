/*
 * Empty abstract class with only a public no-argument constructor.
 */
package com.app.autocallrecorder.services;

public abstract class ServiceMarkerA {
    public ServiceMarkerA() {
    }
}

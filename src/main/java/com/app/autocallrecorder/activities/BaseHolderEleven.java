/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package com.app.autocallrecorder.activities;

public abstract class BaseHolderEleven {
}

/*
 * Offers a static method with an empty body, so calling it has no effect.
 */
package com.app.autocallrecorder.activities;

public abstract class NoOpHelper {
    public static void noOp() {
    }
}

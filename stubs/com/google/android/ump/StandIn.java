// Stand-in for Google UMP consent (com.google.android.ump), which is not served here.
package com.google.android.ump;

/**
 * Test switch of the UMP stand-in. By default the update reports consent NOT_REQUIRED with no form;
 * with formRequired the update reports REQUIRED with a form, and showing the form records OBTAINED.
 */
public final class StandIn {
    public static boolean formRequired = false;

    private StandIn() {}
}

// Stand-in for the AppLovin MAX SDK (com.applovin), which is not served here.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }

    public String getMessage() { return message; }

    /** What the stand-in reports when a test has set StandIn.noFill. */
    public static MaxError noFill() { return new MaxError(204, "No Fill"); }
}

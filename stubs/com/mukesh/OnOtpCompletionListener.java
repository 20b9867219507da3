// Stand-in for the OTP view library (com.mukesh:otpview): not served here.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}

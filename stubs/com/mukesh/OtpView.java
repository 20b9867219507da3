// Stand-in for the OTP view library (com.mukesh:otpview): not served here.
package com.mukesh;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A plain digit field; the listener hears the code once four digits are typed. */
public class OtpView extends AppCompatEditText {
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(Editable s) {
                // Fixed at four digits; the library completes at its itemCount.
                if (listener != null && s.length() == 4) listener.onOtpCompleted(s.toString());
            }
        });
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }
}

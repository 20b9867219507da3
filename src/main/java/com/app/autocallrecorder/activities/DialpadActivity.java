package com.app.autocallrecorder.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.q4u.autocallrecorder.R;

/** A dial pad: the keys build a number and the call key calls it. */
public class DialpadActivity extends AppCompatActivity {
    private TextView numberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialpad);
        numberText = findViewById(R.id.tv_dial_number);
        findViewById(R.id.btn_dial_delete).setOnClickListener(v -> {
            CharSequence number = numberText.getText();
            if (number.length() > 0) {
                // Drops the last character; an empty number is left as is.
                numberText.setText(number.subSequence(0, number.length() - 1));
            }
        });
        findViewById(R.id.btn_dial_call).setOnClickListener(v -> call());
    }

    /** The digit keys (android:onClick): each adds its own text. */
    public void onClickDialKey(View view) {
        numberText.append(((Button) view).getText());
    }

    private void call() {
        if (TextUtils.isEmpty(numberText.getText())) {
            return;
        }
        // ACTION_CALL needs CALL_PHONE; without it, startActivity throws SecurityException.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // This returns after the request; the call is retried in onRequestPermissionsResult
            // once granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return;
        }
        // fromParts encodes the number, so characters such as '#' reach the dialer as typed.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", numberText.getText().toString(), null)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 must match the request code above. A denial leaves the number in place for another
        // try.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            call();
        }
    }
}

/*
 * Shows a title-less dialog built from layout V with three clickable views. Two of them report a
 * fixed number (1 or 2) to the caller's callback and then cancel the dialog. The third only
 * cancels it. The callback is the only channel back to the caller.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.pnd.adshandler.R;

public class ShowAssetValueDialog extends Dialog implements
        View.OnClickListener {
    /**
     * onClick calls this without a null check, so it must be set before either value view is
     * tapped.
     */
    public OnSelecteShowValueCallBack valueCallback;

    public ShowAssetValueDialog(Activity a,
                                OnSelecteShowValueCallBack selecteValueCallBack) {
        super(a);
        this.valueCallback = selecteValueCallBack;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.L2) {
            // The callback runs before cancel(), so the receiver gets the value while the dialog
            // is still showing.
            valueCallback.onValueSelected(1);
            cancel();
        } else if (v.getId() == R.id.M2) {
            valueCallback.onValueSelected(2);
            cancel();
        } else if (v.getId() == R.id.c0) {
            cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.V);
        TextView smallText = (TextView) findViewById(R.id.M2);
        TextView largeText = (TextView) findViewById(R.id.L2);
        ImageView closeButton = (ImageView) findViewById(R.id.c0);
        smallText.setOnClickListener(this);
        largeText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
    public interface OnSelecteShowValueCallBack {
        public void onValueSelected(int valueSelected);
    }

}

/*
 * Shared activity base that applies a saved colour theme in onCreate and manages one progress
 * dialog and one promo or PIN dialog. It also shows an edit-number dialog whose contact-picker
 * result returns through onActivityResult into onContactPicked, which writes into the
 * numberEditText field that the dialog set. The static passwordCheckPending flag links the
 * lifecycle methods: onStop sets it, onUserInteraction and onBackPressed clear it, and onRestart
 * or onResume open PasswordPageActivity when it is still set and PREF_SHOW_PASSWORD is on, then
 * clear it. Ad views and full-screen ads come from the AHandler singleton.
 */
package com.app.autocallrecorder.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.activities.PasswordPageActivity;
import com.app.autocallrecorder.interfaces.DialogListner;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.q4u.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;
import engine.app.server.v2.SlavePrefs;
import engine.app.serviceprovider.Utils;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so every activity built on this class shares it: one screen stopping arms the check
     * for whichever screen restarts or resumes next.
     */
    public static boolean passwordCheckPending = false;
    /**
     * Field of the open edit-number dialog. The dialog's handlers set it back to null, and
     * onContactPicked does nothing while it is null.
     */
    public EditText numberEditText;
  public boolean wasPaused = false;
    /**
     * Opens PasswordPageActivity when a broadcast carries backupRefresh=true. Any exception while
     * starting that activity is swallowed, leaving the current screen in place. onDestroy
     * unregisters it from the local broadcast manager.
     */
    public BroadcastReceiver backupReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getBooleanExtra("backupRefresh", false)) {
                    BaseActivity.this.startActivity(new Intent(BaseActivity.this, PasswordPageActivity.class));
                }
            } catch (Exception unused) {
            }
        }

    };
    public Dialog progressDialog;
    public Dialog promoDialog;

    static {
        // Runs once when the class loads, before any subclass is created, so vector drawables from
        // resources work in compat widgets in every activity.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public interface PermissionCallback {
    }

    /**
     * Cancels the dialog and then finishes the held activity; activity must be set before any
     * click.
     */
    private static class FinishDialogClickListener implements DialogInterface.OnClickListener {
        BaseActivity activity;

        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            this.activity.finish();
        }
    }

    /**
     * Clears the shared edit field on cancel so that a later contact pick does not write into a
     * closed dialog.
     */
    private static class ClearNumberCancelListener implements DialogInterface.OnCancelListener {
        BaseActivity activity;

        public void onCancel(DialogInterface dialogInterface) {
            BaseActivity.setNumberEditText(this.activity, null);
        }
    }

    /**
     * Renames audioFile to the typed text plus ".wav" and skips the rename when that name is
     * unchanged. An empty entry only shows a toast and keeps the dialog open.
     */
    private static class RenameRecordingClickListener implements View.OnClickListener {
        AlertDialog dialog;
        OnUpdateNumberListener listener;
        AudioFile audioFile;
        BaseActivity activity;

        public void onClick(View view) {
            String trim = BaseActivity.getNumberEditText(this.activity).getText().toString().trim();
            // Both checks pass only for a non-empty trimmed string: "  " is rejected, while
            // "call1" becomes call1.wav.
            if (!trim.isEmpty() && trim.length() > 0) {
                String str = trim + ".wav";
                String str2 = "fvbbdhf  000 ...";
                System.out.println(String.format("%s%s  %s", new Object[]{str2, this.audioFile.getName(), str}));
                if (!this.audioFile.getName().equals(str)) {
                    AppUtils.prepareRenameFile(this.audioFile, str, this.listener);
                }
                BaseActivity.setNumberEditText(this.activity, null);
                this.dialog.dismiss();
                return;
            }
            Toast.makeText(this.activity, "Please enter a name", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the OK handler in showEditNumberDialog, this one accepts empty text: it updates
     * whenever the trimmed text differs from info.phoneNumber, then clears the shared field.
     */
    private static class SaveNumberClickListener implements DialogInterface.OnClickListener {
        CallRecordInfo info;
        OnUpdateNumberListener listener;
        BaseActivity activity;

        public void onClick(DialogInterface dialogInterface, int i) {
            String trim = BaseActivity.getNumberEditText(this.activity).getText().toString().trim();
            if (!this.info.phoneNumber.equals(trim)) {
                AppUtils.updateRecordingNumber(this.info, trim, this.listener);
            }
            BaseActivity.setNumberEditText(this.activity, null);
        }
    }

    /**
     * Request code 100 matches the check in onActivityResult, which routes the picked contact to
     * onContactPicked.
     */
    private static class PickContactClickListener implements View.OnClickListener {
        BaseActivity activity;

        public void onClick(View view) {
            this.activity.startActivityForResult(new Intent("android.intent.action.PICK", Phone.CONTENT_URI), 100);
        }
    }

    /**
     * Cancels the dialog, then hands the activity to performAction on a new Utils instance.
     */
    private static class UtilsDialogClickListener implements DialogInterface.OnClickListener {
        BaseActivity activity;

        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
            new Utils().performAction(this.activity);
        }
    }

    /**
     * Read at click time, so it returns the promo dialog stored most recently, even if
     * showPromoDialog ran again after the listener was attached.
     */
    public static Dialog getPromoDialog(BaseActivity baseActivity) {
        return baseActivity.promoDialog;
    }

    public static EditText getNumberEditText(BaseActivity activity) {
        return activity.numberEditText;
    }

    public static void setNumberEditText(BaseActivity activity, EditText editText) {
        activity.numberEditText = editText;
    }

    /**
     * Does nothing when the framework action bar is null. Otherwise it hides the home icon, shows
     * the up arrow and sets the title.
     */
    public void setActionBarTitle(String str) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(str);
        }
    }

    /**
     * Replaces whatever is in container i and tags the fragment with its class name so it can be
     * found by tag. When z is true the step joins the back stack under the class's toString form
     * (for example "class a.b.Foo"), so Back restores the previous fragment. commit runs
     * asynchronously, and committing after the state has been saved throws.
     */
    public void replaceFragment(Fragment fragment, boolean z, int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (z) {
            transaction.addToBackStack(fragment.getClass().toString());
        }
        transaction.replace(i, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Each ad helper asks the AHandler singleton for a view for the given string key; the caller
     * must add the returned view to a layout.
     */
    public View createAdView(String actionBar) {
        AHandler instance = AHandler.getInstance();
        return  instance.getAdView(this, actionBar);

    }

    public View createBannerAd( String actionBar) {
        AHandler instance = AHandler.getInstance();
        return  instance.getBannerAd( this, actionBar);

    }

    public View createNativeAd( String str) {
        return AHandler.getInstance().getNativeAd(this, str);
    }

    /**
     * Falls back from the focused view to the content root and then to the decor root, so a window
     * token is found even when nothing has focus.
     */
    public void hideKeyboardForFocus() {
        View currentFocus = getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = findViewById(android.R.id.content);
        }
        if (currentFocus == null) {
            currentFocus = getWindow().getDecorView().getRootView();
        }
        hideKeyBoard(currentFocus);
    }

    /**
     * Dismisses only a dialog that is showing and logs any error, so this can be called at any
     * time. The field keeps the dismissed dialog.
     */
    public void dismissProgressDialog() {
        try {
            Dialog dialog2 = this.progressDialog;
            if (dialog2 != null && dialog2.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * True until Slave reports a purchase for this context.
     */
    public boolean needsPurchase() {
        return !Slave.hasPurchased(this);
    }

    /**
     * Copies the picked contact's phone number (the Phone "data1" column) into the open edit field
     * and moves the cursor to the end of the text. Each failure (no URI, a query exception, no
     * cursor, no data1 column, an empty number) shows number_not_valid and leaves the field as it
     * was.
     */
    public final void onContactPicked(View view, Intent intent) {
        // Does nothing when no edit dialog is open, since the number would have nowhere to go.
        if (this.numberEditText != null) {
            Uri data = intent.getData();
            if (data == null) {
                showToastResource(R.string.number_not_valid);
                return;
            }
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(data, new String[]{"data1", "display_name"}, null, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                showToastResource(R.string.number_not_valid);
                return;
            }
            if (cursor == null) {
                showToastResource(R.string.number_not_valid);
                return;
            }
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex("data1");
            if (columnIndex == -1) {
                showToastResource(R.string.number_not_valid);
                return;
            }
            String string = cursor.getString(columnIndex);
            cursor.close();
            if (TextUtils.isEmpty(string)) {
                showToastResource(R.string.number_not_valid);
                return;
            }
            this.numberEditText.setText(string);
            EditText editText = this.numberEditText;
            editText.setSelection(editText.length());
        }
    }

    /**
     * Maps the saved index to a style: 0 red, 1 blue, 2 green, 3 black. Any other value leaves the
     * current theme. setTheme affects only views inflated afterwards, so this must run before the
     * content view is set.
     */
    public final void applyTheme(int i) {
        if (i != 0) {
            switch (i) {
                case 1:
                    setTheme(R.style.BlueTheme);
                    return;
                case 2:
                    setTheme(R.style.GreenTheme);
                    return;
                case 3:
                    setTheme(R.style.BlackTheme);
                    return;
                default:
                    return;
            }
        } else {
            setTheme(R.style.RedTheme);
        }
    }

    /**
     * The upgrade button opens the URI returned by SlavePrefs.getEtc2 with a VIEW intent. A parse
     * or launch failure is swallowed, and the dialog closes either way.
     */
    public void showUpgradeDialog(String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setPositiveButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                try {
                    BaseActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(SlavePrefs.INSTANCE.getEtc2())));
                } catch (Exception unused) {
                }
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Builds a dialog prefilled with the recording's number and stores its field in numberEditText
     * so that a contact pick can fill it. On OK it updates the recording through AppUtils.
     */
    public void showEditNumberDialog(CallRecordInfo callRecordInfo, OnUpdateNumberListener onUpdateNumberListener) {
        View inflate = LayoutInflater.from( this).inflate(R.layout.dialog_save_number, null);
        this.numberEditText = (EditText) inflate.findViewById(R.id.etNumber);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_pick_number);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.ll_ok);
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        ((LinearLayout) inflate.findViewById(R.id.llBannerAds)).addView(AHandler.getInstance().getBannerAd(this, "EditCallRecordFIle"));
        this.numberEditText.setText(callRecordInfo.phoneNumber);
        EditText editText = this.numberEditText;
        editText.setSelection(editText.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        // Starts the contacts picker with request 100. The result reaches onContactPicked through
        // onActivityResult while this dialog stays open, so the picked number lands in this field.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.PICK", Phone.CONTENT_URI);
                BaseActivity.this.startActivityForResult(intent, 100);
            }
        });
        // Clears the shared field before dismissing so that a late pick result is ignored.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.setNumberEditText(BaseActivity.this, null);
                create.dismiss();

            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = BaseActivity.getNumberEditText(BaseActivity.this).getText().toString().trim();
                // Empty text only shows a toast and keeps the dialog open; an unchanged number
                // closes the dialog without an update.
                if (!trim.isEmpty() && trim.length() > 0) {
                    if (!callRecordInfo.phoneNumber.equals(trim)) {

                        AppUtils.updateRecordingNumber(callRecordInfo, trim, onUpdateNumberListener);
                    }
                    // Cleared before dismissing so that onContactPicked ignores any pick result
                    // that arrives afterwards.
                    BaseActivity.setNumberEditText(BaseActivity.this, null);
                    create.dismiss();
                    return;
                }
                Toast.makeText(BaseActivity.this, "Please enter a name", Toast.LENGTH_SHORT).show();
            }
        });
        // Touches outside the dialog don't close it; only the buttons or Back do.
        create.setCanceledOnTouchOutside(false);
        // Hides the keyboard on every dismissal path, using the window token of the dialog layout.
        create.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) BaseActivity.this.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(inflate.getWindowToken(), 0);
                }
            }
        });
        // Once shown, the window is set to full width (-1) and wrap-content height (-2) and given
        // a background. If showing or styling throws, show is tried once more.
        try {
            create.show();
            Window window = create.getWindow();
            if (window != null) {
                window.setLayout(-1, -2);
                window.setBackgroundDrawableResource(17170445);
            }
        } catch (Exception unused) {
            create.show();
        }
    }

    /**
     * In fingerprintMode it shows the PIN-confirmation panel with a banner ad: OK calls onPositive
     * and then dismisses, and Back calls onNegative. Otherwise it shows the subscription panel,
     * whose two buttons dismiss and then call onPositive or onNegative. layoutResId must contain
     * every id looked up for the chosen mode, and the Boolean arguments must be non-null because
     * they are unboxed.
     */
    public void showPromoDialog(Activity activity, int layoutResId, Boolean canceledOnTouchOutside, Boolean cancelable, DialogListner listener, Boolean fingerprintMode) {
        // Overwrites any earlier promo dialog reference without dismissing the old dialog; the
        // click listeners read this field when clicked.
        promoDialog = new Dialog(activity);
        promoDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        promoDialog.setContentView(layoutResId);
        promoDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round__whitegrant_bg));
        FrameLayout fl = promoDialog.findViewById(R.id.frame_dialog);
        FrameLayout frameFingureDialogLayout = promoDialog.findViewById(R.id.frame_fingure_dialog);
        LinearLayout ad_item;
        TextView ok;

        if (fingerprintMode) {
            ad_item =  promoDialog.findViewById(R.id.nativeSmall);
            View vi_Banner = AHandler.getInstance().getBannerAd(activity, "BaseActvityLoaderPinConfirmation");
            ad_item.addView(vi_Banner);
            fl.setVisibility(View.GONE);
            frameFingureDialogLayout.setVisibility(View.VISIBLE);
            ok = promoDialog.findViewById(R.id.fingure_pin_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPositive();
                    BaseActivity.getPromoDialog(BaseActivity.this).dismiss();
                }
            });
            // Returning true for every key consumes them all, so Back never takes the default
            // cancel path and only this handler reacts to it.
            promoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        listener.onNegative();
                        dialog.dismiss();
                    }
                    return true;
                }
            });

        } else {
            fl.setVisibility(View.VISIBLE);
            frameFingureDialogLayout.setVisibility(View.GONE);

            LinearLayout subscriptionNow, skipNow;
            subscriptionNow = promoDialog.findViewById(R.id.subscriptionNow);
            skipNow = promoDialog.findViewById(R.id.skipNow);
            subscriptionNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.getPromoDialog(BaseActivity.this).dismiss();
                    listener.onPositive();

                }
            });


            skipNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.getPromoDialog(BaseActivity.this).dismiss();
                    listener.onNegative();
                }
            });


        }


        // Dialog defaults are kept when these flags are true; only false changes them.
        if (!canceledOnTouchOutside) {
            promoDialog.setCanceledOnTouchOutside(false);
        }
        if (!cancelable) {
            promoDialog.setCancelable(false);
        }


            promoDialog.show();


    }

    public void showToastResource(int i) {
        Toast.makeText(this, getResources().getString(i), Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses any previous dialog first so that only one is on screen. The new dialog can't be
     * cancelled by Back, so dismissProgressDialog must be called to remove it. Failures are logged
     * rather than thrown.
     */
    public void showProgressDialog() {
        try {
            Dialog dialog = this.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.progressDialog = new Dialog(this, R.style.TransDialog);
            this.progressDialog.setContentView(R.layout.view_progress_dialog);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Passes the string "false" along with the key to the AHandler full-screen ad call.
     */
    public void showAd( String str) {
        AHandler instance = AHandler.getInstance();
        instance.showFullAd(this, "false", str);
    }

    public void hideKeyBoard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Only request 100 with a result of -1 (RESULT_OK) and non-null data is handled; other
     * requests need only the super call.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 100 && i2 == -1 && intent != null) {
            onContactPicked(this.numberEditText, intent);
        }
    }

    /**
     * Back finishes this screen, and the screen below resumes before this one's onStop runs, so
     * clearing the static flag here keeps that screen from asking for the password.
     */
    public void onBackPressed() {
        super.onBackPressed();
        passwordCheckPending = false;
    }

    /**
     * While PREF_IS_RESTART_LATER is true, the theme index comes from PREF_PREVIOUS_APP_THEME
     * instead of PREF_APP_THEME. Both default to 0, the red theme.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!Prefs.getBoolean(this, "PREF_IS_RESTART_LATER", false)) {
            applyTheme(Prefs.getInt(this, "PREF_APP_THEME", 0));
        } else {
            applyTheme(Prefs.getInt(this, "PREF_PREVIOUS_APP_THEME", 0));
        }
        Prefs.getBoolean(this, "PREF_SHOW_PASSWORD", false);
    }

    /**
     * Unregisters the backup receiver and tells AHandler that this activity is gone.
     * LocalBroadcastManager ignores a receiver that was never registered.
     */
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.backupReceiver);
        AHandler.getInstance().onActivityDestroy(this);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any item other than this one id goes to the superclass; this id acts as Back.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    /**
     * Runs before onResume when returning from the stopped state. Because this method clears the
     * flag, the following onResume won't open the password screen a second time.
     */
    public void onRestart() {
        super.onRestart();
        Log.d("baseactivity>>>", "showpass>>.11>>" + passwordCheckPending);
        if (passwordCheckPending && Prefs.getBoolean(this, "PREF_SHOW_PASSWORD", false)) {
            Intent intent = new Intent(this, PasswordPageActivity.class);
            intent.putExtra("from_splash", false);
            startActivity(intent.putExtra("from_inner_pages", true));
        }
        passwordCheckPending = false;
    }

    /**
     * Also covers resumes that follow no onRestart. It opens the password screen with
     * from_splash=false and from_inner_pages=true, then clears the flag.
     */
    public void onResume() {
        super.onResume();
        Log.d("baseactivity>>>", "showpass>>.00>>" + passwordCheckPending + "//" + wasPaused);
        if (passwordCheckPending && Prefs.getBoolean(this, "PREF_SHOW_PASSWORD", false)) {
            Intent intent = new Intent(this, PasswordPageActivity.class);
            intent.putExtra("from_splash", false);
            startActivity(intent.putExtra("from_inner_pages", true));
        }
        passwordCheckPending = false;
    }

    /**
     * Arms the check whenever any screen stops, so a return with no user interaction in between
     * asks for the password.
     */
    public void onStop() {
        super.onStop();
        passwordCheckPending = true;
    }

    /**
     * Any touch or key in the foreground disarms the check, which clears the flag left when one
     * screen stopped after opening another.
     */
    public void onUserInteraction() {
        super.onUserInteraction();
        passwordCheckPending = false;
    }
}

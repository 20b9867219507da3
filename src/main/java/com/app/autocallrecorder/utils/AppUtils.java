package com.app.autocallrecorder.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.autocallrecorder.activities.AddNoteActivity;
import com.app.autocallrecorder.interfaces.OnAppRestoreListener;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.q4u.autocallrecorder.R;
import com.app.autocallrecorder.model.AudioFile;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recording files and their names. A call recording's name is the record:
 * {@code <fav><trimmed><note>recording-lite-call_<yyyyMMdd-HHmmss>_<incoming|outgoing>_<number>.<ext>},
 * each flag a '0' or '1'. A name without the three flags (a Drive copy) reads as all flags off.
 */
public class AppUtils {
    public static final String recordingPrefix = "recording-lite-";
    public static final String callRecordTag = recordingPrefix + "call";
    public static final String voiceRecordTag = recordingPrefix + "voice";
    private static final int FLAG_FAVORITE = 0, FLAG_TRIMMED = 1, FLAG_NOTE = 2, FLAGS = 3;
    private static final String DATE_PATTERN = "yyyyMMdd-HHmmss";

    /** Folder under which the recordings folders live (PREF_RECORDING_PATH, set on first use). */
    public static File getRootFolder(Context context) {
        String path = Prefs.getString(context, "PREF_RECORDING_PATH");
        if (TextUtils.isEmpty(path)) {
            path = context.getExternalFilesDir(null).getAbsolutePath();
            Prefs.putString(context, "PREF_RECORDING_PATH", path);
        }
        return new File(path);
    }

    /** Call recordings: "Recordings", hidden by a leading dot unless PREF_SHOW_SOUND_FILE. */
    public static File getRecordingsFolder(Context context) {
        boolean hidden = !Prefs.getBoolean(context, "PREF_SHOW_SOUND_FILE", false);
        File folder = new File(getRootFolder(context), (hidden ? "." : "") + "Recordings");
        folder.mkdirs();
        return folder;
    }

    /** A new file for a call with this number; callType is "incoming" or "outgoing". */
    public static File getRecordingFile(Context context, String number, String callType, int outputFormat) {
        String ext = outputFormat == MediaRecorder.OutputFormat.MPEG_4 ? ".m4a"
                : outputFormat == MediaRecorder.OutputFormat.THREE_GPP ? ".3gp" : ".amr";
        String date = new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
        String name = "000" + callRecordTag + "_" + date + "_" + callType.toLowerCase(Locale.US) + "_"
                + (number == null ? "" : number.replace("_", "")) + ext;
        return new File(getRecordingsFolder(context), name);
    }

    /** Fields after the tag: date, direction, number (with extension). Null when not a call name. */
    private static String[] fields(String fileName) {
        String name = new File(fileName).getName();
        int tag = name.indexOf(callRecordTag + "_");
        return tag < 0 ? null : name.substring(tag + callRecordTag.length() + 1).split("_", 3);
    }

    public static Date parseDateFromFileName(String fileName) {
        String[] f = fields(fileName);
        try {
            return f == null ? null : new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(f[0]);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isOutgoingCall(String fileName) {
        String[] f = fields(fileName);
        return f != null && f.length > 1 && "outgoing".equals(f[1]);
    }

    public static String getPhoneNumber(String fileName) {
        String[] f = fields(fileName);
        if (f == null || f.length < 3) {
            return "";
        }
        int dot = f[2].lastIndexOf('.');
        return dot < 0 ? f[2] : f[2].substring(0, dot);
    }

    private static boolean isFlagSet(String fileName, int flag) {
        String name = new File(fileName).getName();
        return name.indexOf(callRecordTag) == FLAGS && name.charAt(flag) == '1';
    }

    /** The favourite flag. */
    public static boolean isStartFlagSet(String fileName) {
        return isFlagSet(fileName, FLAG_FAVORITE);
    }

    /** The trimmed flag. */
    public static boolean isSecondFlagSet(String fileName) {
        return isFlagSet(fileName, FLAG_TRIMMED);
    }

    /** Renames the file with one flag changed; returns the new file, or the old one on failure. */
    private static File setFlag(File file, int flag, boolean value) {
        String name = file.getName();
        if (name.indexOf(callRecordTag) != FLAGS) {
            name = "000" + name.substring(Math.max(0, name.indexOf(callRecordTag)));
        }
        char[] chars = name.toCharArray();
        chars[flag] = value ? '1' : '0';
        File renamed = new File(file.getParentFile(), new String(chars));
        return renamed.equals(file) || file.renameTo(renamed) ? renamed : file;
    }

    /** Sets or clears the favourite flag in the recording's file name. */
    public static void updateRecordedFlag(CallRecordInfo info, boolean favorite) {
        info.file = setFlag(info.file, FLAG_FAVORITE, favorite);
        info.favorite = isStartFlagSet(info.file.getName());
    }

    public static File renameWithoutNote(File file) {
        return setFlag(file, FLAG_NOTE, false);
    }

    public static File renameWithNote(File file) {
        return setFlag(file, FLAG_NOTE, true);
    }

    /** Opens the note of this recording (from outside an activity too). */
    public static void openNotes(Context context, File file) {
        Intent intent = new Intent(context, AddNoteActivity.class).putExtra("PARAM_FILE_PATH", file.getPath());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the player page for this recording. */
    public static void playRecording(Context context, File file) {
        Intent intent = new Intent(context, com.app.autocallrecorder.activities.CallPlayerActivityNew.class)
                .putExtra("PARAM_FILE_PATH", file.getPath());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the share sheet with this recording (through the "<package>.provider" FileProvider). */
    public static void shareFile(Context context, File file) {
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the app's settings page. */
    public static void openSettings(Context context) {
        com.app.autocallrecorder.activities.ShowFragmentActivity.launch(context,
                com.app.autocallrecorder.enums.FragmentTypes.SETTING, false);
    }

    /** Renames the recording for a new number and tells the listener. */
    public static void updateRecordingNumber(CallRecordInfo info, String number, OnUpdateNumberListener listener) {
        String name = info.file.getName();
        String old = getPhoneNumber(name);
        int at = name.lastIndexOf("_" + old);
        if (fields(name) == null || at < 0) {
            return;
        }
        File renamed = new File(info.file.getParentFile(),
                name.substring(0, at + 1) + number.replace("_", "") + name.substring(at + 1 + old.length()));
        if (info.file.renameTo(renamed)) {
            info.file = renamed;
            info.phoneNumber = getPhoneNumber(renamed.getName());
            info.name = null;
            info.detailsLoaded = false;
            if (listener != null) {
                listener.onCallRecordUpdated(info);
            }
        }
    }

    /** Renames a voice recording within its folder and tells the listener (with no call record). */
    public static void prepareRenameFile(AudioFile audioFile, String newName, OnUpdateNumberListener listener) {
        File file = new File(audioFile.getPath());
        File renamed = new File(file.getParentFile(), newName);
        if (!renamed.exists() && file.renameTo(renamed)) {
            audioFile.setName(newName);
            audioFile.setPath(renamed.getAbsolutePath());
            if (listener != null) {
                listener.onCallRecordUpdated(null);
            }
        }
    }

    /** Fills the record from its file name and the contacts; a failed contacts lookup leaves no name. */
    public static CallRecordInfo populateRecordInfo(Context context, CallRecordInfo info) {
        String name = info.file.getName();
        info.phoneNumber = getPhoneNumber(name);
        info.incoming = !isOutgoingCall(name);
        info.favorite = isStartFlagSet(name);
        info.trimmed = isSecondFlagSet(name);
        Date date = parseDateFromFileName(name);
        info.timestamp = date != null ? date : new Date(info.file.lastModified());
        info.name = getContactName(context, info.phoneNumber);
        return info;
    }

    public static String getContactName(Context context, String number) {
        if (context == null || !isPhoneNumber(number)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(number);
    }

    public static boolean isPieOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date);
    }

    public static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
    }

    public static String formatDuration(long millis) {
        long s = millis / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /** Voice-recording favourites are kept in the settings, by path. */
    public static boolean isFavorite(Context context, String path) {
        return Prefs.getBoolean(context, "FAV_" + path, false);
    }

    public static void setFavorite(Context context, String path, boolean favorite) {
        Prefs.putBoolean(context, "FAV_" + path, favorite);
    }

    /** Copies the items of type cls from src into dst, with an ad row (item type 1) at each ad position. */
    public static void addModelsWithAds(List src, List dst, Class cls) {
        dst.clear();
        for (Object item : src) {
            if (Utilities.isAdPosition(dst.size())) {
                CallRecordInfo ad = new CallRecordInfo();
                ad.setItemType(1);
                dst.add(ad);
            }
            if (cls.isInstance(item)) {
                dst.add(item);
            }
        }
    }

    public static boolean moveFile(File src, File dest) {
        dest.getParentFile().mkdirs();
        return src.renameTo(dest);
    }

    public static boolean canDeleteFile(File file) {
        return file != null && file.exists() && file.getParentFile().canWrite();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    public static boolean isServiceRunning(Class<?> service, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(View view, String message) {
        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResource(View view, int resId) {
        Toast.makeText(view.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void scanMediaFiles(Context context, String[] paths) {
        MediaScannerConnection.scanFile(context, paths, null, null);
    }

    /** The account photo for the Drive screens; null without a URL or when it can't be read. */
    public static Bitmap loadBitmapFromUrl(String url) {
        if (url == null) return null;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tells an unpaid user that restoring a backup from Drive is a premium feature. OK reports
     * onRestoreCompleted, Cancel onRestoreCancelled.
     */
    public static void showBackupPromptDialog(Activity activity, boolean cancelable, boolean fromDrive, int count,
                                              OnAppRestoreListener listener) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.backup_prompt_premium)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onRestoreCompleted(null))
                .setNegativeButton(android.R.string.cancel, (d, w) -> listener.onRestoreCancelled())
                .show();
    }

    /** BaseActivity picks the theme saved in PREF_APP_THEME when it is created: recreate to apply it. */
    public static void applyTheme(Activity activity) {
        if (activity != null) activity.recreate();
    }

    /** Screens without text entry keep the soft keyboard hidden. */
    public static void setUpActivity(Activity activity) {
        if (activity != null) activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /** Opens the share sheet with the given recordings (content URIs). */
    public static void shareRecordings(Activity activity, ArrayList<Uri> uris) {
        if (activity == null || uris == null || uris.isEmpty()) return;
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }
}

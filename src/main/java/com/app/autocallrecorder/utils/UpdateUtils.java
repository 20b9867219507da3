package com.app.autocallrecorder.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** Details of installed packages for the app-recovery list. */
public class UpdateUtils {

    public static Drawable getAppIcon(Context context, String pkg) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(pkg);
    }

    /** Writes the icon as a PNG named by its content and returns the file's path. */
    public static String saveDrawable(Drawable drawable, Context context) throws IOException {
        // The intrinsic size is -1 for drawables without one, such as colours. Clamping to 1 keeps
        // createBitmap from failing.
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        File dir = new File(context.getFilesDir(), "icons");
        dir.mkdirs();
        // Identical icons hash alike and share one file, so repeat scans overwrite it with the
        // same bytes.
        File file = new File(dir, Integer.toHexString(Arrays.hashCode(png.toByteArray())) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.writeTo(out);
        }
        return file.getAbsolutePath();
    }

    public static String getAppName(Context context, String pkg) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
    }

    public static String getVersionName(Context context, String pkg) throws PackageManager.NameNotFoundException {
        String name = context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        // versionName can be null; an empty string is stored instead.
        return name == null ? "" : name;
    }

    public static String getApkSize(Context context, String pkg) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
        // Counts only the base APK file. A null sourceDir gives 0.
        long size = info.sourceDir == null ? 0 : new File(info.sourceDir).length();
        return Formatter.formatShortFileSize(context, size);
    }

    public static String getInstallDate(Context context, String pkg) throws PackageManager.NameNotFoundException {
        long time = context.getPackageManager().getPackageInfo(pkg, 0).firstInstallTime;
        // Day, short month name and four-digit year, in the device locale.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Any package info found means installed. NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's store page so the user can install it again. */
    public static void restoreApp(Activity activity, String pkg) {
        try {
            // The market: scheme needs a store app. Without one, the web page is opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}

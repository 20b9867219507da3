package engine.app.server.v2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.widget.TextView;

import engine.app.inapp.BillingPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Premium state and offer rules of the engine. The IS_* flags mirror BillingPreference (the store
 * the billing pages write after a purchase); hasPurchased reloads them from it. Offer rules answer
 * from the served config in SlavePrefs and the app's install time.
 */
public class Slave {
    // AdMob fallback units (Google's published test units) for when no provider id is served.
    public static final String ADMOB_BANNER_ID_STATIC = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_BANNER_ID_RECTANGLE_STATIC = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_BANNER_ID_LARGE_STATIC = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_FULL_ID_STATIC = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_NATIVE_MEDIUM_ID_STATIC = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Static copies that keep their old values until hasPurchased reloads them.
     */
    public static boolean IS_PRO, IS_YEARLY, IS_HALFYEARLY, IS_QUARTERLY, IS_MONTHLY, IS_WEEKLY;

    public static int CREDIT_SYSTEM_LIMIT_COUNT = 0;
    public static String CREDIT_SYSTEM_INHOUSE_BACKUP_EVENTTYPE = "";
    public static String CREDIT_SYSTEM_INHOUSE_BACKUP_LIMITCOUNT = "";
    public static String CREDIT_NOTIFICATION_COIN;
    public static String after_call;

    /**
     * Milliseconds in one minute and in one day.
     */
    private static final long MINUTE = 60_000L, DAY = 86_400_000L;

    public static boolean hasPurchased(Context context) {
        BillingPreference pref = new BillingPreference(context);
        IS_PRO = pref.isProPurchased();
        IS_YEARLY = pref.isYearlyPurchased();
        IS_HALFYEARLY = pref.isHalfYearlyPurchased();
        IS_QUARTERLY = pref.isQuarterlyPurchased();
        IS_MONTHLY = pref.isMonthlyPurchased();
        IS_WEEKLY = pref.isWeeklyPurchased();
        return IS_PRO || IS_YEARLY || IS_HALFYEARLY || IS_QUARTERLY || IS_MONTHLY || IS_WEEKLY;
    }

    public static boolean isOfferAvailable() {
        // Served as text; only "true", in any letter case, turns the offer on.
        return "true".equalsIgnoreCase(SlavePrefs.INSTANCE.getIsoffer());
    }

    public static String offerModeType() {
        String mode = SlavePrefs.INSTANCE.getOffermode();
        // An empty mode counts as unset, and an unset mode shows no offer.
        return mode == null || mode.isEmpty() ? null : mode;
    }

    public static boolean isPremiumUserRatingPageShow() {
        return "true".equalsIgnoreCase(SlavePrefs.INSTANCE.is_rateapp());
    }

    /** The offer's own switch, its mode's condition, and a window that has not run out. */
    public static boolean isShowOfferWithAnyCondition(Context context) {
        SlavePrefs p = SlavePrefs.INSTANCE;
        String mode = offerModeType();
        // An expired window wins over every mode.
        if (!isOfferAvailable() || mode == null || p.getOfferTimeExceedP2P()) return false;
        switch (mode) {
            case "global": return true;
            case "installation_date": return isshowOfferAccordingToInstallationDate(context);
            case "installation_minute": return isshowOfferAccordingToInstallationMinute(context);
            case "custom_date": return isOfferWithInDateRange();
            case "custom_conditions":
                // The toggle must be exactly lowercase "true" here.
                if ("true".equals(p.getIap_cross_threshold_toggle()))
                    return p.getIAP_CROSS_LIMIT() > iapbillingStringToIntegerCount(p.getIap_cross_threshold());
                // Either the credit-exhaust case, which needs both conditions, or one of the two
                // notification flags.
                return (p.isLimitAlreadyExpaire() && "true".equals(p.getCredit_exhaust_offer()))
                        || p.isShowSubscriptionExpaireNotification() || p.isShowRetensionNotification();
            default: return false;
        }
    }

    public static boolean isshowOfferAccordingToInstallationDate(Context context) {
        // The product is computed as a long. For example, "3" days opens the offer 259,200,000 ms
        // after first install.
        return sinceInstall(context) >= iapbillingStringToIntegerCount(SlavePrefs.INSTANCE.getDaysafterinstallation()) * DAY;
    }

    public static boolean isshowOfferAccordingToInstallationMinute(Context context) {
        return sinceInstall(context) >= iapbillingStringToIntegerCount(SlavePrefs.INSTANCE.getMinutesafterinstallation()) * MINUTE;
    }

    private static long sinceInstall(Context context) {
        try {
            // firstInstallTime survives app updates, so an update does not restart the count.
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as just installed, so only a threshold of 0 then passes.
            return 0;
        }
    }

    /** Today lies between the experiment's start and end dates ("yyyy-MM-dd", the end day included). */
    public static boolean isOfferWithInDateRange() {
        Date now = new Date();
        Date start = parseDate(SlavePrefs.INSTANCE.getInappExperimentStartDate(), false);
        Date end = parseDate(SlavePrefs.INSTANCE.getInappExperimentEndDate(), true);
        // A missing start counts as already started, and a blank end as open-ended. An end that is
        // set but unreadable hides the offer.
        return (start == null || !now.before(start)) && (isOfferNoEndDate() || (end != null && !now.after(end)));
    }

    public static boolean isOfferNoEndDate() {
        String end = SlavePrefs.INSTANCE.getInappExperimentEndDate();
        return end == null || end.trim().isEmpty();
    }

    private static Date parseDate(String text, boolean endOfDay) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(text.trim()));
            if (endOfDay) {
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
                // Milliseconds stay 0 from the parse, so the end falls at 23:59:59.000 local time.
                c.set(Calendar.SECOND, 59);
            }
            return c.getTime();
        } catch (Exception e) {
            // Any unreadable text counts as no date.
            return null;
        }
    }

    /** End of the running offer window, as the billing pages count it down. */
    public static long getCrossOfferEndTimeMillis() {
        SlavePrefs p = SlavePrefs.INSTANCE;
        // With no recorded start, the window counts from now, so it shows its full length.
        long start = p.getOfferStartTime() == 0L ? System.currentTimeMillis() : p.getOfferStartTime();
        String mode = offerModeType();
        // For example, "30" minutes from the start gives start + 1,800,000.
        if ("installation_minute".equals(mode)) return start + iapbillingStringToIntegerCount(p.getOfferexpminutes()) * MINUTE;
        if ("custom_date".equals(mode)) {
            Date end = parseDate(p.getInappExperimentEndDate(), true);
            // An unreadable end date falls through to the day count below.
            if (end != null) return end.getTime();
        }
        return start + iapbillingStringToIntegerCount(p.getOfferexpdays()) * DAY;
    }

    /** The listed plan (offer_product "no") that names an offer product. */
    public static Billing getOfferBillingItem() {
        for (Billing b : SlavePrefs.INSTANCE.getBillingResponseList()) {
            // A base plan marked "no" points at another row through product_id; the first such
            // plan wins.
            if ("no".equalsIgnoreCase(b.offer_product) && offerRow(b) != null) return b;
        }
        return null;
    }

    private static Billing offerRow(Billing billing) {
        if (billing.offer_product_id == null || billing.offer_product_id.isEmpty()) return null;
        ArrayList<Billing> rows = SlavePrefs.INSTANCE.getBillingResponseList();
        for (Billing b : rows) {
            if (billing.offer_product_id.equals(b.product_id)) return b;
        }
        return null;
    }

    public static String getOfferProductType(Billing billing) {
        return billing.offer_product_id;
    }

    public static String getOfferProductPrice(Billing billing) {
        Billing offer = offerRow(billing);
        return offer == null ? null : offer.product_price;
    }

    public static String getOfferProductTitle(Billing billing) {
        Billing offer = offerRow(billing);
        return offer == null ? null : offer.product_offer_text;
    }

    /** Whole percent saved by the offer price, e.g. "50" for 10.00 against 5.00; "" when unknown. */
    public static String getOfferPercentageOff(String originalPrice, String offerPrice) {
        double original = amount(originalPrice), offer = amount(offerPrice);
        // Unreadable prices, a zero original price, and offers costing the same or more all give
        // "".
        if (original <= 0 || offer < 0 || offer >= original) return "";
        // For example, 9.99 against 4.99 is 50.05 percent, which rounds to "50".
        return String.valueOf(Math.round((1 - offer / original) * 100));
    }

    private static double amount(String price) {
        if (price == null) return -1;
        try {
            // Strips currency signs and separators: "$1,299.00" becomes 1299.00. Text that leaves
            // no digits reads -1.
            return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static int iapbillingStringToIntegerCount(String value) {
        try {
            // Surrounding spaces are trimmed, so " 7 " gives 7. Null, blank or non-numeric text
            // gives 0.
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds as served (e.g. "2.5") to milliseconds; the setting's own default when unset. */
    public static long getMillisecondsForBannerRact(String seconds) {
        return toMillis(seconds, 2500);
    }

    public static long getMillisecondsForSplash(String seconds) {
        return toMillis(seconds, 5000);
    }

    private static long toMillis(String seconds, long fallback) {
        try {
            // Truncates toward zero: "2.5" gives 2500. A null, blank or unreadable value gives the
            // fallback.
            return (long) (Double.parseDouble(seconds.trim()) * 1000);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void setTextWithHTML(TextView view, String text) {
        // Legacy mode separates block elements with blank lines. A null view or text leaves the
        // view unchanged.
        if (view != null && text != null) view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }
}

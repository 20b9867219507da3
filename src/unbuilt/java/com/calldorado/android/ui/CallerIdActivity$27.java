/*
 * Turns taps on the caller-info cards into actions. onCardAction switches on the card's integer
 * type, and for most types it first broadcasts a stat whose name starts with search_ or
 * aftercall_, chosen by CallerIdActivity.isSearchFlow. It then opens maps, the host app's launcher
 * activity, an email composer, a share sheet, a dialog, a browser page or a call. onCardClick
 * instead shares the card's title and text. Both reach the activity only through the field set in
 * the constructor and its static accessors, so the item, card list, adapter, re-engagement and
 * news card read here are whatever the activity holds at tap time.
 */
package com.calldorado.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import common.ForegroundStarter;
import common.AppStrings;

import com.calldorado.analytics.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.search_dialog.SearchDialogHelper;
import com.calldorado.android.ui.Dialogs.DialogHandler;
import com.calldorado.data.Email;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;
import com.calldorado.util.EmailSender;
import com.calldorado.util.CalldoradoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractCollection;

/**
 * Holds no state besides the activity, so the same instance can handle taps on any card.
 */
public final class CallerIdActivity$27 implements com.calldorado.android.ui.CardList.CardItem.CardItemListener {
    /**
     * Activity these cards belong to; set once by the constructor and used for every context,
     * preference, stat and intent call below.
     */
    public final CallerIdActivity callerIdActivity;

    @Override // com.calldorado.android.ui.CardList.CardItem.CardItemListener
    public final void onCardAction(com.calldorado.android.ui.CardList.CardItem cardItem) {
        // Only the scan under the ALTERNATIVEBUSINESS case sets this; it is true when a type 350
        // card in the list was replaced.
        boolean found;
        // Every case ends in a return, so no case falls through to the next one; a type with no
        // case reaches default and is ignored.
        switch (cardItem.getType()) {
            case 300:
                Logger.debug(CallerIdActivity.LOG_TAG, "CALLINFO");
                // For this card only the stat is sent; no call is placed from this method.
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_call_counter");
                    return;
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_call_counter");
                    return;
                }
            case 310:
                Logger.debug(CallerIdActivity.LOG_TAG, "WEATHERINFO");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_weather");
                    return;
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_weather");
                    return;
                }
            case 320:
                Logger.debug(CallerIdActivity.LOG_TAG, "ADDRESS");
                // The action controller hears of the tap before the stats and the maps lookup, so
                // it is told even when no map can be opened.
                CallerIdActivity.getActionController(callerIdActivity).handleCardClick(callerIdActivity, 320);
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_maps");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_maps");
                }
                // Address path: the first address text, from getAddressText(0), is used only when
                // the item has a non-empty address list; otherwise address stays empty and control
                // drops to the prefix fallback below.
                if (callerIdActivity.getItem() != null) {
                    Logger.debug(CallerIdActivity.LOG_TAG, "item not null");
                    String address = "";
                    AbstractCollection addresses = callerIdActivity.getItem().getAddresses();
                    if (addresses != null && !addresses.isEmpty()) {
                        address = callerIdActivity.getAddressText(0);
                    }
                    if (!address.isEmpty()) {
                        Logger.debug(CallerIdActivity.LOG_TAG, "address is not empty");
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + address));
                        // The intent is pinned to the Google Maps package, so resolveActivity
                        // returns null when that app is absent; the method then returns without
                        // trying the country fallback.
                        intent.setPackage("com.google.android.apps.maps");
                        if (intent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                            callerIdActivity.startActivity(intent);
                            // SearchDialogHelper is told only after the launch has been started.
                            SearchDialogHelper.onActivityLaunched(callerIdActivity);
                            return;
                        }
                        return;
                    }
                }
                // Reached both when there is no item and when the item has no non-empty address.
                Logger.debug(CallerIdActivity.LOG_TAG, "Item is null -Using country from prefix for MAP card");
                if (CallerIdActivity.getCurrentNumber(callerIdActivity) != null && !CallerIdActivity.getCurrentNumber(callerIdActivity).isEmpty()) {
                    // The country is derived from the dialing prefix of the current number and
                    // used as the map query, with the same Maps-package check as the address path.
                    String country = CalldoradoUtils.getCountryFromPrefix(callerIdActivity, CallerIdActivity.getCurrentNumber(callerIdActivity));
                    if (country != null && !country.isEmpty()) {
                        Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://maps.google.co.in/maps?q=" + country));
                        mapIntent.setPackage("com.google.android.apps.maps");
                        if (mapIntent.resolveActivity(callerIdActivity.getPackageManager()) != null) {
                            callerIdActivity.startActivity(mapIntent);
                            SearchDialogHelper.onActivityLaunched(callerIdActivity);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 330:
                Logger.debug(CallerIdActivity.LOG_TAG, "REENGAGEMENT");
                // Nothing happens for this card without a re-engagement object.
                if (CallerIdActivity.getReEngagement(callerIdActivity) != null) {
                    // DYNAMIC_BANNER and DYNAMIC_TEXT are reported as dynamic; every other type, a
                    // null type included, is reported as static.
                    if (CallerIdActivity.getReEngagement(callerIdActivity).getType() == ReEngagement.ReEngagementType.DYNAMIC_BANNER || CallerIdActivity.getReEngagement(callerIdActivity).getType() == ReEngagement.ReEngagementType.DYNAMIC_TEXT) {
                        StatsReceiver.broadcastReEngagementType(callerIdActivity, "dynamic");
                    } else {
                        StatsReceiver.broadcastReEngagementType(callerIdActivity, "static");
                    }
                    PackageManager packageManager = callerIdActivity.getPackageManager();
                    try {
                        // Relaunches the host app's own launcher activity, with the re-engagement
                        // prefix path set as the intent data.
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(callerIdActivity.getPackageName());
                        if (launchIntentForPackage != null) {
                            launchIntentForPackage.addCategory("android.intent.category.LAUNCHER");
                            launchIntentForPackage.addFlags(67108864);
                            Logger.debug(CallerIdActivity.LOG_TAG, "ReEngagementField prefix path: " + CallerIdActivity.getReEngagement(callerIdActivity).getPrefixPath());
                            launchIntentForPackage.setData(Uri.parse(CallerIdActivity.getReEngagement(callerIdActivity).getPrefixPath()));
                            SharedPreferences sharedPreferences = callerIdActivity.getSharedPreferences("feature_config", 0);
                            // Without a stored type key the launch goes ahead with no extras; with
                            // one, the stored int picks what is attached.
                            if (sharedPreferences.contains("type")) {
                                switch (sharedPreferences.getInt("type", 0)) {
                                    // Type 1 sets the call-note flag and passes the contact name
                                    // and number as intent extras.
                                    case 1:
                                        launchIntentForPackage.putExtra("go_to_callnote_activity", true);
                                        launchIntentForPackage.putExtra("name", CallerIdActivity.getContactName(callerIdActivity));
                                        launchIntentForPackage.putExtra("number", CallerIdActivity.getPhoneNumber(callerIdActivity));
                                        break;
                                    case 2:
                                        // Type 2 stores name and number in the feature_recorder
                                        // preferences instead of the intent; commit writes
                                        // synchronously, so they are saved before startActivity
                                        // runs.
                                        SharedPreferences.Editor editor = callerIdActivity.getSharedPreferences("feature_recorder", 0).edit();
                                        editor.putString("name", CallerIdActivity.getContactName(callerIdActivity));
                                        editor.putString("number", CallerIdActivity.getPhoneNumber(callerIdActivity));
                                        editor.commit();
                                        break;
                                    case 3:
                                        // Types 3 and 4 behave the same way: they add the
                                        // last-record flag only when the client config reports a
                                        // last record as available.
                                        if (CalldoradoApplication.getInstance(callerIdActivity).getClientConfig().isLastRecordAvailable()) {
                                            launchIntentForPackage.putExtra("go_to_last_record_details", true);
                                            break;
                                        }
                                        break;
                                    case 4:
                                        if (CalldoradoApplication.getInstance(callerIdActivity).getClientConfig().isLastRecordAvailable()) {
                                            launchIntentForPackage.putExtra("go_to_last_record_details", true);
                                            break;
                                        }
                                        break;
                                    default:
                                        // An unknown stored type is logged, and the launch still
                                        // proceeds without extras.
                                        Logger.error(CallerIdActivity.LOG_TAG, "Wrong feature type specified");
                                        break;
                                }
                            }
                            callerIdActivity.startActivity(launchIntentForPackage);
                            // The re-engagement event is logged only after startActivity returns
                            // without throwing.
                            CallerIdActivity.logReEngagementEvent(callerIdActivity, CallerIdActivity.getReEngagement(callerIdActivity));
                            return;
                        }
                        // A null launch intent becomes NameNotFoundException, which the catch
                        // below swallows, so the tap ends with the stat sent but nothing launched.
                        throw new PackageManager.NameNotFoundException();
                    } catch (PackageManager.NameNotFoundException e) {
                        return;
                    }
                } else {
                    return;
                }
            case 340:
                Logger.debug(CallerIdActivity.LOG_TAG, "EMAIL");
                CallerIdActivity.getActionController(callerIdActivity).handleCardClick(callerIdActivity, 340);
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_writeemail");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_writeemail");
                }
                // Any missing link in the chain (no item, no email list, an empty list, or a null
                // or empty first address) gives an empty recipient; otherwise the first email's
                // address is used. Only index 0 is ever read.
                if (callerIdActivity.getItem() == null || callerIdActivity.getItem().getEmails() == null || callerIdActivity.getItem().getEmails().isEmpty() || ((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress() == null || TextUtils.isEmpty(((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress())) {
                    EmailSender.sendEmail(callerIdActivity, "", "", "");
                    return;
                } else {
                    EmailSender.sendEmail(callerIdActivity, ((Email) callerIdActivity.getItem().getEmails().get(0)).getAddress(), "", "");
                    return;
                }
            case 350:
                Logger.debug(CallerIdActivity.LOG_TAG, "ALTERNATIVEBUSINESS");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_call_ab");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_call_ab");
                }
                // After the controller call, the first type 350 card in the activity's list is
                // replaced by a new type 351 card that carries the tapped card's data; any later
                // type 350 cards are left as they are.
                CallerIdActivity.getActionController(callerIdActivity).handleCardClick(callerIdActivity, 350);
                int i = 0;
                while (true) {
                    // The size is read again on each pass; if the list has no type 350 card, found
                    // stays false and the adapter is not touched.
                    if (i >= CallerIdActivity.getCardList(callerIdActivity).size()) {
                        found = false;
                        break;
                    } else if (((com.calldorado.android.ui.CardList.CardItem) CallerIdActivity.getCardList(callerIdActivity).get(i)).getType() == 350) {
                        // Swap the card for a type 351 card carrying the same data
                        com.calldorado.android.ui.CardList.CardItem cardItem2 = new com.calldorado.android.ui.CardList.CardItem();
                        cardItem2.setType(351);
                        cardItem2.setData(cardItem.getData());
                        CallerIdActivity.getCardList(callerIdActivity).set(i, cardItem2);
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (found) {
                    // The adapter gets the same list back and is told to redraw, so the swapped
                    // card shows.
                    CallerIdActivity.getCardAdapter(callerIdActivity).setItems(CallerIdActivity.getCardList(callerIdActivity));
                    CallerIdActivity.getCardAdapter(callerIdActivity).notifyDataSetChanged();
                    return;
                }
                return;
            case 370:
                Logger.debug(CallerIdActivity.LOG_TAG, "WARN");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_warnyourfriends");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_warnyourfriends");
                }
                // Uses the item's first phone number when every step down to it is non-null,
                // otherwise the activity's phone number. An empty number string from the item is
                // still taken.
                String phoneNumber = (callerIdActivity.getItem() == null || callerIdActivity.getItem().getPhones() == null || callerIdActivity.getItem().getPhones().isEmpty() || callerIdActivity.getItem().getPhones().get(0) == null || ((Phone) callerIdActivity.getItem().getPhones().get(0)).getNumber() == null) ? CallerIdActivity.getPhoneNumber(callerIdActivity) : ((Phone) callerIdActivity.getItem().getPhones().get(0)).getNumber();
                String subject = AppStrings.getInstance(callerIdActivity).warnFriendsSubject;
                // Every ### in the template is replaced by the number, then a space and the app
                // link are appended; for example, the template Beware of ### with number 555 gives
                // Beware of 555 followed by the link.
                String text = AppStrings.getInstance(callerIdActivity).warnFriendsText.replace("###", phoneNumber) + " " + CalldoradoUtils.getAppLink(callerIdActivity.getPackageName());
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
                shareIntent.putExtra("android.intent.extra.TEXT", text);
                try {
                    // The chooser has no title; any exception from startActivity is printed and
                    // the tap ends quietly.
                    callerIdActivity.startActivity(Intent.createChooser(shareIntent, null));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 380:
                Logger.debug(CallerIdActivity.LOG_TAG, "BANNERFREE");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_gopremium");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_gopremium");
                }
                // setPackage limits the intent to the host app's own package, and fromCalldorado
                // is set to true.
                Intent bannerFreeIntent = new Intent("com.ciamedia.caller.id.OPEN_BANNERFREE_FROM_CALLDORADO");
                bannerFreeIntent.setPackage(callerIdActivity.getPackageName());
                bannerFreeIntent.putExtra("fromCalldorado", true);
                // On API 26 and above the intent goes through ForegroundStarter.send; older
                // versions use a plain sendBroadcast.
                if (Build.VERSION.SDK_INT >= 26) {
                    ForegroundStarter.send(callerIdActivity, bannerFreeIntent);
                    return;
                } else {
                    callerIdActivity.sendBroadcast(bannerFreeIntent);
                    return;
                }
            case 390:
                Logger.debug(CallerIdActivity.LOG_TAG, "HELPUS");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_helpusimprove");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_helpusimprove");
                }
                // The dialog receives the search-flow flag and a callback built around this
                // listener.
                DialogHandler.showHelpUsDialog(callerIdActivity, CallerIdActivity.isSearchFlow(callerIdActivity), new CallerIdActivity$27$1(this));
                return;
            case 400:
                // Only logged; this type sends no stat and starts no action.
                Logger.debug(CallerIdActivity.LOG_TAG, "NATIVE_ACTION");
                return;
            case 430:
                Logger.debug(CallerIdActivity.LOG_TAG, "GREETINGS");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_greetings");
                    return;
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_greetings");
                    return;
                }
            case 440:
                Logger.debug(CallerIdActivity.LOG_TAG, "REMINDER");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_reminder");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_reminder");
                }
                DialogHandler.showDialog(callerIdActivity, new CallerIdActivity$27$3(this));
                return;
            case 450:
                Logger.debug(CallerIdActivity.LOG_TAG, "RATE");
                // This card sends a stat only in the search flow; it has no aftercall counterpart.
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_rate");
                }
                // A fresh RateState is made for each tap and handed to the dialog callback
                // together with this listener.
                com.calldorado.android.ui.views.RateState rateState = new com.calldorado.android.ui.views.RateState();
                DialogHandler.showDialog(callerIdActivity, new CallerIdActivity$27$2(this, rateState));
                return;
            case 460:
                Logger.debug(CallerIdActivity.LOG_TAG, "SEARCHONGOOGLE");
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_searchongoogle");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_searchongoogle");
                }
                // Nothing opens unless the activity has a current contact.
                if (CallerIdActivity.getCurrentContact(callerIdActivity) != null) {
                    String query = null;
                    // With no search object, the configured search query is encoded; otherwise the
                    // item's first phone number is encoded if present and non-empty. URLEncoder
                    // turns spaces into + and escapes reserved characters, so +1 555 becomes
                    // %2B1+555.
                    if (CallerIdActivity.getSearch(callerIdActivity) == null) {
                        String searchQuery = CallerIdActivity.getApp(callerIdActivity).getSearchConfig().getSearchQuery();
                        try {
                            query = URLEncoder.encode(searchQuery, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        DialogHandler.showUrl(callerIdActivity, "https://www.google.com/search?q=".concat(String.valueOf(query)));
                        return;
                    } else if (callerIdActivity.getItem() != null && callerIdActivity.getItem().getPhones() != null && !callerIdActivity.getItem().getPhones().isEmpty() && ((Phone) callerIdActivity.getItem().getPhones().get(0)).getNumber() != null && !TextUtils.isEmpty(((Phone) callerIdActivity.getItem().getPhones().get(0)).getNumber())) {
                        try {
                            query = URLEncoder.encode(((Phone) callerIdActivity.getItem().getPhones().get(0)).getNumber(), "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        DialogHandler.showUrl(callerIdActivity, "https://www.google.com/search?q=".concat(String.valueOf(query)));
                        return;
                    } else {
                        // With a search object but no usable phone number, nothing opens, though
                        // the stat was already sent.
                        return;
                    }
                } else {
                    return;
                }
            case 480:
                // The call starts before the stat is broadcast, and it uses the activity's phone
                // number rather than the item's.
                callerIdActivity.callNumber(CallerIdActivity.getPhoneNumber(callerIdActivity));
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_calllog");
                    return;
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_calllog");
                    return;
                }
            case 490:
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_news");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_news");
                }
                // Unlike the map cards, no package is pinned, so any app that handles the link can
                // open it; a null news card or link leaves only the stat sent.
                if (CallerIdActivity.getNewsCard(callerIdActivity) != null && CallerIdActivity.getNewsCard(callerIdActivity).getLink() != null) {
                    Intent newsIntent = new Intent("android.intent.action.VIEW", Uri.parse(CallerIdActivity.getNewsCard(callerIdActivity).getLink()));
                    callerIdActivity.startActivity(newsIntent);
                    SearchDialogHelper.onActivityLaunched(callerIdActivity);
                    return;
                }
                return;
            case 670:
                if (CallerIdActivity.isSearchFlow(callerIdActivity)) {
                    StatsReceiver.broadcastStats(callerIdActivity, "search_click_favourite");
                } else {
                    StatsReceiver.broadcastStats(callerIdActivity, "aftercall_click_favourite");
                }
                // This passes the phone number to callNumber.
                callerIdActivity.callNumber(CallerIdActivity.getPhoneNumber(callerIdActivity));
                return;
            default:
                // Any type without a case, 351 included, is ignored.
                return;
        }
    }

    @Override // com.calldorado.android.ui.CardList.CardItem.CardItemListener
    public final void onCardClick(com.calldorado.android.ui.CardList.CardItem cardItem) {
        // Shares the card's title and text unchanged, except for type 310: its share title is
        // fixed to Weather and its body joins the card's title and text on two lines, so title
        // Sunny and text 21° give Sunny with 21° on the next line.
        String title = cardItem.getTitle();
        String text = cardItem.getText();
        if (cardItem.getType() == 310) {
            title = "Weather";
            text = cardItem.getTitle() + "\n" + cardItem.getText();
        }
        CallerIdActivity.shareText(callerIdActivity, title, text);
    }

    public CallerIdActivity$27(CallerIdActivity activity) {
        this.callerIdActivity = activity;
    }
}

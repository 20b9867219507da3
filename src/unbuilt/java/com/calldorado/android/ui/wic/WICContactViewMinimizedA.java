/*
 * Builds a call-overlay contact panel in code: a vertical column with a round caller photo on top
 * and a column of icon buttons below it, where taps on the mute and SMS buttons go to a
 * QuickActionListener. The constructor stores the caller data and reads the phone number from the
 * application config, then init and buildLayout create the whole view tree once. Later calls
 * change that tree in place: setWicContactView switches between a fuller and a compact look
 * through text sizes, visibility and padding, and other methods show or hide buttons, add small
 * extra icons or place a logo. All views are public fields that only buildLayout fills, so every
 * later method depends on the constructor having run.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.Logger;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.QuickActionView;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.android.ui.views.CircleImageView;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.Search;
import com.calldorado.util.CalldoradoUtils;

/**
 * Custom RelativeLayout whose children are all created in code; no XML layout is inflated here.
 */
public class WICContactViewMinimizedA extends RelativeLayout {

    public static final String TAG = WICContactViewMinimizedA.class.getSimpleName();
    public Context context;
    public LinearLayout outerLayout;
    public CircleImageView photoView;
    public LinearLayout.LayoutParams photoLayoutParams;
    public LinearLayout textLayout, buttonLayout;
    public LinearLayout contentLayout;

    public TextView nameText, titleText, subtitleText;
    public CalldoradoCircleImageViewHelper circleImageHelper;
    public String phoneNumber;
    public final XMLAttributes xmlAttributes;
    public boolean isExpanded;
    public boolean isIncoming;
    public QuickActionView.QuickActionListener quickActionListener;
    public Search search;
    public SvgFontView muteButton, smsButton, dialButton;
    public LinearLayout extraViewsLayout;


    /**
     * The phoneNumber argument is replaced by the number from the application config, and the
     * contact name argument is not read. Every field that buildLayout reads must be assigned
     * before init() runs at the end, or the layout would be built from null or default values.
     */
    public WICContactViewMinimizedA(Context context, String phoneNumber, Search search, String unusedContactName, boolean isExpanded, boolean isIncoming, com.calldorado.android.ui.QuickActionView.QuickActionListener quickActionListener) {
        super(context);
        this.context = context;
        this.search = search;
        this.isExpanded = isExpanded;
        this.isIncoming = isIncoming;
        this.quickActionListener = quickActionListener;
        circleImageHelper = new CalldoradoCircleImageViewHelper(context);

        xmlAttributes = XMLAttributes.getInstance(context);
        // The application singleton is initialised before its config is read on the next line.
        CalldoradoApplication.getInstance(context).init();
        this.phoneNumber = CalldoradoApplication.getInstance(context).getConfig().getPhoneNumber();

        init();
    }

    /**
     * Removes only the icons added through addExtraView; the mute, SMS and dial buttons sit in
     * buttonLayout and are not affected.
     */
    public void clearExtraViews() {
        extraViewsLayout.removeAllViews();
    }

    /**
     * Runs once from init. Every view field is null until this method finishes.
     */
    public final void buildLayout() {
        outerLayout = new LinearLayout(context);// the entire WICContactView itself
        outerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams outerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        outerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        outerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        outerLayout.setGravity(Gravity.CENTER_HORIZONTAL);


        // The photo is a 42dp square, converted to pixels for the current screen density.
        int photoSize = CalldoradoUtils.dpToPx(42, context);

        photoLayoutParams = new LinearLayout.LayoutParams(photoSize, photoSize);
        photoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        photoView = circleImageHelper.getImageView();

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(0, CalldoradoUtils.dpToPx(10, context), 0, 0);


        // This runs before the buttons exist, so setCallerImage skips its button recolouring here;
        // the buttons get their colour later in this method from isExpanded.
        setCallerImage(isExpanded, isIncoming, search);

        outerLayout.addView(photoView, photoLayoutParams);

        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        textLayout = new LinearLayout(context);

        nameText = new TextView(context);
        titleText = new TextView(context);
        subtitleText = new TextView(context);

        int margin = CalldoradoUtils.dpToPx(4, context);

        LinearLayout.LayoutParams buttonLoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonLoParams.topMargin = margin;

        // Vertical column with a weight sum of 3; each action button gets weight 1 from
        // getActionLp, so each takes one third of any spare height.
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setWeightSum(3);
        buttonLayout.setLayoutParams(buttonLoParams);

        // Mute and SMS start as GONE and only appear after setWicMuteButtonVisibility or
        // setWicSMSVisibility is called.
        muteButton = new SvgFontView(context, "\ue902");
        muteButton.setVisibility(View.GONE);
        muteButton.setSize(30);
        muteButton.setPadding(margin, margin, margin, margin);

        CalldoradoUtils.applyTouchFeedback(context, muteButton, true);

        muteButton.setColor(CalldoradoApplication.getInstance(context).getColorProvider().getIconColor(isExpanded));

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are sent to the listener given to the constructor; this class performs no
                // call action itself.
                quickActionListener.onMuteClicked();
            }
        });

        smsButton = new SvgFontView(context, "\ue906");
        smsButton.setVisibility(View.GONE);
        smsButton.setSize(30);
        smsButton.setPadding(margin, margin, margin, margin);

        CalldoradoUtils.applyTouchFeedback(context, smsButton, true);

        smsButton.setColor(CalldoradoApplication.getInstance(context).getColorProvider().getIconColor(isExpanded));

        smsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                quickActionListener.onSmsClicked();
            }
        });

        // Unlike mute and SMS, the dial button stays visible by default and has no click listener
        // in this class.
        dialButton = new SvgFontView(context, "\ue92e");
        dialButton.setSize(30);
        dialButton.setPadding(margin, margin, margin, margin);

        dialButton.setColor(CalldoradoApplication.getInstance(context).getColorProvider().getIconColor(isExpanded));
        CalldoradoUtils.applyTouchFeedback(context, dialButton, true);

        // A layout for the extra views
        LinearLayout.LayoutParams extraViewsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        extraViewsLayout = new LinearLayout(context);
        extraViewsLayout.setPadding(margin, margin, margin, margin);
        extraViewsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        extraViewsLayout.setLayoutParams(extraViewsParams);

        // Only one of dial or SMS is added: an empty or null number adds dial; a number plus the
        // SEND_SMS permission adds SMS; a number without the permission adds neither. Mute and the
        // extra-views row are always added.
        if (TextUtils.isEmpty(phoneNumber)) {
            buttonLayout.addView(dialButton, getActionLp());

        } else if (CalldoradoUtils.hasPermission(context, Manifest.permission.SEND_SMS)) {

            buttonLayout.addView(smsButton, getActionLp());
        }
        buttonLayout.addView(muteButton, getActionLp());
        buttonLayout.addView(extraViewsLayout);

        contentLayout.addView(buttonLayout);

        // contentLayout (10dp top padding) holds the button column and sits under the photo in the
        // outer column.
        outerLayout.addView(contentLayout, textLayoutParams);
        addView(outerLayout, outerLayoutParams);
    }

    /**
     * Returns a new params object on each call, because one LayoutParams instance should not be
     * shared between children.
     */
    public LinearLayout.LayoutParams getActionLp() {
        final LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        actionLp.weight = 1;
        return actionLp;
    }

    public LinearLayout getOuterLl() {
        return outerLayout;
    }


    /**
     * Loads the circular image from isExpanded and the stored search; the initial argument is not
     * read.
     */
    public void setCallerImageAndInitial(String initial) {
        circleImageHelper.setImage(isExpanded, search, 1);
    }

    /**
     * Besides the logo handling, this sets the panel's own padding: with search info it is 0/4/0/4
     * dp (left, top, right, bottom); without it, 12/12/6/6 dp.
     */
    public void setLogoIvDimens(boolean hasSearchInfo) {

        Logger.debug(TAG, "xmlAttributes.isUseLogo() " + xmlAttributes.isUseLogo());
        if (xmlAttributes.isUseLogo()) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;

            // Decodes the logo bytes and scales them to 50x50
            Bitmap logoScaledBmp = null;
            // Any exception while decoding or scaling is caught and printed, so logoScaledBmp
            // stays null and the method goes on to set the padding.
            try {
                Bitmap logoDecodeBmp = BitmapFactory.decodeByteArray(xmlAttributes.getLogo(), 0, xmlAttributes.getLogo().length);

                if (logoDecodeBmp == null) {
                    Logger.debug(TAG, "xmlAttributes.getLogo() logoDecodeBmp is null!");
                }

                logoScaledBmp = Bitmap.createScaledBitmap(logoDecodeBmp, 50, 50, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (logoScaledBmp != null) {
                Logger.debug(TAG, "logoScaledBmp not null");
                ImageView logoiv = new ImageView(context);
                logoiv.setImageBitmap(logoScaledBmp);
                logoiv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            } else {
                Logger.debug(TAG, "logoScaledBmp is null");
            }
        }


        Logger.debug(TAG, "isWicUnfolded=" + hasSearchInfo);
        if (hasSearchInfo) {
            setPadding(CalldoradoUtils.dpToPx(0, context), CalldoradoUtils.dpToPx(4, context), CalldoradoUtils.dpToPx(0, context), CalldoradoUtils.dpToPx(4, context));
        } else {
            setPadding(CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(12, context), CalldoradoUtils.dpToPx(6, context), CalldoradoUtils.dpToPx(6, context));
        }
    }


    /**
     * Toggles between the fuller layout (true) and the compact one (false). getLayoutParams is
     * non-null here even before the view has a parent, because init gave it params.
     */
    public void setWicContactView(boolean hasSearchInfo) {
        Logger.debug(TAG, "setWicContactView()    open = " + hasSearchInfo);


        if (hasSearchInfo) {

            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(lp);

            // Full mode: name on one line at 16dp, bold condensed sans-serif; compact mode uses
            // 12dp.
            nameText.setMaxLines(1);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            nameText.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));


            titleText.setVisibility(View.VISIBLE);
            // The subtitle is shown only when it has text, so an empty subtitle takes no space.
            if (!subtitleText.getText().toString().isEmpty()) {
                subtitleText.setVisibility(View.VISIBLE);
            }
            photoView.setVisibility(View.VISIBLE);

            setLogoIvDimens(true);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            textLayout.setLayoutParams(textLayoutParams);
        } else {

            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = LayoutParams.WRAP_CONTENT;
            this.setLayoutParams(lp);
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            // In compact mode the photo is GONE, so the button column moves up to the top of the
            // outer column.
            photoView.setVisibility(View.GONE);

            setLogoIvDimens(false);
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textLayout.setLayoutParams(textLayoutParams);
        }
    }

    public void setWicMuteButtonVisibility(boolean visibility){
        if(visibility){
        muteButton.setVisibility(View.VISIBLE);
        } else{
            muteButton.setVisibility(View.GONE);
        }
    }

    public void setWicSMSVisibility(boolean visibility){
        // The SMS button is shown only on API 23 or higher. On older devices it stays GONE even
        // when true is passed. If buildLayout did not add the button to the tree, changing its
        // visibility has no visible effect.
        if(visibility && Build.VERSION.SDK_INT >= 23){
            smsButton.setVisibility(View.VISIBLE);
        } else{
            smsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Match-parent width and wrap-content height are set before the children are built, so the
     * panel has layout params from the start.
     */
    public final void init() {
        this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        buildLayout();
    }

    /**
     * Updates the photo. When hasSearchInfo is true and the buttons exist, it recolours mute and
     * SMS with the icon colour for the expanded state. When false, their colour is left as it was.
     */
    public void setCallerImage(boolean hasSearchInfo, boolean isIncoming, Search search) {
        circleImageHelper.setImage(hasSearchInfo, search, 1);

        // The buttons do not exist yet when called while the layout is being built
        if (hasSearchInfo && muteButton != null && smsButton != null) {
            muteButton.setColor(CalldoradoApplication.getInstance(context).getColorProvider().getIconColor(true));
            smsButton.setColor(CalldoradoApplication.getInstance(context).getColorProvider().getIconColor(true));
        }
    }

    public void addExtraView(View view) {
        // Each extra view is forced to a 30dp square, overriding any params it had, and is
        // appended after the earlier ones.
        view.setLayoutParams(new LinearLayout.LayoutParams(CalldoradoUtils.dpToPx(30, context), CalldoradoUtils.dpToPx(30, context)));
        extraViewsLayout.addView(view);
    }

    /**
     * Places a 25dp logo on the panel itself, outside the outer column. Expanded: centred
     * horizontally with a 30dp top margin. Collapsed: aligned right with a 25dp top margin.
     */
    public void addLogoView(boolean isExpanded) {

        ImageView logoView = new ImageView(context);
        logoView.setImageBitmap(CalldoradoUtils.getLogoBitmap(context, 50));

        final RelativeLayout.LayoutParams lp = new LayoutParams(CalldoradoUtils.dpToPx(25, context), CalldoradoUtils.dpToPx(25, context));

        if (isExpanded) {
            lp.setMargins(0, CalldoradoUtils.dpToPx(30, context), 0, 0);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        } else {
            lp.setMargins(0, CalldoradoUtils.dpToPx(25, context), 0, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        }
        // A new ImageView is created on every call, so each call adds one more logo view to the
        // panel.
        this.removeView(logoView);
        this.addView(logoView, lp);
    }
}

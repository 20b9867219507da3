/*
 * Builds a list of campaign items from the redirections held by the shared campaign handler.
 * onCreate first sets up the toolbar and measures the screen width, because large image items are
 * sized from that width. It then turns each redirection into a view: an ad view or a promo view,
 * in a large or small form. Non-null views are appended to the container in list order. Clicks on
 * promo items go to CampaignConstant, which opens either a URL or a deep link depending on the
 * redirection type. Header, footer and icon come from the intent extras, and the toolbar's up
 * button closes the screen.
 */
package engine.app.campaign.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;

import app.pnd.adshandler.R;
import engine.app.adshandler.AHandler;
import engine.app.campaign.CampaignConstant;
import engine.app.campaign.CampaignHandler;
import engine.app.campaign.response.Redirection;

import java.util.List;

public class CampaignAllActivity extends AppCompatActivity {

    /**
     * Taken from the campaign handler, and its order is the order in which items are shown.
     */
    public List<Redirection> redirections;

    public LinearLayout container;
    public LayoutInflater inflater;
    public CampaignHandler campaignHandler;
    public CampaignConstant campaignConstant;
    public Activity activity;
    public AHandler adHandler;


    public Toolbar toolbar;
    public ImageView iconView;
    public TextView headerView;
    public TextView footerView;
    /**
     * Screen width in pixels, written by measureScreenWidth. It stays 0 until that method runs, so
     * it must be measured before any large image view is built.
     */
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign_all);

        setupToolbar();
        measureScreenWidth();

        adHandler = AHandler.getInstance();
        // Used as the context by every view builder and click listener below.
        activity = this;

        campaignConstant = new CampaignConstant(CampaignAllActivity.this);
        inflater = LayoutInflater.from(this);
        container = findViewById(R.id.campaign_container);
        campaignHandler = CampaignHandler.getInstance();

        applyIntentHeaderFooter();

        // With no redirections, nothing is built and the container keeps only its layout content.
        if (campaignHandler.getRedirections() != null) {
            redirections = campaignHandler.getRedirections();

            for (Redirection r : redirections) {
                System.out.println("147 prio all prio " + r.priority + " " + r.type + " " + r.addId);
            }

            // The view builder is chosen from is_large and from whether type equals "ADS",
            // ignoring case. For example, is_large=false with type "url" goes to
            // createSmallPromoView, and is_large=true with type "ads" goes to createLargeAdView.
            for (int i = 0; i < redirections.size(); i++) {
                View view;
                if (((Redirection) redirections.get(i)).is_large) {
                    if (((Redirection) redirections.get(i)).type.equalsIgnoreCase("ADS")) {
                        view = createLargeAdView((Redirection) redirections.get(i));
                    } else {
                        view = createLargeImageView((Redirection) redirections.get(i));
                    }
                } else {
                    if (((Redirection) redirections.get(i)).type.equalsIgnoreCase("ADS")) {
                        view = createSmallAdView((Redirection) redirections.get(i));
                    } else {
                        view = createSmallPromoView((Redirection) redirections.get(i));
                    }
                }
                // The ad builders return null for an unrecognised addId, and such an entry is
                // skipped.
                if (view != null) {
                    if (container != null) {
                        container.addView(view);
                        // Promotional items get a margin on every side; ad views are added as they are
                        if (((Redirection) redirections.get(i)).type.equalsIgnoreCase("DEEPLINK") || ((Redirection) redirections.get(i)).type.equalsIgnoreCase("URL")) {
                            int margin = activity.getResources()
                                    .getDimensionPixelSize(R.dimen.campaign_item_margin);
                            // Views are inflated with a null root, so they carry no params until
                            // addView gives them default LinearLayout params. That is why the
                            // margins can only be set after the view has been added, and why this
                            // cast holds.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.setMargins(margin, margin, margin, margin);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        AHandler.getInstance()
                .destroyAds(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setupToolbar, and selecting it closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getDimension returns a float in pixels, and the cast truncates it, so 15.75 becomes 15.
     */
    public final int getDimensionPixels(int resId) {
        int padding = (int) activity.getResources()
                .getDimension(resId);
        return padding;
    }


    /**
     * Maps addId to an ad view, ignoring case: BANNER and N_S give a banner, N_L gives a large
     * native ad, and N_M gives a medium native ad. Any other value returns null.
     */
    public final View createLargeAdView(final Redirection redirection) {
        System.out.println("0621 floating " + redirection.addId);
        if (redirection.addId.equalsIgnoreCase("BANNER")) {
            return adHandler.getBanner(activity, null);
        } else if (redirection.addId.equalsIgnoreCase("N_L")) {
            return adHandler.getNativeLarge(activity, null);
        } else if (redirection.addId.equalsIgnoreCase("N_M")) {
            return adHandler.getNativeMedium(activity, null);
        }
        if (redirection.addId.equalsIgnoreCase("N_S")) {
            return adHandler.getBanner(activity, null);
        }
        return null;
    }

    public final View createLargeImageView(final Redirection redirection) {
        View largeImageView = inflater.inflate(R.layout.campaign_large_image, null);
        ImageView largeImage = largeImageView.findViewById(R.id.iv_large_image);
        if (redirection.imageUrl != null && !redirection.imageUrl.equalsIgnoreCase("")) {
            // The target width is the screen width minus the side padding on both edges. With a
            // 1080 px screen and 16 px padding, the image is resized to 1048 px wide and to the
            // large image height.
            loadImageResized(redirection.imageUrl, largeImage,
                    screenWidth - getDimensionPixels(R.dimen.campaign_side_padding) - getDimensionPixels(R.dimen.campaign_side_padding),
                    getDimensionPixels(R.dimen.campaign_large_image_height));
        }
        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types other than URL and DEEPLINK leave the click with no effect.
                if (redirection.type.equalsIgnoreCase("URL")) {
                    campaignConstant.openUrl(activity, redirection.clickurl);
                } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                    campaignConstant.openDeepLink(activity, redirection.pageId);
                }
            }
        });
        return largeImageView;
    }

    /**
     * Same mapping as createLargeAdView, except that N_S gives a medium native ad instead of a
     * banner.
     */
    public final View createSmallAdView(final Redirection redirection) {
        if (redirection.addId.equalsIgnoreCase("BANNER")) {
            return adHandler.getBanner(activity, null);
        } else if (redirection.addId.equalsIgnoreCase("N_L")) {
            return adHandler.getNativeLarge(activity, null);
        } else if (redirection.addId.equalsIgnoreCase("N_M")) {
            return adHandler.getNativeMedium(activity, null);
        } else if (redirection.addId.equalsIgnoreCase("N_S")) {
            return adHandler.getNativeMedium(activity, null);
        }
        return null;
    }

    /**
     * A format of "text", ignoring case, builds a styled card; any other format builds an
     * image-only banner. In the card, each text, colour and image field is applied only when it is
     * non-null and non-empty, so otherwise the layout's own value stays. Colour strings go through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    public final View createSmallPromoView(final Redirection redirection) {
        View cardView;

        if (redirection.format.equalsIgnoreCase("text")) {
            cardView = inflater.inflate(R.layout.campaign_small_text, null);

            CardView cardContainer = cardView.findViewById(R.id.card_container);
            if (redirection.layout_bgcolor != null && !redirection.layout_bgcolor.equalsIgnoreCase("")) {
                cardContainer.setCardBackgroundColor(Color.parseColor(redirection.layout_bgcolor));
            }

            TextView header = cardView.findViewById(R.id.tv_promo_header);
            TextView footer = cardView.findViewById(R.id.tv_promo_footer);
            ImageView promoLogoImage = cardView.findViewById(R.id.iv_promo_logo);
            Button callToAction = cardView.findViewById(R.id.btn_call_to_action);

            GradientDrawable shape = new GradientDrawable();
            // The radius is given in pixels, not dp.
            shape.setCornerRadius(8);

            if (redirection.header_text != null && !redirection.header_text.equalsIgnoreCase("")) {
                header.setText(redirection.header_text);
            }

            if (redirection.header_text_color != null && !redirection.header_text_color.equalsIgnoreCase("")) {
                header.setTextColor(Color.parseColor(redirection.header_text_color));
            }

            if (redirection.footer_text != null && !redirection.footer_text.equalsIgnoreCase("")) {
                footer.setText(redirection.footer_text);
            }

            if (redirection.footer_text_color != null && !redirection.footer_text_color.equalsIgnoreCase("")) {
                footer.setTextColor(Color.parseColor(redirection.footer_text_color));
            }

            if (redirection.imageUrl != null && !redirection.imageUrl.equalsIgnoreCase("")) {
                Picasso.get().load(redirection.imageUrl).into(promoLogoImage);
            }

            if (redirection.button_text != null && !redirection.button_text.equalsIgnoreCase("")) {
                callToAction.setText(redirection.button_text);
            }

            if (redirection.button_color != null && !redirection.button_color.equalsIgnoreCase("")) {
                shape.setColor(Color.parseColor(redirection.button_color));
            }

            // The shape replaces the layout's button background even when no button_color was
            // supplied.
            callToAction.setBackground(shape);

            if (redirection.button_text_color != null && !redirection.button_text_color.equalsIgnoreCase("")) {
                callToAction.setTextColor(Color.parseColor(redirection.button_text_color));
            }

            // The button and the whole card share the same click logic, and each skips the open
            // call when the target for its type is null.
            callToAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (redirection.type.equalsIgnoreCase("URL")) {
                        if (redirection.clickurl != null) {
                            campaignConstant.openUrl(activity, redirection.clickurl);
                        }
                    } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                        if (redirection.pageId != null) {
                            campaignConstant.openDeepLink(activity, redirection.pageId);
                        }
                    }
                }
            });
            cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (redirection.type.equalsIgnoreCase("URL")) {
                        if (redirection.clickurl != null) {
                            campaignConstant.openUrl(activity, redirection.clickurl);
                        }
                    } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                        if (redirection.pageId != null) {
                            campaignConstant.openDeepLink(activity, redirection.pageId);
                        }
                    }
                }
            });


            return cardView;
        } else {
            // Here the click is taken on the surrounding layout, and the URL or page id is passed
            // on without a null check.
            cardView = inflater.inflate(R.layout.campaign_small_banner, null);
            ImageView smallBanner = cardView.findViewById(R.id.iv_small_banner);
            RelativeLayout layout = cardView.findViewById(R.id.small_banner_layout);
            System.out.println("please print prio " + redirection.priority);
            if (redirection.imageUrl != null && !redirection.imageUrl.equalsIgnoreCase("")) {

                Picasso.get().load(redirection.imageUrl).into(smallBanner);
            }
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (redirection.type.equalsIgnoreCase("URL")) {
                        campaignConstant.openUrl(activity, redirection.clickurl);
                    } else if (redirection.type.equalsIgnoreCase("DEEPLINK")) {
                        campaignConstant.openDeepLink(activity, redirection.pageId);
                    }
                }
            });
            return cardView;
        }
    }

    /**
     * Writes the header and footer text as given, with no hiding rule, and keeps the three views
     * in fields. A missing "_is_icon" key reads as false.
     */
    public final void applyIntentHeaderFooter() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.getExtras() != null) {
                String header = intent.getExtras().getString("_header");
                String footer = intent.getExtras().getString("_footer");
                boolean isIcon = intent.getExtras()
                        .getBoolean("_is_icon");
                footerView = findViewById(R.id.tv_footer);
                headerView = findViewById(R.id.tv_header);
                iconView = findViewById(R.id.iv_icon);

                headerView.setText(header);
                footerView.setText(footer);

                if (isIcon) {
                    iconView.setVisibility(View.VISIBLE);
                } else {
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Reads the display size in pixels into a Point, and keeps only the x value.
     */
    public final void measureScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    public final void loadImageResized(String imageUrl, ImageView imageView, int newWidth, int newHeight) {
        // The image is scaled to exactly newWidth by newHeight, and the placeholder is shown while
        // the load is in progress.
        Picasso.get().load(imageUrl).resize(newWidth, newHeight).placeholder(R.drawable.campaign_placeholder).into(imageView);
    }


}

package com.calldorado.android.ui.CardList;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.android.ui.views.CustomRatingBar;

/**
 * View holder for a banner ad card. Its public fields are set from outside and the getters return
 * them as they stand, so each may be null until assigned.
 */
public class BannerCardView extends FrameLayout {

  public Button bannerInstallButton;
  public TextView bannerTitleTextView;
  public TextView bannerDescriptionTextView;
  public CustomRatingBar bannerRatingBar;
  public ImageView bannerImageView;
  public TextView bannerSponsoredTextView;

  /**
   *
   * @return a TextView with the description of the ad in it
   */
  public TextView getBannerDescriptionTextView() {
    return bannerDescriptionTextView;
  }

  /**
   *
   * @return an ImageView with the image of the ad in it
   */
  public ImageView getBannerImageView() {
    return bannerImageView;
  }

  /**
   *
   * @return a Button with the install button in it
   */
  public Button getBannerInstallButton() {
    return bannerInstallButton;
  }

  /**
   *
   * @return a CustomRatingBar with the stars in it
   */
  public CustomRatingBar getBannerRatingBar() {
    return bannerRatingBar;
  }

  /**
   *
   * @return a TextView with the sponsored text in it
   */
  public TextView getBannerSponsoredTextView() {
    return bannerSponsoredTextView;
  }

  /**
   *
   * @return a TextView with the title in it
   */
  public TextView getBannerTitleTextView() {
    return bannerTitleTextView;
  }

  /**
   * Passes a null Context to FrameLayout, so this constructor only serves subclasses or tools that
   * never touch the context.
   */
  protected BannerCardView() {
    super(null);
  }
}

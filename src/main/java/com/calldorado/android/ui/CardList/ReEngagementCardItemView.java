/*
 * Plain holder for one row of a re-engagement card: a banner image, an icon view and a header
 * text, exposed through getters, with getItemRow returning the row view itself.
 */
package com.calldorado.android.ui.CardList;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calldorado.android.ui.views.SvgFontView;

public class ReEngagementCardItemView extends FrameLayout {

  public ImageView bannerImageView;
  public SvgFontView svgFontView;
  public TextView textHeaderView;

  public ImageView getBannerImageView() {
    return bannerImageView;
  }

  public SvgFontView getSvgFontView() {
    return svgFontView;
  }

  public TextView getTextHeaderView() {
    return textHeaderView;
  }

  public FrameLayout getItemRow() {
    return ReEngagementCardItemView.this;
  }

  protected ReEngagementCardItemView() {
    super(null);
  }
}

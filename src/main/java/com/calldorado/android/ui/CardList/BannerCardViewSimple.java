package com.calldorado.android.ui.CardList;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Card that only wraps a container for a separately built ad view.
 */
public class BannerCardViewSimple extends FrameLayout {

  public LinearLayout adviewContainer;

  /**
   *
   * @return the LinearLayout that holds the ad view
   */
  public LinearLayout getAdviewContainer() {
    return adviewContainer;
  }

  /**
   * Passes a null Context to FrameLayout; usable only where the context is never read.
   */
  protected BannerCardViewSimple() {
    super(null);
  }
}

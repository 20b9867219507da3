package com.calldorado.android.ui.CardList;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.calldorado.android.ui.views.SvgFontView;

/**
 * Card list row with an icon, a header and a description. Fields are public and assigned from
 * outside, so getters may return null.
 */
public class CardListItemView extends FrameLayout {

  public SvgFontView svgFontView;
  public TextView textHeaderView;
  public TextView textDescriptionView;

  /**
   *
   * @return the SvgFontView with the icon in it
   */
  public SvgFontView getSvgFontView() {
    return svgFontView;
  }

  /**
   *
   * @return the TextView with the description in it
   */
  public TextView getTextDescriptionView() {
    return textDescriptionView;
  }

  /**
   *
   * @return the TextView with the title in it
   */
  public TextView getTextHeaderView() {
    return textHeaderView;
  }

  /**
   * Passes a null Context to FrameLayout; usable only where the context is never read.
   */
  protected CardListItemView() {
    super(null);
  }
}

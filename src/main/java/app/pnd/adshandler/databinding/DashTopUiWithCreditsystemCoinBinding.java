/*
 * getRoot returns the CardView currently held in the public, reassignable rootView field.
 */
package app.pnd.adshandler.databinding;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DashTopUiWithCreditsystemCoinBinding implements ViewBinding {
  public CardView rootView;

  @Override
  public CardView getRoot() {
    return rootView;
  }
}

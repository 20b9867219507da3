/*
 * Exposes whatever LinearLayout is assigned to the public rootView field as the binding root.
 */
package app.pnd.adshandler.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ExitLayoutTypeBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}

/*
 * Returns, from getRoot, the RelativeLayout currently held in the public rootView field.
 */
package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class FullpagepromptBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}

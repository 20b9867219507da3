/*
 * getRoot returns the LinearLayout currently held in the public rootView field, which callers may
 * overwrite.
 */
package app.pnd.adshandler.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EngineInappMessageCardBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}

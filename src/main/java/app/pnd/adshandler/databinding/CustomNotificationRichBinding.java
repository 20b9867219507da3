/*
 * Returns, through getRoot, whichever RelativeLayout is currently stored in the public,
 * reassignable rootView field.
 */
package app.pnd.adshandler.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class CustomNotificationRichBinding implements ViewBinding {
  public RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}

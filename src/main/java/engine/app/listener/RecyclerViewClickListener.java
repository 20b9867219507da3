package engine.app.listener;

import android.view.View;

/** Clicks in the billing pages' plan lists. */
public interface RecyclerViewClickListener {
    void onItemSelected(int position);
    void onViewClicked(View view, int position);
    void onRedirectClicked(View view, String redirectUrl);
    /**
     * The Boolean is boxed, so a caller may pass null; check it before unboxing.
     */
    void onTrialStatusChanged(Boolean isChecked);
}

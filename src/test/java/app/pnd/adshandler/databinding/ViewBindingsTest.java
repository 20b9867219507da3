package app.pnd.adshandler.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tortetor.commons.databinding.DialogRadioGroupBinding;
import com.tortetor.commons.databinding.DialogWritePermissionBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each binding's layout holds the views it binds, with their ids and types. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    @Test
    public void bindingsInflateTheirLayouts() {
        // Layouts are inflated under an AppCompat theme, as the app's screens use.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat));
        FrameLayout parent = new FrameLayout(inflater.getContext());
        // inflate throws when a bound id is missing or has another view type; assertNotNull covers
        // the one view.
        assertNotNull(ActivityTutorial4Binding.inflate(inflater).actionButton);
        assertNotNull(DailyCreditLayoutBinding.inflate(inflater).iconThree);
        // Both overloads with a parent are covered: attached (true) and not attached (false).
        assertNotNull(DailyCreditItemViewBinding.inflate(inflater, parent, true).tvNextAvaible);
        assertNotNull(FragmentOnboardingRatingBinding.inflate(inflater, parent, false).starSix);
        assertNotNull(DialogWritePermissionBinding.inflate(inflater).secondText);
        assertNotNull(DialogRadioGroupBinding.inflate(inflater).radioGroup);
    }
}

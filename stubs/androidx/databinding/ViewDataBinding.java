// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding): not served here.
package androidx.databinding;

/** Base of the bindings that data-binding layouts produce. */
public abstract class ViewDataBinding {
}

// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent): not served here.
package androidx.databinding;

/** Carries the binding adapters of a data-binding layout. */
public interface DataBindingComponent {
}

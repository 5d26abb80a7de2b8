/*
 * Stand-in for the component interface that the data-binding compiler generates for an app
 * (Maven Central serves the data-binding runtime but no compiler for this build): an app whose
 * bindings use no binding adapters of their own has an empty one.
 */
package androidx.databinding;

public interface DataBindingComponent {
}

/* Stand-in for the data-binding runtime (androidx.databinding:viewbinding/databinding-runtime are not served by the registries here): only what the app's bindings call. */
package androidx.databinding;

/** The binding adapters' owner; the app's bindings use none of their own. */
public interface DataBindingComponent {
}

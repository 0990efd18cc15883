/* Stand-in for the data-binding runtime (androidx.databinding:viewbinding/databinding-runtime are not served by the registries here): only what the app's bindings call. */
package androidx.databinding;

import android.view.View;

/** Gives the binding class of a layout; a data-binding build generates one for the app. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}

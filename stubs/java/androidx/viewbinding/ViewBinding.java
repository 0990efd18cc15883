/* Stand-in for androidx.viewbinding (not served by the registries here): only what the app's bindings call. */
package androidx.viewbinding;

import android.view.View;

/** A binding of a layout's views. */
public interface ViewBinding {
    View getRoot();
}

/* Stand-in for androidx.fragment.app.FragmentContainerView (its library is not served by the registries here): a plain view that
 * inflates from XML, so that the app's layouts and bindings work. */
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentContainerView extends android.widget.FrameLayout {
    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

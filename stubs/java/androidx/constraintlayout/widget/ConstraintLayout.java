/* Stand-in for androidx.constraintlayout.widget.ConstraintLayout (its library is not served by the registries here): a plain view that
 * inflates from XML, so that the app's layouts and bindings work. */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ConstraintLayout extends android.widget.FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

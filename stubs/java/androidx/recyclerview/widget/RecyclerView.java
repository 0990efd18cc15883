/* Stand-in for androidx.recyclerview.widget.RecyclerView (its library is not served by the registries here): a plain view that
 * inflates from XML, so that the app's layouts and bindings work. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends android.widget.FrameLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

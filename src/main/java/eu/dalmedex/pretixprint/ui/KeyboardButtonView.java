package eu.dalmedex.pretixprint.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A key of the PIN dialog's keyboard.
 */
public class KeyboardButtonView extends FrameLayout {
    public KeyboardButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/* Stand-in for com.google.android.material.textfield.TextInputEditText (its library is not served by the registries here): a plain view that
 * inflates from XML, so that the app's layouts and bindings work. */
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;

public class TextInputEditText extends android.widget.EditText {
    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/* Stand-in for com.google.android.material.switchmaterial.SwitchMaterial (its library is not served by the registries here): a plain view that
 * inflates from XML, so that the app's layouts and bindings work. */
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;

public class SwitchMaterial extends android.widget.Switch {
    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

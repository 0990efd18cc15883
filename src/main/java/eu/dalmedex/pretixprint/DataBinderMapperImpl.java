/*
 * Chooses the binding class for an inflated layout. Both the requested layout id and the tag on
 * the view's root must match before it creates one of three binding implementations. Any other
 * combination fails with an exception instead of returning null.
 */
package eu.dalmedex.pretixprint;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import eu.dalmedex.pretixprint.databinding.DialogPinBindingImpl;
import eu.dalmedex.pretixprint.databinding.ItemByteProtocolBindingImpl;
import eu.dalmedex.pretixprint.databinding.ItemConnectionTypeBindingImpl;

/**
 * The app's data-binding layouts and their binding classes, as a data-binding build generates
 * the mapping. The root of an inflated layout carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag is the only thing read from the view itself. An untagged view fails here before
        // any layout id is compared.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Both conditions must hold. For example, the dialog_pin id with the tag
        // "layout/item_byte_protocol_0" skips all three branches and ends in the exception below.
        if (layoutId == R.layout.dialog_pin && "layout/dialog_pin_0".equals(tag)) {
            return new DialogPinBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_byte_protocol && "layout/item_byte_protocol_0".equals(tag)) {
            return new ItemByteProtocolBindingImpl(component, view);
        }
        if (layoutId == R.layout.item_connection_type && "layout/item_connection_type_0".equals(tag)) {
            return new ItemConnectionTypeBindingImpl(component, view);
        }
        // This is reached for an unknown layout id or for a tag that does not belong to the given
        // id. The message carries both values so the mismatch can be seen.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }
}

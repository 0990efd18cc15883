/*
 * Declares the data-bound row for the item_byte_protocol layout: a radio button, a title text and
 * one bindable variable, ct, of type ByteProtocolInterface. The class is abstract: setCt comes
 * from ItemByteProtocolBindingImpl, which turns ct into the title text. Every inflate and bind
 * overload ends in ViewDataBinding, and the non-deprecated overloads pass the default binding
 * component from DataBindingUtil.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.dalmedex.pretixprint.R;
import eu.dalmedex.pretixprint.byteprotocols.ByteProtocolInterface;

public abstract class ItemByteProtocolBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected ByteProtocolInterface mCt;

  protected ItemByteProtocolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.tvTitle = tvTitle;
  }

  /**
   * Implementations store ct, mark it dirty and schedule a rebind rather than updating views
   * immediately.
   */
  public abstract void setCt(@Nullable ByteProtocolInterface ct);

  @Nullable
  public ByteProtocolInterface getCt() {
    return mCt;
  }

  @NonNull
  public static ItemByteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_byte_protocol into or next to root according to attachToRoot,
    // then creates the binding for that layout.
    return ViewDataBinding.<ItemByteProtocolBinding>inflateInternal(inflater, R.layout.item_byte_protocol, root, attachToRoot, component);
  }

  @NonNull
  public static ItemByteProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemByteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemByteProtocolBinding>inflateInternal(inflater, R.layout.item_byte_protocol, null, false, component);
  }

  public static ItemByteProtocolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemByteProtocolBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_byte_protocol layout; bind is asked to bind it
    // with that layout id.
    return (ItemByteProtocolBinding)bind(component, view, R.layout.item_byte_protocol);
  }
}

/*
 * Declares the data-bound row for the item_connection_type layout: a radio button, a title text
 * and one bindable variable, ct, of type ConnectionType. setCt is abstract, so a concrete subclass
 * decides how ct reaches the views. The inflate and bind overloads all delegate to ViewDataBinding
 * for this layout id, and the non-deprecated overloads use the default binding component from
 * DataBindingUtil.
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
import eu.dalmedex.pretixprint.connections.ConnectionType;

public abstract class ItemConnectionTypeBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected ConnectionType mCt;

  protected ItemConnectionTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton radioButton, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioButton = radioButton;
    this.tvTitle = tvTitle;
  }

  /**
   * Subclasses store ct and arrange for the views to be rebound.
   */
  public abstract void setCt(@Nullable ConnectionType ct);

  @Nullable
  public ConnectionType getCt() {
    return mCt;
  }

  @NonNull
  public static ItemConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_connection_type and builds the binding, attaching to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ItemConnectionTypeBinding>inflateInternal(inflater, R.layout.item_connection_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemConnectionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row starts detached and gets no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemConnectionTypeBinding>inflateInternal(inflater, R.layout.item_connection_type, null, false, component);
  }

  public static ItemConnectionTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemConnectionTypeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_connection_type layout, which bind binds under
    // that layout id.
    return (ItemConnectionTypeBinding)bind(component, view, R.layout.item_connection_type);
  }
}

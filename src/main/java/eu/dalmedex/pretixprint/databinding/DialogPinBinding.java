/*
 * Declares the data binding for the dialog_pin layout: twelve KeyboardButtonView keys, a keyboard
 * container, headline and text views, and one bindable PINInputDataHolder variable. The class is
 * abstract, so a concrete subclass supplies setData, while inflate and bind only hand the layout
 * id and a binding component to ViewDataBinding and cast the result to this type. Overloads
 * without a component use DataBindingUtil's default component, and the overloads taking an
 * Object-typed component are deprecated.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import eu.dalmedex.pretixprint.R;
import eu.dalmedex.pretixprint.ui.KeyboardButtonView;
import eu.dalmedex.pretixprint.ui.PINInputDataHolder;

public abstract class DialogPinBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activityOperationInput;

  @NonNull
  public final KeyboardButtonView keyboardButtonView0;

  @NonNull
  public final KeyboardButtonView keyboardButtonView00;

  @NonNull
  public final KeyboardButtonView keyboardButtonView1;

  @NonNull
  public final KeyboardButtonView keyboardButtonView2;

  @NonNull
  public final KeyboardButtonView keyboardButtonView3;

  @NonNull
  public final KeyboardButtonView keyboardButtonView4;

  @NonNull
  public final KeyboardButtonView keyboardButtonView5;

  @NonNull
  public final KeyboardButtonView keyboardButtonView6;

  @NonNull
  public final KeyboardButtonView keyboardButtonView7;

  @NonNull
  public final KeyboardButtonView keyboardButtonView8;

  @NonNull
  public final KeyboardButtonView keyboardButtonView9;

  @NonNull
  public final KeyboardButtonView keyboardButtonViewBackspace;

  @NonNull
  public final LinearLayout llKeyboard;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textViewHeadline;

  @NonNull
  public final View view;

  /**
   * Backing field for the bindable data variable read by getData; with no initializer it stays
   * null until assigned.
   */
  @Bindable
  protected PINInputDataHolder mData;

  protected DialogPinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activityOperationInput, KeyboardButtonView keyboardButtonView0,
      KeyboardButtonView keyboardButtonView00, KeyboardButtonView keyboardButtonView1,
      KeyboardButtonView keyboardButtonView2, KeyboardButtonView keyboardButtonView3,
      KeyboardButtonView keyboardButtonView4, KeyboardButtonView keyboardButtonView5,
      KeyboardButtonView keyboardButtonView6, KeyboardButtonView keyboardButtonView7,
      KeyboardButtonView keyboardButtonView8, KeyboardButtonView keyboardButtonView9,
      KeyboardButtonView keyboardButtonViewBackspace, LinearLayout llKeyboard, TextView textView31,
      TextView textViewHeadline, View view) {
    // The superclass receives the binding component, the root view and the count of local fields
    // it should observe.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityOperationInput = activityOperationInput;
    this.keyboardButtonView0 = keyboardButtonView0;
    this.keyboardButtonView00 = keyboardButtonView00;
    this.keyboardButtonView1 = keyboardButtonView1;
    this.keyboardButtonView2 = keyboardButtonView2;
    this.keyboardButtonView3 = keyboardButtonView3;
    this.keyboardButtonView4 = keyboardButtonView4;
    this.keyboardButtonView5 = keyboardButtonView5;
    this.keyboardButtonView6 = keyboardButtonView6;
    this.keyboardButtonView7 = keyboardButtonView7;
    this.keyboardButtonView8 = keyboardButtonView8;
    this.keyboardButtonView9 = keyboardButtonView9;
    this.keyboardButtonViewBackspace = keyboardButtonViewBackspace;
    this.llKeyboard = llKeyboard;
    this.textView31 = textView31;
    this.textViewHeadline = textViewHeadline;
    this.view = view;
  }

  /**
   * Abstract here, so the concrete subclass decides how the holder is stored; getData only reads
   * mData.
   */
  public abstract void setData(@Nullable PINInputDataHolder data);

  @Nullable
  public PINInputDataHolder getData() {
    return mData;
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the app-wide default binding component from DataBindingUtil, which may be null when
    // none is set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates dialog_pin under root, attaching only when attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<DialogPinBinding>inflateInternal(inflater, R.layout.dialog_pin, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static DialogPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the parented overload with a null root and attachToRoot false.
    return ViewDataBinding.<DialogPinBinding>inflateInternal(inflater, R.layout.dialog_pin, null, false, component);
  }

  public static DialogPinBinding bind(@NonNull View view) {
    // Binds a view already inflated from dialog_pin, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static DialogPinBinding bind(@NonNull View view, @Nullable Object component) {
    // Asks ViewDataBinding for the binding of this view under the dialog_pin layout id and casts
    // it to this class.
    return (DialogPinBinding)bind(component, view, R.layout.dialog_pin);
  }
}

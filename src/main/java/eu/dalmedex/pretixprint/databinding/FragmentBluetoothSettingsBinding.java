/*
 * Holds typed references to the views of the Bluetooth settings layout: a MAC input with its
 * wrapping layout, an auto button, a scroll view, a heading and the included bottom button bar.
 * inflate builds the view tree, optionally attaches it to a parent and passes it to bind. bind
 * looks up each required child by id, in a fixed order, inside a labeled block. The first lookup
 * that fails breaks out, and that id's resource name goes into a NullPointerException, so a
 * binding is only built when every view is present.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.dalmedex.pretixprint.R;

public final class FragmentBluetoothSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final Button btnAuto;

  /**
   * This is the same object as rootView: bind casts the layout's own root view instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextInputEditText teMAC;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilMAC;

  private FragmentBluetoothSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull Button btnAuto,
      @NonNull ConstraintLayout root, @NonNull ScrollView scroll,
      @NonNull TextInputEditText teMAC, @NonNull TextView textView5,
      @NonNull TextInputLayout tilMAC) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.btnAuto = btnAuto;
    this.root = root;
    this.scroll = scroll;
    this.teMAC = teMAC;
    this.textView5 = textView5;
    this.tilMAC = tilMAC;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is not placed in any hierarchy; the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated without attaching and added by hand below, so bind always receives the
    // layout's root rather than the parent. If attachToParent is true with a null parent, addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_bluetooth_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the view that was missing.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The included bar gets its own binding, whose bind can fail on its own required views.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      id = R.id.btnAuto;
      Button btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.teMAC;
      TextInputEditText teMAC = ViewBindings.findChildViewById(rootView, id);
      if (teMAC == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tilMAC;
      TextInputLayout tilMAC = ViewBindings.findChildViewById(rootView, id);
      if (tilMAC == null) {
        break missingId;
      }

      return new FragmentBluetoothSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          btnAuto, root, scroll, teMAC, textView5, tilMAC);
    }
    // This is reached only through a break. getResourceName turns the numeric id into the view's
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_usb_settings layout: an auto button, a
 * compatibility switch, a serial text input with its TextInputLayout, a label, a scroll area and
 * the shared bottom button bar. inflate builds the layout and always hands it to bind. bind looks
 * up each view in a fixed order and throws a NullPointerException with the resource name of the
 * first view it cannot find. As a result, every public field of a returned binding is non-null.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.dalmedex.pretixprint.R;

public final class FragmentUsbSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final Button btnAuto;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SwitchMaterial swCompat;

  @NonNull
  public final TextInputEditText teSerial;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilSerial;

  private FragmentUsbSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull Button btnAuto,
      @NonNull ConstraintLayout root, @NonNull ScrollView scroll, @NonNull SwitchMaterial swCompat,
      @NonNull TextInputEditText teSerial, @NonNull TextView textView5,
      @NonNull TextInputLayout tilSerial) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.btnAuto = btnAuto;
    this.root = root;
    this.scroll = scroll;
    this.swCompat = swCompat;
    this.teSerial = teSerial;
    this.textView5 = textView5;
    this.tilSerial = tilSerial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUsbSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUsbSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params without attaching.
    // Attaching is done explicitly below so that bind gets the layout root itself. parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_usb_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUsbSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Storing the id before each lookup means a break leaves id naming the absent view. The first
    // missing view in this order is the one reported.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // Binding the include can throw on its own if btnNext or btnPrev is absent, before btnAuto
      // is looked up.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      id = R.id.btnAuto;
      Button btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      // The root cast comes after the btnAuto lookup, so a missing btnAuto is reported before a
      // wrong root type is detected.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.swCompat;
      SwitchMaterial swCompat = ViewBindings.findChildViewById(rootView, id);
      if (swCompat == null) {
        break missingId;
      }

      id = R.id.teSerial;
      TextInputEditText teSerial = ViewBindings.findChildViewById(rootView, id);
      if (teSerial == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tilSerial;
      TextInputLayout tilSerial = ViewBindings.findChildViewById(rootView, id);
      if (tilSerial == null) {
        break missingId;
      }

      return new FragmentUsbSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          btnAuto, root, scroll, swCompat, teSerial, textView5, tilSerial);
    }
    // getResourceName gives the readable package:type/name form of the failing id, which is then
    // thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the CUPS settings layout: IP, port and queue inputs with
 * their wrapping layouts, an auto button, a scroll view, a heading and the included bottom button
 * bar. inflate builds the tree without attaching, optionally adds it to the parent and passes it
 * to bind. bind resolves each required child in a fixed order inside a labeled block. The first
 * missing id exits the block, and its resource name goes into a NullPointerException, so a binding
 * is only returned with all eleven view fields set.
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

public final class FragmentCupsSettingsBinding implements ViewBinding {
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

  /**
   * Each TextInputEditText has a matching TextInputLayout below (teIP with tilIP, tePort with
   * tilPort, teQueue with tilQueue); the edit fields hold the text and the layouts wrap them.
   */
  @NonNull
  public final TextInputEditText teIP;

  /**
   * tePort is a text field, so any conversion to a number happens where the binding is used.
   */
  @NonNull
  public final TextInputEditText tePort;

  @NonNull
  public final TextInputEditText teQueue;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilIP;

  @NonNull
  public final TextInputLayout tilPort;

  @NonNull
  public final TextInputLayout tilQueue;

  /**
   * The parameters follow the order of the fields; bind passes its local views in the same order.
   */
  private FragmentCupsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull Button btnAuto,
      @NonNull ConstraintLayout root, @NonNull ScrollView scroll, @NonNull TextInputEditText teIP,
      @NonNull TextInputEditText tePort, @NonNull TextInputEditText teQueue,
      @NonNull TextView textView5, @NonNull TextInputLayout tilIP,
      @NonNull TextInputLayout tilPort, @NonNull TextInputLayout tilQueue) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.btnAuto = btnAuto;
    this.root = root;
    this.scroll = scroll;
    this.teIP = teIP;
    this.tePort = tePort;
    this.teQueue = teQueue;
    this.textView5 = textView5;
    this.tilIP = tilIP;
    this.tilPort = tilPort;
    this.tilQueue = tilQueue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCupsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching. The layout's root is returned detached from any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCupsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching at inflation time would return the parent instead of the layout's root. The root
    // is added afterwards so that bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_cups_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCupsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each break below leaves id set to the lookup that failed. Only the first missing view is
    // reported, even if later ones are also absent.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The nested binding is built immediately, so a failure inside the included layout is
      // reported before btnAuto or any later id is checked.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      id = R.id.btnAuto;
      Button btnAuto = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto == null) {
        break missingId;
      }

      // The root is taken from the argument, not found by id; a wrong root type throws a
      // ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.teIP;
      TextInputEditText teIP = ViewBindings.findChildViewById(rootView, id);
      if (teIP == null) {
        break missingId;
      }

      id = R.id.tePort;
      TextInputEditText tePort = ViewBindings.findChildViewById(rootView, id);
      if (tePort == null) {
        break missingId;
      }

      id = R.id.teQueue;
      TextInputEditText teQueue = ViewBindings.findChildViewById(rootView, id);
      if (teQueue == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tilIP;
      TextInputLayout tilIP = ViewBindings.findChildViewById(rootView, id);
      if (tilIP == null) {
        break missingId;
      }

      id = R.id.tilPort;
      TextInputLayout tilPort = ViewBindings.findChildViewById(rootView, id);
      if (tilPort == null) {
        break missingId;
      }

      id = R.id.tilQueue;
      TextInputLayout tilQueue = ViewBindings.findChildViewById(rootView, id);
      if (tilQueue == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so getRoot and root return the
      // same object.
      return new FragmentCupsSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          btnAuto, root, scroll, teIP, tePort, teQueue, textView5, tilIP, tilPort, tilQueue);
    }
    // getResourceName maps the numeric id back to its resource name, which is appended to the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

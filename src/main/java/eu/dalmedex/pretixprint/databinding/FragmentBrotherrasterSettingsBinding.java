/*
 * Holds typed references to the views of the Brother raster settings layout: label and rotation
 * dropdown fields with their wrapping layouts, a quality switch, a scroll view, a heading and the
 * included bottom button bar. The two inflate overloads funnel into bind; the one-argument form
 * passes a null parent and no attaching. bind resolves each required child in order inside a
 * labeled block. If any lookup returns null it jumps past the constructor call and throws a
 * NullPointerException naming that id, so a binding is never built with a null field.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import eu.dalmedex.pretixprint.R;

public final class FragmentBrotherrasterSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included button layout, not a plain view, so its children are
   * reachable through it.
   */
  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SwitchMaterial swQuality;

  /**
   * teLabel and teRotation are AutoCompleteTextViews, so their choices come from an adapter that
   * the caller attaches.
   */
  @NonNull
  public final AutoCompleteTextView teLabel;

  @NonNull
  public final AutoCompleteTextView teRotation;

  @NonNull
  public final TextView textView5;

  /**
   * The two TextInputLayouts wrap the dropdown fields; they are bound separately from the fields
   * they contain.
   */
  @NonNull
  public final TextInputLayout tilLabel;

  @NonNull
  public final TextInputLayout tilRotation;

  private FragmentBrotherrasterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull SwitchMaterial swQuality,
      @NonNull AutoCompleteTextView teLabel, @NonNull AutoCompleteTextView teRotation,
      @NonNull TextView textView5, @NonNull TextInputLayout tilLabel,
      @NonNull TextInputLayout tilRotation) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.swQuality = swQuality;
    this.teLabel = teLabel;
    this.teRotation = teRotation;
    this.textView5 = textView5;
    this.tilLabel = tilLabel;
    this.tilRotation = tilRotation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Both getRoot and the public root field return the same ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentBrotherrasterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrotherrasterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater use the parent's layout parameters;
    // attaching is done by hand on the next lines so that the returned root is the layout's root.
    View root = inflater.inflate(R.layout.fragment_brotherraster_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrotherrasterSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing:
      // only the first one found missing is named.
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // This runs before the other checks, so a failure inside the included layout's bind surfaces
      // before any later id here is checked.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // The root is not looked up by id. It is the view passed in, so only a wrong root type can
      // fail here, with a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.swQuality;
      SwitchMaterial swQuality = ViewBindings.findChildViewById(rootView, id);
      if (swQuality == null) {
        break missingId;
      }

      id = R.id.teLabel;
      AutoCompleteTextView teLabel = ViewBindings.findChildViewById(rootView, id);
      if (teLabel == null) {
        break missingId;
      }

      id = R.id.teRotation;
      AutoCompleteTextView teRotation = ViewBindings.findChildViewById(rootView, id);
      if (teRotation == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.tilLabel;
      TextInputLayout tilLabel = ViewBindings.findChildViewById(rootView, id);
      if (tilLabel == null) {
        break missingId;
      }

      id = R.id.tilRotation;
      TextInputLayout tilRotation = ViewBindings.findChildViewById(rootView, id);
      if (tilRotation == null) {
        break missingId;
      }

      return new FragmentBrotherrasterSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          root, scroll, swQuality, teLabel, teRotation, textView5, tilLabel, tilRotation);
    }
    // id is still the value set just before the failed lookup. The resource name is appended after
    // the fixed text of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_slcs_settings layout: a scroll area, a DPI
 * text input with its TextInputLayout, a rotation dropdown with its wrapper, a label and the
 * shared bottom button bar. inflate creates the layout and always goes through bind, which
 * resolves each view once in a fixed order. bind throws a NullPointerException carrying the
 * resource name of the first view it cannot find, so a successful binding has every field set.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.dalmedex.pretixprint.R;

public final class FragmentSlcsSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextInputEditText teDPI;

  @NonNull
  public final AutoCompleteTextView teRotation;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDPI;

  @NonNull
  public final TextInputLayout tilRotation;

  private FragmentSlcsSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teDPI,
      @NonNull AutoCompleteTextView teRotation, @NonNull TextView textView5,
      @NonNull TextInputLayout tilDPI, @NonNull TextInputLayout tilRotation) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDPI = teDPI;
    this.teRotation = teRotation;
    this.textView5 = textView5;
    this.tilDPI = tilDPI;
    this.tilRotation = tilRotation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlcsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlcsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is left to the addView call, so bind
    // is handed the layout root and not the parent. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_slcs_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlcsSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it names the view that was absent. When
    // several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // The same object as rootView, kept in the public root field.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.teDPI;
      TextInputEditText teDPI = ViewBindings.findChildViewById(rootView, id);
      if (teDPI == null) {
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

      id = R.id.tilDPI;
      TextInputLayout tilDPI = ViewBindings.findChildViewById(rootView, id);
      if (tilDPI == null) {
        break missingId;
      }

      id = R.id.tilRotation;
      TextInputLayout tilRotation = ViewBindings.findChildViewById(rootView, id);
      if (tilRotation == null) {
        break missingId;
      }

      return new FragmentSlcsSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          root, scroll, teDPI, teRotation, textView5, tilDPI, tilRotation);
    }
    // Converts the failing id to its resource name so the message identifies the view, then throws
    // a NullPointerException rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

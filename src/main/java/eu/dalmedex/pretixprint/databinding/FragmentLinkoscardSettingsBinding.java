/*
 * Binds the fragment_linkoscard_settings layout: its swDoubleSided switch, three
 * AutoCompleteTextView fields, the teDPI text input, their TextInputLayout wrappers, a scroll
 * view, a label and the shared button bar, each held in a final field. Callers get an instance
 * from inflate or bind. bind looks up every required view by id, stopping at the first missing one
 * with a NullPointerException that names it. Instances are created only inside bind, after all
 * checks, so no field is null once it returns.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.dalmedex.pretixprint.R;

public final class FragmentLinkoscardSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SwitchMaterial swDoubleSided;

  /**
   * teCardDestination and teCardSource have the same AutoCompleteTextView type as teRotation,
   * while teDPI is a TextInputEditText.
   */
  @NonNull
  public final AutoCompleteTextView teCardDestination;

  @NonNull
  public final AutoCompleteTextView teCardSource;

  @NonNull
  public final TextInputEditText teDPI;

  @NonNull
  public final AutoCompleteTextView teRotation;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilCardDestination;

  @NonNull
  public final TextInputLayout tilCardSource;

  @NonNull
  public final TextInputLayout tilDPI;

  @NonNull
  public final TextInputLayout tilRotation;

  /**
   * Takes rootView and root as separate parameters, although bind passes the same view for both.
   */
  private FragmentLinkoscardSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull SwitchMaterial swDoubleSided,
      @NonNull AutoCompleteTextView teCardDestination, @NonNull AutoCompleteTextView teCardSource,
      @NonNull TextInputEditText teDPI, @NonNull AutoCompleteTextView teRotation,
      @NonNull TextView textView5, @NonNull TextInputLayout tilCardDestination,
      @NonNull TextInputLayout tilCardSource, @NonNull TextInputLayout tilDPI,
      @NonNull TextInputLayout tilRotation) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.swDoubleSided = swDoubleSided;
    this.teCardDestination = teCardDestination;
    this.teCardSource = teCardSource;
    this.teDPI = teDPI;
    this.teRotation = teRotation;
    this.textView5 = textView5;
    this.tilCardDestination = tilCardDestination;
    this.tilCardSource = tilCardSource;
    this.tilDPI = tilDPI;
    this.tilRotation = tilRotation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to calling inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentLinkoscardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding in both cases. When attachToParent is true, the root is already a child of
   * parent by the time bind runs.
   */
  @NonNull
  public static FragmentLinkoscardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_linkoscard_settings, parent, false);
    // A null parent combined with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkoscardSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last assigned value survives the break and
    // can name the missing view.
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups, so if a later view is missing
      // it is built and then dropped when the exception is thrown.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // Taken by cast rather than by lookup, because the root is the view being searched, not one
      // of its children.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.swDoubleSided;
      SwitchMaterial swDoubleSided = ViewBindings.findChildViewById(rootView, id);
      if (swDoubleSided == null) {
        break missingId;
      }

      id = R.id.teCardDestination;
      AutoCompleteTextView teCardDestination = ViewBindings.findChildViewById(rootView, id);
      if (teCardDestination == null) {
        break missingId;
      }

      id = R.id.teCardSource;
      AutoCompleteTextView teCardSource = ViewBindings.findChildViewById(rootView, id);
      if (teCardSource == null) {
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

      id = R.id.tilCardDestination;
      TextInputLayout tilCardDestination = ViewBindings.findChildViewById(rootView, id);
      if (tilCardDestination == null) {
        break missingId;
      }

      id = R.id.tilCardSource;
      TextInputLayout tilCardSource = ViewBindings.findChildViewById(rootView, id);
      if (tilCardSource == null) {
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

      // Built only after all twelve lookups above have found their views.
      return new FragmentLinkoscardSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          root, scroll, swDoubleSided, teCardDestination, teCardSource, teDPI, teRotation, textView5,
          tilCardDestination, tilCardSource, tilDPI, tilRotation);
    }
    // For example, if tilCardSource were absent, control jumps here with id equal to
    // R.id.tilCardSource, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

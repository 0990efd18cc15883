/*
 * Collects the views of the fragment_graphicescpos_settings layout, including the swCompat switch,
 * into final fields so code can use them without its own id lookups. inflate creates the tree,
 * then bind searches for each required child by id and binds the included bottomNavBar as a nested
 * IncludeSettingsButtonsBinding. It then passes all of them to the private constructor. A child
 * that is not found ends bind with a NullPointerException naming its id, and no instance is
 * returned.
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

public final class FragmentGraphicescposSettingsBinding implements ViewBinding {
  /**
   * The same object as root; kept privately so getRoot can return it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SwitchMaterial swCompat;

  @NonNull
  public final TextInputEditText teDPI;

  @NonNull
  public final TextInputEditText teMaxWidth;

  @NonNull
  public final AutoCompleteTextView teRotation;

  @NonNull
  public final TextInputEditText teWaitAfterPage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDPI;

  @NonNull
  public final TextInputLayout tilMaxWidth;

  @NonNull
  public final TextInputLayout tilRotation;

  @NonNull
  public final TextInputLayout tilWaitAfterPage;

  /**
   * Only bind calls this, after each argument has been checked for null, so the fields need no
   * later null checks.
   */
  private FragmentGraphicescposSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull SwitchMaterial swCompat,
      @NonNull TextInputEditText teDPI, @NonNull TextInputEditText teMaxWidth,
      @NonNull AutoCompleteTextView teRotation, @NonNull TextInputEditText teWaitAfterPage,
      @NonNull TextView textView5, @NonNull TextInputLayout tilDPI,
      @NonNull TextInputLayout tilMaxWidth, @NonNull TextInputLayout tilRotation,
      @NonNull TextInputLayout tilWaitAfterPage) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.swCompat = swCompat;
    this.teDPI = teDPI;
    this.teMaxWidth = teMaxWidth;
    this.teRotation = teRotation;
    this.teWaitAfterPage = teWaitAfterPage;
    this.textView5 = textView5;
    this.tilDPI = tilDPI;
    this.tilMaxWidth = tilMaxWidth;
    this.tilRotation = tilRotation;
    this.tilWaitAfterPage = tilWaitAfterPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent and no attaching; the returned
   * root is detached.
   */
  @NonNull
  public static FragmentGraphicescposSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGraphicescposSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through the inflater would make inflate return the parent instead of the layout's
    // own root. Passing false and using addView keeps bind working on the layout root.
    View root = inflater.inflate(R.layout.fragment_graphicescpos_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGraphicescposSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written. When two views are missing, the exception names only the
    // first one reached, so bottomNavBar is reported before scroll, scroll before swCompat, and so
    // on.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // The other views are found with findChildViewById below, but the top view itself is taken
      // directly from rootView by a cast.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // findChildViewById is generic, so assigning its result to SwitchMaterial casts it. A view
      // of another class under this id would throw ClassCastException instead of breaking out of
      // the block.
      id = R.id.swCompat;
      SwitchMaterial swCompat = ViewBindings.findChildViewById(rootView, id);
      if (swCompat == null) {
        break missingId;
      }

      id = R.id.teDPI;
      TextInputEditText teDPI = ViewBindings.findChildViewById(rootView, id);
      if (teDPI == null) {
        break missingId;
      }

      id = R.id.teMaxWidth;
      TextInputEditText teMaxWidth = ViewBindings.findChildViewById(rootView, id);
      if (teMaxWidth == null) {
        break missingId;
      }

      id = R.id.teRotation;
      AutoCompleteTextView teRotation = ViewBindings.findChildViewById(rootView, id);
      if (teRotation == null) {
        break missingId;
      }

      id = R.id.teWaitAfterPage;
      TextInputEditText teWaitAfterPage = ViewBindings.findChildViewById(rootView, id);
      if (teWaitAfterPage == null) {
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

      id = R.id.tilMaxWidth;
      TextInputLayout tilMaxWidth = ViewBindings.findChildViewById(rootView, id);
      if (tilMaxWidth == null) {
        break missingId;
      }

      id = R.id.tilRotation;
      TextInputLayout tilRotation = ViewBindings.findChildViewById(rootView, id);
      if (tilRotation == null) {
        break missingId;
      }

      id = R.id.tilWaitAfterPage;
      TextInputLayout tilWaitAfterPage = ViewBindings.findChildViewById(rootView, id);
      if (tilWaitAfterPage == null) {
        break missingId;
      }

      // The root is cast again here for the private field; both casts act on the same object.
      return new FragmentGraphicescposSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          root, scroll, swCompat, teDPI, teMaxWidth, teRotation, teWaitAfterPage, textView5, tilDPI,
          tilMaxWidth, tilRotation, tilWaitAfterPage);
    }
    // id still holds the last value assigned before the break, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Supplies typed references to the views of the fragment_fgl_settings layout: a ConstraintLayout
 * root, a scroll view, one text input field and two AutoCompleteTextView fields with their
 * TextInputLayouts, a label and an included button bar. Each inflate overload builds the tree from
 * the layout resource and then calls bind, which can also take an existing tree. bind checks every
 * required id in a fixed order and constructs the binding only if all are present; otherwise it
 * throws a NullPointerException naming the first missing id.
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

public final class FragmentFglSettingsBinding implements ViewBinding {
  /**
   * The view getRoot returns, and the same object as root.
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
  public final TextInputEditText teDPI;

  @NonNull
  public final AutoCompleteTextView tePath;

  @NonNull
  public final AutoCompleteTextView teRotation;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDPI;

  @NonNull
  public final TextInputLayout tilPath;

  @NonNull
  public final TextInputLayout tilRotation;

  /**
   * Private, so instances come only from bind after every view was found non-null.
   */
  private FragmentFglSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teDPI,
      @NonNull AutoCompleteTextView tePath, @NonNull AutoCompleteTextView teRotation,
      @NonNull TextView textView5, @NonNull TextInputLayout tilDPI, @NonNull TextInputLayout tilPath,
      @NonNull TextInputLayout tilRotation) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDPI = teDPI;
    this.tePath = tePath;
    this.teRotation = teRotation;
    this.textView5 = textView5;
    this.tilDPI = tilDPI;
    this.tilPath = tilPath;
    this.tilRotation = tilRotation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFglSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent, so no layout params come from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFglSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off in this call, so parent only supplies layout params; the
    // optional attach follows.
    View root = inflater.inflate(R.layout.fragment_fgl_settings, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFglSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The button bar is kept as its own nested binding, built from the view found just above.
      IncludeSettingsButtonsBinding bindingBottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // Taken from the argument rather than looked up, so the passed view must itself be a
      // ConstraintLayout or this cast throws ClassCastException.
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

      id = R.id.tePath;
      // tePath and teRotation must be AutoCompleteTextViews in the layout, unlike teDPI; a class
      // mismatch throws ClassCastException, not NullPointerException.
      AutoCompleteTextView tePath = ViewBindings.findChildViewById(rootView, id);
      if (tePath == null) {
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

      id = R.id.tilPath;
      TextInputLayout tilPath = ViewBindings.findChildViewById(rootView, id);
      if (tilPath == null) {
        break missingId;
      }

      id = R.id.tilRotation;
      TextInputLayout tilRotation = ViewBindings.findChildViewById(rootView, id);
      if (tilRotation == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which the compiler cannot check
      // where two share a type, as tePath and teRotation do.
      return new FragmentFglSettingsBinding((ConstraintLayout) rootView, bindingBottomNavBar, root,
          scroll, teDPI, tePath, teRotation, textView5, tilDPI, tilPath, tilRotation);
    }
    // getResourceName turns the stored id into its full resource name; if teDPI and tilPath are
    // both absent, only teDPI appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

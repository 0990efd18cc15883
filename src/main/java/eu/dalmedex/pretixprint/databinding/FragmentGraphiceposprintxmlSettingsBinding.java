/*
 * Holds typed references to the views of the fragment_graphiceposprintxml_settings layout so
 * callers can read and set its fields without their own id lookups. Either inflate overload builds
 * the view tree and passes its root to bind. bind finds each required child by id in a fixed
 * order, binds the included button bar as a nested IncludeSettingsButtonsBinding, and only then
 * calls the private constructor. If a child is absent, bind stops at the first missing one and
 * throws, naming that view, so no instance is returned. The fields are final and all point into
 * the one tree given to bind.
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

public final class FragmentGraphiceposprintxmlSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; it is the same object as the public root
   * field, because bind casts rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included button bar, so the bar's child views are reached through
   * this field rather than directly from this class.
   */
  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextInputEditText teDPI;

  @NonNull
  public final TextInputEditText teDeviceId;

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
  public final TextInputLayout tilDeviceId;

  @NonNull
  public final TextInputLayout tilMaxWidth;

  @NonNull
  public final TextInputLayout tilRotation;

  @NonNull
  public final TextInputLayout tilWaitAfterPage;

  /**
   * Private, so an instance only comes from bind after every lookup has succeeded; the references
   * are stored without further checks.
   */
  private FragmentGraphiceposprintxmlSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teDPI,
      @NonNull TextInputEditText teDeviceId, @NonNull TextInputEditText teMaxWidth,
      @NonNull AutoCompleteTextView teRotation, @NonNull TextInputEditText teWaitAfterPage,
      @NonNull TextView textView5, @NonNull TextInputLayout tilDPI,
      @NonNull TextInputLayout tilDeviceId, @NonNull TextInputLayout tilMaxWidth,
      @NonNull TextInputLayout tilRotation, @NonNull TextInputLayout tilWaitAfterPage) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDPI = teDPI;
    this.teDeviceId = teDeviceId;
    this.teMaxWidth = teMaxWidth;
    this.teRotation = teRotation;
    this.teWaitAfterPage = teWaitAfterPage;
    this.textView5 = textView5;
    this.tilDPI = tilDPI;
    this.tilDeviceId = tilDeviceId;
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
   * Inflates with no parent, so the root gets no layout parameters from a container and stays
   * detached until the caller adds it to a hierarchy.
   */
  @NonNull
  public static FragmentGraphiceposprintxmlSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGraphiceposprintxmlSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true: a non-null parent still supplies layout
    // parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_graphiceposprintxml_settings, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGraphiceposprintxmlSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block. Because id is assigned just before each
    // search, it still holds the id of the view that was not found when control reaches the throw
    // below.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The found view is handed to IncludeSettingsButtonsBinding.bind, and the nested binding it
      // returns is what the bottomNavBar field stores.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // An unchecked cast: if the layout's top view is not a ConstraintLayout, this throws
      // ClassCastException.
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

      id = R.id.teDeviceId;
      TextInputEditText teDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (teDeviceId == null) {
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

      id = R.id.tilDeviceId;
      TextInputLayout tilDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tilDeviceId == null) {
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

      // Reached only when every lookup above returned a non-null view, which is what lets the
      // constructor parameters be marked NonNull.
      return new FragmentGraphiceposprintxmlSettingsBinding((ConstraintLayout) rootView,
          binding_bottomNavBar, root, scroll, teDPI, teDeviceId, teMaxWidth, teRotation,
          teWaitAfterPage, textView5, tilDPI, tilDeviceId, tilMaxWidth, tilRotation,
          tilWaitAfterPage);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // teRotation is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers of bind and inflate are not forced to catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

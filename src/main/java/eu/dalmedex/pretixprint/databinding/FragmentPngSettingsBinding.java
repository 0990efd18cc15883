/*
 * Holds typed references to the views of the fragment_png_settings layout: a scroll area, DPI and
 * wait-after-page text inputs with their TextInputLayout wrappers, a rotation dropdown, a label
 * and the shared bottom button bar. Callers get an instance from inflate, which creates the layout
 * and passes it to bind, or they call bind on a root they inflated themselves. bind looks up every
 * required view once and throws a NullPointerException naming the first id it cannot find. Every
 * public field is therefore non-null once construction succeeds. getRoot returns the layout root,
 * which is also published as root.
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

public final class FragmentPngSettingsBinding implements ViewBinding {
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
  public final TextInputEditText teWaitAfterPage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDPI;

  @NonNull
  public final TextInputLayout tilRotation;

  @NonNull
  public final TextInputLayout tilWaitAfterPage;

  private FragmentPngSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teDPI,
      @NonNull AutoCompleteTextView teRotation, @NonNull TextInputEditText teWaitAfterPage,
      @NonNull TextView textView5, @NonNull TextInputLayout tilDPI,
      @NonNull TextInputLayout tilRotation, @NonNull TextInputLayout tilWaitAfterPage) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDPI = teDPI;
    this.teRotation = teRotation;
    this.teWaitAfterPage = teWaitAfterPage;
    this.textView5 = textView5;
    this.tilDPI = tilDPI;
    this.tilRotation = tilRotation;
    this.tilWaitAfterPage = tilWaitAfterPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPngSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPngSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent only supplies
    // layout params. Attaching happens below through addView, so bind always receives the layout's
    // own root rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_png_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPngSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so a break out of this labeled block leaves id
    // holding the missing view's id. The checks run in field order, and the first absent view is
    // the one reported.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // This call can throw on its own if the included bar lacks btnNext or btnPrev, and it does
      // so before any later view here is checked.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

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

      return new FragmentPngSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar, root,
          scroll, teDPI, teRotation, teWaitAfterPage, textView5, tilDPI, tilRotation,
          tilWaitAfterPage);
    }
    // getResourceName turns the numeric id into its qualified package:type/name form for the
    // message. For example, a missing teDPI is reported by its resource name rather than as a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

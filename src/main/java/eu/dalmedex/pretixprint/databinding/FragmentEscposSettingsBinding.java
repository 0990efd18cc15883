/*
 * Binds the views of the fragment_escpos_settings layout to typed fields: a ConstraintLayout root,
 * a scroll view, a dropdown-style text field and a plain input field with their TextInputLayouts,
 * a label and an included button bar. inflate creates the tree from the layout resource and always
 * finishes by calling bind, which is also usable on its own for a view that is already inflated.
 * bind looks each view up once, fails on the first one that is absent, and otherwise passes all of
 * them to the private constructor.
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

public final class FragmentEscposSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final AutoCompleteTextView teDialect;

  @NonNull
  public final TextInputEditText teWaitAfterPage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDialect;

  @NonNull
  public final TextInputLayout tilWaitAfterPage;

  private FragmentEscposSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull AutoCompleteTextView teDialect,
      @NonNull TextInputEditText teWaitAfterPage, @NonNull TextView textView5,
      @NonNull TextInputLayout tilDialect, @NonNull TextInputLayout tilWaitAfterPage) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDialect = teDialect;
    this.teWaitAfterPage = teWaitAfterPage;
    this.textView5 = textView5;
    this.tilDialect = tilDialect;
    this.tilWaitAfterPage = tilWaitAfterPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEscposSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEscposSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent serves only to supply layout params; attaching
    // happens in the next step if asked for.
    View root = inflater.inflate(R.layout.fragment_escpos_settings, parent, false);
    if (attachToParent) {
      // Passing true together with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEscposSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // A missing bottomNavBar is caught above, before this nested bind runs.
      IncludeSettingsButtonsBinding bindingBottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // Cast instead of a lookup: the root is the view handed in, so it must be a ConstraintLayout
      // or ClassCastException is thrown.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.teDialect;
      // Declared as AutoCompleteTextView, so the layout must use that class, or a subclass, for
      // this id; any other class fails with ClassCastException.
      AutoCompleteTextView teDialect = ViewBindings.findChildViewById(rootView, id);
      if (teDialect == null) {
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

      id = R.id.tilDialect;
      TextInputLayout tilDialect = ViewBindings.findChildViewById(rootView, id);
      if (tilDialect == null) {
        break missingId;
      }

      id = R.id.tilWaitAfterPage;
      TextInputLayout tilWaitAfterPage = ViewBindings.findChildViewById(rootView, id);
      if (tilWaitAfterPage == null) {
        break missingId;
      }

      return new FragmentEscposSettingsBinding((ConstraintLayout) rootView, bindingBottomNavBar,
          root, scroll, teDialect, teWaitAfterPage, textView5, tilDialect, tilWaitAfterPage);
    }
    // Only the first absent view is reported; if scroll is missing, the message names it even when
    // later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

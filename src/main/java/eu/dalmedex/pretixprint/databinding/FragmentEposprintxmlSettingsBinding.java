/*
 * Gives typed, non-null access to the views of the fragment_eposprintxml_settings layout: a
 * ConstraintLayout root holding a scroll view, two text input fields with their layouts, a text
 * label and an included button bar. Both inflate overloads build the view tree and pass it to
 * bind, and bind can also wrap a tree that already exists. bind finds every view once, in a fixed
 * order, and the private constructor keeps them in final fields, so later reads need no lookups.
 * If any of these ids is absent, bind throws instead of returning a partial object.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentEposprintxmlSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextInputEditText teDeviceId;

  @NonNull
  public final TextInputEditText teWaitAfterPage;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilDeviceId;

  @NonNull
  public final TextInputLayout tilWaitAfterPage;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentEposprintxmlSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teDeviceId,
      @NonNull TextInputEditText teWaitAfterPage, @NonNull TextView textView5,
      @NonNull TextInputLayout tilDeviceId, @NonNull TextInputLayout tilWaitAfterPage) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teDeviceId = teDeviceId;
    this.teWaitAfterPage = teWaitAfterPage;
    this.textView5 = textView5;
    this.tilDeviceId = tilDeviceId;
    this.tilWaitAfterPage = tilWaitAfterPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEposprintxmlSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEposprintxmlSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can take layout params for the root from it; attaching
    // is always turned off here and done by hand below.
    View root = inflater.inflate(R.layout.fragment_eposprintxml_settings, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEposprintxmlSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The found view gets its own nested binding, and that binding is stored in bottomNavBar in
      // place of the raw view.
      IncludeSettingsButtonsBinding bindingBottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // The root is not looked up by id but is the passed view itself; a root of any other class
      // throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.teDeviceId;
      // The lookup's type comes from this variable, so a view with this id but an unrelated class
      // throws ClassCastException rather than giving null.
      TextInputEditText teDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (teDeviceId == null) {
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

      id = R.id.tilDeviceId;
      TextInputLayout tilDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tilDeviceId == null) {
        break missingId;
      }

      id = R.id.tilWaitAfterPage;
      TextInputLayout tilWaitAfterPage = ViewBindings.findChildViewById(rootView, id);
      if (tilWaitAfterPage == null) {
        break missingId;
      }

      return new FragmentEposprintxmlSettingsBinding((ConstraintLayout) rootView, bindingBottomNavBar,
          root, scroll, teDeviceId, teWaitAfterPage, textView5, tilDeviceId, tilWaitAfterPage);
    }
    // id still holds the first id that failed, in lookup order; with both teDeviceId and
    // tilDeviceId absent, the message names only teDeviceId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

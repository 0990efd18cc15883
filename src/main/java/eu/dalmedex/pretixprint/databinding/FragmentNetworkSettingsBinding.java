/*
 * Binds the fragment_network_settings layout, which has two text inputs, teIP and tePort, their
 * TextInputLayout wrappers, a scroll view, a label and the shared button bar. inflate builds the
 * tree, and bind checks for each of these children by id before the private constructor stores
 * them in final fields. The first absent view stops bind with a NullPointerException carrying its
 * resource name.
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

public final class FragmentNetworkSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to the public root field.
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
  public final TextInputEditText teIP;

  @NonNull
  public final TextInputEditText tePort;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextInputLayout tilIP;

  @NonNull
  public final TextInputLayout tilPort;

  private FragmentNetworkSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull ConstraintLayout root,
      @NonNull ScrollView scroll, @NonNull TextInputEditText teIP,
      @NonNull TextInputEditText tePort, @NonNull TextView textView5,
      @NonNull TextInputLayout tilIP, @NonNull TextInputLayout tilPort) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.root = root;
    this.scroll = scroll;
    this.teIP = teIP;
    this.tePort = tePort;
    this.textView5 = textView5;
    this.tilIP = tilIP;
    this.tilPort = tilPort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNetworkSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the layout's own root. When attachToParent is
    // set, addView attaches it next, and a null parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_network_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNetworkSettingsBinding bind(@NonNull View rootView) {
    // Updated before each search, so after a failed search it identifies the view that caused the
    // break.
    int id;
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      // Throws ClassCastException if the layout's top element is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // teIP and tePort are both required; a null result for either leaves the block.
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

      // Reached after seven successful lookups, counting the button bar.
      return new FragmentNetworkSettingsBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          root, scroll, teIP, tePort, textView5, tilIP, tilPort);
    }
    // Converts the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

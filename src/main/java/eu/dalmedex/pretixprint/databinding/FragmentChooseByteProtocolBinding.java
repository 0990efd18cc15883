/*
 * Holds typed references to the byte-protocol choice layout: a RecyclerView list, a heading, the
 * root and the included bottom button bar. inflate creates the tree and passes its root to bind.
 * bind finds the three required children in order and builds the binding only when all of them
 * exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class FragmentChooseByteProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludeSettingsButtonsBinding bottomNavBar;

  /**
   * The RecyclerView is only located here; its adapter and layout manager are set by whoever uses
   * the binding.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView5;

  private FragmentChooseByteProtocolBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeSettingsButtonsBinding bottomNavBar, @NonNull RecyclerView list,
      @NonNull ConstraintLayout root, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.list = list;
    this.root = root;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseByteProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false; the true case would throw at addView
    // because the parent is null.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseByteProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_byte_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view passed on is the layout's own root, because inflation did not attach it; attaching
    // is done by addView just above.
    return bind(root);
  }

  @NonNull
  public static FragmentChooseByteProtocolBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the constructor call and falls through to the throw
    // below it.
    missingId: {
      id = R.id.bottomNavBar;
      View bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }
      // The included bar's binding is created as soon as its view is found, before the list and
      // heading are checked.
      IncludeSettingsButtonsBinding binding_bottomNavBar = IncludeSettingsButtonsBinding.bind(bottomNavBar);

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root needs no lookup. If it is not a ConstraintLayout, this cast throws a
      // ClassCastException instead of the missing-view exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new FragmentChooseByteProtocolBinding((ConstraintLayout) rootView, binding_bottomNavBar,
          list, root, textView5);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

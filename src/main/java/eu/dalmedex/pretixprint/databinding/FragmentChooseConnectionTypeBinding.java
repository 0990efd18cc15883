/*
 * Holds typed references to the connection-type choice layout: a RecyclerView list, a next button,
 * a heading and the root. Unlike the other settings bindings, it has no included bottom bar.
 * inflate creates the tree, optionally attaches it and passes it to bind. bind checks btnNext,
 * list and textView5 in that order, so a layout missing several of them reports btnNext first.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class FragmentChooseConnectionTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnNext replaces the included bottom bar that the other settings screens use; any click
   * handling is attached by the caller.
   */
  @NonNull
  public final Button btnNext;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView5;

  private FragmentChooseConnectionTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull RecyclerView list, @NonNull ConstraintLayout root,
      @NonNull TextView textView5) {
    this.rootView = rootView;
    this.btnNext = btnNext;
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
  public static FragmentChooseConnectionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view is created detached; the caller must attach it or pass a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's root. With
    // attachToParent true, the root is added explicitly and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_choose_connection_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseConnectionTypeBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is the view itself rather than a child. A non-ConstraintLayout root fails here
      // with a ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // All three lookups returned non-null by this point, so every field of the binding is set.
      return new FragmentChooseConnectionTypeBinding((ConstraintLayout) rootView, btnNext, list, root,
          textView5);
    }
    // Reached only when a lookup broke out of the block; the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

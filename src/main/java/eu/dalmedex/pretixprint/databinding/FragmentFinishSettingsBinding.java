/*
 * Binds the fragment_finish_settings layout: a ConstraintLayout root with three buttons and a text
 * label, with no scroll view or included bar. inflate creates the tree and passes it to bind,
 * which looks up each button and the label once and stores them in final fields through the
 * private constructor. Any absent id makes bind throw a NullPointerException naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class FragmentFinishSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final Button btnTestPage;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView textView5;

  private FragmentFinishSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnNext, @NonNull Button btnPrev, @NonNull Button btnTestPage,
      @NonNull ConstraintLayout root, @NonNull TextView textView5) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.btnTestPage = btnTestPage;
    this.root = root;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinishSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinishSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always turned off in this call, so parent only supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.fragment_finish_settings, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise it throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinishSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; the id it was looked up by is reported below.
    int id;
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPrev;
      Button btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.btnTestPage;
      Button btnTestPage = ViewBindings.findChildViewById(rootView, id);
      if (btnTestPage == null) {
        break missingId;
      }

      // The cast comes after the three button lookups, so a missing button is reported before a
      // root of the wrong class can throw ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      return new FragmentFinishSettingsBinding((ConstraintLayout) rootView, btnNext, btnPrev,
          btnTestPage, root, textView5);
    }
    // Reports the first id that failed; with btnPrev and textView5 both absent, the message names
    // btnPrev.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

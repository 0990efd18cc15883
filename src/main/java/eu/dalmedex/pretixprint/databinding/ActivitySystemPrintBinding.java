/*
 * Gives typed access to the activity_system_print layout: inflate builds the tree and bind finds
 * the single required image view, iv_large_printer_icon, exposing it as ivLargePrinterIcon beside
 * the root constraint layout from getRoot.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class ActivitySystemPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLargePrinterIcon;

  private ActivitySystemPrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLargePrinterIcon) {
    this.rootView = rootView;
    this.ivLargePrinterIcon = ivLargePrinterIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; attaching happens through addView afterwards and therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_system_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemPrintBinding bind(@NonNull View rootView) {
    // Look up each required child view; on a miss, report the id that was not found.
    int id;
    missingId: {
      // The layout id uses underscores while the field uses camel case; a missing view raises
      // NullPointerException naming this id.
      id = R.id.iv_large_printer_icon;
      ImageView ivLargePrinterIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLargePrinterIcon == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivitySystemPrintBinding((ConstraintLayout) rootView, ivLargePrinterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

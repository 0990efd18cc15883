/*
 * Gives typed access to the activity_file_viewer_log layout in the same way as the other view
 * bindings: inflate creates the tree, then bind finds the required text view, here also named
 * tvEscposLog, and keeps it with the root scroll view returned by getRoot.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class ActivityFileViewerLogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvEscposLog;

  private ActivityFileViewerLogBinding(@NonNull ScrollView rootView,
      @NonNull TextView tvEscposLog) {
    this.rootView = rootView;
    this.tvEscposLog = tvEscposLog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileViewerLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileViewerLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by a separate addView call rather than by the inflater, so it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_viewer_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileViewerLogBinding bind(@NonNull View rootView) {
    // Look up each required child view; on a miss, report the id that was not found.
    int id;
    missingId: {
      id = R.id.tvEscposLog;
      TextView tvEscposLog = ViewBindings.findChildViewById(rootView, id);
      if (tvEscposLog == null) {
        break missingId;
      }

      return new ActivityFileViewerLogBinding((ScrollView) rootView, tvEscposLog);
    }
    // Only the break reaches this point, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

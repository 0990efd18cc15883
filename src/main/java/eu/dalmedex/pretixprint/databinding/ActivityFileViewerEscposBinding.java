/*
 * Gives typed access to the activity_file_viewer_escpos layout: inflate builds the view tree and
 * passes it to bind, which looks up the required text view and pairs it with the root scroll view.
 * Callers reach the text through tvEscposLog and the whole tree through getRoot.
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

public final class ActivityFileViewerEscposBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvEscposLog;

  private ActivityFileViewerEscposBinding(@NonNull ScrollView rootView,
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
  public static ActivityFileViewerEscposBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileViewerEscposBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added afterwards only when asked; attachToParent
    // true with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_file_viewer_escpos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileViewerEscposBinding bind(@NonNull View rootView) {
    // Look up each required child view; on a miss, report the id that was not found.
    int id;
    missingId: {
      id = R.id.tvEscposLog;
      TextView tvEscposLog = ViewBindings.findChildViewById(rootView, id);
      if (tvEscposLog == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView.
      return new ActivityFileViewerEscposBinding((ScrollView) rootView, tvEscposLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_file_viewer_pdf layout, a constraint layout holding two
 * buttons, an image view and an info text view. inflate builds the tree and passes it to bind,
 * which fetches all four children and returns a holder only when every one is present.
 */
package eu.dalmedex.pretixprint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import eu.dalmedex.pretixprint.R;

public final class ActivityFileViewerPdfBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnPrev;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvPdfInfo;

  private ActivityFileViewerPdfBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull Button btnPrev, @NonNull ImageView imageView, @NonNull TextView tvPdfInfo) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.imageView = imageView;
    this.tvPdfInfo = tvPdfInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileViewerPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileViewerPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added to parent by
    // hand, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_file_viewer_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileViewerPdfBinding bind(@NonNull View rootView) {
    // Look up each required child view; on a miss, report the id that was not found.
    int id;
    missingId: {
      // Children are checked in this order and the first one missing stops the search; for
      // example, if btnNext exists but btnPrev does not, id still holds R.id.btnPrev when the
      // break runs, so the message names btnPrev.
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

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvPdfInfo;
      TextView tvPdfInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfInfo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ActivityFileViewerPdfBinding((ConstraintLayout) rootView, btnNext, btnPrev,
          imageView, tvPdfInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

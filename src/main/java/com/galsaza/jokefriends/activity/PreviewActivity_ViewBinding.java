/*
 * Connects PreviewActivity's view fields to views in its layout and sends their clicks to the
 * activity's handlers, then undoes both in unbind. The one-argument constructor uses the window's
 * decor view as the root. The two-argument constructor looks up each id, casts the view to the
 * field's type, keeps the clickable views, and attaches a debouncing click listener to each.
 * unbind may run only once: it clears the target's fields and every listener, and a second call
 * throws.
 */
package com.galsaza.jokefriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galsaza.jokefriends.R;
import com.github.chrisbanes.photoview.PhotoView;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * The four clickable views are kept only so unbind can remove their listeners.
   */
  private View previewIvView;

  private View gifIVView;

  private View playIvView;

  private View downloadIVView;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.preview_iv, "field 'previewIv' and method 'clickPreviewIV'");
    target.previewIv = Utils.castView(view, R.id.preview_iv, "field 'previewIv'", SubsamplingScaleImageView.class);
    previewIvView = view;
    // The debouncing listener drops a repeat click that arrives right after another, so rapid taps
    // do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreviewIV();
      }
    });
    // The GIF view and the preview image both route to clickPreviewIV.
    view = Utils.findRequiredView(source, R.id.activity_preview_gifIV, "field 'gifIV' and method 'clickPreviewIV'");
    target.gifIV = Utils.castView(view, R.id.activity_preview_gifIV, "field 'gifIV'", PhotoView.class);
    gifIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPreviewIV();
      }
    });
    // Play and download share onCLick and pass the clicked view, so the handler must tell them
    // apart by the view.
    view = Utils.findRequiredView(source, R.id.play_iv, "field 'playIv' and method 'onCLick'");
    target.playIv = Utils.castView(view, R.id.play_iv, "field 'playIv'", ImageView.class);
    playIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    // videoView gets no click listener, so no view reference is kept for it.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.activity_preview_downloadIV, "field 'downloadIV' and method 'onCLick'");
    target.downloadIV = Utils.castView(view, R.id.activity_preview_downloadIV, "field 'downloadIV'", ImageView.class);
    downloadIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and nulled before the fields are cleared, so a second unbind
    // hits the null check and throws.
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.previewIv = null;
    target.gifIV = null;
    target.playIv = null;
    target.videoView = null;
    target.downloadIV = null;

    // Removing the listeners drops the views' references to the activity.
    previewIvView.setOnClickListener(null);
    previewIvView = null;
    gifIVView.setOnClickListener(null);
    gifIVView = null;
    playIvView.setOnClickListener(null);
    playIvView = null;
    downloadIVView.setOnClickListener(null);
    downloadIVView = null;
  }
}

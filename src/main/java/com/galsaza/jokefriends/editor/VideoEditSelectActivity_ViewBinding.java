/*
 * Wires a VideoEditSelectActivity to its layout using ButterKnife helpers. The constructor looks
 * up seven views by id and stores them in the activity's fields. Four of them get a debouncing
 * click listener that forwards every click to the activity's single onClick. Those four views are
 * also kept here so unbind can detach their listeners. Call unbind once: afterwards the activity's
 * view fields are null, and a second call throws.
 */
package com.galsaza.jokefriends.editor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galsaza.jokefriends.R;
import com.github.chrisbanes.photoview.PhotoView;

public class VideoEditSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VideoEditSelectActivity target;

  /**
   * Held only so unbind can remove this view's listener; it is the same view stored in
   * deitEditorTv.
   */
  private View view2131296872;

  private View view2131296871;

  private View view2131296873;

  private View view2131297840;

  @UiThread
  public VideoEditSelectActivity_ViewBinding(VideoEditSelectActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoEditSelectActivity_ViewBinding(final VideoEditSelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws if source has no view with this id or the view is not a VideoView; the quoted text
    // names the field in that error.
    target.deitVideoview = Utils.findRequiredViewAsType(source, R.id.deit_Videoview, "field 'deitVideoview'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.deit_editorTv, "field 'deitEditorTv' and method 'onClick'");
    target.deitEditorTv = Utils.castView(view, R.id.deit_editorTv, "field 'deitEditorTv'", TextView.class);
    view2131296872 = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views share this handler, which receives the tapped view to tell them
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deit_cropTv, "field 'deitCropTv' and method 'onClick'");
    target.deitCropTv = Utils.castView(view, R.id.deit_cropTv, "field 'deitCropTv'", TextView.class);
    view2131296871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deit_finishTv, "field 'deitFinishTv' and method 'onClick'");
    target.deitFinishTv = Utils.castView(view, R.id.deit_finishTv, "field 'deitFinishTv'", TextView.class);
    view2131296873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.gifIV = Utils.findRequiredViewAsType(source, R.id.activity_preview_gifIV, "field 'gifIV'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.play_iv, "field 'playIv' and method 'onClick'");
    target.playIv = Utils.castView(view, R.id.play_iv, "field 'playIv'", ImageView.class);
    view2131297840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.previewIv = Utils.findRequiredViewAsType(source, R.id.preview_iv, "field 'previewIv'", SubsamplingScaleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEditSelectActivity target = this.target;
    // Guards against a second unbind, since the activity's fields and the stored views would
    // already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deitVideoview = null;
    target.deitEditorTv = null;
    target.deitCropTv = null;
    target.deitFinishTv = null;
    target.gifIV = null;
    target.playIv = null;
    target.previewIv = null;

    // Removing the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the activity reachable.
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296871.setOnClickListener(null);
    view2131296871 = null;
    view2131296873.setOnClickListener(null);
    view2131296873 = null;
    view2131297840.setOnClickListener(null);
    view2131297840 = null;
  }
}

/*
 * Backs a RecyclerView of remote call participants, keyed by user id. Callers get an entry with
 * createDataIfNull, fill in its surfaces and name, store it with updateData, and later drop it
 * with removeData. Each change can skip the RecyclerView notification. Binding moves the
 * participant's SurfaceViews into the cell and restores the mirror checkbox from a uid set kept
 * outside the beans. That state therefore survives both cell recycling and bean replacement.
 */
package com.galsaza.jokefriends.live.rtc.activity;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.live.rtc.bean.ChartUserBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 连麦远端用户列表：每格显示用户的摄像头画面（有屏幕共享时再加一块）、名字、“镜像”开关和“信息”按钮。
 * 镜像开关回调 onFlipView(uid, 1001 摄像头 / 1002 屏幕, checked)，“信息”回调 onShowVideoInfo(uid, 1001)。
 */
public class ChartUserAdapter extends RecyclerView.Adapter<ChartUserAdapter.Holder> {
    /**
     * Passed to the listener to say which of a user's two streams a callback refers to.
     */
    static final int FLAG_CAMERA = 1001;
    static final int FLAG_SCREEN = 1002;

    private final List<ChartUserBean> data = new ArrayList<>();
    /**
     * Mirror state is tracked by uid rather than per cell, because a recycled cell can show
     * another user. removeData does not touch this set, so a user who is removed and added again
     * keeps the setting.
     */
    private final Set<String> mirroredUids = new HashSet<>();
    /**
     * May be null, in which case taps change only the local mirror state.
     */
    private OnSubConfigChangeListener listener;

    public interface OnSubConfigChangeListener {
        void onFlipView(String uid, int flag, boolean checked);

        void onShowVideoInfo(String uid, int flag);
    }

    public void setOnSubConfigChangeListener(OnSubConfigChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 列表里已有该用户时返回那一项，否则返回只带 uid 的新对象（尚未加入列表）。
     */
    public ChartUserBean createDataIfNull(String uid) {
        // A new bean is not in the list until updateData is called. An existing bean is the list's
        // own object, so changing it alters the list but needs a notify to redraw.
        int index = indexOf(uid);
        if (index >= 0) {
            return data.get(index);
        }
        ChartUserBean bean = new ChartUserBean();
        bean.mUserId = uid;
        return bean;
    }

    /**
     * 有同 uid 的项就替换，没有就追加。
     */
    public void updateData(ChartUserBean bean, boolean notify) {
        // Matches on mUserId. A bean whose id is null never matches, so it is always appended.
        int index = indexOf(bean.mUserId);
        if (index >= 0) {
            data.set(index, bean);
            // With notify false, the RecyclerView keeps showing old content until something else
            // notifies it.
            if (notify) {
                notifyItemChanged(index);
            }
        } else {
            data.add(bean);
            if (notify) {
                notifyItemInserted(data.size() - 1);
            }
        }
    }

    public void removeData(String uid, boolean notify) {
        // An unknown uid is ignored.
        int index = indexOf(uid);
        if (index >= 0) {
            data.remove(index);
            if (notify) {
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * A linear scan. A null uid or null stored ids never match, so null returns -1.
     */
    private int indexOf(String uid) {
        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).mUserId;
            if (id != null && id.equals(uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is 120 dp wide, truncated to pixels. Both video boxes are squares of this size.
        int size = (int) (120 * parent.getResources().getDisplayMetrics().density);
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(item, size);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ChartUserBean bean = data.get(position);
        // Both containers are emptied first so a recycled cell does not keep the previous user's
        // surface.
        holder.camera.removeAllViews();
        holder.screen.removeAllViews();
        attach(holder.camera, bean.mCameraSurface);
        attach(holder.screen, bean.mScreenSurface);
        // The screen box is hidden when there is no screen share, which shrinks the cell to the
        // camera box plus the bar.
        holder.screen.setVisibility(bean.mScreenSurface == null ? View.GONE : View.VISIBLE);
        // Shows the uid when no user name is known.
        holder.name.setText(bean.mUserName == null ? bean.mUserId : bean.mUserName);
        // The old listener is detached before setChecked. Otherwise restoring the saved state
        // would fire the previous user's callback and alter mirroredUids.
        holder.mirror.setOnCheckedChangeListener(null);
        holder.mirror.setChecked(mirroredUids.contains(bean.mUserId));
        holder.mirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mirroredUids.add(bean.mUserId);
                } else {
                    mirroredUids.remove(bean.mUserId);
                }
                if (listener != null) {
                    listener.onFlipView(bean.mUserId, FLAG_CAMERA, isChecked);
                    // One checkbox flips both streams: the screen stream gets the same state
                    // whenever it exists.
                    if (bean.mScreenSurface != null) {
                        listener.onFlipView(bean.mUserId, FLAG_SCREEN, isChecked);
                    }
                }
            }
        });
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The info button always asks about the camera stream, even when a screen
                    // share exists.
                    listener.onShowVideoInfo(bean.mUserId, FLAG_CAMERA);
                }
            }
        });
    }

    /**
     * 画面的 SurfaceView 只能有一个父布局，换格子前先从旧父布局拿下来。
     */
    private static void attach(FrameLayout container, SurfaceView surface) {
        if (surface == null) {
            return;
        }
        // A view with a parent cannot be added elsewhere; addView would throw. So the surface is
        // first taken off its current cell.
        if (surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
        container.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FrameLayout camera;
        final FrameLayout screen;
        final TextView name;
        final CheckBox mirror;
        final TextView info;

        /**
         * Builds a column of camera box, screen box and bottom bar. In the bar, the name has width
         * 0 with weight 1, so it takes the space left by the checkbox and info button.
         */
        Holder(LinearLayout item, int size) {
            super(item);
            camera = new FrameLayout(item.getContext());
            camera.setBackgroundColor(Color.BLACK);
            item.addView(camera, new LinearLayout.LayoutParams(size, size));
            screen = new FrameLayout(item.getContext());
            item.addView(screen, new LinearLayout.LayoutParams(size, size));
            LinearLayout bar = new LinearLayout(item.getContext());
            bar.setGravity(Gravity.CENTER_VERTICAL);
            item.addView(bar);
            name = new TextView(item.getContext());
            name.setTextColor(Color.WHITE);
            name.setSingleLine(true);
            bar.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mirror = new CheckBox(item.getContext());
            mirror.setText("镜像");
            mirror.setTextColor(Color.WHITE);
            bar.addView(mirror);
            info = new TextView(item.getContext());
            info.setText("信息");
            info.setTextColor(Color.WHITE);
            bar.addView(info);
        }
    }
}

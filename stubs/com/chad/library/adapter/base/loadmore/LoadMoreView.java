/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): only what this project calls. */
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row shown after the last item while load-more is on. It has three faces: loading (spinner),
 * failed (a tap on the row retries) and end (no more data). The default row is built in code (its
 * three children are the three faces); a subclass may
 * build its own in {@link #createView(ViewGroup)} and switch faces in {@link #convert(BaseViewHolder)}.
 */
public class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        return loadMoreEndGone;
    }

    /** Builds the row; called once per holder. */
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.HORIZONTAL);
        loading.setGravity(Gravity.CENTER);
        ProgressBar progressBar = new ProgressBar(context);
        int size = (int) (20 * density);
        loading.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView loadingText = new TextView(context);
        loadingText.setText("正在加载...");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) (4 * density);
        loading.addView(loadingText, lp);

        TextView fail = new TextView(context);
        fail.setGravity(Gravity.CENTER);
        fail.setText("加载失败，请点我重试");

        TextView end = new TextView(context);
        end.setGravity(Gravity.CENTER);
        end.setText("没有更多数据");

        FrameLayout.LayoutParams match = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(loading, match);
        root.addView(fail, new FrameLayout.LayoutParams(match));
        root.addView(end, new FrameLayout.LayoutParams(match));
        return root;
    }

    /** Shows the face of the current status. */
    public void convert(BaseViewHolder holder) {
        switch (loadMoreStatus) {
            case STATUS_LOADING:
                show(holder, true, false, false);
                break;
            case STATUS_FAIL:
                show(holder, false, true, false);
                break;
            case STATUS_END:
                show(holder, false, false, true);
                break;
            case STATUS_DEFAULT:
            default:
                show(holder, false, false, false);
                break;
        }
    }

    private void show(BaseViewHolder holder, boolean loading, boolean fail, boolean end) {
        if (!(holder.itemView instanceof ViewGroup)) return;
        ViewGroup root = (ViewGroup) holder.itemView;
        if (root.getChildCount() < 3) return;
        root.getChildAt(0).setVisibility(loading ? View.VISIBLE : View.GONE);
        root.getChildAt(1).setVisibility(fail ? View.VISIBLE : View.GONE);
        root.getChildAt(2).setVisibility(end ? View.VISIBLE : View.GONE);
    }
}

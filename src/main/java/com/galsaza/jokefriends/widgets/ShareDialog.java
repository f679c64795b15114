/*
 * Wraps a title-less Dialog that shows the dialog_share layout as a full-width sheet at the bottom
 * of the window. Each tapped item is forwarded to one method of a single listener. The
 * constructors only set up the Dialog and store flags; the layout is inflated in builder(), which
 * show() calls when needed. Club and bottom-group visibility are kept in fields that both the
 * setters and initView apply. A setter called before the sheet is built is stored and applied in
 * initView; one called after is applied at once through contentView.
 */
package com.galsaza.jokefriends.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.bean.home.DyhDetailsBean;
import com.galsaza.jokefriends.bean.user.CollectionStateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Bottom share sheet (layout dialog_share): a row of share targets (WeChat, moments, QQ, Qzone,
 * share to a friend in the app, copy link) and a bottom group of actions (collect, save, report,
 * and for clubs pin/unpin). Each item is passed to the {@link onClickListener}; the listener
 * dismisses the dialog.
 */
public class ShareDialog implements View.OnClickListener {

    /**
     * Callbacks for the sheet items. onClick picks one of these by the tapped view's id.
     */
    public interface onClickListener {
        void sinaClick();

        void qqClick();

        void circleClick();

        void wechatClick();

        void qqspaceClick();

        void copyClick();

        void collectionClick();

        void shareAppClick();

        void reportClick();

        void saveClick();

        void cancleClick();

        void topingClick();
    }

    protected Context context;
    protected Dialog dialog;
    protected Window dialogWindow;
    private onClickListener listener;
    private boolean isSave;
    /**
     * Null unless the joke constructor is used. It is read once in initView to choose the collect
     * label.
     */
    private CollectionStateBean collectionStateBean;
    private DyhDetailsBean dyhDetailsBean;
    private boolean isClub;
    /**
     * Starts true, so the bottom group shows unless setShowBottomVG(false) is called.
     */
    private boolean showBottomVG = true;
    /**
     * Null until builder() runs. applyClubState and applyBottomVG return early while it is null,
     * and show() uses it to tell whether the sheet has been built.
     */
    private View contentView;

    public ShareDialog(Context context, onClickListener listener) {
        this(context, false, listener);
    }

    /**
     * @param isSave whether the save item is offered
     */
    public ShareDialog(Context context, boolean isSave, onClickListener listener) {
        this.context = context;
        this.isSave = isSave;
        this.listener = listener;
        dialog = new Dialog(context);
        // Window features must be requested before any content is set, so this runs in the
        // constructor rather than in builder().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogWindow = dialog.getWindow();
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        if (dialogWindow != null) dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Sheet for a joke: collectionStateBean (may be null) tells whether it is collected already. */
    public ShareDialog(Context context, boolean isSave, CollectionStateBean collectionStateBean, onClickListener listener) {
        this(context, isSave, listener);
        this.collectionStateBean = collectionStateBean;
    }

    /** Sheet for a club: offers pinning instead of collecting and saving. */
    public ShareDialog(Context context, DyhDetailsBean dyhDetailsBean, onClickListener listener) {
        this(context, false, listener);
        this.dyhDetailsBean = dyhDetailsBean;
    }

    public ShareDialog builder() {
        // Inflated with no parent; the window layout set below decides the sheet's width and
        // height.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
        initView(view);
        dialog.setContentView(view);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return this;
    }

    protected void initView(View view) {
        contentView = view;
        // Each id is null-checked, so an item missing from the layout is skipped instead of
        // failing.
        int[] ids = {R.id.weichat_tv, R.id.friend_circle_tv, R.id.tentcent_tv, R.id.qqsapce_tv, R.id.copy_tv,
                R.id.share_app_tv, R.id.collection_tv, R.id.report_tv, R.id.save_tv, R.id.toping_tv, R.id.cancel_tv};
        for (int id : ids) {
            View v = view.findViewById(id);
            if (v != null) v.setOnClickListener(this);
        }
        view.findViewById(R.id.save_tv).setVisibility(isSave ? View.VISIBLE : View.GONE);
        TextView collectionTV = view.findViewById(R.id.collection_tv);
        // Counts as collected only when the bean, its value and the flag are all present. A null
        // bean, as with the plain and club constructors, gives the plain collect label.
        boolean collected = collectionStateBean != null && collectionStateBean.getValue() != null
                && collectionStateBean.getValue().isIsCollection();
        collectionTV.setText(collected ? "取消收藏" : "收藏");
        view.findViewById(R.id.generate_picture_tv).setVisibility(View.GONE);
        // Runs after the save visibility is set above, so a club sheet hides save even when isSave
        // is true.
        applyClubState();
        applyBottomVG();
    }

    /** Shows the pin item (and hides collect/save) for a club sheet. */
    public void setIsClub(boolean isClub) {
        this.isClub = isClub;
        applyClubState();
    }

    /** Hides or shows the bottom action group (collect, save, report, pin). */
    public void setShowBottomVG(boolean show) {
        this.showBottomVG = show;
        applyBottomVG();
    }

    private void applyClubState() {
        if (contentView == null) return;
        TextView topingTV = contentView.findViewById(R.id.toping_tv);
        if (isClub) {
            topingTV.setVisibility(View.VISIBLE);
            // The label follows dyhDetailsBean's pinned state. With no bean, the plain pin label
            // is shown.
            topingTV.setText(dyhDetailsBean != null && dyhDetailsBean.isToping() ? "取消置顶" : "置顶");
            contentView.findViewById(R.id.collection_tv).setVisibility(View.GONE);
            contentView.findViewById(R.id.save_tv).setVisibility(View.GONE);
        } else {
            topingTV.setVisibility(View.GONE);
        }
    }

    private void applyBottomVG() {
        if (contentView == null) return;
        contentView.findViewById(R.id.share_bottomVG).setVisibility(showBottomVG ? View.VISIBLE : View.GONE);
    }

    public ShareDialog setGravity(int gravity) {
        dialogWindow.setGravity(gravity);
        return this;
    }

    public ShareDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /** Builds the sheet first if builder() was not called. */
    public void show() {
        // Builds on first show, so callers may skip builder().
        if (contentView == null) builder();
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracking runs before the listener check, so every tap is recorded even when there is no
        // listener.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (listener == null) return;
        int id = v.getId();
        // Ids and methods pair up as in initView's array, though the names do not always match;
        // for example, tentcent_tv calls qqClick.
        if (id == R.id.weichat_tv) listener.wechatClick();
        else if (id == R.id.friend_circle_tv) listener.circleClick();
        else if (id == R.id.tentcent_tv) listener.qqClick();
        else if (id == R.id.qqsapce_tv) listener.qqspaceClick();
        else if (id == R.id.copy_tv) listener.copyClick();
        else if (id == R.id.share_app_tv) listener.shareAppClick();
        else if (id == R.id.collection_tv) listener.collectionClick();
        else if (id == R.id.report_tv) listener.reportClick();
        else if (id == R.id.save_tv) listener.saveClick();
        else if (id == R.id.toping_tv) listener.topingClick();
        else if (id == R.id.cancel_tv) listener.cancleClick();
    }
}

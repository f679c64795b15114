/*
 * Shows a list of CommonJokeBean items on top of BaseJokeRecyclerView, adding edit mode, video
 * playback, operability rules and detail navigation. onBindView stamps the current edit flag onto
 * each item before the shared binding runs. Item and comment clicks open the submission detail
 * screen with a list, targetId, a flag, the bean's index and page, so setTargetId and setPage must
 * be called before any click. When the first entry is a banner, the list handed to the detail
 * screen drops it, so indexes count jokes only.
 */
package com.galsaza.jokefriends.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.GodCommentRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JokesRecyclerView extends BaseJokeRecyclerView<CommonJokeBean> {

    /**
     * page and targetId are only passed through to the detail screen.
     */
    private int page;
    private String targetId;
    /**
     * Copied onto every bound item by onBindView.
     */
    private boolean isEditModule;

    public void setIsShowCha(boolean isShowCha) {
        this.isShowCha = isShowCha;
    }

    public JokesRecyclerView(Context context) {
        this(context, null);
    }

    public JokesRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JokesRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean isEditModule() {
        return isEditModule;
    }

    @Override
    public void setEditModule(boolean editModule) {
        isEditModule = editModule;
    }

    @Override
    public int getNotDoAnimationCount() {
        return 1;
    }

    @Override
    public void setList(List list) {
        super.setList(list);
    }

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);
    }


    public void setPage(int page) {
        this.page = page;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void onBindView(BaseViewHolder helper, CommonJokeBean item) {
        // Null items are skipped; setting the flag before binding lets the shared binder lay out
        // the item for the current mode.
        if (item != null) {
            item.setEdit(isEditModule);
            onBindJokeView(helper, item, null);
        }
    }

    @Override
    public void playVideo(int position) {
        // Playback starts only when the adapter and the item exist and the view type matches;
        // otherwise nothing happens.
        CommonJokeBean itemBean = getItem(position);
        // 类型0为视频条目
        if (baseAdapter != null && itemBean != null && baseAdapter.getItemViewType(position) == 0) {
            UserOperationUtils.getInstance().playVideo(itemBean.getDyContextID());
        }
    }

    @Override
    public boolean isCanOperate(CommonJokeBean itemBean) {
        // Null items cannot be operated, non-draft items always can, and local drafts depend on
        // CommonJokeBean.isCanManager.
        if (itemBean == null) {
            return false;
        }

        // 对于非草稿，可操作
        if (!itemBean.isLocalJoke()) {
            return true;
        }

        // 非审核状态不可点击，审核完成可点击。
        return CommonJokeBean.isCanManager(itemBean);
    }

    @Override
    public void onItemClick(CommonJokeBean bean) {
        // The index is taken in the banner-free list so it matches the list passed along; a bean
        // not in it gives -1. This call differs from onCommentClick only in passing false rather
        // than true.
        List<CommonJokeBean> list = getListWithoutBananr();
        JokeImpl.enterSubmissionJokeDetail(
                (Activity) getContext(),
                list,
                targetId,
                false,
                list.indexOf(bean),
                page);
    }

    @Override
    public void onCommentClick(
            @NonNull List<? extends BaseJokeBean> list,
            CommonJokeBean bean,
            String type) {

        // Here the caller's list is passed as given, and the index is found in that same list.
        JokeImpl.enterSubmissionJokeDetail(
                (Activity) getContext(),
                list,
                targetId,
                true,
                list.indexOf(bean),
                page);
    }

    @Override
    public List<CommonJokeBean> getIntentList() {
        return getListWithoutBananr();
    }

    /**
     * Example: [banner, A, B] yields a new list [A, B], while [A, B] or an empty list comes back
     * as the same instance, not a copy.
     */
    public List<CommonJokeBean> getListWithoutBananr() {
        List<CommonJokeBean> list = getList();
        if ( !ListUtils.isEmpty(list)) {
            CommonJokeBean bean = list.get(0);
            // 类型1为banner条目
            if (bean.getItemType() == JokeItemType.ITEM_TYPE_BANANR) {
                List<CommonJokeBean> newList = new ArrayList<>();
                // Copying the sublist into a new ArrayList keeps the result independent of the
                // source list.
                newList.addAll(list.subList(1, ListUtils.getSize(list)));
                return newList;
            } else {
                return list;
            }
        } else {
            return list;
        }
    }

    /**
     * Callbacks a host implements for sharing, commenting, clicking and long-pressing jokes, on
     * top of GodCommentRecyclerView's share listener.
     */
    public interface OnItemClickListener extends GodCommentRecyclerView.OnGodCommentShareListener {

        /**
         * 分享
         * @param itemData
         */
        void share(CommonJokeBean itemData);

        /**
         * 评论
         * @param itemData
         */
        void comment(CommonJokeBean itemData);

        /**
         * 条目点击
         * @param itemData
         */
        void onItemClick(CommonJokeBean itemData);

        /**
         * 点击GodCommentRecyclerView的长按回调
         * @param view 点击的视图，用于显示PopWindow
         * @param reply 点击的数据
         * @return
         */
        boolean onGodCommentItemLongClick(View view, DyCommentReply reply);

        /**
         * 当条目长按
         *
         * @param itemView
         * @param itemData
         */
        void onItemLongClick(View itemView, CommonJokeBean itemData);
    }
}

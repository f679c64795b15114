/*
 * Shows a user's own jokes as a list with a per-row delete or select button, upload review badges,
 * and date headers taken from a parallel browsing-history list. In upload mode, setList and
 * setNewData merge locally stored failed uploads into the incoming page. addList moves older
 * failed uploads out of the loaded rows into the new page, so they keep their place in the sort
 * order among server results. Each bind runs the base joke binding, then the history header logic,
 * then updateUploadState, whose buttons read operateTyp and selectList when clicked. setOperateTyp
 * resets the selection and rebinds the rows so every button switches icon.
 */
package com.galsaza.jokefriends.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.CollectionActivity;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.HistoryJokeBean;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.util.DateUtil;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.BaseJokeRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerJokeRecyclerView extends BaseJokeRecyclerView<CommonJokeBean> {

    /**
     * Row roles stored as the item view's tag during binding: FIRST for adapter position 0, HAS
     * for a row that starts a new review day and shows its header, NONE for a row on the same day
     * as the row above; rows beyond datePositionList get no tag here.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;
    /**
     * Overwritten on each bind, so it holds the header of the most recently bound row, not of any
     * particular position.
     */
    public View headView;
    /**
     * When true, failed uploads are merged into loaded pages and review-state badges are shown; it
     * is set through setIsUpLoad, which also re-registers the item layouts.
     */
    private boolean isUpLoad;
    private int operateTyp = 1;  //操作状态   1 （删除） 2（选择）

    private String Tag = "ManagerJokeRecyclerView";
    private ArrayList<CommonJokeBean> selectList = new ArrayList<>();  //选中的条目

    public ManagerJokeRecyclerView(Context context) {
        super(context);
    }

    public ManagerJokeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ManagerJokeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Indexed by adapter position: entry i gives the review day for row i, so headers only line up
     * when this list is in the same order as the adapter's data.
     */
    public List<HistoryJokeBean> datePositionList = new ArrayList<>();  //浏览历史记录

    public void setIsShowCha(boolean isShowCha) {
        this.isShowCha = isShowCha;
    }

    private OnDeleteClickListener onDeleteClickListener;

    @Override
    public void setList(List<? extends CommonJokeBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        joinLocalHistory((List<CommonJokeBean>) list);
        super.setList(list);
    }

    @Override
    public void addList(@NonNull List<? extends CommonJokeBean> list) {
        // Paging: failed uploads older than the new page's first item are taken out of the rows
        // already shown and put into this page before the base class appends it.
        sortLocalHistory((List<CommonJokeBean>) list);
        super.addList(list);
    }

    @Override
    public void setNewData(List<? extends CommonJokeBean> list) {
        joinLocalHistory((List<CommonJokeBean>) list);
        super.setNewData(list);
    }

    /**
     * Failed uploads read by the last joinLocalHistory call in upload mode; sortLocalHistory
     * reuses them when later pages arrive.
     */
    private List<CommonJokeBean> localFailHistory;

    /**
     * Only on the upload screen. Appends every failed upload and re-sorts by CommonJokeBean's
     * natural order. localFailHistory is replaced by every store result, an empty one included.
     */
    private void joinLocalHistory(List<CommonJokeBean> list) {
        if (list == null) {
            return;
        }
        if (!isUpLoad()) {  //不是上传的界面，直接return
            return;
        }

        List<CommonJokeBean> temp = PublishHistoryConfig.getInstance().getFailHistory();
        localFailHistory = temp;
        if (!temp.isEmpty()) {
            list.addAll(localFailHistory);
            Collections.sort(list);
        }
    }

    /**
     * Example: the new page's first item has publish date 1000 and the cached failures have 900
     * and 1100; the 900 entry is removed from the shown rows and added to this page, the 1100 one
     * stays, then the page is sorted. Removal relies on CommonJokeBean equality, and any exception
     * is printed, leaving the page as it stood at that point.
     */
    private void sortLocalHistory(List<CommonJokeBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (!isUpLoad()) {  //不是上传的界面，直接return
            return;
        }
        try {
            if (localFailHistory != null) {
                List<CommonJokeBean> data = getList();

                long firstJokePublishDate = list.get(0).getPublishDate();
                for (CommonJokeBean jokeBean : localFailHistory) {
                    if (firstJokePublishDate > jokeBean.getPublishDate()) {
                        data.remove(jokeBean);
                        list.add(jokeBean);
                    }
                }
            }
            // Sorting runs even when no failures are cached, so every page in upload mode is put
            // in natural order.
            Collections.sort(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public ArrayList<CommonJokeBean> getSelectList() {
        return selectList;
    }

    /**
     * Switching to delete mode (1) clears the select flag on every bean in selectList; in every
     * mode the list itself is emptied, and the rows are rebound when an adapter exists so each
     * button picks up the new icon.
     */
    public void setOperateTyp(int type) {
        operateTyp = type;
        if (selectList != null) {
            if (selectList.size() > 0 && type == 1) {
                for (CommonJokeBean bean : selectList) {
                    bean.setSelect(false);
                }
            }
        }

        selectList.clear();

        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(boolean isupLoad) {
        isUpLoad = isupLoad;
        addItemType();
    }

    /**
     * Registers the base item types first, then maps the text, image and video joke types to
     * submission layouts, which hold the button and state views that updateUploadState looks up.
     */
    @Override
    public void addItemType() {
        super.addItemType();
        addItemType(JokeItemType.ITEM_TYPE_TEXT_JOKE, R.layout.item_submission_jokes_text_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_IMAGE_JOKE, R.layout.item_submission_jokes_image_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_VIDEO_JOKE, R.layout.item_submission_jokes_video_content_layout);
    }

    public void setHistoryList(List<HistoryJokeBean> list) {
        datePositionList = list;
    }

    @Override
    public void onBindJokeView(BaseViewHolder helper, CommonJokeBean itemBean, List<String> followIdList) {
        super.onBindJokeView(helper, itemBean, followIdList);
        headView = helper.getView(R.id.history_header_view);
        TextView Data = helper.getView(R.id.history_date);
        TextView Num = helper.getView(R.id.history_num);
        int currentPosition = helper.getPosition();
        Log.i(Tag, "position == " + currentPosition);

        // Headers are drawn only for rows that the history list covers. The tags mark each row's
        // sticky-header role.
        if (datePositionList.size() > currentPosition) // 列表不为空
        {
            // Example: review times d1, d1, d2 give row 0 a hidden header and the FIRST tag, row 1
            // a hidden header and NONE, and row 2 a visible header and HAS; row 0 never shows its
            // own header here.
            if (currentPosition == 0)  //第一个  item
            {
                headView.setVisibility(View.GONE);
                helper.itemView.setTag(FIRST_STICKY_VIEW);

            } else if (datePositionList.get(currentPosition).getReviewTime().equals(datePositionList.get(currentPosition - 1).getReviewTime())) //同一天
            {
                headView.setVisibility(View.GONE);
                helper.itemView.setTag(NONE_STICKY_VIEW);
            } else   //新的一天
            {
                // A new day shows the header, labelled today, yesterday or a formatted date, plus
                // that day's viewed count from a GreenDao query that runs on every bind of such a
                // row.
                headView.setVisibility(View.VISIBLE);

                // Review times are compared as strings with DateUtil's today and yesterday values,
                // so the labels depend on both using the same format.
                if (DateUtil.getCurrentTimeStamp2Date().equals(datePositionList.get(currentPosition).getReviewTime())) {
                    Data.setText("今天");
                } else if (DateUtil.getYesterDayDate().equals(datePositionList.get(currentPosition).getReviewTime())) {
                    Data.setText("昨天");
                } else {
                    String date = datePositionList.get(currentPosition).getReviewTime();
                    String normalDate = DateUtil.getNormalDate(date);
                    Data.setText(normalDate);
                }
                // 查询当天浏览的内容数量
                int reviewNum = GreenDaoHelper.getInstance(getContext()).getNumInOneDay(datePositionList.get(currentPosition).getReviewTime());
                Num.setText("浏览了" + reviewNum + "条内容");
                helper.itemView.setTag(HAS_STICKY_VIEW);
            }
            // 防止越界
            if (datePositionList.size() - 1 >= currentPosition) {
                // The content description is the review time followed by the content id, with no
                // separator.
                helper.itemView.setContentDescription(datePositionList.get(currentPosition).getReviewTime() + datePositionList.get(currentPosition).getContentId());
            }

        }

    }

    @Override
    public boolean isCanOperate(CommonJokeBean itemBean) {
        if (itemBean == null) {
            return false;
        }
        return CommonJokeBean.isCanManager(itemBean);
    }

    /**
     * Binds the top-right button and the review or failure state of a submission row. Each branch
     * sets visibility explicitly because recycled holders keep the previous row's state.
     */
    private void updateUploadState(final BaseViewHolder holder, final CommonJokeBean itemBean) {
        TextView timeTV = holder.getView(R.id.include_submission_joke_state_timeTV);
        timeTV.setVisibility(View.VISIBLE);
        timeTV.setText(itemBean.getUploadDate());

        //在每个item的的top部分会有个x操作
        ImageView deleteBtn = holder.getView(R.id.include_jokes_top_deleteBtn);

        //当前投稿审核状态
        ImageView stateIV = holder.getView(R.id.include_submission_joke_state_stateIV);
        TextView stateTV = holder.getView(R.id.include_submission_joke_state_stateTV);

        deleteBtn.setVisibility(View.VISIBLE);
        Log.i("Marlow", "operateType == " + operateTyp);
        // Mode 1 shows a cross and mode 2 a checkbox image, both reflecting the bean's select
        // flag; any other mode hides the button.
        if (operateTyp == 1) {
            deleteBtn.setImageResource(R.mipmap.cha);
            deleteBtn.setSelected(itemBean.isSelect());
        } else if (operateTyp == 2) {
            deleteBtn.setImageResource(R.drawable.ic_choose_option);
            deleteBtn.setSelected(itemBean.isSelect());
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
        // The listener reads operateTyp when clicked, so a mode change works without re-creating
        // it; in either mode nothing happens unless an OnDeleteClickListener is set.
        deleteBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // 回调item里面删除事件
                Log.i(Tag, "operateTyp == " + operateTyp);
                Log.i(Tag, "onDeleteClickListener == " + onDeleteClickListener);
                if (onDeleteClickListener != null) {
                    if (operateTyp == 1) {
                        // The adapter position is read at click time, so it stays correct after
                        // rows above were inserted or removed.
                        onDeleteClickListener.onDeleteClick(view, holder.getAdapterPosition());
                    } else if (operateTyp == 2) {  //投稿、进行选择操作
                        // The button's selected state is the source: clicking an unselected button
                        // sets the bean's flag, adds the bean to selectList once and marks the
                        // button; clicking a selected one reverses all three.
                        boolean isSelected = view.isSelected();
                        itemBean.setSelect(!isSelected);
                        if (isSelected && selectList.contains(itemBean)) {
                            selectList.remove(itemBean);
                        } else if (!isSelected && !selectList.contains(itemBean)) {
                            selectList.add(itemBean);
                        }
                        view.setSelected(itemBean.isSelect());
                    }
                }
            }
        });

        //上传重试
        View submissionJokeStateLayout = holder.getView(R.id.submission_joke_state_layout);
        View publishJokeStateLayout = holder.getView(R.id.publish_joke_state_layout);
        // State 2 marks a failed upload: the failure remark and a re-edit button replace the
        // review layout.
        if (itemBean.getState() == 2) {   //上传失败 state = 2
            //显示发表失败后的重编辑
            publishJokeStateLayout.setVisibility(View.VISIBLE);
            submissionJokeStateLayout.setVisibility(View.GONE);
            TextView uploadFailText = holder.getView(R.id.upload_state_text);
            uploadFailText.setText(itemBean.getRemark());

            View reeditBtn = holder.getView(R.id.reedit_btn);
            reeditBtn.setVisibility(View.VISIBLE);

            reeditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Re-editing needs an Activity context because the upload screen is started
                    // for a result with request code 7. The content URL is passed as both the
                    // image and the video path, and Integer.parseInt throws if the duration is not
                    // a plain integer.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        Intent intent = new Intent(activity, UploadDuanziActivity.class);
                        intent.putExtra("VIDEO_IMG", itemBean.getContextUrl());
                        intent.putExtra("CONTENT_TEXT", "");
                        intent.putExtra("VIDEO_PATH", itemBean.getContextUrl());
                        intent.putExtra("VIDEO_WIDTH", itemBean.getPixelWidth());
                        intent.putExtra("VIDEO_HEIGTH", itemBean.getPixelHeight());
                        intent.putExtra("VIDEO_DUR", Integer.parseInt(itemBean.getDuration()));
                        activity.startActivityForResult(intent, 7);
                    }

                }
            });

        } else {
            submissionJokeStateLayout.setVisibility(View.VISIBLE);
            publishJokeStateLayout.setVisibility(View.GONE);
            // Outside upload mode the badge is hidden. In upload mode, adopt code 1 hides the
            // whole state layout and any unlisted code hides just the badge.
            if (!isUpLoad()) {
                stateTV.setVisibility(View.GONE);
                stateIV.setVisibility(View.GONE);
            } else {
                stateTV.setVisibility(View.VISIBLE);
                stateIV.setVisibility(View.VISIBLE);
                String adopt = itemBean.getAdopt();
                if ("0".equals(adopt)) {  //等待审核
                    stateTV.setText("等待管理员审核");
                    stateTV.setTextColor(Color.parseColor("#FFF3BE43"));
                    stateIV.setImageResource(R.drawable.ic_moment_icon_wait);
                } else if ("1".equals(adopt)) {  //已采纳
                    submissionJokeStateLayout.setVisibility(View.GONE);
                } else if ("2".equals(adopt)) {  //未通过
                    // With no remark the text is only the rejected label; otherwise the remark
                    // follows it after a colon.
                    stateTV.setText(TextUtils.isEmpty(itemBean.getRemark()) ? "未通过" : StringUtil.format("未通过：%s", itemBean.getRemark()));
                    stateIV.setImageResource(R.drawable.ic_moment_icon_prohibit);
                    stateTV.setTextColor(Color.parseColor("#FFEE4B4B"));
                } else {   //未知
                    stateTV.setVisibility(View.GONE);
                    stateIV.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onItemClick(CommonJokeBean bean) {
        // Copies the collection screen's page number into the shared GetContentUtils, then hands
        // the whole current list and the clicked bean to jokeImpl.
        if (getContext() instanceof CollectionActivity) {
            GetContentUtils.getInstance().setPage(((CollectionActivity) getContext()).page); //重新赋值
        }
        jokeImpl.onItemClick(getList(), bean, getJokeType(), false);

    }

    @Override
    public void playVideo(int position) {
        // Reports playback of the item's content id through UserOperationUtils; a position with no
        // item is ignored.
        CommonJokeBean jokeBean = getItem(position);
        if (jokeBean != null) {
            UserOperationUtils.getInstance().playVideo(jokeBean.getDyContextID());
        }
    }

    @Override
    public void onBindView(BaseViewHolder helper, CommonJokeBean item) {
        // updateUploadState sits in finally so the upload controls are bound even when the base
        // binding throws. Either failure is then caught, printed and written to the log file,
        // leaving the row partly bound instead of ending the bind with an exception.
        try {
            try {
                onBindJokeView(helper, item, null);
            } finally {
                updateUploadState(helper, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("onBindView", "onBindView异常");
        }

    }

    /**
     * Called only in delete mode (operateTyp 1), with the clicked view and the holder's adapter
     * position.
     */
    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int position);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }
}

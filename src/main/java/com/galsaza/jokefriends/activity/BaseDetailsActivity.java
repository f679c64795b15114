/*
 * Runs a joke detail screen: a pager of joke items, a header showing the publisher, a follow
 * button, like, collect and share tools, and a bottom comment box that can attach picked images or
 * GIFs and @-mention users. setView binds the views and registers for EventBus events, and
 * initData wires up the comment box and starts the paged GIF panel. initAdapter builds the pager
 * from dyList, currentItem and clickPosition, which must be set before it runs. Most actions read
 * the item on the pager's current page through getCurrentBean and first check isCanOperate. The
 * static keyModel picks the comment-box state that showModel applies, and results from pickers,
 * login and sharing return through onActivityResult by request code.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.bilibili.boxing_impl.view.HackyViewPager;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.content.AtUserListActivity;
import com.galsaza.jokefriends.adapter.JokeDetailPagerAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.fragment.BaseJokeDetailsFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.login.VerifyPhoneNumActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.net.response.GetCommentResponse;
import com.galsaza.jokefriends.net.response.GifResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.KeyboardControlMnanager;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.AddPhotoRecyclerView;
import com.galsaza.jokefriends.view.BottomSendView;
import com.galsaza.jokefriends.view.GIFRecyclerView;
import com.galsaza.jokefriends.view.ResizeRelativeLayout;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.galsaza.jokefriends.widgets.RoundButton;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 详情页公共类
 */

public abstract class BaseDetailsActivity extends BaseActivity implements TextWatcher,JokeItemType {
    /**
     * Zero-based page index for the GIF panel. Load-more raises it before each request, and a
     * failed request lowers it again so the next load-more asks for the same page.
     */
    private int pageNum = 0;

    /**
     * Guide overlay shown on first visit. A tap on it or a back press hides it for good.
     */
    @BindView(R.id.activity_duanzi_details_guideVG)
    ViewGroup guideVG;

    /**
     * SharedPreferences key. While it reads false, setView shows the guide; it is saved as true
     * once the guide is dismissed by a tap or by back.
     */
    static final String KEY_SHOW_GUIDE = "KEY_SHOW_GUIDE";

    /**
     * Runs on every resume, so the follow button appears after the user logs in on another screen
     * and comes back, and is hidden while logged out.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (UserInfo.getLoginState()) {
            attentionBtn.setVisibility(View.VISIBLE);
        } else {
            attentionBtn.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.activity_duanzi_details_titleBackIV)
    ImageView leftIv;

    @BindView(R.id.activity_duanzi_details_titleReportIV)
    View navRightIv;

    @BindView(R.id.head_iv)
    RoundedImageView headIv;

    @BindView(R.id.person_top_iv)
    ImageView person_top_iv;

    @BindView(R.id.person_bittom_iv)
    ImageView person_bittom_iv;

    @BindView(R.id.activity_duanzi_details_nickNameTV)
    TextView nickNameTV;

    /**
     * The button's text also serves as its state: clickAttentionBtn reads "已关注" as following, and
     * any other text as not following.
     */
    @BindView(R.id.activity_duanzi_details_attentionButton)
    RoundButton attentionBtn;

    @BindView(R.id.activity_duanzi_details_isVIV)
    ImageView isVIV;

    /**
     * Like view that shows the praise count and the liked state for the current item, both in
     * updateTitle and in the "点赞状态" event.
     */
    @BindView(R.id.common_bottom_tools_btn_likeAnimView)
    LottieTextView common_bottom_tools_btn_likeAnimView;

    /**
     * Inflates and binds the layout, then registers for the EventBus events that updateDate
     * handles; onDestroy unregisters. All steps share one try block, so a failure part-way leaves
     * the later steps undone and is only logged.
     */
    @Override
    public void setView() {
        try {
            setContentView(R.layout.le_activity_duanzi_details);
            ButterKnife.bind(this);
            EventBus.getDefault().register(this);
            if (!SpUtil.getBooleanSp(KEY_SHOW_GUIDE, false)) {
                guideVG.setVisibility(View.VISIBLE);
            }
            // Child clicks on attachment thumbnails. The close icon removes that thumbnail and
            // rechecks whether send is allowed. Tapping the image opens the Boxing viewer in
            // pre-edit mode over the current list, starting at that position and capped at 9; its
            // result returns under request code 200.
            addPhotoRV.setOnItemChildClickListener(new BaseRecyclerView.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseRecyclerView parent, View childView, int position) {
                    switch (childView.getId()) {
                        // 删除
                        case R.id.item_add_photo_closeIV:
                            addPhotoRV.notifyItemRemoved(position);
                            updateSendBtnState();
                            break;
                        case R.id.item_add_photo_imageView:
                            final BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                            multiImgConfig.withMaxCount(9).withViewer(BoxingConfig.ViewMode.PRE_EDIT);
                            Boxing.of(multiImgConfig).withIntent(BaseDetailsActivity.this, BoxingViewActivity.class, addPhotoRV.getImageList(), position).start(BaseDetailsActivity.this, 200);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("setView", "setView异常");
        }
    }

    @BindView(R.id.activity_duanzi_details_contentVG)
    ResizeRelativeLayout contentRRL;

    /**
     * Items shown by the pager, one per page. A pager index is used directly as a list index, both
     * by getCurrentBean and by the follow click.
     */
    List<BaseJokeBean> dyList;

    /**
     * Built once by initAdapter; later calls only swap its list.
     */
    JokeDetailPagerAdapter pagerAdapter;

    @BindView(R.id.activity_duanzi_details_viewPager)
    HackyViewPager viewPager;

    /**
     * currentItem is the page selected at the end of initAdapter. clickPosition is only passed
     * when the adapter is first created.
     */
    int currentItem, clickPosition;

    /**
     * Intent extra read in initData. Its value is handed to the pager adapter when it is first
     * created.
     */
    public static final String EXTRA_VIDEO_PLAYING = "EXTRA_VIDEO_PLAYING";

    /// 是否正在播放视频
    private boolean isVideoPlaying;

    @Override
    public void releaseAllVideos() {
    }

    /**
     * Reads the video-playing flag, then sets up the attachment row, the comment box and the GIF
     * panel. initAdapter passes isVideoPlaying to the adapter, so before this runs the adapter
     * would receive false.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        isVideoPlaying = intent.getBooleanExtra(EXTRA_VIDEO_PLAYING,
            false);

        Log.i("AUTO_PLAYING", "isVideoPlaying == " + isVideoPlaying);

        // Sets the send button to match the box's starting content before any listener is
        // attached.
        updateSendBtnState();
        addPhotoRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Only the item at layout position 0 gets a 12dp left offset, so the row is inset
                // from the edge but its items sit flush against each other.
                int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (index == 0) {
                    outRect.set(DipUtil.dp2px(BaseDetailsActivity.this, 12), 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        // 下方输入框初始化
        bottomSendView.addTextChangedListener(this);
        bottomSendView.showRight(true);
        // Clicks on the comment box's children go to the activity's own onClick, so the icons and
        // buttons in the box share one switch with the rest of the screen.
        bottomSendView.setOnChildClickListener(new BottomSendView.OnChildClickListener() {
            @Override
            public void onChildClick(View v) {
                BaseDetailsActivity.this.onClick(v);
            }

            @Override
            public void onBack(KeyEvent keyEvent) {
                // Back from the input collapses it instead of leaving the screen.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    keyModel = 0;
                    showModel();
                }
            }
        });

        // The screen starts collapsed, with no GIF panel and no keyboard. keyModel is static, so
        // this overwrites whatever another instance left in it.
        keyModel = 0;
        showModel();

        // Requests the GIF page for the current pageNum. The first success creates the panel's
        // adapter.
        loadGifData();

        gifRecyclerView.setEnableLoadMore(true);
        // Asks for the next page when 10 items remain below the visible ones.
        gifRecyclerView.setPreLoadNumber(10);
        gifRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped GIF becomes an ImageMedia whose id is the GIF id as text and whose path
                // is its URL. It goes to addPhotoList as a one-item list, then the send state is
                // rechecked.
                GifBean gifBean = gifRecyclerView.getItem(position);
                if (gifBean != null) {
                    ImageMedia imageMedia = new ImageMedia(String.valueOf(gifBean.getGifId()), gifBean.getGifUrl());

                    List<BaseMedia> photoList = new ArrayList<>();
                    photoList.add(imageMedia);
                    addPhotoList(photoList);
                    updateSendBtnState();
                }
            }
        });

        gifRecyclerView.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; loadGifData lowers it again if the request fails.
                ++pageNum;
                loadGifData();
            }
        });

        // Typing @ opens AtUserListActivity with inType 0 under REQUEST_CODE_AT. A chosen user is
        // put into the input when updateDate receives an "at用户0" event.
        bottomSendView.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int position) {
                Intent intent = new Intent();
                intent.setClass(BaseDetailsActivity.this, AtUserListActivity.class);
                intent.putExtra("inType", 0);
                startActivityForResult(intent, AtEdittext.REQUEST_CODE_AT);
            }

            @Override
            public void goToClick(int position, String atUserId) {

            }
        });
    }

    /**
     * Applies keyModel. 0 hides the GIF panel and the keyboard and collapses the box; 1 hides the
     * panel, expands the box and shows the keyboard; 2 shows the panel, hides the keyboard and
     * expands the box. For any other value, neither the views nor isGifShow change, and the icons
     * follow the old isGifShow.
     */
    public void showModel() {
        if (keyModel == 0) {
            gifRecyclerView.setVisibility(View.GONE);
            KeyboardUtils.hideSoftInput(this);
            bottomSendView.showHideAnimation();
            isGifShow = false;
        } else if (keyModel == 1) {
            gifRecyclerView.setVisibility(View.GONE);
            bottomSendView.showExpandAnimation();
            KeyboardUtils.showSoftInput(this);
            isGifShow = false;
        } else if (keyModel == 2) {
            gifRecyclerView.setVisibility(View.VISIBLE);
            KeyboardUtils.hideSoftInput(this);
            bottomSendView.showExpandAnimation();
            isGifShow = true;
        }

        // While the GIF panel is open, both toggles show the keyboard icon, because tapping them
        // leads back to typing.
        if (isGifShow) {
            gifIV.setImageResource(R.mipmap.comment_keyword_icon);
            gifIV2.setImageResource(R.mipmap.comment_keyword_icon);
        } else {
            gifIV.setImageResource(R.mipmap.comment_gif_icon);
            gifIV2.setImageResource(R.mipmap.comment_gif_icon);

        }
    }

    /**
     * Watches keyboard visibility on this window: the box expands when the keyboard opens and
     * collapses when it closes, whatever keyModel holds.
     */
    public void showInput() {
        KeyboardControlMnanager.observerKeyboardVisibleChange(getWindow(), new KeyboardControlMnanager.OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardChange(int keyboardHeight, boolean isVisible) {
                if (isVisible) {
                    bottomSendView.showExpandAnimation();
                } else {
                    bottomSendView.showHideAnimation();
                }
            }
        });
    }

    /**
     * GIF panel, filled page by page by loadGifData and visible only in keyModel 2.
     */
    @BindView(R.id.emoticon_reecy)
    GIFRecyclerView gifRecyclerView;

    /**
     * True only after keyModel 2 was last applied. The gifIV2 click uses it to switch between the
     * GIF panel and the keyboard.
     */
    private boolean isGifShow = false;

    private boolean isAt = true;

    /**
     * Fetches one page of 60 GIFs from Api.getGifs through doGetAndCache, with an empty keyword,
     * group 0 and version 1. Both callbacks switch to the UI thread before touching views.
     */
    private void loadGifData() {
        RequestParams params = new RequestParams();
        params.add("keyWords", "");
        params.add("pageNum", String.valueOf(pageNum));
        params.add("pageSize", "60");
        params.add("gifGroup", "0");
        params.add("version", "1");

        NetUtil.doGetAndCache(Api.getGifs, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GifResponse response = JSONUtils.parseObject(jsonResult, GifResponse.class);
                        if (NetUtil.isSuccess(response)) {
                            List<GifBean> gifList = response.getGifs();
                            // The first successful page creates the adapter with item_gif_layout.
                            // Later pages are appended only when they are not empty.
                            if (gifRecyclerView.getBaseAdapter() == null) {
                                gifRecyclerView.setList(R.layout.item_gif_layout, gifList);
                            } else {
                                if (!ListUtils.isEmpty(gifList)) {
                                    gifRecyclerView.addList(gifList);
                                }
                            }

                            // Paging ends once the loaded count reaches the server total. With a
                            // total of 130, page 0 brings 60 and page 1 brings 120, both below the
                            // total, so paging continues; page 2 brings 130 and loadMoreEnd stops
                            // any further requests.
                            if (ListUtils.getSize(gifRecyclerView.getList()) >= response.getTotal()) {
                                gifRecyclerView.loadMoreEnd();
                            } else {
                                gifRecyclerView.loadMoreComplete();
                            }
                        } else {
                            // The server reported failure: its message is shown and the page bump
                            // is undone, so the next load-more retries the same page. Page 0 stays
                            // at 0.
                            ToastUtils.showShort(response.getRespMessage());
                            if (pageNum > 0) pageNum--;
                            gifRecyclerView.loadMoreFail();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure undoes the page bump the same way before marking
                        // load-more as failed.
                        if (pageNum > 0) pageNum--;
                        if (gifRecyclerView != null) {
                            gifRecyclerView.loadMoreFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * isCanBack may consume the press. Only when it allows leaving does the subclass hook onBack
     * run, then every player video is released, and then the framework handles the back press.
     */
    @Override
    public void onBackPressed() {
        if (isCanBack()) {
            onBack();
            // 释放列表播放的资源
            VideoPlayerManager.getInstance().releaseAllVideos();
            super.onBackPressed();
        }
    }

    /**
     * Subclass hook, run just before the screen is left by back, once the guide and full-screen
     * checks have passed.
     */
    abstract void onBack();

    /**
     * Returns false to consume the press. A visible guide is hidden first, with its flag saved so
     * it never returns; otherwise a full-screen player gets onBackPress to leave full screen. If
     * neither applies, the player still receives onBackPress before true is returned.
     */
    protected boolean isCanBack() {
        if (guideVG != null && guideVG.getVisibility() == View.VISIBLE) {
            guideVG.setVisibility(View.GONE);

            SpUtil.saveBooleanSP(KEY_SHOW_GUIDE, true);

            return false;
        }

        if (VideoPlayerManager.getInstance().isFullScreen()) {
            VideoPlayerManager.getInstance().onBackPress();
            return false;
        }

        VideoPlayerManager.getInstance().onBackPress();

        return true;
    }

    private boolean isInit;

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Refreshes the header for a joke item: avatar, nickname with highlighting, VIP badge,
     * ornaments, follow state and like count. Nothing changes for a null or non-joke item, or
     * while the avatar view is not visible.
     */
    public void updateTitle(BaseJokeBean bean) {
        if (bean == null || !isJoke(bean)) {
            return;
        }

        if (headIv != null) {
            if (headIv.getVisibility() != View.VISIBLE) {
                return;
            } else {
                CommonJokeBean itemBean = (CommonJokeBean) bean;
                UserInfo.loadUserIcon(itemBean.getHeadPortraitUrl(), headIv);

                //昵称部分标红高亮显示逻辑
                String itemSpanned = itemBean.getNickName();
                // A nickname may carry <strong> tags. The tags are removed and the text they
                // wrapped is painted with an opaque pink ForegroundColorSpan. For
                // "ab<strong>cd</strong>ef", the split gives "ab", "cd" and "ef"; "cd" is found
                // wrapped in the original, so in the rebuilt "abcdef" the span covers offsets 2 to
                // 4.
                if (itemSpanned != null && itemSpanned.contains("<strong>")) {
                    StringBuffer html = new StringBuffer();
                    String[] patternArray = itemSpanned.split("<strong>|</strong>");
                    List<Integer> startList = new ArrayList<>();
                    List<Integer> endList = new ArrayList<>();
                    for (int i = 0; i < patternArray.length; i++) {
                        if (itemSpanned.contains("<strong>" + patternArray[i] + "</strong>")) {
                            Log.i("Pattern", "我要高亮 " + patternArray[i]);
                            // Offsets are taken from the rebuilt buffer rather than the original
                            // string, because removing the tags shifts every later position.
                            int start = html.length();
                            html.append(patternArray[i]);
                            int end = html.length();
                            startList.add(start);
                            endList.add(end);
                            Log.i("Pattern", "buffer.length == " + html.length());
                        } else {
                            html.append(patternArray[i]);
                        }
                    }
                    SpannableStringBuilder ssb = new SpannableStringBuilder(html);
                    for (int j = 0; j < startList.size(); j++) {
                        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j), endList.get(j),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    nickNameTV.setText(ssb);
                    html.delete(0, html.length());
                } else {
                    nickNameTV.setText(itemSpanned);
                }

                VipInfo vipInfo = itemBean.getVipInfo();
                if (vipInfo != null) {
                    GlideApp.with(isVIV.getContext())
                            .load(vipInfo.getIcon())
                            .into(isVIV);
                    headIv.setBorderWidth(R.dimen.common_null_radius);
                }

                // Each ornament is shown and loaded only when its URL is not empty; otherwise it
                // is hidden, so no ornament from an earlier item stays on screen.
                if (TextUtils.isEmpty(itemBean.getHeadOrnamentUp())){
                    person_top_iv.setVisibility(View.GONE);
                }else {
                    person_top_iv.setVisibility(View.VISIBLE);
                    GlideApp.with(isVIV.getContext()).load(itemBean.getHeadOrnamentUp()).into(person_top_iv);
                }

                if (TextUtils.isEmpty(itemBean.getHeadOrnamentDown())){
                    person_bittom_iv.setVisibility(View.GONE);
                }else {
                    person_bittom_iv.setVisibility(View.VISIBLE);
                    GlideApp.with(isVIV.getContext()).load(itemBean.getHeadOrnamentDown()).into(person_bittom_iv);
                }


                isVIV.setVisibility(vipInfo != null ? View.VISIBLE : View.GONE);

                // Asks the server whether the user follows this publisher; the button updates when
                // the reply arrives.
                updateAttentionState(itemBean.getPublisherDyID());

                // Sets the like count and state without animation. The "点赞状态" event in updateDate
                // uses the animated call instead.
                BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(activity);
                bottomToolBtnUtil.setTextNumNoCount(common_bottom_tools_btn_likeAnimView, itemBean.getPraiseNum(), itemBean.isLike(), "点赞");
            }
        }
    }


    /**
     * Skipped when logged out or when there is no publisher id. The reply is used only if its
     * followId equals the id that was asked for, so a reply about another user is ignored.
     * isFollow false gives the "关注" look. On failure the button is left as it was.
     */
    private void updateAttentionState(final String dyId) {
        if (!UserInfo.getLoginState() || TextUtils.isEmpty(dyId)) {
            return;
        }
        RequestParams params = new RequestParams(false);
        params.add("targets", dyId);
        NetUtil.doGet(Api.URL_GET_SINGLE_FOLLOW_MAPPING, params, false, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSONUtils.getValueJsonObject(responseBody);
                        if (jsonObject != null) {
                            String userId = jsonObject.optString("followId");
                            if (dyId.equals(userId)) {
                                updateAttentionState(!jsonObject.optBoolean("isFollow"));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 初始化value pager
     */
    void initAdapter() {
        // The first call builds the adapter from dyList, the EXTRA_CLICK_COMMENT intent flag,
        // isVideoPlaying and clickPosition. Later calls only swap in dyList and refresh, so those
        // last three values are read once. Either way, the pager then moves to currentItem.
        if (pagerAdapter == null) {
            pagerAdapter = new JokeDetailPagerAdapter(getSupportFragmentManager(), dyList, getIntent().getBooleanExtra("EXTRA_CLICK_COMMENT", false),this.isVideoPlaying, clickPosition);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setList(dyList);
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(currentItem);
    }


    @Override
    public void startInvoke() {
    }

    /**
     * The check uses the current page's item through isCanOperate, while the homepage opened is
     * the one of the bean passed in.
     */
    void enterPersonInfoActivity(BaseJokeBean bean) {
        if (isJoke(bean) && isCanOperate()) {
            OtherHomepageActivity.enter(this, ((CommonJokeBean) bean).getPublisherDyID());
        }
    }

    /**
     * True only when the current page holds a joke item for which CommonJokeBean.isCanManager
     * returns true. A missing or non-joke item gives false. Each tool action in this class checks
     * this first.
     */
    public boolean isCanOperate() {
        BaseJokeBean baseBean = getCurrentBean();
        return baseBean != null ? (isJoke(baseBean) ? CommonJokeBean.isCanManager((CommonJokeBean) baseBean) : false) : false;
    }

    /**
     * true gives the "关注" look: accent fill and stroke with white text. false gives "已关注": white
     * fill, grey stroke and dark grey text. After an unfollow this is called with true, and when
     * the state comes from the server it means "not following".
     */
    private void updateAttentionState(boolean isCancelAttention) {
        if (isCancelAttention) {
            attentionBtn.setText("关注");
            attentionBtn.setSolidColor(getResources().getColor(R.color.colorAccent));
            attentionBtn.setTextColor(Color.WHITE);
            attentionBtn.setStrokeColor(getResources().getColor(R.color.colorAccent));
        } else {
            attentionBtn.setText("已关注");
            attentionBtn.setSolidColor(getResources().getColor(R.color.colorWhite));
            attentionBtn.setStrokeColor(getResources().getColor(R.color.blackB2));
            attentionBtn.setTextColor(getResources().getColor(R.color.black60));
        }
    }

    /**
     * The button text decides the action: "已关注" means unfollow, anything else means follow. The
     * same boolean goes to the Sensors event, to the request, and on success to
     * updateAttentionState, so after an unfollow the button reads "关注" and after a follow "已关注".
     * The progress dialog closes on either outcome, and UI work is skipped once the activity is
     * destroyed.
     */
    void clickAttentionBtn(BaseJokeBean bean) {
        if (isJoke(bean) && isCanOperate()) {
            showProgressDialog("关注中...");
            final boolean isCancelAttention = attentionBtn.getText().toString().equals("已关注");
            SensorsUtils.getInstance().follow("用户", ((CommonJokeBean) bean).getPublisherDyID(),
                    ((CommonJokeBean) bean).getNickName(), isCancelAttention ? "取关" : "关注");
            UserOperationUtils.getInstance().attention(this, isCancelAttention, ((CommonJokeBean) bean).getPublisherDyID(),
                    new RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                updateAttentionState(isCancelAttention);
                            }
                        });
                    }
                }

                @Override
                public void onFail(String msg) {
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ToastUtils.showShort("关注失败");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Attachments for the next comment. When this list is not empty, send is enabled and
     * clickSendBtn posts an image comment.
     */
    @BindView(R.id.activity_duanzi_details_addPhotoRV)
    AddPhotoRecyclerView addPhotoRV;

    // 当前最多能上传的图片张数
    private final int MAX_IMAGE_COUNT = 9;

    public String contentDetailEndType = "返回";

    /**
     * Comment box: its text, its expanded input with @-mentions, and its child buttons, which are
     * all routed to onClick.
     */
    @BindView(R.id.activity_duanzi_details_bottomSendView)
    BottomSendView bottomSendView;

    public void setTextHint(CharSequence charSequence) {
        bottomSendView.setTextHint(charSequence);
    }

    /**
     * One click handler for the header, guide, tool bar and comment box; the Sensors tracking call
     * runs first for every click. gifIV always opens the GIF panel, gifIV2 switches between the
     * panel and the keyboard, and tapping the input switches to typing. Each of these sets
     * keyModel and then calls showModel.
     */
    @OnClick({2131297287, 2131296341, 2131296344, 2131296337, 2131296332, 2131296807, 2131296343})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.common_send_comment_at:
            case R.id.common_send_comment_at2:
                bottomSendView.addText("@");
                break;
            case R.id.common_send_comment_gifIV:
                keyModel = 2;
                showModel();
                break;
            case R.id.common_send_comment_gifIV2:
                if (!isGifShow) {
                    keyModel = 2;
                } else {
                    keyModel = 1;
                }
                showModel();

                break;
            case R.id.common_send_comment_inputET:
                keyModel = 1;
                showModel();
                break;
            case R.id.activity_duanzi_details_guideVG:
                guideVG.setVisibility(View.GONE);
                SpUtil.saveBooleanSP(KEY_SHOW_GUIDE, true);
                break;
            case R.id.activity_duanzi_details_attentionButton:
                // An empty list skips the follow click. Otherwise the item at the pager's current
                // index is used.
                if (!ListUtils.isEmpty(dyList)) {
                    clickAttentionBtn(dyList.get(viewPager.getCurrentItem()));
                }
                break;
            case R.id.common_send_comment_sendBtn:
                clickSendBtn();
                break;
            case R.id.common_send_comment_photoIV:
                chooseImage();
                break;
            case R.id.head_iv:
            case R.id.activity_duanzi_details_nickNameTV:
                enterPersonInfoActivity(getCurrentBean());
                break;
            case R.id.activity_duanzi_details_titleReportIV:
                BaseJokeBean itemBean = getCurrentBean();
                if (isJoke(itemBean)) {
                    CommonJokeBean jokeBean = (CommonJokeBean) itemBean;
                    if (CommonJokeBean.isCanManager(jokeBean)) {
                        // The report icon posts the item on the EventBus for a subscriber to
                        // handle, and only when isCanManager allows it.
                        EventBus.getDefault().post(jokeBean);
                    }
                }
                break;
            case R.id.activity_duanzi_details_titleBackIV:
                onBackPressed();
                break;
            case R.id.common_bottom_tools_btn_likeAnimView:
                clickZan();
                break;
            case R.id.common_bottom_tools_btn_collection:
                clickuserCollection();
                break;
            case R.id.common_bottom_tools_btn_shareIV:
                clickShare();
                break;
            default:
                break;
        }
    }

    /**
     * Collect icon, switched between its collected and plain images by the "收藏操作" event.
     */
    @BindView(R.id.common_bottom_tools_btn_collection)
    ImageView commoncollection;

    /**
     * Passes the current item and its current collected flag to JokeImpl.userCollection.
     */
    public void clickuserCollection() {
        if (isCanOperate()) {
            CommonJokeBean itemBean = (CommonJokeBean) getCurrentBean();
            JokeImpl jokeImpl = new JokeImpl(this);
            jokeImpl.userCollection(itemBean, itemBean.isIsCollection());
        }
    }

    /**
     * Main-thread EventBus subscriber keyed by the event type string. "收藏操作" copies the collected
     * flag onto the current item and swaps the collect icon. "点赞状态" redraws the like count with
     * animation. "at用户0" hands the chosen user to the input's handleResult as an OK result for
     * REQUEST_CODE_AT, then collapses the box. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDate(DefaultEventBus defaultEventBus) {
        if ("收藏操作".equals(defaultEventBus.getEventType())) {
            CommonJokeBean commonJokeBean = (CommonJokeBean) defaultEventBus.getEventData();
            ((CommonJokeBean) getCurrentBean()).setIsCollection(commonJokeBean.isIsCollection());
            if (commonJokeBean.isIsCollection()) {
                commoncollection.setImageResource(R.mipmap.comment_collectioned_icon);
            } else {
                commoncollection.setImageResource(R.mipmap.comment_collection_icon);
            }
        } else if ("点赞状态".equals(defaultEventBus.getEventType())) {
            CommonJokeBean newitembean = (CommonJokeBean) defaultEventBus.getEventData();
            BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(activity);
            bottomToolBtnUtil.setTextNumAnimNoCount(common_bottom_tools_btn_likeAnimView, newitembean.getPraiseNum(), newitembean.isLike(), "点赞");
        } else if ("at用户0".equals(defaultEventBus.getEventType())) {
            AtUserVO atUserVO = (AtUserVO) defaultEventBus.getEventData();
            bottomSendView.getExpandInputET().handleResult(AtEdittext.REQUEST_CODE_AT, android.app.Activity.RESULT_OK, atUserVO);
            keyModel = 0;
            showModel();

        }


    }

    /**
     * The like toggle and its count are handled by BottomToolBtnUtil on the like view, behind the
     * same isCanOperate check as the other tools.
     */
    public void clickZan() {
        if (isCanOperate()) {
            BaseJokeBean itemBean = getCurrentBean();
            BottomToolBtnUtil.getInstance(activity).clickLikeViewNoCount(common_bottom_tools_btn_likeAnimView, (CommonJokeBean) itemBean);
        }
    }

    /**
     * Shares the current item through JokeImpl, behind the isCanOperate check.
     */
    public void clickShare() {
        if (isCanOperate()) {
            JokeImpl jokeImpl = new JokeImpl(this);
            BaseJokeBean itemBean = getCurrentBean();
            jokeImpl.share((CommonJokeBean) itemBean);
        }
    }

    private boolean isChooseGIF;

    private void chooseGIF() {
        JokeImpl jokeImpl = new JokeImpl(this);
        if (jokeImpl.chooseGIF(this, addPhotoRV.getImageList(), isChooseGIF, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                addPhotoList(null);

                chooseGIF();
            }
        })) {
            Intent intent = new Intent(BaseDetailsActivity.this, GifActivity.class);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * JokeImpl.chooseImage decides whether picking may start. The dialog callback passed to it
     * clears the attachments and calls this method again, so the retry starts from an empty list.
     * The picker allows several images, a camera tile and GIFs, up to 9, with the current
     * attachments preselected; its result returns under code 3.
     */
    private void chooseImage() {
        JokeImpl jokeImpl = new JokeImpl(this);
        if (jokeImpl.chooseImage(this, addPhotoRV.getImageList(), isChooseGIF, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                addPhotoList(null);

                chooseImage();
            }
        })) {
            BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
            boxingConfig.needCamera(R.mipmap.profile_album_icon_camera).needGif().withMaxCount(9);

            Boxing.of(boxingConfig).withIntent(this, BoxingActivity.class, addPhotoRV.getImageList()).start(this, 3);
        }
    }

    /**
     * Maps the pager's page to dyList. It returns null when there is no pager, the list is empty,
     * or the page is past the end: with 3 items, page 3 gives null and page 2 gives the last item.
     */
    public BaseJokeBean getCurrentBean() {
        BaseJokeBean baseJokeBean = null;
        if (viewPager != null) {
            int currentIndex = viewPager.getCurrentItem();
            int size = ListUtils.getSize(dyList);
            if (size > 0 && currentIndex < size) {
                baseJokeBean = dyList.get(currentIndex);
            }
        }
        return baseJokeBean;
    }

    /**
     * Needs a CommonJokeBean at the pager's current index in dyList, and writes the collected flag
     * onto it.
     */
    public void setCurrentBean(boolean iscollection) {
        int currentIndex = viewPager.getCurrentItem();
        int size = ListUtils.getSize(dyList);

        ((CommonJokeBean) dyList.get(currentIndex)).setIsCollection(iscollection);
    }

    /**
     * Takes the topmost shown fragment of the support FragmentManager. The cast throws
     * ClassCastException if that fragment is not a BaseJokeDetailsFragment.
     */
    public BaseJokeDetailsFragment getCurrentFragment() {
        Fragment fragment = FragmentUtils.getTopShow(getSupportFragmentManager());

        return (BaseJokeDetailsFragment) fragment;
    }

    /**
     * Only the video, image and text joke types count; null gives false.
     */
    public boolean isJoke(BaseJokeBean bean) {
        return bean != null ? (bean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE || bean.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE || bean.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE) : false;
    }

    /**
     * Needs a current fragment, a joke item and isCanOperate, and then treats the fragment as a
     * DuanziDetailsFragment. The text is trimmed, so a message of only spaces with no attachments
     * shows "请输入内容".
     */
    private void clickSendBtn() {
        BaseJokeDetailsFragment fragment = getCurrentFragment();
        if (fragment != null && isJoke(getCurrentBean()) && isCanOperate()) {
            DuanziDetailsFragment currentFragment = (DuanziDetailsFragment) fragment;

            CommonJokeBean bean = currentFragment.getDyContextsBean();
            if (bean != null) {
                GetCommentResponse.CommentsNewBean clickItem = currentFragment.getClickItem();

                String commentContent = bottomSendView.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent) && ListUtils.isEmpty(addPhotoRV.getList())) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    // Login is checked first, then phone binding. The login screen is opened with
                    // 6 and phone verification with 5, the codes for which onActivityResult calls
                    // clickSendBtn again on RESULT_OK, so the typed text and attachments are sent
                    // without retyping.
                    if (UserInfo.getLoginState()) {
                        if (UserInfo.isBoundMobile()) {
                            // 没有选中的评论时发布，否则回复
                            if (clickItem == null) {
                                // With no selected comment, a new comment is posted, with the
                                // image list only when there are attachments. A selected comment
                                // instead gets a reply carrying its comment id and author id plus
                                // the item's id.
                                if (ListUtils.isEmpty(addPhotoRV.getList())) {
                                    // 发布评论
                                    currentFragment.userComment(commentContent, null, bottomSendView.getExpandInputET().getAtUserBeens
                                            ());
                                } else {
                                    // 发布图文评论
                                    currentFragment.userComment(commentContent, addPhotoRV.getImageList(), bottomSendView.getExpandInputET()
                                            .getAtUserBeens());
                                }
                            } else {
                                currentFragment.userReply(clickItem.getCommentID(), clickItem.getCommentDyID(), commentContent, bean
                                    .getDyContextID(), addPhotoRV.getList(), bottomSendView.getExpandInputET().getAtUserBeens());
                            }

                            // 释放键盘
                            addPhotoList(null);
                            // The box is emptied and collapsed as soon as the fragment call
                            // returns.
                            bottomSendView.setText(null);

                            keyModel = 0;
                            showModel();
                        } else {
                            VerifyPhoneNumActivity.enter(BaseDetailsActivity.this, false, 5);
                        }
                    } else {
                        // Records "评论" under KeyIsRegisterComeFrom as where the registration came
                        // from, before opening login.
                        SpUtil.saveStringSP("KeyIsRegisterComeFrom", "评论");
                        LoginRegisterActivity.enter(BaseDetailsActivity.this, false, 6, "发表评论");
                    }
                }
            }
        }
    }

    /**
     * Every change to the attachment row goes through here with item_add_photo_layout. Callers
     * pass null after sending and before a retried pick.
     */
    private void addPhotoList(List<BaseMedia> photoList) {
        addPhotoRV.setList(R.layout.item_add_photo_layout, photoList);
    }

    /**
     * Dispatches results by request code. 5 and 6 resend after login or phone binding; 200 brings
     * back edits made in the viewer; 3 brings back picker results and marks them as not GIF; 10
     * brings back one GIF from GifActivity and marks it as GIF. Every other code goes to
     * UMShareAPI for share callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 || requestCode == 6) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                clickSendBtn();
            }
        } else if (requestCode == 200) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // Reads the viewer's edited selection from the Boxing extra and uses it as the
                // attachment list. On RESULT_OK, data is dereferenced without a null check.
                List<BaseMedia> medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                updateImageList(medias);
            }
        } else if (requestCode == 3) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // isChooseGIF records whether the attachments came from GifActivity. It is passed
                // into JokeImpl.chooseImage when picking starts.
                isChooseGIF = false;

                List<BaseMedia> photoList = Boxing.getResult(data);
                updateImageList(photoList);
            }
        } else if (requestCode == 10) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                isChooseGIF = true;
                GifBean gifBean = GifActivity.parseResult(data);
                ImageMedia imageMedia = new ImageMedia(String.valueOf(gifBean.getGifId()), gifBean.getGifUrl());

                List<BaseMedia> photoList = new ArrayList<>();
                photoList.add(imageMedia);
                addPhotoList(photoList);
                updateSendBtnState();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the attachments and then rechecks send state, in that order, so the check sees the new
     * list.
     */
    private void updateImageList(List<BaseMedia> photoList) {
        addPhotoList(photoList);

        updateSendBtnState();
    }

    /**
     * Comment-box mode read by showModel: 0 collapsed, 1 typing with the keyboard, 2 GIF panel.
     * Because it is static, one value is shared by every instance and stays after an activity is
     * destroyed.
     */
    public static int keyModel = 0;

    /**
     * Id of the current item, or "" when there is no item or it is ITEM_TYPE_ADD. Any other type
     * is cast to CommonJokeBean. The next three getters follow the same rule for topic title,
     * content type and publisher id.
     */
    public String getJokeId() {
        BaseJokeBean itemBean = getCurrentBean();
        return itemBean != null ? (itemBean.getItemType() != JokeItemType.ITEM_TYPE_ADD ? ((CommonJokeBean) itemBean).getDyContextID() : "") : "";
    }

    public String getJokeTopicDesc() {
        BaseJokeBean itemBean = getCurrentBean();
        return itemBean != null ? (itemBean.getItemType() != JokeItemType.ITEM_TYPE_ADD ? ((CommonJokeBean) itemBean).getTopicTitle() : "") : "";
    }

    public String getJokeContentType() {
        BaseJokeBean itemBean = getCurrentBean();
        return itemBean != null ? (itemBean.getItemType() != JokeItemType.ITEM_TYPE_ADD ? ((CommonJokeBean) itemBean).getContextType() :
            "") : "";
    }

    public String getPubishDyId() {
        BaseJokeBean itemBean = getCurrentBean();
        return itemBean != null ? (itemBean.getItemType() != JokeItemType.ITEM_TYPE_ADD ? ((CommonJokeBean) itemBean).getPublisherDyID() :
            "") : "";
    }

    /**
     * Unregisters from the EventBus, matching the registration in setView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        releaseAllVideos();
    }

    /**
     * Send is clickable when the input has text or there is at least one attachment. The text is
     * not trimmed here, so spaces alone enable send and clickSendBtn then rejects them.
     */
    private void updateSendBtnState() {
        bottomSendView.setSendBtnClickable(!TextUtils.isEmpty(bottomSendView.getText()) || !ListUtils.isEmpty(addPhotoRV.getList()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This activity is the TextWatcher added to the comment box in initData, so each edit rechecks
     * send state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSendBtnState();
    }

    /**
     * Each registered MyOnTouchListener sees every event first. The list is copied so a listener
     * can unregister inside onTouch without a ConcurrentModificationException. When
     * bEnableHideInputManger is set, each ACTION_DOWN is passed, with both GIF toggle icons, to
     * KeyboardUtils.hideInputWhenTouchOtherView. Any exception is printed and the event is
     * reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            for (MyOnTouchListener listener : new ArrayList<>(onTouchListeners)) {
                listener.onTouch(ev);
            }
            if (bEnableHideInputManger) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        List<View> views = new ArrayList<>();
                        views.add(gifIV);
                        views.add(gifIV2);

                        KeyboardUtils.hideInputWhenTouchOtherView(this, ev, views);
                        break;
                }
            }

            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @BindView(R.id.common_send_comment_gifIV)
    ImageView gifIV;

    @BindView(R.id.common_send_comment_gifIV2)
    ImageView gifIV2;

    // 触摸监听器
    public interface MyOnTouchListener {
        /**
         * Called for every touch before normal dispatch; dispatchTouchEvent ignores the value it
         * returns.
         */
        public boolean onTouch(MotionEvent ev);
    }

    // 保存MyOnTouchListener接口的列表
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<>(10);

    /**
     * 提供Fragment注册手势事件监听
     */

    public void registerMyOnTouchListener(MyOnTouchListener myTouchListener) {

        // ArrayList allows duplicates, so registering the same listener twice delivers each event
        // to it twice.
        onTouchListeners.add(myTouchListener);

    }


    /**
     * 提供Fragment反注册手势事件监听
     */

    public void unregisterMyOnTouchListener(MyOnTouchListener myTouchListener) {

        // Removes only the first matching entry, so a listener added twice needs two calls.
        onTouchListeners.remove(myTouchListener);

    }
}

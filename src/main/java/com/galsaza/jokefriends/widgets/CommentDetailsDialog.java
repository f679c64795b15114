/*
 * Shows one top-level comment and its replies in a bottom sheet, and lets the user answer with
 * text, @-mentions, images or one GIF. A caller sets the fragment, the joke bean and the author
 * ID, then calls loadReplyDetail. That method may first fetch a reply to pin at the top, then
 * calls setData. With isFirstEnter true, setData binds the header and starts loadComment("0"),
 * whose response calls setData again to fill the list; later pages use the last reply's ID as the
 * cursor. Sending inserts a locally built reply at the top, posts it through replyComment and
 * updates its send state when the server answers. The input area follows the static keyModel as
 * applied by showModel, and the EventBus registration lasts from construction until dismiss.
 */
package com.galsaza.jokefriends.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bilibili.boxing_impl.ui.BoxingViewActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.GifActivity;
import com.galsaza.jokefriends.activity.content.AtUserListActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.login.VerifyPhoneNumActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.GetCommentResponse;
import com.galsaza.jokefriends.net.response.GetReplyResponse;
import com.galsaza.jokefriends.net.response.GifResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.ThreadUtils;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.AddPhotoRecyclerView;
import com.galsaza.jokefriends.view.BottomSendView;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.GIFRecyclerView;
import com.galsaza.jokefriends.view.SecondaryCommentRecyclerView;
import com.galsaza.jokefriends.view.at.AtEdittext;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentDetailsDialog extends BottomSheetDialog {

    /**
     * Header views for the top-level comment; setData fills them and updateFollowingList later
     * toggles the three tag icons.
     */
    private RoundedImageView headIconIV;
    private ImageView person_top_iv;
    private ImageView person_bittom_iv;
    private ImageView isVIV;
    private TextView nickNameTV;
    private TextView timeTV;
    private AtEdittext contentTV;
    private ImageView godCommentIV;
    private LottieTextView likeTV;
    private CommentImageView commentIV;
    private SecondaryCommentRecyclerView commentRV;
    private TextView hottestTV;
    private ImageView hotTagIV, followTagIV, authorTagIV;

    /**
     * Cast to Activity in init and in several callbacks, and to BaseActivity on long click, so the
     * dialog must be built with an activity context.
     */
    private Context context;
    private View guideView;
    /**
     * Passed to the send request in replyComment; setData stores it from the caller's argument.
     */
    private String dyId;
    /**
     * commentId, commentDyId and replyToNickName name the current reply target: resetData points
     * them at the top-level comment, and tapping a reply points them at that reply.
     * locationReplyId and authorId are pushed into the reply list on every page load, and authorId
     * also decides the author tag.
     */
    private String commentId, replyToNickName, commentDyId, locationReplyId, authorId;
    /**
     * True only while the first page (cursor "0") is being handled. It makes setData replace the
     * list instead of appending, and lets updateAndSort put the located reply first. Both
     * loadComment callbacks clear it.
     */
    private boolean isRefresh;
    /**
     * Badge drawn right of the nickname for best comments; it stays null if the bitmap could not
     * be decoded, and then no badge shows.
     */
    private Drawable godDrawable;
    private OnDismissListener dismissListener;
    /**
     * The top-level comment being shown. replyComment, loadComment and updateFollowingList read it
     * without a null check, so setData must have run before a send or a page load.
     */
    private GetCommentResponse.CommentsNewBean commentBean;
    /**
     * Reply fetched by loadReplyDetail to be pinned first; it keeps its old value (null at start)
     * when that fetch fails.
     */
    private BaseReply locationReplyBean;
    private CommonJokeBean commonJokeBean;
    LinearLayout firstCommentVG;
    /**
     * Starts the image previewer (request code 200), the image picker (3) and the GIF screen (10),
     * and its activity is used by postMainThread; it must be set before any of these run.
     */
    private Fragment fragment;

    /**
     * Preference flag that makes the guide overlay appear only on the first dialog ever shown.
     */
    private static final String KEY_FIRST_SHOW = "KEY_FIRST_SHOW";
    private AddPhotoRecyclerView addPhotoRV;
    private GIFRecyclerView gifRecyclerView;
    /**
     * Zero-based GIF page index. Load-more increments it before the request, and each failure path
     * decrements it (never below 0) so a retry asks for the same page.
     */
    private int pageNum;
    /**
     * Limit given to the previewer; chooseImage passes the literal 9 itself.
     */
    private final int MAX_COUNT = 9;
    /**
     * Handed to the JokeImpl choosers, which decide from it whether a picker may open; only the
     * public setter changes it.
     */
    private boolean isChooseGIF;
    private BottomSendView bottomSendView;
    /**
     * True while the GIF panel is visible; the toggle button and the two GIF icons read it.
     */
    private boolean isGifShow = false;
    /**
     * Outer scroll view; showModel turns its nested scrolling off while the GIF panel is up and
     * back on in the other modes.
     */
    private NestedScrollView dialog_NestedScrollView;
    /**
     * 输入模式：0 收起，1 键盘显示，2 表情显示
     */

    public static int keyModel = 0;

    public boolean isChooseGIF() {
        return isChooseGIF;
    }

    public void setChooseGIF(boolean chooseGIF) {
        isChooseGIF = chooseGIF;
    }

    public String getLocationReplyId() {
        return locationReplyId;
    }

    /**
     * loadReplyDetail overwrites this with its own replyId argument.
     */
    public void setLocationReplyId(String locationReplyId) {
        this.locationReplyId = locationReplyId;
    }

    /**
     * Compared with the top-level commenter's ID when the follow mapping arrives, and passed to
     * the reply list on each page load. It must be non-null by then because equals is called on
     * it.
     */
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    /**
     * Uses the bottom-sheet style theme. Like the other constructors, it runs init, which inflates
     * the layout and wires all listeners.
     */
    public CommentDetailsDialog(@NonNull Context context) {
        super(context, R.style.bottomSheetDialogStyle);
        init(context);
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Passes the cancel settings to the base class and skips the custom theme; init runs the same
     * setup.
     */
    protected CommentDetailsDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Same setup as the other constructors, but with a caller-chosen theme.
     */
    public CommentDetailsDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * One-time setup: prepares the best-comment badge, inflates the layout, registers with
     * EventBus, sizes the sheet, binds views and wires every listener. It also requests the first
     * GIF page, but that request and the GIF listeners are skipped when the window is null.
     */
    private void init(final Context context) {
        this.context = context;
        // On API 19 and below the icon is decoded as a bitmap and wrapped; on newer versions it is
        // loaded through ContextCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            godDrawable = ContextCompat.getDrawable(context, R.drawable.comment_icon_popular);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.comment_icon_popular);
            if (bitmap != null) {
                godDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
        }

        if (godDrawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so without this the badge would
            // have zero size next to the nickname.
            godDrawable.setBounds(0, 0, godDrawable.getIntrinsicWidth(), godDrawable.getIntrinsicHeight());
        }
        // Screen height minus the status bar, later used as the peek height. For example, 1920 -
        // 72 = 1848, which is taller than the 1440-pixel sheet, so the sheet opens at its full
        // height instead of half-collapsed.
        int dialogHei = DeviceUtils.getDisplayMetrics().heightPixels - DeviceUtils.getStatusBarHei();
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_comment_details_layout, null);
        setContentView(contentView);
        // Matched by the unregister in dismiss; updateDate receives the events while the dialog is
        // registered.
        EventBus.getDefault().register(this);

        // The design_bottom_sheet container only exists after setContentView. Its height is set to
        // three quarters of the display, e.g. 1920 * 3 / 4 = 1440 pixels.
        View bottomSheetView = contentView.getRootView().findViewById(R.id.design_bottom_sheet);
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int height = display.getHeight() * 3 / 4;
        params.height = height;

        firstCommentVG = contentView.findViewById(R.id.dialog_comment_details_firstCommentVG);
        firstCommentVG.setBackgroundColor(Color.WHITE);
        commentIV = contentView.findViewById(R.id.common_comment_item_commentCIV);
        addPhotoRV = contentView.findViewById(R.id.dialog_comment_details_addPhotoRV);
        bottomSendView = contentView.findViewById(R.id.dialog_comment_details_bottomSendView);
        gifRecyclerView = contentView.findViewById(R.id.emoticon_reecy);
        dialog_NestedScrollView = contentView.findViewById(R.id.dialog_NestedScrollView);
        commentRV = contentView.findViewById(R.id.dialog_comment_details_commentRV);
        guideView = contentView.findViewById(R.id.dialog_comment_details_guideVG);
        headIconIV = contentView.findViewById(R.id.head_iv);
        person_top_iv = contentView.findViewById(R.id.person_top_iv);
        person_bittom_iv = contentView.findViewById(R.id.person_bittom_iv);
        isVIV = contentView.findViewById(R.id.common_comment_item_isVIV);
        nickNameTV = contentView.findViewById(R.id.common_comment_item_nickNameTV);
        timeTV = contentView.findViewById(R.id.common_comment_item_timeTV);
        contentTV = contentView.findViewById(R.id.common_comment_item_contentTV);
        godCommentIV = contentView.findViewById(R.id.common_comment_item_godCommentIV);
        likeTV = contentView.findViewById(R.id.common_comment_item_likeTV);
        hottestTV = (TextView) contentView.findViewById(R.id.dialog_comment_details_hottestTV);
        hotTagIV = contentView.findViewById(R.id.common_comment_item_hotTagIV);
        authorTagIV = contentView.findViewById(R.id.common_comment_item_authorTagIV);
        followTagIV = contentView.findViewById(R.id.common_comment_item_followTagIV);

        // The flag is cleared as soon as the overlay is shown, so it never appears again even if
        // the user never taps it away.
        if (SpUtil.getBooleanSp(KEY_FIRST_SHOW, true)) {
            guideView.setVisibility(View.VISIBLE);
            SpUtil.saveBooleanSP(KEY_FIRST_SHOW, false);
        }

        bottomSendView.showRight(false);
        addPhotoRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The list asks for more once it is 3 items from the end. Nested scrolling is turned off
        // because the list lives inside the outer scroll view, which does the scrolling.
        commentRV.setPreLoadNumber(3);
        commentRV.setEnableLoadMore(true);
        commentRV.setNestedScrollingEnabled(false);
        contentView.findViewById(R.id.common_comment_item_dividerView).setVisibility(View.GONE);

        // Attachment strip: the close icon removes that tile, and tapping a tile opens the
        // previewer on the current list at that position, with its result going to the fragment
        // under request code 200.
        addPhotoRV.setOnItemChildClickListener(new BaseRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerView recyclerView, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_add_photo_closeIV:
                        addPhotoRV.notifyItemRemoved(position);
                        break;
                    case R.id.item_add_photo_imageView:
                        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
                        config.withMaxCount(MAX_COUNT).withViewer(BoxingConfig.ViewMode.PRE_EDIT);
                        Boxing.of(config).withIntent(context, BoxingViewActivity.class, addPhotoRV.getImageList(), position).start(fragment, 200);

                        break;
                    default:

                        break;
                }
            }
        });

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideView.setVisibility(View.GONE);
            }
        });

        // The resend button posts the existing failed reply again through replyComment, this time
        // with no @-users, to whatever reply target is current.
        commentRV.setOnItemChildClickListener(new BaseRecyclerView.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerView recyclerView, View view, int position) {
                switch (view.getId()) {
                    case R.id.common_comment_item_reSendBtn:
                        replyComment(commentRV.getItem(position), null);
                        break;
                    default:
                        break;
                }
            }
        });

        // Closing hands the top-level comment and the current reply list to the dialog's own
        // listener. Only this button and the back path in mode 0 do this.
        contentView.findViewById(R.id.dialog_comment_details_closeIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss(CommentDetailsDialog.this, commentBean, commentRV.getList());
                }
            }
        });

        // Uses the last reply's ID as the paging cursor. With an empty list nothing is requested.
        commentRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                BaseReply itemBean = commentRV.getLastItem();
                if (itemBean != null) {
                    loadComment(itemBean.getReplyID());
                }
            }
        });

        // Tapping a reply redirects the input to that reply: the hint shows its author, the
        // keyboard opens, and the target fields point at it. They stay that way until resetData
        // runs after the next send or page load.
        commentRV.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseReply bean = commentRV.getItem(position);
                if (bean != null) {
                    setInputHint(bean.getNickName());
                    keyModel = 1;
                    showModel();
                    commentId = bean.getReplyID();
                    commentDyId = bean.getReplyDyID();
                    replyToNickName = bean.getNickName();
                }
            }
        });

        commentRV.setOnItemLongClickListener(onItemLongClickListener);

        // Opens the commenter's homepage; nothing happens until setData has stored a bean with a
        // non-empty commenter ID.
        headIconIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentBean != null && !TextUtils.isEmpty(commentBean.getCommentDyID())) {
                    OtherHomepageActivity.enter((Activity) context, commentBean.getCommentDyID());
                }
            }
        });

        // Same behaviour as tapping the avatar.
        nickNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commentBean != null && !TextUtils.isEmpty(commentBean.getCommentDyID())) {
                    OtherHomepageActivity.enter((Activity) context, commentBean.getCommentDyID());
                }
            }
        });

        // The send button state is recomputed after every edit; it is enabled when there is text
        // or at least one attachment.
        bottomSendView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendBtnState();
            }
        });

        // Typing the @ trigger opens the user list with inType 1. updateDate handles an at-user
        // event by passing its user to the input with this same request code.
        bottomSendView.setOnJumpListener(new AtEdittext.OnJumpListener() {
            @Override
            public void goToChooseContact(int position) {
                Intent intent = new Intent();
                intent.setClass(context, AtUserListActivity.class);
                intent.putExtra("inType", 1);
                ((Activity) context).startActivityForResult(intent, AtEdittext.REQUEST_CODE_AT);
            }

            @Override
            public void goToClick(int type, String toDyid) {

            }
        });

        // Input-bar buttons: the two @ buttons insert "@", the text field switches to keyboard
        // mode, the photo icon opens the image chooser, the first GIF icon opens the panel and the
        // second toggles it.
        bottomSendView.setOnChildClickListener(new BottomSendView.OnChildClickListener() {
            @Override
            public void onChildClick(View v) {
                switch (v.getId()) {
                    case R.id.common_send_comment_at:
                        bottomSendView.addText("@");
                        break;
                    case R.id.common_send_comment_at2:
                        bottomSendView.addText("@");
                        break;
                    case R.id.common_send_comment_inputET:
                        keyModel = 1;
                        showModel();
                        break;
                    case R.id.common_send_comment_photoIV:
                        chooseImage();
                        break;
                    case R.id.common_send_comment_gifIV:
                        keyModel = 2;
                        showModel();
                        break;
                    case R.id.common_send_comment_gifIV2:
                        // Toggle: with the panel showing, switch to the keyboard; otherwise open
                        // the panel.
                        if (!isGifShow) {
                            keyModel = 2;
                        } else {
                            keyModel = 1;
                        }

                        showModel();
                        break;
                    case R.id.common_send_comment_sendBtn:
                        // With empty trimmed text and no attachments, a toast shows and the break
                        // leaves keyModel untouched. Otherwise a logged-in user with a bound phone
                        // gets a local reply (send state 1) inserted at index 0 and then posted. A
                        // logged-in user without a bound phone goes to phone verification, and a
                        // user who is not logged in goes to the login screen. In all three cases
                        // keyboard mode is then reapplied.
                        String content = bottomSendView.getText().toString().trim();
                        if (TextUtils.isEmpty(content.trim()) && ListUtils.isEmpty(addPhotoRV.getList())) {
                            ToastUtils.showShort("评论不能为空");
                            break;
                        }
                        if (UserInfo.getLoginState()) {
                            if (UserInfo.isBoundMobile()) {
                                BaseReply newReplyBean = constructReplyBean(addPhotoRV.getList(), content, commentDyId, replyToNickName);
                                // Before the first page arrives the list may have no adapter, so
                                // an empty one is created to give addItem a target.
                                if (commentRV.getBaseAdapter() == null) {
                                    commentRV.setList(R.layout.common_comment_item_layout, new ArrayList<BaseReply>());
                                }
                                commentRV.addItem(0, newReplyBean);
                                replyComment(newReplyBean, bottomSendView.getExpandInputET().getAtUserBeens());
                            } else {
                                VerifyPhoneNumActivity.enter((Activity) context, false, -1);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginRegisterActivity.class);

                            intent.putExtra("resource", "发表评论");

                            context.startActivity(intent);
                        }
                        keyModel = 1;
                        showModel();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBack(KeyEvent keyEvent) {
                // The back key with the keyboard or the panel open only collapses to mode 0. In
                // mode 0 any reported key dismisses and notifies the listener like the close
                // button. Other keys while expanded do nothing.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyModel != 0) {
                    keyModel = 0;
                    showModel();
                } else if (keyModel == 0) {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss(CommentDetailsDialog.this, commentBean, commentRV.getList());
                    }
                }
            }
        });

        // The content view's parent is the bottom-sheet container, so this behavior controls the
        // whole sheet.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        mBehavior.setPeekHeight(dialogHei);

        Window window = getWindow();

        // With no window the method stops here, so the GIF list is never loaded and its item and
        // load-more listeners are never attached.
        if (window == null) return;

        View view = window.findViewById(R.id.design_bottom_sheet);

        // Clears the container's default background so only the inflated layout's own background
        // shows.
        view.setBackgroundResource(android.R.color.transparent);

        // Page 0 of the GIFs is requested as soon as the dialog is built, before the panel is ever
        // opened.
        loadGifData();
        gifRecyclerView.setEnableLoadMore(true);
        gifRecyclerView.setPreLoadNumber(10);
        // Picking a GIF replaces the whole attachment strip with just that GIF, built from its ID
        // and URL. If that URL starts with "http", constructReplyBean later marks the reply as
        // commentType 0 and carries the GIF ID.
        gifRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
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
        // Increment first so loadGifData requests the next page; its failure branches roll the
        // number back.
        gifRecyclerView.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                ++pageNum;
                loadGifData();
            }
        });
    }

    /**
     * Runs on the main thread. Only the event type "at用户1" is handled: the event data is treated
     * as an AtUserVO and inserted into the input as if it came back from the at-user screen, and
     * the input then collapses to mode 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDate(DefaultEventBus defaultEventBus) {
        if ("at用户1".equals(defaultEventBus.getEventType())) {
            AtUserVO atUserVO = (AtUserVO) defaultEventBus.getEventData();

            bottomSendView.getExpandInputET().handleResult(AtEdittext.REQUEST_CODE_AT, Activity.RESULT_OK, atUserVO);

            keyModel = 0;

            showModel();
        }
    }


    /**
     * Same rule as the send check: there must be text or at least one attachment. Unlike the send
     * check, text made only of spaces still counts here.
     */
    private void updateSendBtnState() {
        bottomSendView.setSendBtnClickable(!TextUtils.isEmpty(bottomSendView.getText()) || !ListUtils.isEmpty(addPhotoRV.getList()));
    }

    /**
     * Requests page pageNum with 60 GIFs per page and an empty keyword, through the caching GET.
     * Both callbacks switch to the UI thread before touching the list.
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
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GifResponse response = JSONUtils.parseObject(jsonResult, GifResponse.class);
                        if (NetUtil.isSuccess(response)) {
                            List<GifBean> gifList = response.getGifs();
                            // The first successful response creates the adapter, even with an
                            // empty list; later non-empty pages are appended.
                            if (gifRecyclerView.getBaseAdapter() == null) {
                                gifRecyclerView.setList(R.layout.item_gif_layout, gifList);
                            } else if (!ListUtils.isEmpty(gifList)) {
                                gifRecyclerView.addList(gifList);
                            }
                            // Paging stops once the loaded count reaches the server total. With a
                            // total of 130: after pages 0 and 1 there are 120 items, so loading
                            // continues; page 2 brings the count to 130, so loadMoreEnd.
                            if (ListUtils.getSize(gifRecyclerView.getList()) >= response.getTotal()) {
                                gifRecyclerView.loadMoreEnd();
                            } else {
                                gifRecyclerView.loadMoreComplete();
                            }
                        } else {
                            // A server-side failure shows its message, rolls the page back and
                            // marks the load as failed so it can be retried.
                            ToastUtils.showShort(response.getRespMessage());
                            if (pageNum > 0) pageNum--;
                            gifRecyclerView.loadMoreFail();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
     * Applies keyModel to the GIF panel, the input bar animation, outer scrolling and the soft
     * keyboard, then sets both GIF icons from isGifShow. Mode 0 hides everything. Mode 1 expands
     * the bar, focuses the expanded input and shows the keyboard. Mode 2 shows the panel and hides
     * the keyboard. Any other value changes only the icons, based on the previous isGifShow.
     */
    public void showModel() {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (keyModel == 0) {//模式0 关闭键盘和表情
            gifRecyclerView.setVisibility(View.GONE);

            bottomSendView.showHideAnimation();

            isGifShow = false;

            dialog_NestedScrollView.setNestedScrollingEnabled(true);

            if (imm != null) {
                imm.hideSoftInputFromWindow(bottomSendView.getWindowToken(), 0);
            }

        } else if (keyModel == 1) {//模式1 显示键盘

            gifRecyclerView.setVisibility(View.GONE);


            bottomSendView.showExpandAnimation();

            dialog_NestedScrollView.setNestedScrollingEnabled(true);

            isGifShow = false;

            if (imm != null) {
                bottomSendView.getExpandInputET().requestFocus();
                imm.showSoftInput(bottomSendView.getExpandInputET(), 0);
            }
        } else if (keyModel == 2) {//模式2 显示表情

            gifRecyclerView.setVisibility(View.VISIBLE);

            bottomSendView.showExpandAnimation();

            dialog_NestedScrollView.setNestedScrollingEnabled(false);

            isGifShow = true;

            imm.hideSoftInputFromWindow(bottomSendView.getWindowToken(), 0);
        }

        // While the panel is open both buttons show the keyboard icon, and otherwise the GIF icon,
        // matching what the toggle does on the next tap.
        if (isGifShow) {
            bottomSendView.getImageView(R.id.common_send_comment_gifIV).setImageResource(R.mipmap.comment_keyword_icon);
            bottomSendView.getImageView(R.id.common_send_comment_gifIV2).setImageResource(R.mipmap.comment_keyword_icon);
        } else {
            bottomSendView.getImageView(R.id.common_send_comment_gifIV).setImageResource(R.mipmap.comment_gif_icon);
            bottomSendView.getImageView(R.id.common_send_comment_gifIV2).setImageResource(R.mipmap.comment_gif_icon);
        }
    }

    /**
     * 选择gif
     */
    private void chooseGIF() {
        // JokeImpl decides from the current attachments and isChooseGIF whether to open the GIF
        // screen. Its dialog callback clears all attachments and retries, and a true result starts
        // the screen through the fragment with request code 10.
        JokeImpl jokeImpl = new JokeImpl(fragment);
        if (jokeImpl.chooseGIF(context,addPhotoRV.getImageList(), isChooseGIF, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                CommentDetailsDialog.this.addPhotoList(null);
                CommentDetailsDialog.this.chooseGIF();
            }
        })){
            fragment.startActivityForResult(new Intent(context, GifActivity.class), 10);
        }
    }

    /**
     * 选择图片
     */
    private void chooseImage() {
        // Same gate as chooseGIF. When allowed, it opens the multi-image picker with camera and
        // GIF support, at most 9 items and the current attachments preselected; the result goes to
        // the fragment under request code 3.
        JokeImpl jokeImpl = new JokeImpl(fragment);
        if (jokeImpl.chooseImage(context,addPhotoRV.getImageList(), isChooseGIF, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                CommentDetailsDialog.this.addPhotoList(null);
                CommentDetailsDialog.this.chooseImage();
            }
        })){
            BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
            boxingConfig.needCamera(R.mipmap.profile_album_icon_camera).needGif().withMaxCount(9);
            Boxing.of(boxingConfig).withIntent(context, BoxingActivity.class, addPhotoRV.getImageList()).start(fragment, 3);
        }
    }
    /**
     * Builds the local reply shown right away for a send: text, the current user's name, avatar
     * and VIP info, the reply target, send state 1 and the current time. For each attachment, a
     * path starting with "http" sets commentType 0 and takes that item's ID, while any other
     * non-empty path sets commentType 1. The last non-empty path decides the type. imageId is
     * never reset, so items after a remote one inherit its ID: [remote id 7, local] gives mediaIds
     * "7","7" and type 1. Items with empty paths are still added.
     */
    public static BaseReply constructReplyBean(List<BaseMedia> photoList, String contextText, String commentDyId, String replyToNickName) {
        String imageId = "";
        BaseReply baseReply = new BaseReply();
        if (!ListUtils.isEmpty(photoList)) {
            List<CommentImageBean> imgList = new ArrayList<>();
            for (BaseMedia baseBean : photoList) {
                String imageUrl = baseBean.getPath();
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (imageUrl.startsWith("http")) {
                        baseReply.setCommentType(0);
                        imageId = baseBean.getId();
                    } else {
                        baseReply.setCommentType(1);
                    }
                }
                CommentImageBean imageBean = new CommentImageBean();
                imageBean.setUrl(imageUrl);
                imageBean.setMediaId(imageId);
                imgList.add(imageBean);
            }
            baseReply.setImgs(imgList);
        }
        baseReply.setContextText(contextText);
        baseReply.setNickName(UserInfo.getNickName());
        baseReply.setHeadPortraitUrl(UserInfo.getHeadUrl());
        VipInfo vipInfo = UserInfo.getMyVipInfo();
        baseReply.setVipInfo(vipInfo);
        baseReply.setReplyToDyID(commentDyId);
        baseReply.setReplyToDyNickName(replyToNickName);
        baseReply.setSendState(1);
        baseReply.setUploadDate(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString());
        return baseReply;
    }

    /**
     * Logs the interaction, then posts to the top-level comment with dyId, the current reply
     * target, the bean's text and images, and the mentions. resetData runs right after the request
     * is issued, before any answer, so the input is cleared and the target returns to the
     * top-level comment at once.
     */
    private void replyComment(final BaseReply newReplyBean, List<AtUserVO> atUserBeans) {

        bottomSendView.showExpandAnimation();

        SensorsUtils.getInstance().interactive(commonJokeBean,"发送评论",commentBean.getCommentID(),commentBean.getCommentDyID(),"评论");

        // Start time for the duration sent to analytics, in whole seconds: a 2500 ms round trip is
        // reported as "2".
        final Long tempTime = System.currentTimeMillis();
        UserOperationUtils.getInstance().sendComment((Activity) context, commentBean.getCommentID(), dyId, commentId, newReplyBean.getContextText(), newReplyBean.getImgs(), atUserBeans, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // Callbacks do nothing once the dialog is no longer showing. The toast appears for
                // any response that carries a "value" object.
                if (isShowing()) {
                    ((Activity)bottomSendView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject resultJO = new JSONObject(jsonResult);
                                JSONObject valueJO = JSONUtils.optJSONObject(resultJO, "value");
                                if (valueJO != null) {
                                    ToastUtils.showShort("评论已提交，等待审核...");
                                    // A commentID above 0 means the reply was stored: its state
                                    // becomes 0, it keeps the ID and the top-level reply count
                                    // goes up by one. A commentID of 0 or a missing one sets state
                                    // 2.
                                    final int commentId = valueJO.optInt("commentID");
                                    if (commentId > 0) {
                                        newReplyBean.setSendState(0);
                                        newReplyBean.setCommentID(commentId);
                                        commentBean.setReplyNum(commentBean.getReplyNum() + 1);
                                    } else {
                                        newReplyBean.setSendState(2);
                                    }
                                    final Long currentTime = System.currentTimeMillis();

                                    SensorsUtils.getInstance().sendComment("回复评论", getCommentContentType(newReplyBean), true, "",
                                            commentDyId, String.valueOf(commentId), commonJokeBean.getTopicTitle(), "" ,
                                            "", String.valueOf((currentTime-tempTime)/1000));

                                    // The same task request runs after a reply with a "value"
                                    // object and after a network failure.
                                    UserOperationUtils.getInstance().getSigngotask("6" , new RequestCallback() {
                                        @Override
                                        public void onSuccess(String responseBody) {
                                            GsonUtil gsonUtil = new GsonUtil();

                                            DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);

                                            // A toast shows only when the response code is "0" and
                                            // the task status is 0; any other answer is ignored
                                            // silently.
                                            if (defaultBean.getRespCode().equals("0")) {
                                                SignResultBean signResultBean = defaultBean.getValue();

                                                if (signResultBean.getStatus()==0) {
                                                    ToastUtils.showShort(signResultBean.getMessage());
                                                }
                                            }
                                        }
                                        @Override
                                        public void onFail(String msg) {

                                        }
                                    });

                                } else {
                                    // No "value" object: the failure is logged with the server's
                                    // message and the row is marked failed (state 2).
                                    final Long currentTime = System.currentTimeMillis();
                                    SensorsUtils.getInstance().sendComment("回复评论", getCommentContentType(newReplyBean), false, resultJO.optString("message"),
                                            commentDyId, commentId, commonJokeBean.getTopicTitle(), "",
                                            "", String.valueOf((currentTime-tempTime)/1000));

                                    newReplyBean.setSendState(2);
                                }
                                // Redraws only the optimistic row so its new send state shows.
                                commentRV.notifyItemChanged(newReplyBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {

                // A network failure shows the given message, or a default one when it is empty,
                // marks the row failed and logs the failure.
                if (isShowing()) {

                    ((Activity)bottomSendView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(TextUtils.isEmpty(msg) ? "发布评论失败" : msg);
                            newReplyBean.setSendState(2);
                            commentRV.notifyItemChanged(newReplyBean);
                            final Long currentTime = System.currentTimeMillis();
                            SensorsUtils.getInstance().sendComment("回复评论", getCommentContentType(newReplyBean), false, msg,
                                    commentDyId, commentId, commonJokeBean.getTopicTitle(), "", "", String.valueOf((currentTime-tempTime)/1000));

                            UserOperationUtils.getInstance().getSigngotask("6" , new RequestCallback() {
                                @Override
                                public void onSuccess(String responseBody) {
                                    GsonUtil gsonUtil = new GsonUtil();

                                    DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);

                                    if (defaultBean.getRespCode().equals("0")) {
                                        SignResultBean signResultBean = defaultBean.getValue();

                                        if (signResultBean.getStatus()==0) {
                                            ToastUtils.showShort(signResultBean.getMessage());
                                        }
                                    }
                                }
                                @Override
                                public void onFail(String msg) {

                                }
                            });
                        }
                    });
                }
            }
        });
        resetData();
    }

    /**
     * Analytics label from the image count: none gives text-only, exactly one gives single image,
     * and more gives multi-image; a null bean gives "".
     */
    private String getCommentContentType(BaseReply replyBean) {
        if (replyBean == null) {
            return "";
        }
        if (ListUtils.isEmpty(replyBean.getImgs())) {
            return "纯文字";
        } else if (ListUtils.getSize(replyBean.getImgs()) == 1) {
            return "单图文";
        } else {
            return "多图文";
        }
    }

    /**
     * The cursor "0" means the first page and sets isRefresh, so setData replaces the list. Any
     * other cursor is the last shown reply's ID and its page is appended. Results are ignored once
     * the dialog is no longer showing.
     */
    private void loadComment(String beginCommentID) {
        if ("0".equals(beginCommentID)) {
            isRefresh = true;
        }

        RequestParams params = new RequestParams(false);
        params.add("dyCommentID", String.valueOf(commentBean.getCommentID()));
        params.add("benginReplyID", String.valueOf(beginCommentID)).build();

        NetUtil.doGetOnlyNet(Api.getReply, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                if (isShowing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every answer clears the input and hides the keyboard before the list
                            // is touched.
                            bottomSendView.setText(null);
                            bottomSendView.hideKeyboard();
                            // The list gets the located reply ID and the author ID before any rows
                            // are bound for this page.
                            commentRV.setLocationReplyId(locationReplyId);
                            commentRV.setAuthorId(authorId);
                            GetReplyResponse response = JSONUtils.parseObject(jsonResult, GetReplyResponse.class);
                            if (NetUtil.isSuccess(response)) {
                                List<BaseReply> replyList = response.getReply();
                                // Moves or inserts the located reply before the rows reach
                                // setData.
                                replyList = updateAndSort(replyList);
                                int startIndex = ListUtils.getSize(commentRV.getList());
                                if (ListUtils.isEmpty(replyList)) {
                                    // An empty page ends paging; the flag passed is true when 10
                                    // or fewer replies are shown.
                                    commentRV.loadMoreEnd(ListUtils.getSize(commentRV.getList()) <= 10);
                                } else {
                                    // Passing false as isFirstEnter makes setData fill the list
                                    // (replacing it on the first page, appending later). It also
                                    // binds the header again and runs resetData.
                                    setData(dyId, commentBean, false, replyList);
                                    commentRV.getBaseAdapter().loadMoreComplete();
                                }
                                updateFollowingList(replyList, startIndex);
                            } else {
                                ToastUtils.showShort(response.getRespMessage());
                                commentRV.loadMoreFail();
                            }
                            // Cleared here for successful and failed answers alike, so only the
                            // first-page callback sees it set.
                            isRefresh = false;
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                if (isShowing()) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isRefresh = false;
                            bottomSendView.setText(null);
                            bottomSendView.hideKeyboard();
                            if (commentRV != null) {
                                commentRV.loadMoreFail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Only runs for a logged-in user with a non-empty page. It asks which of the page's reply
     * authors, plus the top-level commenter, the user follows. Repeated authors are sent
     * repeatedly.
     */
    private void updateFollowingList(List<BaseReply> replyList, final int startIndex) {
        if (!ListUtils.isEmpty(replyList) && UserInfo.getLoginState()) {
            RequestParams params = new RequestParams(false);
            for (BaseReply reply : replyList) {
                params.add("targets", reply.getReplyDyID());
            }
            params.add("targets", commentBean.getCommentDyID());
            NetUtil.doGet(Api.URL_GET_FOLLOW_MAPPING, params, false, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    if (isShowing()) {
                        JSONArray jsonArray = JSONUtils.getValueJsonArr(responseBody);
                        // A missing or empty array leaves the follow list and the header tags as
                        // they were.
                        if (jsonArray == null || jsonArray.length() == 0) {
                            return;
                        }
                        // Parsed on the callback's thread; only entries with isFollow true and a
                        // non-empty followId are kept.
                        final List<String> newFollowIds = new ArrayList<>();
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            if (jsonObject != null && jsonObject.optBoolean("isFollow")) {
                                String followId = jsonObject.optString("followId");
                                if (!TextUtils.isEmpty(followId)) {
                                    newFollowIds.add(followId);
                                }
                            }
                        }
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Merged into the list's existing IDs without duplicates, so
                                // follows found on earlier pages stay marked.
                                ArrayList<String> followIdList = commentRV.getFollowIdList();
                                for (String followId : newFollowIds) {
                                    if (!followIdList.contains(followId)) {
                                        followIdList.add(followId);
                                    }
                                }
                                commentRV.setFollowIdList(followIdList);
                                commentRV.setShowBGGradient(true);
                                commentRV.getBaseAdapter().notifyDataSetChanged();
                                if (commentBean != null) {
                                    // The header tags are set here and nowhere else: follow when
                                    // the commenter is followed, hot when the bean says so, author
                                    // when the commenter's ID equals authorId.
                                    followTagIV.setVisibility(followIdList.contains(commentBean.getCommentDyID()) ? View.VISIBLE : View.GONE);
                                    hotTagIV.setVisibility(commentBean.isHotComment() ? View.VISIBLE : View.GONE);
                                    authorTagIV.setVisibility(!authorId.equals(commentBean.getCommentDyID()) ? View.GONE : View.VISIBLE);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }

    /**
     * Keeps the located reply at index 0. If the list already starts with that same object, it is
     * returned unchanged. If a reply with the same ID is found, a copy is returned with the match
     * removed and, on the first page only, the located bean put first, e.g. [r1, r2, r3] with r3
     * located gives [r3, r1, r2]. If nothing matches on the first page, the bean is inserted at the
     * front of the passed list itself.
     */
    private List<BaseReply> updateAndSort(List<BaseReply> replyList) {
        // Only works when a located reply with an ID was fetched and the page is non-empty.
        // isRefresh is what marks the first page here.
        if (locationReplyBean != null && !TextUtils.isEmpty(locationReplyBean.getReplyID()) && !ListUtils.isEmpty(replyList)) {
            if (replyList.get(0) == locationReplyBean) {
                return replyList;
            }
            BaseReply replyBean;
            for (Iterator<BaseReply> iterator = replyList.iterator(); iterator.hasNext(); ) {
                replyBean = iterator.next();
                if (replyBean != null && locationReplyBean.getReplyID().equals(replyBean.getReplyID())) {
                    List<BaseReply> newList = new ArrayList<>(replyList.size());
                    newList.addAll(replyList);
                    newList.remove(replyBean);
                    if (isRefresh) {
                        newList.add(0, locationReplyBean);
                    }
                    return newList;
                }
            }
            if (isRefresh) {
                replyList.add(0, locationReplyBean);
            }
        }
        return replyList;
    }

    /**
     * Sets the input hint to "回复" followed by the nickname, e.g. "回复Tom".
     */
    private void setInputHint(String nickName) {
        bottomSendView.setTextHint(StringUtil.format("回复%s", nickName));
    }

    /**
     * Points the reply target back at the top-level comment, restores its hint, and clears the
     * text and all attachments. Does nothing before a comment bean is set.
     */
    private void resetData() {
        if (commentBean != null) {
            commentId = commentBean.getCommentID();
            commentDyId = commentBean.getCommentDyID();
            replyToNickName = commentBean.getNickName();
            setInputHint(commentBean.getNickName());
            bottomSendView.setText(null);
            addPhotoList(null);
        }
    }

    /**
     * Public entry point. With an empty replyId it binds straight away on the caller's thread.
     * Otherwise it fetches that reply, stores it in locationReplyBean for pinning, and binds
     * through postMainThread after success or failure alike.
     */
    public void loadReplyDetail(String replyId, @NonNull final String dyId, @NonNull final GetCommentResponse.CommentsNewBean bean, final boolean isFirstEnter, final List<BaseReply> replyList) {
        locationReplyId = replyId;
        if (TextUtils.isEmpty(replyId)) {
            setData(dyId, bean, isFirstEnter, replyList);
            return;
        }
        RequestParams params = new RequestParams(false);
        params.add("commentId", replyId);
        NetUtil.doGetOnlyNet(Api.URL_GET_REPLY_DETAIL, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // The response's value object is parsed as the reply; on failure the previous
                // locationReplyBean (null at first) is kept.
                locationReplyBean = JSONUtils.parseObject(JSONUtils.getValueJson(responseBody), BaseReply.class);
                postMainThread(dyId, bean, isFirstEnter, replyList);
            }

            @Override
            public void onFail(String msg) {
                postMainThread(dyId, bean, isFirstEnter, replyList);
            }
        });
    }

    /**
     * Needs the fragment to be set. If its activity is gone, the data is dropped and the dialog
     * stays unbound.
     */
    private void postMainThread(@NonNull final String dyId, @NonNull final GetCommentResponse.CommentsNewBean bean, final boolean isFirstEnter, final List<BaseReply> replyList) {
        Activity activity = fragment.getActivity();

        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setData(dyId, bean, isFirstEnter, replyList);
            }
        });
    }

    /**
     * Stores the top-level comment and binds the header. With isFirstEnter true it then starts the
     * first page load; with false it shows the list, attaches the like handler and loads replyList
     * into it. Any exception stops the binding midway and is only printed.
     */
    private void setData(@NonNull final String dyId, @NonNull final GetCommentResponse.CommentsNewBean bean, final boolean isFirstEnter, final List<BaseReply> replyList) {

        try {

            commentBean = bean;
            this.dyId = dyId;
            // Runs before binding so the reply target and hint follow the new bean and leftover
            // input from an earlier comment is cleared.
            resetData();
            commentIV.setList(bean.getImgs());
            //========================== 显示用户头像 ==========================
            UserInfo.loadUserIcon(bean.getHeadPortraitUrl(), headIconIV);
            VipInfo vipInfo = bean.getVipInfo();
            if (vipInfo != null && !TextUtils.isEmpty(vipInfo.getIcon())) {
                GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
                headIconIV.setBorderWidth(R.dimen.common_null_radius);
            } else {
                headIconIV.setBorderWidth(R.dimen.common_null_radius);
            }

            if (TextUtils.isEmpty(bean.getHeadOrnamentUp())) {
                person_top_iv.setVisibility(View.GONE);
            } else {
                person_top_iv.setVisibility(View.VISIBLE);
                GlideApp.with(isVIV.getContext()).load(bean.getHeadOrnamentUp()).into(person_top_iv);
            }

            if (TextUtils.isEmpty(bean.getHeadOrnamentDown())) {
                person_bittom_iv.setVisibility(View.GONE);
            } else {
                person_bittom_iv.setVisibility(View.VISIBLE);
                GlideApp.with(isVIV.getContext()).load(bean.getHeadOrnamentDown()).into(person_bittom_iv);
            }

            isVIV.setVisibility(vipInfo == null ? View.GONE : View.VISIBLE);
            nickNameTV.setText(bean.getNickName());

            // commentType 1 shows the under-review text instead of a relative time.
            if (bean.getCommentType() == 1) {
                timeTV.setText("评论审核中...");
            } else {
                timeTV.setText(TimeUtils.getCommentTime(bean.getUploadDate(), 1000));
            }

            likeTV.setText(String.valueOf(bean.getPraiseNum()));

            likeTV.setClicked(bean.isLike());

            if (TextUtils.isEmpty(bean.getContextText())) {
                contentTV.setVisibility(View.GONE);
            } else {
                contentTV.setVisibility(View.VISIBLE);

                contentTV.setTextStyle(bean.getContextText(), bean.getAtUserVOS());

            }

            setInputHint(bean.getNickName());

            contentTV.setOnJumpListener(new AtEdittext.OnJumpListener() {
                @Override
                public void goToChooseContact(int position) {
                }

                @Override
                public void goToClick(int type, String toDyid) {
                    // Tapping a mention opens that user's homepage; taps on plain content are
                    // ignored.
                    if (type != AtEdittext.CLICK_CONTENT) {
                        OtherHomepageActivity.enter(context, toDyid);
                    }
                }
            });

            // Best comments get the badge to the right of the nickname plus the separate badge
            // icon; other comments have both removed.
            if (bean.isBestComment()) {
                nickNameTV.setCompoundDrawables(null, null, godDrawable, null);
                godCommentIV.setVisibility(View.VISIBLE);
            } else {
                nickNameTV.setCompoundDrawables(null, null, null, null);
                godCommentIV.setVisibility(View.GONE);
            }

            if (isFirstEnter) {
                // Creates an empty list adapter and requests the first page. The response calls
                // this method again with isFirstEnter false, which shows the list.
                commentRV.setList(R.layout.common_comment_item_layout, null);
                loadComment("0");
            } else {
                hottestTV.setVisibility(View.VISIBLE);
                commentRV.setVisibility(View.VISIBLE);
                // Attached only on the list-filling pass, so the like button reacts only after the
                // first page has arrived.
                likeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsUtils.getInstance().interactive(commonJokeBean,"点赞",commentBean.getCommentID(),commentBean.getCommentDyID(),"评论");

                        BottomToolBtnUtil.getInstance(context).clickLikeView(likeTV, commentBean);
                    }
                });
                commentRV.setCommonJokeBean(commonJokeBean);
                // An existing adapter gets the rows replaced on the first page or appended on
                // later ones; otherwise a new adapter is made with them.
                if (commentRV.getBaseAdapter() != null) {
                    if (isRefresh) {

                        commentRV.setNewData(replyList);
                    } else {
                        commentRV.addList(replyList);
                    }
                } else {
                    commentRV.setList(R.layout.common_comment_item_layout, replyList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener that the close button and the back key in mode 0 call, after dismissing,
     * with the top-level comment and the current replies.
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Separate from DialogInterface.OnDismissListener; it also carries the comment and the reply
     * list back to the caller.
     */
    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog, GetCommentResponse.CommentsNewBean commentBean, List<BaseReply> replyList);
    }

    @Override
    public void dismiss() {
        // Each path through dismiss also ends the EventBus subscription that init started.
        super.dismiss();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole attachment strip with the given items, creating the adapter on first use;
     * resetData and the chooser callbacks pass null to clear it.
     */
    public void addPhotoList(List<BaseMedia> photoList) {
        if (addPhotoRV.getBaseAdapter() != null) {
            addPhotoRV.setNewData(photoList);
        } else {
            addPhotoRV.setList(R.layout.item_add_photo_layout, photoList);
        }
    }

    /**
     * Passed to the reply list when it is filled and used by the analytics calls; those calls read
     * its topic title, so it must be set before a send.
     */
    public void setCommonJokeBean(CommonJokeBean commonJokeBean) {
        this.commonJokeBean = commonJokeBean;
    }

    /**
     * A long press on a reply marks it as the user's own when the logged-in ID equals its author's
     * ID, then lets JokeImpl handle the action. On success the row at the pressed position is
     * removed, the deletion is logged and a toast confirms it; on failure the message shows. It
     * returns true only when a reply exists at that position.
     */
    private BaseRecyclerView.OnItemLongClickListener onItemLongClickListener = new BaseRecyclerView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
            boolean isMyComment = false;
            final BaseReply replyBean = commentRV.getItem(position);

            if (replyBean != null) {
                String loginUserId = UserInfo.getDyId();
                if (!TextUtils.isEmpty(loginUserId) && loginUserId.equals(replyBean.getReplyDyID())) {
                    isMyComment = true;
                }
                new JokeImpl((BaseActivity) context).onCommentLongClickListener(replyBean.getContextText(), replyBean.getReplyID(), isMyComment, new JokeImpl.CommentDeleteCallBack() {
                    @Override
                    public void callBack(final boolean isSuccess, final String msg) {
                        // The result is moved to the UI thread and is ignored when the context is
                        // not an Activity; the row index is the one captured at press time.
                        if (context instanceof Activity) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isSuccess) {
                                        ToastUtils.showShort(msg);
                                    } else {
                                        SensorsUtils.getInstance().deleteComment(replyBean.getCommentTextType(),false,replyBean.getCommentType() == 1,"帖子详情");
                                        commentRV.notifyItemRemoved(position);
                                        ToastUtils.showShort("评论删除成功");
                                    }
                                }
                            });
                        }
                    }
                });
                return true;
            }
            return false;
        }
    };
}

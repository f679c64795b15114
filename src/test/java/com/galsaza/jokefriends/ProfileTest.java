/*
 * Exercises the profile, follow, fans, blacklist, comment, settings, head image and me-tab screens
 * against the shared test backend, arranging and reading its state through the route helpers.
 * Before each test a user signs in and the login-changed flag is cleared. Tests put data on the
 * backend, open the real activity with Robolectric, poll with waitFor until the views or the
 * backend match, and act through taps and confirm dialogs. The publish and answer helpers send
 * requests through the app's own network code and block on a latch until the callback runs, so
 * their results can be asserted directly.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.galsaza.jokefriends.activity.user.SelectUserHeadModelActivity;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestParams;
import org.robolectric.shadows.ShadowActivity;
import java.io.File;
import java.io.FileOutputStream;
import backend.PublishRoutes;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.bilibili.boxing_impl.view.HackyViewPager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.activity.CollectionActivity;
import com.galsaza.jokefriends.activity.FollowActivity;
import com.galsaza.jokefriends.activity.ReviewActivity;
import com.galsaza.jokefriends.activity.HuDongActivity;
import com.galsaza.jokefriends.activity.BlackListPeopleActivity;
import com.galsaza.jokefriends.activity.PersonInfoAcitvity;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.activity.UserFeedBackActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.view.ManagerJokeRecyclerView;
import com.galsaza.jokefriends.activity.user.UserHeadListActivity;
import com.galsaza.jokefriends.fragment.FollowFragment;
import com.galsaza.jokefriends.module.setting.NotifySettingsActivity;
import com.galsaza.jokefriends.settings.BlackListRecyclerView;
import com.galsaza.jokefriends.user.EditNickNameActivity;
import com.galsaza.jokefriends.user.EditSignatureActivity;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.fragment.MinenewFragment;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.util.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.DetailsRoutes;
import backend.FeedRoutes;
import backend.ProfileRoutes;

/**
 * Robolectric runs the screens on a main looper that the test pumps by hand through idle and
 * waitFor.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Both are set in signIn before each test; user is the account the app is signed in as.
     */
    private BackendServer server;
    private TestUser user;

    @Before
    public void signIn() throws Exception {
        server = BackendServer.shared();
        user = TestUser.signIn();
        // the home tab's follow-page refresh after a login change is the feed area's (it casts the bundled first tab)
        UserInfo.setLoginStateChanged(false);
    }

    @Test
    public void meTabShowsTheSignedInUser() {
        ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
        // One follow and one fan, so both counters are expected to read 1.
        profiles.of(user.id).follows.add("10001");
        profiles.of("10002").follows.add(user.id);
        // A joke by another user that the signed-in user collected, for the pager's second page.
        FeedRoutes.Joke kept = FeedRoutes.of(server).add("10001", "段子手小明", "2", "收藏的段子");
        kept.collectors.add(user.id);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.activity_me_Relative).performClick();
        idle();
        // The me tab is the fragment under the tag "3" once its tab is tapped, and it must be the
        // one shown.
        MinenewFragment me = (MinenewFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        assertFalse(me.isHidden());
        View root = me.getView();
        TextView fans = root.findViewById(R.id.fs);
        // The counts arrive from the backend after the screen shows, so this wait comes before the
        // other header checks.
        waitFor(() -> "1".equals(fans.getText().toString()));
        assertEquals(user.nickName, ((TextView) root.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.gz)).getText().toString());
        assertEquals("段友ID:" + user.id, ((TextView) root.findViewById(R.id.dyid)).getText().toString());
        ViewPager pager = root.findViewById(R.id.viewPager);
        // The pager must have been given room in the layout; its pages are read below.
        assertTrue(pager.getHeight() > 0);

        // the pager's second page lists what the user collected
        pager.setCurrentItem(1);
        idle();
        // getItem on the adapter reaches the page's fragment, and through its view the list.
        ManagerJokeRecyclerView collected = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1)
                .getView().findViewById(R.id.activity_collection_jokeRV);
        waitFor(() -> collected.getList() != null && collected.getList().size() == 1);
        assertEquals(kept.id, collected.getList().get(0).getDyContextID());
        // The collection screen, opened on its own, titles itself 收藏.
        assertEquals("收藏", text(Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(android.R.id.content), R.id.nav_title));

        // Tapping the fans counter starts FollowActivity with EXTRA_SHOW_FANS set true, so it
        // opens on the fans page.
        root.findViewById(R.id.fragment_mine_fansNum_layout).performClick();
        Intent fansList = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), fansList.getComponent().getClassName());
        assertTrue(fansList.getBooleanExtra(FollowActivity.EXTRA_SHOW_FANS, false));
        idle();
        root.findViewById(R.id.sz).performClick();
        idle(); // ButterKnife's click debounce re-enables clicks from the looper
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followListUnfollowsAfterConfirming() {
        ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
        profiles.of(user.id).follows.add("10001");
        // The id is put into shared preferences before the screen is built, so it is in place when
        // the screen starts.
        SharedPreferenceUtils.setDyID(RuntimeEnvironment.getApplication(), user.id);

        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        RecyclerView list = follow.findViewById(R.id.fragment_follow_recyclerView);
        // rowCount reads the adapter's data, so the wait ends on the loaded list even before rows
        // are laid out.
        waitFor(() -> rowCount(list) == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("段子手小明", text(row, R.id.adapter_fans_nickNameTV));
        assertEquals("每天一个段子，快乐一整天", text(row, R.id.adapter_fans_signatureTV));
        assertEquals("已关注", text(row, R.id.adapter_fans_attentionBtn));

        // Unfollowing asks first; only the dialog's positive button sends it, after which the row
        // leaves and the backend follow is gone.
        row.findViewById(R.id.adapter_fans_attentionBtn).performClick();
        idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定取消关注用户？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rowCount(list) == 0);
        assertFalse(profiles.follows(user.id, "10001"));
    }

    @Test
    public void myCommentsListAndDeleteAfterConfirming() {
        DetailsRoutes.Store store = DetailsRoutes.of(server);
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "被评论的段子", "2");
        // One comment by the signed-in user on another publisher's joke.
        DetailsRoutes.Comment mine = store.addComment(joke.id, 0, user.id, user.nickName, "我的一条评论");

        HuDongActivity hudong = Robolectric.buildActivity(HuDongActivity.class).setup().get();
        RecyclerView list = hudong.findViewById(R.id.listview);
        waitFor(() -> rowCount(list) == 1 && list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The row reads as a reply to the joke's publisher, 回复@段子手小明: followed by the comment,
        // with the joke's text beneath.
        assertEquals("回复@段子手小明:我的一条评论", text(row, R.id.dy_name_tv));
        assertEquals("被评论的段子", text(row, R.id.content_text_tv));

        // Deleting also asks first; after the positive button the row goes and the backend no
        // longer has the comment.
        row.findViewById(R.id.adapter_interaction_deleteIV).performClick();
        idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rowCount(list) == 0);
        assertEquals(null, store.comment(mine.id));
    }

    @Test
    public void aDeleteConfirmedAfterAnEarlierOneLandsDeletesTheTappedComment() {
        DetailsRoutes.Store store = DetailsRoutes.of(server);
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "被评论的段子", "2");
        // Keyed by the text each row shows, so a tapped row maps back to its comment whatever
        // order the list uses.
        Map<String, DetailsRoutes.Comment> mine = new java.util.HashMap<>();
        for (String words : new String[]{"评论一", "评论二", "评论三"}) {
            mine.put("回复@段子手小明:" + words, store.addComment(joke.id, 0, user.id, user.nickName, words));
        }

        HuDongActivity hudong = Robolectric.buildActivity(HuDongActivity.class).setup().get();
        RecyclerView list = hudong.findViewById(R.id.listview);
        waitFor(() -> rowCount(list) == 3 && list.getLayoutManager().findViewByPosition(1) != null);
        // the first row's delete is confirmed; before its answer lands the second row's delete is tapped
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.adapter_interaction_deleteIV).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Row 1 is read while row 0's delete is still in flight, so tapped is the comment the user
        // actually touched.
        View second = list.getLayoutManager().findViewByPosition(1);
        DetailsRoutes.Comment tapped = mine.get(text(second, R.id.dy_name_tv));
        second.findViewById(R.id.adapter_interaction_deleteIV).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The first delete lands while the second dialog is still open, moving the tapped
        // comment's row up by one.
        waitFor(() -> rowCount(list) == 2);
        // Confirming now must delete the tapped comment rather than the one at its old position,
        // leaving exactly one of the three on the backend.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> rowCount(list) == 1);
        assertEquals(null, store.comment(tapped.id));
        assertEquals(1, mine.values().stream().filter(comment -> store.comment(comment.id) != null).count());
    }

    @Test
    public void fansListFollowsBackButNotOneself() {
        ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
        profiles.of("10001").follows.add(user.id);
        SharedPreferenceUtils.setDyID(RuntimeEnvironment.getApplication(), user.id);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra(FollowActivity.EXTRA_SHOW_FANS, true);
        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        // EXTRA_SHOW_FANS opens the pager on page 1, the fans page, whose fragment holds the list.
        HackyViewPager pager = follow.findViewById(R.id.activity_follow_viewPager);
        assertEquals(1, pager.getCurrentItem());
        FollowFragment fans = (FollowFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        RecyclerView list = fans.getView().findViewById(R.id.fragment_follow_recyclerView);
        waitFor(() -> rowCount(list) == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        // A fan not followed back shows 关注; following back turns it into 互相关注 and follows on the
        // backend.
        assertEquals("关注", text(row, R.id.adapter_fans_attentionBtn));

        row.findViewById(R.id.adapter_fans_attentionBtn).performClick();
        waitFor(() -> "互相关注".equals(text(list.getLayoutManager().findViewByPosition(0), R.id.adapter_fans_attentionBtn)));
        assertTrue(profiles.follows(user.id, "10001"));

        // following oneself is refused
        assertEquals("不能关注自己", answer(cb -> UserOperationUtils.getInstance().attention(follow, false, user.id, cb)));
    }

    @Test
    public void otherUsersPageTogglesFollowAndBlocks() {
        ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
        FeedRoutes.of(server).add("10001", "段子手小明", "2", "小明的段子");
        // targetDyID names whose page opens.
        OtherHomepageActivity page = Robolectric.buildActivity(OtherHomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherHomepageActivity.class)
                        .putExtra("targetDyID", "10001")).setup().get();
        View screen = page.getWindow().getDecorView();
        // the header joins the list once the profile and the user's jokes have both answered
        waitFor(() -> screen.findViewById(R.id.name) != null && "段子手小明".equals(text(screen, R.id.name)));
        assertEquals("个性签名：每天一个段子，快乐一整天", text(screen, R.id.gxqm));
        // The expected count is taken from the backend's own jokes by 10001, so it holds whatever
        // other tests stored on the shared backend.
        long published = FeedRoutes.of(server).jokes().stream().filter(j -> j.publisherDyID.equals("10001")).count();
        assertTrue(shows(screen, "发布的内容(" + published + ")"));
        assertTrue(shows(screen, "小明的段子"));
        TextView attention = page.findViewById(R.id.activity_people_info_header_attentionTV);
        assertEquals("关注", attention.getText().toString());

        // The first tap follows at once; the second asks before unfollowing.
        attention.performClick();
        waitFor(() -> "已关注".equals(attention.getText().toString()));
        assertTrue(profiles.follows(user.id, "10001"));
        // a second tap unfollows after confirming
        attention.performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "关注".equals(attention.getText().toString()));
        assertFalse(profiles.follows(user.id, "10001"));

        // The right nav icon opens a popup menu, found through the application's shadow; its block
        // entry adds 10001 to the user's blocked list.
        page.findViewById(R.id.nav_right_iv).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("拉黑", text(menu, R.id.pull_blacklist));
        menu.findViewById(R.id.ll_pull_blacklist).performClick();
        waitFor(() -> profiles.of(user.id).blocked.contains("10001"));
    }

    @Test
    public void nickNameKeepsTwelveAllowedCharactersAndMustBeFree() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNickNameActivity.class)
                .putExtra(EditNickNameActivity.EXTRA_NICK_NAME, user.nickName);
        EditNickNameActivity edit = Robolectric.buildActivity(EditNickNameActivity.class, intent).setup().get();
        EditText input = edit.findViewById(R.id.activity_edit_nick_name_inputET);
        assertEquals(user.nickName, input.getText().toString());

        // Only 12 characters are kept: 笑话_大王-007 is 9, plus abc makes 12, so defg is cut.
        input.setText("笑话_大王-007abcdefg");
        assertEquals("笑话_大王-007abc", input.getText().toString());
        // A disallowed character such as ! rejects the whole input and leaves it empty; the toast
        // is posted, so idle runs before it is read.
        input.setText("段友!");
        assertEquals("", input.getText().toString());
        idle();
        assertEquals("不支持的输入类型", ShadowToast.getTextOfLatestToast());

        // 开心果 is a nickname another backend user holds, so saving is refused with 该昵称已被使用 and the
        // screen stays open.
        input.setText("开心果");
        edit.findViewById(R.id.right_tv).performClick();
        waitFor(() -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // A free name closes the screen, comes back in the result intent under EXTRA_NICK_NAME and
        // is saved on the backend.
        input.setText("笑话大王");
        edit.findViewById(R.id.right_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("笑话大王", shadowOf(edit).getResultIntent().getStringExtra(EditNickNameActivity.EXTRA_NICK_NAME));
        assertEquals("笑话大王", AccountRoutes.of(server).user(user.id).nickName);
    }

    @Test
    public void signatureIsCappedAtAHundredAndSaved() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSignatureActivity.class)
                .putExtra(EditSignatureActivity.EXTRA_SIGNATURE, "旧签名");
        EditSignatureActivity edit = Robolectric.buildActivity(EditSignatureActivity.class, intent).setup().get();
        EditText input = edit.findViewById(R.id.activity_edit_nick_name_inputET);
        TextView hint = edit.findViewById(R.id.activity_edit_nick_name_inputHint);
        // The limit is 100: 旧签名 has 3 characters, so 97 remain.
        assertEquals("您还可输入97字", hint.getText().toString());

        StringBuilder longText = new StringBuilder();
        // 120 digits cycling 0-9; the input keeps the first 100 and the hint drops to 0.
        for (int i = 0; i < 120; i++) {
            longText.append(i % 10);
        }
        input.setText(longText);
        assertEquals(100, input.length());
        assertEquals("您还可输入0字", hint.getText().toString());

        edit.findViewById(R.id.right_tv).performClick();
        waitFor(edit::isFinishing);
        // Exactly the first 100 characters reach the backend.
        assertEquals(longText.substring(0, 100), ProfileRoutes.of(server).of(user.id).signature);
    }

    @Test
    public void blacklistPagesAndRemovesAUser() {
        ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
        // 10001 is blocked before 10002.
        profiles.of(user.id).blocked.add("10001");
        profiles.of(user.id).blocked.add("10002");

        BlackListPeopleActivity black = Robolectric.buildActivity(BlackListPeopleActivity.class).setup().get();
        BlackListRecyclerView list = black.findViewById(R.id.blacklist_view);
        waitFor(() -> list.getList() != null && list.getList().size() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        // The first row is 开心果, and cancelling it unblocks 10002 while 10001 stays, so the row on
        // top is the user blocked last.
        assertEquals("开心果", text(first, R.id.item_user_name));

        first.findViewById(R.id.item_cancel_btn).performClick();
        waitFor(() -> list.getList().size() == 1);
        assertFalse(profiles.of(user.id).blocked.contains("10002"));
        assertTrue(profiles.of(user.id).blocked.contains("10001"));
    }

    @Test
    public void notifySettingsShowStoredTimesAndSaveOnBack() {
        ProfileRoutes.Profile profile = ProfileRoutes.of(server).of(user.id);
        // Only the start of the quiet period is set; the screen is expected to show 22:30-07:00.
        profile.startTime = "22:30";
        SettingActivity opener = Robolectric.buildActivity(SettingActivity.class).setup().get();
        opener.findViewById(R.id.setting_notifyTV).performClick();
        Intent next = shadowOf(opener).getNextStartedActivity();
        assertEquals(NotifySettingsActivity.class.getName(), next.getComponent().getClassName());
        NotifySettingsActivity settings = Robolectric.buildActivity(NotifySettingsActivity.class, next).setup().get();
        TextView time = settings.findViewById(R.id.id_time);
        waitFor(() -> "22:30-07:00".equals(time.getText().toString()));
        // The reply switch starts checked; one tap unchecks it, and going back saves, which the
        // backend records as commentSwitch 1 and followSwitch 0.
        SwitchCompat reply = settings.findViewById(R.id.id_switch_reply);
        assertTrue(reply.isChecked());

        reply.performClick();
        settings.onBackPressed();
        waitFor(() -> profile.commentSwitch == 1);
        assertEquals(0, profile.followSwitch);
    }

    @Test
    public void notifySettingsKeepTheSwitchesWhenNotificationsAreTurnedOff() {
        ProfileRoutes.Profile profile = ProfileRoutes.of(server).of(user.id);
        profile.startTime = "22:30";
        SettingActivity opener = Robolectric.buildActivity(SettingActivity.class).setup().get();
        opener.findViewById(R.id.setting_notifyTV).performClick();
        org.robolectric.android.controller.ActivityController<NotifySettingsActivity> screen = Robolectric.buildActivity(
                NotifySettingsActivity.class, shadowOf(opener).getNextStartedActivity()).setup();
        NotifySettingsActivity settings = screen.get();
        TextView time = settings.findViewById(R.id.id_time);
        waitFor(() -> "22:30-07:00".equals(time.getText().toString()));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.id_switch_reply)).isChecked());

        // the user turns the app's notifications off in the system settings and comes back
        settings.findViewById(R.id.id_receive_notify_layout).performClick();
        // Notifications are switched off on the NotificationManager shadow while the screen is
        // away.
        shadowOf((android.app.NotificationManager) settings.getSystemService(android.content.Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        // After this stop, restart and resume cycle the reply switch must read unchecked, and back
        // then saves 0 for all three switches.
        screen.pause().stop().restart().start().resume();
        assertFalse(((SwitchCompat) settings.findViewById(R.id.id_switch_reply)).isChecked());
        settings.onBackPressed();
        waitFor(settings::isFinishing);
        assertEquals(0, profile.commentSwitch);
        assertEquals(0, profile.followSwitch);
        assertEquals(0, profile.contentSwitch);
    }

    @Test
    public void personInfoShowsTheProfileAndSavesIt() {
        ProfileRoutes.Profile profile = ProfileRoutes.of(server).of(user.id);
        // Gender 1 is expected to show as 男.
        profile.gender = "1";
        profile.signature = "签名一句";
        PersonInfoAcitvity info = Robolectric.buildActivity(PersonInfoAcitvity.class).setup().get();
        TextView sex = info.findViewById(R.id.sex_tv);
        waitFor(() -> "男".equals(sex.getText().toString()));
        assertEquals(user.nickName, text(info.getWindow().getDecorView(), R.id.nickname_et));

        ((EditText) info.findViewById(R.id.sg)).setText("175");
        // Only the sg field changes; saving must write 175 as the height and leave gender and
        // signature as they were.
        info.findViewById(R.id.right_tv).performClick();
        waitFor(info::isFinishing);
        assertEquals("175", profile.height);
        assertEquals("1", profile.gender);
        assertEquals("签名一句", profile.signature);
    }

    @Test
    public void headImagePickedFromThePresetList() {
        UserHeadListActivity heads = Robolectric.buildActivity(UserHeadListActivity.class).setup().get();
        RecyclerView list = heads.findViewById(R.id.defaultRecyclerView);
        // Six preset heads are listed; saving before one is chosen is refused with a toast.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        heads.findViewById(R.id.right_tv).performClick();
        idle();
        assertEquals("请选择您要修改的头像", ShadowToast.getTextOfLatestToast());

        // Position 2 is the third preset, so the saved URL ends in head_03.png and the local head
        // URL matches it.
        list.getLayoutManager().findViewByPosition(2).findViewById(R.id.itemLayout).performClick();
        heads.findViewById(R.id.right_tv).performClick();
        waitFor(heads::isFinishing);
        String url = AccountRoutes.of(server).user(user.id).headPortraitUrl;
        assertTrue(url, url.endsWith("/head_03.png"));
        assertEquals(url, UserInfo.getHeadUrl());
    }

    @Test
    public void feedbackNeedsFiveCharactersAndIsStored() {
        SettingActivity opener = Robolectric.buildActivity(SettingActivity.class).setup().get();
        opener.findViewById(R.id.setting_feedbackTV).performClick();
        Intent next = shadowOf(opener).getNextStartedActivity();
        UserFeedBackActivity feedback = Robolectric.buildActivity(UserFeedBackActivity.class, next).setup().get();
        EditText content = feedback.findViewById(R.id.user_feedback_contentET);

        // 太短 has 2 characters, below the 5 needed, so saving shows a toast instead.
        content.setText("太短");
        feedback.findViewById(R.id.right_tv).performClick();
        idle();
        assertEquals("请至少输入5个字", ShadowToast.getTextOfLatestToast());

        content.setText("视频加载有点慢");
        ((EditText) feedback.findViewById(R.id.user_feedback_contactET)).setText("qq 12345");
        feedback.findViewById(R.id.right_tv).performClick();
        waitFor(feedback::isFinishing);
        // The newest feedback is the last in the backend's list and carries the user's id, the
        // text and the contact.
        Map<String, Object> sent = ProfileRoutes.of(server).feedback.get(ProfileRoutes.of(server).feedback.size() - 1);
        assertEquals(user.id, sent.get("dyID"));
        assertEquals("视频加载有点慢", sent.get("content"));
        assertEquals("qq 12345", sent.get("contact"));
    }

    @Test
    public void historyTabListsTheJokesViewedToday() {
        FeedRoutes.Joke seen = FeedRoutes.of(server).add("10001", "段子手小明", "2", "看过的段子");
        // The backend's JSON for the joke is parsed into the app's bean, the shape the history
        // store keeps.
        CommonJokeBean bean = JSON.parseObject(JSON.toJSONString(seen.toJson(user.id, FeedRoutes.of(server))),
                CommonJokeBean.class);
        // the database helper outlives each test: jokes other tests viewed are dropped first
        GreenDaoHelper.getInstance(RuntimeEnvironment.getApplication()).deleAllHistoryData();
        // queryAndadd records the joke as viewed; the history page at index 3 must then list only
        // it.
        GreenDaoHelper.getInstance(RuntimeEnvironment.getApplication()).queryAndadd(bean);

        ManagerJokeRecyclerView history = meTabPage(3).findViewById(R.id.activity_collection_jokeRV);
        waitFor(() -> history.getList() != null && history.getList().size() == 1);
        assertEquals(seen.id, history.getList().get(0).getDyContextID());
    }

    @Test
    public void marksTabListsTheMarkedJokesNewestFirst() {
        FeedRoutes.Joke first = FeedRoutes.of(server).add("10001", "段子手小明", "2", "先插眼的段子");
        FeedRoutes.Joke second = FeedRoutes.of(server).add("10002", "开心果", "2", "后插眼的段子");
        FeedRoutes.Joke gone = FeedRoutes.of(server).add("10002", "开心果", "2", "删掉的段子");
        gone.deleted = true;
        ProfileRoutes.Profile profile = ProfileRoutes.of(server).of(user.id);
        // Each add(0, ...) puts the joke in front, giving second, gone, first; gone is deleted, so
        // only second and first are expected, in that order.
        profile.marks.add(0, first.id);
        profile.marks.add(0, gone.id);
        profile.marks.add(0, second.id);

        ManagerJokeRecyclerView marks = meTabPage(4).findViewById(R.id.activity_collection_jokeRV);
        waitFor(() -> marks.getList() != null && marks.getList().size() == 2);
        assertEquals(second.id, marks.getList().get(0).getDyContextID());
        assertEquals(first.id, marks.getList().get(1).getDyContextID());
    }

    @Test
    public void submissionsTabShowsEachJokesReviewState() {
        // the list also shows the failed posts of the publish history, a singleton that outlives each test
        PublishHistoryConfig.clear();
        // Two text jokes published through the app; the second is then refused in review with 内容重复
        // as the reason.
        publish("等着审核的段子");
        String refused = publish("没通过的段子");
        assertTrue(PublishRoutes.of(server).review(refused, false, "内容重复"));

        ManagerJokeRecyclerView mine = meTabPage(0).findViewById(R.id.activity_collection_jokeRV);
        waitFor(() -> mine.getList() != null && mine.getList().size() == 2);
        // The refused, newer one comes first showing its reason; the pending one follows.
        assertEquals("未通过：内容重复", stateShownAt(mine, 0));
        assertEquals("等待管理员审核", stateShownAt(mine, 1));
        assertEquals("审核中", text(Robolectric.buildActivity(ReviewActivity.class).setup().get().findViewById(android.R.id.content), R.id.nav_title));
    }

    @Test
    public void headImageFromTheAlbumIsCroppedSquareAndUploaded() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300×200 PNG is written for the album's one picture.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.path = photo.getPath();
        ProviderInfo media = new ProviderInfo();
        media.authority = "media";
        // The Album provider is registered under the MediaStore authority media, so the picker's
        // media queries reach it; reading images needs READ_MEDIA_IMAGES granted.
        Robolectric.buildContentProvider(Album.class).create(media);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

        SelectUserHeadModelActivity select = Robolectric.buildActivity(SelectUserHeadModelActivity.class).setup().get();
        // Choosing a custom head starts the picker for a result; the picker is then built from
        // that same intent.
        select.findViewById(R.id.user_Pic_zdy_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, pick.intent).setup().get();
        RecyclerView grid = find(picker.getWindow().getDecorView(), RecyclerView.class);
        // the camera tile, then the album's one picture
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getLayoutManager().findViewByPosition(1) != null);
        // Tapping the picture at position 1 crops it and finishes the picker with the crop as its
        // result.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        waitFor(picker::isFinishing);
        Intent picked = shadowOf(picker).getResultIntent();
        String cropped = Boxing.getResult(picked).get(0).getPath();
        // Only the bounds are decoded: a 300×200 picture cropped square comes out 200×200, the
        // shorter side.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped, size);
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);

        // Handing the result back to the select screen uploads the crop; the backend URL then
        // contains /media/ and the local head URL is the cropped file's path.
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        AccountRoutes.User me = AccountRoutes.of(server).user(user.id);
        waitFor(() -> me.headPortraitUrl != null && me.headPortraitUrl.contains("/media/"));
        waitFor(() -> cropped.equals(UserInfo.getHeadUrl()));
    }

    /** Pictures of the album (MediaStore): the one file the test names. */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is created; query reads it on each call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row's four values fill the requested columns by position, so the projection must
            // list exactly four, id, path, mime type and size, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", path, "image/png", new File(path).length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert, delete and update leave the album as it is.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the me tab and shows the page of its pager at index (0 投稿, 1 收藏, 3 历史, 4 插眼). */
    private View meTabPage(int index) {
        // Each call builds a new main screen, taps the me tab, moves its pager to index and
        // returns that page's view, reached through the adapter's getItem.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.activity_me_Relative).performClick();
        idle();
        MinenewFragment me = (MinenewFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        ViewPager pager = me.getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(index);
        idle();
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static String stateShownAt(RecyclerView list, int position) {
        // The row is polled after scrolling because findViewByPosition gives null until it is laid
        // out.
        list.scrollToPosition(position);
        waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return text(list.getLayoutManager().findViewByPosition(position), R.id.include_submission_joke_state_stateTV);
    }

    /** Publishes a text joke as the signed-in user through the app's own request code; its id. */
    private String publish(String text) {
        // The id is the value field of the success answer; on failure the latch is still released
        // and null comes back, and a wait beyond 10 s fails the test.
        String[] answer = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        RequestParams params = new RequestParams().add("contentType", "2").add("text", text).add("isAnonymous", "0");
        NetUtil.post(Api.publishJoke, params.build(), new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = JSON.parseObject(json).getString("value");
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                done.countDown();
            }
        });
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return answer[0];
    }

    /**
     * Depth-first walk that returns the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int rowCount(RecyclerView list) {
        // -1 while no adapter is set, keeping that apart from an empty list; otherwise the
        // adapter's data size, which counts rows even if not laid out.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * The same depth-first walk as find, matching a TextView's exact text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(View parent, int id) {
        // Null when the parent is missing, so waits can call it before the row exists.
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The respMessage the backend gives to a request the app's code sends. */
    private static String answer(java.util.function.Consumer<RequestCallback> request) {
        // Gives the app's request a callback that stores respMessage on success or "fail: " plus
        // the message on failure, then blocks up to 10 s for it.
        String[] answer = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        request.accept(new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = JSON.parseObject(json, BaseResponse.class).getRespMessage();
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                answer[0] = "fail: " + msg;
                done.countDown();
            }
        });
        try {
            assertTrue(done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return answer[0];
    }

    /**
     * Runs only the tasks already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (the app's requests answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Same loop as MessageTest's idleUntil, but it wraps InterruptedException in an
        // AssertionError, so callers need not declare it; past 10 s it fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

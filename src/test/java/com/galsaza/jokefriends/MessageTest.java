/*
 * Drives the app's messaging screens under Robolectric against the shared test backend, switching
 * the chat kit's logged-in user between two accounts so one process can play both phones of a
 * conversation. Each test signs a user in and makes a second account through the account routes.
 * It sets up follows or blocks through the social routes, then opens the real activities and
 * checks what their lists and views show. Requests answer on other threads, so checks that depend
 * on the network go through idleUntil, which pumps the main looper until the condition holds or
 * ten seconds pass; idle alone only runs what is already queued.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.galsaza.jokefriends.activity.SingleDetailsActivity;
import com.galsaza.jokefriends.activity.content.AtUserListActivity;
import com.galsaza.jokefriends.activity.content.ShareUserListActivity;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.message.ChatActivity;
import com.galsaza.jokefriends.message.CommentAndReplyActivity;
import com.galsaza.jokefriends.message.CommentAndReplyRecyclerView;
import com.galsaza.jokefriends.message.FansAttentionActivity;
import com.galsaza.jokefriends.message.FansAttentionRecyclerView;
import com.galsaza.jokefriends.message.SessionFragment;
import com.galsaza.jokefriends.util.UserInfo;
import com.google.gson.Gson;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ShareLetterBean;
import com.tencent.qcloud.uikit.business.chat.c2c.view.C2CChatPanel;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.widget.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.FeedRoutes;
import backend.MessageRoutes;

/**
 * Robolectric runs the activities on a main looper that the test must pump itself, which is why
 * nearly every step is followed by idle or idleUntil.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * Backend-side follow, block and read state, used both to arrange a test and to check what the
     * app sent; rebuilt before each test from the shared server.
     */
    private MessageRoutes.Social social;

    @Before
    public void backend() throws Exception {
        social = MessageRoutes.of(BackendServer.shared());
    }

    @Test
    public void messagesTabListsConversationsAndUnreadCount() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User other = otherUser();
        // Now playing the other phone: with the kit logged in as other, the two sends below go to
        // me and leave two unread messages on my side.
        imAs(other.dyID);
        C2CChatPanel panel = openChat(me.id);
        send(panel, "第一条");
        send(panel, "第二条");

        // the app's own start logs me in to the chat kit. The other user is still the IM's here, so the login that
        // follows the signature request (only when no one is logged in) is skipped; the one in onResume uses the
        // signature the start fetched: resumed once that is stored, as when the answer is quick
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).create();
        idleUntil(() -> !UserInfo.getUserSig().isEmpty());
        MainActivity main = start.start().postCreate(null).resume().visible().get();
        idle();
        // The conversation list below is mine, so the kit must have moved from other to me before
        // the tab is opened.
        idleUntil(() -> me.id.equals(LocalImStore.getInstance().getLoginUser()));
        main.findViewById(R.id.activity_msg_Relative).performClick();
        idle();
        // The tab is looked up by the tag "2" it carries once the message tab has been tapped;
        // refresh then reloads the conversations from the kit.
        SessionFragment tab = (SessionFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        tab.refresh();
        // Exactly one row: both messages belong to the single conversation with other.
        idleUntil(() -> sessionList(main).getChildCount() == 1);
        View row = sessionList(main).getChildAt(0);
        assertEquals("第二条", text(row, R.id.item_session_msgTV));
        // Two sends and none read, so the count is 2 and the row previews the last message.
        assertEquals("2", text(row, R.id.item_session_unreadTV));
        // The nickname is polled apart from the preview, because the row can be shown before the
        // name is filled in.
        idleUntil(() -> other.nickName.equals(text(sessionList(main).getChildAt(0), R.id.item_session_nameTV)));
        // The main screen's badge carries the same total as the single conversation.
        TextView badge = main.findViewById(R.id.activity_main_unreadNumTV);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        // opening the conversation reads it
        row.performClick();
        // Robolectric only records the start; the chat is built from that very intent below, so it
        // opens the conversation the row passed.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        idle();
        // A second refresh picks up the read state the opened chat left behind; after it both the
        // row's count and the badge must be hidden.
        tab.refresh();
        idle();
        assertEquals(View.GONE, sessionList(main).getChildAt(0).findViewById(R.id.item_session_unreadTV).getVisibility());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void chatMessagesShowOnBothSidesInOrder() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User other = otherUser();
        imAs(other.dyID);
        // Other sends first, so both sides must list 你好 before 你好呀.
        send(openChat(me.id), "你好");

        // Switching the kit to me shows the same history from the other side: isSelf follows the
        // logged-in user, so message 0 is not self here and is self on other's side.
        imAs(me.id);
        C2CChatPanel mine = openChat(other.dyID);
        assertEquals(listOf("你好"), texts(mine));
        send(mine, "你好呀");
        assertEquals(listOf("你好", "你好呀"), texts(mine));
        assertFalse(adapter(mine).getItem(0).isSelf());
        assertTrue(adapter(mine).getItem(1).isSelf());
        // A send the backend accepts ends in MSG_STATUS_SEND_SUCCESS; the blocked case below ends
        // in MSG_STATUS_SEND_FAIL instead.
        assertEquals(MessageInfo.MSG_STATUS_SEND_SUCCESS, adapter(mine).getItem(1).getStatus());

        imAs(other.dyID);
        C2CChatPanel theirs = openChat(me.id);
        assertEquals(listOf("你好", "你好呀"), texts(theirs));
        assertTrue(adapter(theirs).getItem(0).isSelf());
        assertFalse(adapter(theirs).getItem(1).isSelf());
    }

    @Test
    public void strangerChatShowsTipsAndBlockingRefusesTheirMessages() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User stranger = otherUser();
        imAs(me.id);
        C2CChatPanel panel = openChat(stranger.dyID);
        // The 拉黑 text sits in a bar whose visibility is checked through its parent; the bar shows
        // only once the relation between the two users has answered, hence the wait.
        View blockAction = findText(panel, "拉黑");
        idleUntil(() -> ((View) blockAction.getParent()).getVisibility() == View.VISIBLE);
        // the no-reply tip comes once the relation has answered too
        idleUntil(() -> findText(panel, "对方回复你之前，请耐心等待哦~").getVisibility() == View.VISIBLE);
        // no pictures to a stranger: text only
        assertEquals(View.GONE, findText(panel, "图片").getVisibility());

        // The tap must first reach the backend, then hide the bar and add a 已拉黑 entry to the
        // chat's own list.
        blockAction.performClick();
        idleUntil(() -> social.blocked(me.id, stranger.dyID));
        idleUntil(() -> ((View) blockAction.getParent()).getVisibility() == View.GONE);
        idleUntil(() -> texts(panel).contains("已拉黑"));

        // On the stranger's phone a message to the user who blocked them is refused and marked
        // failed rather than delivered.
        imAs(stranger.dyID);
        C2CChatPanel theirs = openChat(me.id);
        send(theirs, "在吗");
        assertEquals(MessageInfo.MSG_STATUS_SEND_FAIL, adapter(theirs).getItem(0).getStatus());

        imAs(me.id);
        // Back on my side the history holds only the 已拉黑 entry, so the refused message never
        // arrived.
        assertEquals(listOf("已拉黑"), texts(openChat(stranger.dyID)));
    }

    @Test
    public void mutualFollowersGetNoTipsAndSendPictures() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User friend = otherUser();
        // Following both ways makes the two mutual followers, the case where the block bar and the
        // stranger tip stay hidden and pictures are allowed.
        social.follow(me.id, friend.dyID);
        social.follow(friend.dyID, me.id);
        imAs(me.id);
        C2CChatPanel panel = openChat(friend.dyID);
        // A fixed pause plus idle lets the relation request answer before the GONE checks;
        // idleUntil has nothing to wait for here, since the expected state is the hidden one.
        Thread.sleep(300);
        idle();
        assertEquals(View.GONE, ((View) findText(panel, "拉黑").getParent()).getVisibility());
        assertEquals(View.GONE, findText(panel, "对方回复你之前，请耐心等待哦~").getVisibility());

        // a picture from the album goes to the friend and shows on both sides
        View pictureAction = findText(panel, "图片");
        idleUntil(() -> pictureAction.getVisibility() == View.VISIBLE);
        pictureAction.performClick();
        idle();
        // The panel's context is the chat activity, so its shadow holds the picker start and takes
        // the result.
        Activity chat = (Activity) panel.getContext();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        // A real 60×40 PNG in the cache directory gives the chat a file it can load; the picker
        // itself never runs, its result is handed back with receiveResult as if this one picture
        // had been chosen.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", photo.getPath()));
        // Boxing.EXTRA_SELECTED_MEDIA carries the picked media list, the extra the picker puts in
        // its own result.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        // The picture counts as shown once the first row's image view has a drawable.
        idleUntil(() -> pictureShown(panel));
        imAs(friend.dyID);
        C2CChatPanel theirs = openChat(me.id);
        // The friend's side receives it as a MSG_TYPE_IMAGE message and must render it too.
        assertEquals(MessageInfo.MSG_TYPE_IMAGE, adapter(theirs).getItem(0).getMsgType());
        idleUntil(() -> pictureShown(theirs));
    }

    @Test
    public void shareJokeToFollowedUserArrivesAsCard() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User friend = otherUser();
        // The only followed friend is selected before the send button is tapped; a successful send
        // closes the share screen.
        Activity share = shareAndTapTheNewest(me, friend);
        share.findViewById(R.id.sendLetterBtn).performClick();
        idle();
        assertTrue(share.isFinishing());

        imAs(friend.dyID);
        C2CChatPanel panel = openChat(me.id);
        // The share reaches the friend as a MSG_TYPE_SHARE message whose bubble, the row's second
        // child, shows the bean's 好笑的段子.
        assertEquals(MessageInfo.MSG_TYPE_SHARE, adapter(panel).getItem(0).getMsgType());
        RecyclerView chatList = findRecycler(panel);
        TextView bubble = (TextView) ((ViewGroup) chatList.getChildAt(0)).getChildAt(1);
        assertTrue(bubble.getText().toString().contains("好笑的段子"));
        bubble.performClick();
        // The details screen is started from the application context rather than the chat
        // activity, so the application's shadow is the one that records it.
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SingleDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void atPickListsFollowedUsersAndFiltersByName() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User first = otherUser();
        AccountRoutes.User second = otherUser();
        // First is followed before second, so second is the newest follow and heads the list.
        social.follow(me.id, first.dyID);
        social.follow(me.id, second.dyID);
        Activity at = Robolectric.buildActivity(AtUserListActivity.class).setup().get();
        RecyclerView list = at.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 2);
        // newest follow first
        assertEquals(second.nickName, text(list.getChildAt(0), R.id.nickname));

        ((EditText) at.findViewById(R.id.search_Edit)).setText(first.nickName);
        // Typing first's nickname must leave only first's row; count and name are polled together
        // because the filter may apply after the text is set.
        idleUntil(() -> list.getChildCount() == 1 && first.nickName.equals(text(list.getChildAt(0), R.id.nickname)));
    }

    @Test
    public void sharePicksOnlyTheTappedFriendWhenTheListIsSearched() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User first = otherUser();
        AccountRoutes.User second = otherUser();
        // The helper taps row 0, which is second, the newest follow; the search then narrows the
        // list to first, who was never tapped.
        Activity share = shareAndTapTheNewest(me, first, second);
        RecyclerView list = share.findViewById(R.id.recyclerview);
        ((EditText) share.findViewById(R.id.search_Edit)).setText(first.nickName);
        idleUntil(() -> list.getChildCount() == 1 && first.nickName.equals(text(list.getChildAt(0), R.id.nickname)));
        // the friend found was never tapped, so there is no one to send to
        share.findViewById(R.id.sendLetterBtn).performClick();
        idle();
        // The send is refused: the screen stays open and shows the 请选择您要分享的段友哦 toast.
        assertFalse(share.isFinishing());
        assertEquals("请选择您要分享的段友哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atPickLeftBeforeItsListArrivesOpensAgain() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User friend = otherUser();
        social.follow(me.id, friend.dyID);
        // a slow network: the backend answers the list only after the screen is gone
        CountDownLatch busy = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // The /slow route holds its request open: it counts busy down on arrival, then waits on
        // answer before replying.
        BackendServer.shared().route("/slow", request -> {
            busy.countDown();
            answer.await();
            return BackendServer.ok();
        });
        // The blocking request goes out on its own thread so the test thread can carry on while it
        // waits in the handler.
        new Thread(() -> {
            try {
                AdTest.get(BackendServer.shared().url() + "/slow");
            } catch (Exception ignored) {
            }
        }).start();
        // The screen opens only once that request is inside the handler, so the backend is still
        // busy when the list is asked for.
        busy.await();
        ActivityController<AtUserListActivity> left = Robolectric.buildActivity(AtUserListActivity.class).setup();
        // Back is tapped and the screen torn down through destroy before the backend is released,
        // so any answer meant for it arrives after it is gone.
        left.get().findViewById(R.id.iv_left).performClick();
        assertTrue(left.get().isFinishing());
        left.pause().stop().destroy();
        answer.countDown();
        // A fresh screen must still load and show the followed friend.
        Activity at = Robolectric.buildActivity(AtUserListActivity.class).setup().get();
        RecyclerView list = at.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(friend.nickName, text(list.getChildAt(0), R.id.nickname));
    }

    @Test
    public void commentsAndRepliesToMeArePaged() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User fan = otherUser();
        FeedRoutes.Joke mine = FeedRoutes.of(BackendServer.shared()).add(me.id, me.nickName, "2", "我的段子");
        FeedRoutes.Joke others = FeedRoutes.of(BackendServer.shared()).add("10001", "段子手小明", "3", "别人的段子");
        // Twelve entries with rising values of i, so 12 is the newest and 11 the next.
        for (int i = 1; i <= 12; i++) {
            // 1..11 comments on my joke; 12 a reply to my comment on another's joke
            MessageRoutes.comment(BackendServer.shared(), me.id, fan.dyID, i == 12 ? others : mine, "评论" + i, i, i == 12 ? 1 : null);
        }
        MainActivity main = startMain();
        main.findViewById(R.id.activity_msg_Relative).performClick();
        idle();
        main.findViewById(R.id.fragment_session_commentTV).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentAndReplyActivity.class.getName(), open.getComponent().getClassName());
        CommentAndReplyActivity screen = Robolectric.buildActivity(CommentAndReplyActivity.class, open).setup().get();
        CommentAndReplyRecyclerView list = screen.findViewById(R.id.activity_comment_and_reply_recyclerView);
        // The first page holds 10 of the 12 entries, newest first: 评论12 as a reply content, then
        // 评论11 as a comment content.
        idleUntil(() -> list.getBaseAdapter() != null && list.getList().size() == 10);
        assertEquals("评论12", list.getItem(0).getReplyContent());
        assertEquals("评论11", list.getItem(1).getCommentContent());
        // each row shows the joke as it is: its publisher, its kind
        assertEquals("段子手小明", list.getItem(0).getContentNickName());
        assertEquals("3", list.getItem(0).getContentType());
        assertEquals(me.nickName, list.getItem(1).getContentNickName());
        assertEquals("2", list.getItem(1).getContentType());
        idleUntil(() -> social.isRead(me.id, "13"));

        // scrolling to the end loads the next page
        list.scrollBy(0, 100000);
        // The second page adds the 2 entries left: 10 + 2 = 12.
        idleUntil(() -> list.getList().size() == 12);
    }

    @Test
    public void newFansListedAndFollowedBack() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User fan = otherUser();
        // The fan follows me first, so the row starts as not followed back.
        FansAttentionRecyclerView list = fansOf(me, fan);
        assertEquals(fan.nickName, text(list.getChildAt(0), R.id.item_fans_attention_nameTV));
        assertFalse(list.getItem(0).isAttention());

        // The tap must follow on the backend and flip the row's isAttention.
        list.getChildAt(0).findViewById(R.id.item_fans_attention_btn).performClick();
        idleUntil(() -> social.follows(me.id, fan.dyID) && list.getItem(0).isAttention());
    }

    @Test
    public void followBackAfterTheSessionExpiredSignsInAgainAndFollows() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.User fan = otherUser();
        FansAttentionRecyclerView list = fansOf(me, fan);

        me.backendUser().token = "expired"; // the server ended the session meanwhile
        // With the session ended, the same tap must still end in the follow on the backend and the
        // flipped row.
        list.getChildAt(0).findViewById(R.id.item_fans_attention_btn).performClick();
        idleUntil(() -> social.follows(me.id, fan.dyID) && list.getItem(0).isAttention());
    }

    // --- helpers ---

    /** Another user, known to the backend only (the other side of a chat, on another phone). */
    private static AccountRoutes.User otherUser() throws Exception {
        // Each call makes a new account on a phone number the backend reports free, so the other
        // side is a new user every time.
        AccountRoutes.Accounts accounts = AccountRoutes.of(BackendServer.shared());
        return accounts.create(accounts.freePhone(), "123456", null);
    }

    /** Makes id the chat kit's user, as the kit's login does on that user's phone. */
    private static void imAs(String id) {
        // Setting the kit up again before logging in lets imAs be called over and over in one test
        // to swap the two sides.
        MyApplication.getInstance().initTUIKit();
        // The signature is "sig-" plus the id; the assertion checks the switch took effect at
        // once, without idling.
        TUIKit.login(id, "sig-" + id, null);
        assertEquals(id, LocalImStore.getInstance().getLoginUser());
    }

    /** me follows friends and opens the share list of a joke; the newest follow, listed first, is tapped. */
    private Activity shareAndTapTheNewest(TestUser me, AccountRoutes.User... friends) throws InterruptedException {
        // Friends are followed in argument order, so the last one is the newest and expected in
        // row 0.
        for (AccountRoutes.User friend : friends) {
            social.follow(me.id, friend.dyID);
        }
        imAs(me.id);
        // The shared joke travels as a JSON bean; its 好笑的段子 is what the card later shows.
        String bean = new Gson().toJson(new ShareLetterBean("77", "好笑的段子", "", "", "段子内容", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareUserListActivity.class)
                .putExtra("shareType", "段子文字").putExtra("shareBean", bean);
        Activity share = Robolectric.buildActivity(ShareUserListActivity.class, intent).setup().get();
        RecyclerView list = share.findViewById(R.id.recyclerview);
        // Waits for one row per friend before tapping row 0.
        idleUntil(() -> list.getChildCount() == friends.length);
        assertEquals(friends[friends.length - 1].nickName, text(list.getChildAt(0), R.id.nickname));
        list.getChildAt(0).performClick();
        idle();
        return share;
    }

    /** fan follows me; opens my fans list and waits for that fan's row. */
    private FansAttentionRecyclerView fansOf(TestUser me, AccountRoutes.User fan) throws InterruptedException {
        // The fan follows me through the backend, so the fans screen lists exactly that one row.
        social.follow(fan.dyID, me.id);
        FansAttentionActivity screen = Robolectric.buildActivity(FansAttentionActivity.class).setup().get();
        FansAttentionRecyclerView list = screen.findViewById(R.id.activity_fans_attention_recyclerView);
        idleUntil(() -> list.getChildCount() == 1);
        return list;
    }

    private MainActivity startMain() {
        // setup runs the whole create-to-resume cycle; idle then runs what the start posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private C2CChatPanel openChat(String peer) {
        // INTENT_DATA names the peer whose conversation the chat opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.INTENT_DATA, peer);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Idled after setup and again after the lookup, so work posted while the chat starts has
        // run before the caller reads the panel.
        idle();
        C2CChatPanel panel = chat.findViewById(R.id.chat_panel);
        idle();
        return panel;
    }

    private void send(C2CChatPanel panel, String text) {
        // Relies on the input group's order: child 0 is the text box and child 1 the send button.
        EditText input = (EditText) panel.mInputGroup.getChildAt(0);
        input.setText(text);
        panel.mInputGroup.getChildAt(1).performClick();
        idle();
    }

    private static ChatAdapter adapter(C2CChatPanel panel) {
        return panel.getAdapter();
    }

    private static List<String> texts(C2CChatPanel panel) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < panel.getAdapter().getItemCount(); i++) {
            // A message's text is read from its extra; String.valueOf turns a null extra into the
            // text null.
            texts.add(String.valueOf(panel.getAdapter().getItem(i).getExtra()));
        }
        return texts;
    }

    private static List<String> listOf(String... items) {
        List<String> list = new ArrayList<>();
        java.util.Collections.addAll(list, items);
        return list;
    }

    private static RecyclerView sessionList(MainActivity main) {
        return main.findViewById(R.id.fragment_session_RV);
    }

    /**
     * Casts whatever id finds in row to TextView, so id must name a text view inside row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk of the view tree for a TextView whose text matches exactly; returns the
     * first found, or null when none does.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The chat's first row shows its picture. */
    private static boolean pictureShown(C2CChatPanel panel) {
        // The row is null until the list has laid one out; child 2 of the row is read as its image
        // view.
        ViewGroup row = (ViewGroup) findRecycler(panel).getChildAt(0);
        return row != null && ((ImageView) row.getChildAt(2)).getDrawable() != null;
    }

    /**
     * Looks only at the direct children of group, not deeper.
     */
    private static RecyclerView findRecycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) group.getChildAt(i);
            }
        }
        return null;
    }

    private static void idle() {
        // Runs only the tasks already queued on the main looper; it does not wait for network
        // threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the network threads run until condition holds (10 s at most). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each pass idles, tests, then sleeps 20 ms so answers from other threads can be posted;
        // past 10 s the test fails with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}

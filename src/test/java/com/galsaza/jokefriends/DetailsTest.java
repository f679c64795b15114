/*
 * Drives the joke detail screens under Robolectric against the shared backend's DetailsRoutes
 * store. Tests seed jokes, comments and media there, open the detail pager the way the feed does
 * through IntentList, then type, tap and page, and finally read the store to see what the app
 * sent. Each check on an answer from another thread goes through waitFor, which idles the main
 * looper until the condition holds or ten seconds pass. Views are read through texts, a
 * depth-first list of the visible TextView strings. The send bar's controls react to touch events,
 * so they get tap, while list rows get performClick. Static state lasts from test to test
 * (BaseDetailsActivity.keyModel, the GreenDao list cache, the download folder), and tests reset
 * what they rely on.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.galsaza.jokefriends.activity.DuanziDetailsActivity;
import com.galsaza.jokefriends.activity.DyShowDetailsActivity;
import com.galsaza.jokefriends.activity.GifActivity;
import com.galsaza.jokefriends.activity.SingleDetailsActivity;
import com.galsaza.jokefriends.activity.SplashActivity;
import com.galsaza.jokefriends.activity.SubmissionJokeDetailsActivity;
import com.galsaza.jokefriends.activity.BaseDetailsActivity;
import com.galsaza.jokefriends.activity.DuanziDetailsFragment;
import com.galsaza.jokefriends.activity.PreviewImageActivity;
import com.galsaza.jokefriends.activity.content.AtUserListActivity;
import com.galsaza.jokefriends.adapter.CommentAdapter;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.fragment.main.JokesFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.message.CommentAndReplyActivity;
import com.galsaza.jokefriends.message.CommentAndReplyRecyclerView;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.view.BottomSendView;
import com.galsaza.jokefriends.view.GIFRecyclerView;
import com.galsaza.jokefriends.view.SecondaryCommentRecyclerView;
import com.galsaza.jokefriends.widgets.CommentDetailsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.AccountRoutes;
import backend.BackendServer;
import backend.DetailsRoutes;
import backend.FeedRoutes;
import backend.MessageRoutes;
import backend.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * The details store of the shared backend, taken again before each test. Tests add jokes and
     * comments to it and read back what the app posted.
     */
    private DetailsRoutes.Store store;

    @Before
    public void backend() throws Exception {
        store = DetailsRoutes.of(BackendServer.shared());
        // keyModel is static on BaseDetailsActivity, so a value set in one test would carry into
        // the next; it is put back to 0 here.
        BaseDetailsActivity.keyModel = 0;
        // the previous test's answers still on their way arrive now, before this test signs in: a home list they
        // reload would otherwise pull the feed as this test's user
        FeedTest.answersArrive();
    }

    @Test
    public void openedJokeShowsItsTextAndComments() throws Exception {
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "一个新段子", "2");
        store.addComment(joke.id, 0, "10002", "开心果", "第一条评论");
        DuanziDetailsActivity activity = open(joke);
        final DuanziDetailsFragment page = page(activity);
        // The comment arrives by its own request after the page opens, so the test waits for it
        // before reading anything else.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(page.getView()).contains("第一条评论");
            }
        });
        assertTrue(texts(page.getView()).contains("一个新段子"));
        assertEquals("段子手小明", ((TextView) activity.findViewById(R.id.activity_duanzi_details_nickNameTV)).getText().toString());
        assertEquals("1", commentCount(page));
    }

    @Test
    public void commentsComeTenAPageAndALikeIsStoredOnce() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "评论很多的段子", "2");
        for (int i = 1; i <= 12; i++) {
            store.addComment(joke.id, 0, "10002", "开心果", "评论" + i);
        }
        final DuanziDetailsFragment page = page(open(joke));
        final RecyclerView list = page.getView().findViewById(R.id.comment_rv);
        final CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getData().size() == 10;
            }
        });
        assertEquals("评论12", adapter.getData().get(0).getContextText());
        assertEquals("12", commentCount(page));

        // the footer's load-more asks for the page after the last comment shown
        page.loadCommentList(adapter.getData().get(9).getCommentID());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getData().size() == 12;
            }
        });
        assertEquals("评论1", adapter.getData().get(11).getContextText());
        // scrolled to the end and back a little at a time, every row shows its own comment
        for (int step = 0; step < 120; step++) {
            list.scrollBy(0, step < 60 ? 50 : -50);
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getChildAdapterPosition(list.getChildAt(i));
                if (position > 0) {
                    assertTrue(texts(list.getChildAt(i)).contains(adapter.getData().get(position - 1).getContextText()));
                }
            }
        }

        // like the newest comment: stored once for this user, a second tap is refused on the spot
        DetailsRoutes.Comment newest = store.comments(joke.id).get(0);
        // Adapter position 1 holds the first comment, the newest, the same one as index 0 of the
        // store's list.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_comment_item_likeTV).performClick();
        waitFor(() -> newest.praiseNum == 1);
        assertTrue(newest.likedBy.contains(user.id));
        // Idling lets the answer to the first like update the row, so the second tap meets the
        // liked state and is refused locally.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_comment_item_likeTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已点赞", ShadowToast.getTextOfLatestToast());
        // The pause gives a second request, had one gone out, time to reach the store before the
        // count is checked again.
        Thread.sleep(200);
        assertEquals(1, newest.praiseNum);
    }

    @Test
    public void writingACommentStoresItAndRaisesTheCountButAnEmptyOneIsRefused() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "等评论的段子", "2");
        store.addComment(joke.id, 0, "10002", "开心果", "旧评论");
        DuanziDetailsActivity activity = open(joke);
        final DuanziDetailsFragment page = page(activity);
        // the count first comes from the joke itself; the comment list's first page, which resets the list when
        // it comes, must be in before sending
        waitFor(() -> "1".equals(commentCount(page)) && texts(page.getView()).contains("旧评论"));

        // Spaces alone count as no content.
        send(activity, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.comments(joke.id).size());

        send(activity, "我的新评论");
        waitFor(() -> "2".equals(commentCount(page)));
        // Index 0 of the store's list is the newest comment, the one just sent.
        DetailsRoutes.Comment mine = store.comments(joke.id).get(0);
        assertEquals("我的新评论", mine.text);
        assertEquals(user.id, mine.dyId);
        assertTrue(texts(page.getView()).contains("我的新评论"));
    }

    @Test
    public void commentOnAJokeFromTheRecommendListShowsAndReachesItsPublisherAsANotice() throws Exception {
        TestUser author = TestUser.signIn();
        FeedRoutes.Joke joke = FeedRoutes.of(BackendServer.shared()).add(author.id, author.nickName, "2", "推荐里的段子");
        TestUser.signIn();
        // a device with no cached lists (the database helper is kept from test to test)
        com.galsaza.jokefriends.db.GreenDaoHelper.getInstance(RuntimeEnvironment.getApplication()).getJokeListBeanDao().deleteAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity is built from the intent SplashActivity started, as it is on a cold start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.view_pager);
        // Page 1 of MainFragment's pager is the recommend list.
        MainJokeRecyclerView list = (MainJokeRecyclerView) ((JokesFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getRecyclerView();
        // getHeaderLayoutCount is the adapter position of the first joke, after any header rows. A
        // holder there means the list has loaded and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getHeaderLayoutCount()) != null);
        assertEquals(joke.id, ((CommonJokeBean) list.getList().get(0)).getDyContextID());
        list.findViewHolderForAdapterPosition(list.getHeaderLayoutCount()).itemView.performClick();
        DuanziDetailsActivity activity = Robolectric.buildActivity(DuanziDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the page's first comments (none) have come: they would replace a comment sent before them
        waitFor(() -> texts(page(activity).getView()).contains("还没有人评论，期待你的神评论"));
        send(activity, "说得好");
        waitFor(() -> texts(page(activity).getView()).contains("说得好"));
        // The comment counts as sent once the sending placeholder is gone. The time text 刚刚 must
        // then show.
        waitFor(() -> !texts(page(activity).getView()).contains("发送中..."));
        assertTrue(texts(page(activity).getView()).contains("刚刚"));

        TestUser.signIn(author.backendUser());
        // A fresh MainActivity for the author. Its message button, then the comment entry, start
        // CommentAndReplyActivity, whose list must hold exactly the one notice.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.activity_msg_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.fragment_session_commentTV).performClick();
        CommentAndReplyActivity screen = Robolectric.buildActivity(CommentAndReplyActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        CommentAndReplyRecyclerView notices = screen.findViewById(R.id.activity_comment_and_reply_recyclerView);
        waitFor(() -> notices.getBaseAdapter() != null && notices.getList().size() == 1);
        assertEquals("说得好", notices.getItem(0).getCommentContent());
    }

    @Test
    public void aJokeMarkedOnItsPageIsListedUnderTheMeTabsMarks() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = FeedRoutes.of(BackendServer.shared()).add("10001", "段子手小明", "2", "值得插眼的段子");
        // Clearing the cached joke lists makes the recommend tab load from the server, so the
        // seeded joke comes first.
        com.galsaza.jokefriends.db.GreenDaoHelper.getInstance(RuntimeEnvironment.getApplication()).getJokeListBeanDao().deleteAll();
        MainActivity main = FeedTest.fromSplash();
        MainJokeRecyclerView list = (MainJokeRecyclerView) FeedTest.recommend(FeedTest.pager(main)).getRecyclerView();
        waitFor(() -> list.findViewHolderForAdapterPosition(list.getHeaderLayoutCount()) != null);
        assertEquals(joke.id, ((CommonJokeBean) list.getList().get(0)).getDyContextID());
        list.findViewHolderForAdapterPosition(list.getHeaderLayoutCount()).itemView.performClick();
        DuanziDetailsActivity activity = Robolectric.buildActivity(DuanziDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View mark = page(activity).getView().findViewById(R.id.insertion_chekedLayout);
        TextView count = page(activity).getView().findViewById(R.id.insertion_count_tv);
        // The mark control shows with 插个眼吧 once the page's data is in. A tap sends the mark, and
        // the label becomes 1人插眼.
        waitFor(() -> mark.getVisibility() == View.VISIBLE && "插个眼吧".equals(count.getText().toString()));
        mark.performClick();
        waitFor(() -> "1人插眼".equals(count.getText().toString()));
        // The backend profile of this user lists the joke as its first mark.
        assertEquals(joke.id, ProfileRoutes.of(BackendServer.shared()).of(user.id).marks.get(0));

        main.findViewById(R.id.activity_me_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tag "3" is the me tab's fragment, shown after its bottom button is tapped and the looper
        // idles.
        View me = main.getSupportFragmentManager().findFragmentByTag("3").getView();
        // The first child of the tab strip holds the title views. The marks title is the last, and
        // texts(...).toString() renders its one string as [插眼].
        ViewGroup titles = (ViewGroup) ((ViewGroup) me.findViewById(R.id.tabs)).getChildAt(0);
        View marksTitle = titles.getChildAt(titles.getChildCount() - 1);
        assertEquals("[插眼]", texts(marksTitle).toString());
        marksTitle.performClick();
        ViewPager pager = me.findViewById(R.id.viewPager);
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem()); // the last title, the last page
        View shown = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        com.galsaza.jokefriends.view.ManagerJokeRecyclerView marks = shown.findViewById(R.id.activity_collection_jokeRV);
        waitFor(() -> marks.getList() != null && marks.getList().size() == 1);
        assertEquals(joke.id, marks.getList().get(0).getDyContextID());
    }

    @Test
    public void tappingACommentThenSendingRepliesToIt() throws Exception {
        TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "等回复的段子", "2");
        final DetailsRoutes.Comment target = store.addComment(joke.id, 0, "10002", "开心果", "被回复的评论");
        DuanziDetailsActivity activity = open(joke);
        DuanziDetailsFragment page = page(activity);
        final RecyclerView list = page.getView().findViewById(R.id.comment_rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        send(activity, "回复你");
        waitFor(() -> target.replies.size() == 1);
        DetailsRoutes.Comment reply = target.replies.get(0);
        assertEquals("回复你", reply.text);
        assertEquals("10002", reply.replyToDyID);
        assertEquals(1, store.comments(joke.id).size());
    }

    @Test
    public void aReplyOnAJokeAWebPageOpenedLandsUnderItsComment() throws Exception {
        TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "网页打开的段子", "2");
        DetailsRoutes.Comment target = store.addComment(joke.id, 0, "10002", "开心果", "网页段子的评论");
        android.app.Activity web = Robolectric.buildActivity(com.galsaza.jokefriends.activity.WebViewActivity.class,
                FoundTest.bannerPage(FoundTest.openFoundTab())).setup().get();
        // the page's link 010: its script calls the app's Service.forward
        Object service = shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_webview_webView)).getJavascriptInterface("Service");
        // forward is called by reflection, as the page script would call it. setAccessible allows
        // the call even if the interface's class is not public.
        java.lang.reflect.Method forward = service.getClass().getMethod("forward", String.class, String.class);
        forward.setAccessible(true);
        forward.invoke(service, "010", "{\"contentId\":\"" + joke.id + "\"}");
        SingleDetailsActivity single = Robolectric.buildActivity(SingleDetailsActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        waitFor(() -> pageTexts(single).contains("网页段子的评论"));
        ((RecyclerView) page(single).getView().findViewById(R.id.comment_rv)).findViewHolderForAdapterPosition(1).itemView.performClick();
        send(single, "回复网页段子的评论");
        waitFor(() -> target.replies.size() == 1);
        assertEquals(1, store.comments(joke.id).size());
    }

    @Test
    public void moreRepliesOpenTheReplyDialogWhichPagesAndRepliesToATappedReply() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "回复很多的段子", "2");
        final DetailsRoutes.Comment comment = store.addComment(joke.id, 0, "10002", "开心果", "楼主评论");
        for (int i = 1; i <= 12; i++) {
            // The authors alternate: i % 2 + 1 gives 2 for i=1 and 1 for i=2, so 10002 then 10001
            // and so on. Each reply is addressed to the comment's author.
            DetailsRoutes.Comment reply = store.addComment(joke.id, comment.id, "1000" + (i % 2 + 1), "回复者", "回复" + i);
            reply.replyToDyID = comment.dyId;
        }
        DuanziDetailsActivity activity = open(joke);
        final RecyclerView list = page(activity).getView().findViewById(R.id.comment_rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        TextView more = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_comment_item_secondaryTV);
        // The row's secondary text shows the reply total, and its parent view takes the tap that
        // opens the dialog.
        assertEquals("查看12条回复", more.getText().toString());
        ((View) more.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final CommentDetailsDialog dialog = (CommentDetailsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final SecondaryCommentRecyclerView replies = dialog.findViewById(R.id.dialog_comment_details_commentRV);
        // first page of ten, then the list's load-more brings the last two, oldest first
        waitFor(() -> replies.getList() != null && replies.getList().size() == 12);
        assertEquals("回复1", replies.getList().get(0).getContextText());
        assertEquals("回复12", replies.getList().get(11).getContextText());
        assertTrue(texts(dialog.findViewById(R.id.dialog_comment_details_firstCommentVG)).contains("楼主评论"));

        // tap the first reply, then send: the reply goes under the same comment, to that reply's author
        replies.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BottomSendView bar = dialog.findViewById(R.id.dialog_comment_details_bottomSendView);
        bar.getExpandInputET().setText("回复第一条");
        shadowOf(Looper.getMainLooper()).idle();
        // tap rather than performClick, since the send button answers touches.
        tap(bar.findViewById(R.id.common_send_comment_sendBtn));
        waitFor(() -> comment.replies.size() == 13);
        DetailsRoutes.Comment mine = comment.replies.get(12);
        assertEquals("回复第一条", mine.text);
        assertEquals(user.id, mine.dyId);
        // Tapping reply 0 made its author the target. The new reply names that author yet sits
        // under the same top-level comment, as the 13th entry.
        assertEquals(comment.replies.get(0).dyId, mine.replyToDyID);
        // The new reply is shown at the top of the dialog's list; send state 0 marks it as sent.
        waitFor(() -> replies.getList().get(0).getSendState() == 0);
        assertEquals("回复第一条", replies.getList().get(0).getContextText());

        // closing hands the new count back to the comment row
        dialog.findViewById(R.id.dialog_comment_details_closeIV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row label goes from 查看12条回复 to 查看13条回复 when the dialog closes.
        assertEquals("查看13条回复", more.getText().toString());
    }

    @Test
    public void aReplyNoticeOpensItsCommentAndItsRepliesWithTheNoticedOnesFirstAndOnlyOnce() throws Exception {
        TestUser me = TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "评论很多的段子", "2");
        store.addComment(joke.id, 0, "10002", "开心果", "最早的评论");
        DetailsRoutes.Comment comment = store.addComment(joke.id, 0, me.id, me.nickName, "我的评论");
        for (int i = 1; i <= 12; i++) {
            store.addComment(joke.id, comment.id, "10002", "开心果", "回复" + i).replyToDyID = me.id;
        }
        for (int i = 1; i <= 10; i++) {
            store.addComment(joke.id, 0, "10002", "开心果", "后来的评论" + i);
        }
        DetailsRoutes.Comment third = comment.replies.get(2);
        // Records a comment notice for me about the third reply, carrying the reply's id and its
        // parent comment's id. These are what the notice row's tap opens.
        MessageRoutes.comment(BackendServer.shared(), me.id, "10002", joke, third.text, third.id, comment.id);
        MainActivity main = FeedTest.fromSplash();
        main.findViewById(R.id.activity_msg_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_session_commentTV).performClick();
        CommentAndReplyActivity screen = Robolectric.buildActivity(CommentAndReplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        CommentAndReplyRecyclerView notices = screen.findViewById(R.id.activity_comment_and_reply_recyclerView);
        waitFor(() -> notices.getBaseAdapter() != null && notices.findViewHolderForAdapterPosition(notices.getHeaderLayoutCount()) != null);
        notices.findViewHolderForAdapterPosition(notices.getHeaderLayoutCount()).itemView.performClick();
        SingleDetailsActivity single = Robolectric.buildActivity(SingleDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();

        // the comment's replies open by themselves, the noticed one first; their next page doesn't bring it again
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommentDetailsDialog);
        final SecondaryCommentRecyclerView replies = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_details_commentRV);
        waitFor(() -> replies.getList() != null && replies.getList().size() >= 12);
        List<String> shown = new ArrayList<>();
        for (com.galsaza.jokefriends.net.response.BaseReply reply : replies.getList()) {
            shown.add(reply.getContextText());
        }
        // 回复3 comes first. The list and its set both hold 12, so the noticed reply, though also
        // present in the pages, is shown once.
        assertEquals("回复3", shown.get(0));
        assertEquals(12, new java.util.HashSet<>(shown).size());
        assertEquals(12, shown.size());

        // below, the comment heads the page's comments; the next page, which holds it too, adds only the older one
        final DuanziDetailsFragment page = page(single);
        final CommentAdapter comments = (CommentAdapter) ((RecyclerView) page.getView().findViewById(R.id.comment_rv)).getAdapter();
        // The ten newest top-level comments plus mine at the head make 11.
        assertEquals(11, comments.getData().size());
        assertEquals("我的评论", comments.getData().get(0).getContextText());
        // The next page starts after item 10 and holds both my comment and 最早的评论. Only the latter
        // is added, giving 12 with it last.
        page.loadCommentList(comments.getData().get(10).getCommentID());
        waitFor(() -> comments.getData().size() >= 12);
        assertEquals("最早的评论", comments.getData().get(11).getContextText());
        assertEquals(12, comments.getData().size());
    }

    @Test
    public void theOtherDetailScreensShowTheirJoke() throws Exception {
        final FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "单条详情的段子", "2");

        // a message or the interactions list opens one joke by its id: it is fetched and shown
        SingleDetailsActivity.enterActivity(RuntimeEnvironment.getApplication(), joke.id, "", "", true);
        Intent single = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final SingleDetailsActivity singleActivity = Robolectric.buildActivity(SingleDetailsActivity.class, single).setup().get();
        waitFor(() -> pageTexts(singleActivity).contains("单条详情的段子"));

        // the 动友秀 feed opens its list at the tapped position
        List<BaseJokeBean> list = new ArrayList<>();
        list.add(JSON.parseObject(store.jokeJson(joke.id), CommonJokeBean.class));
        // DyShowDetailsActivity reads its jokes from IntentList and shows the one at the position
        // extra.
        IntentList.getInstance().setIntentList(list);
        Intent dy = new Intent(RuntimeEnvironment.getApplication(), DyShowDetailsActivity.class);
        dy.putExtra("position", 0);
        dy.putExtra("EXTRA_TYPE", "4");
        dy.putExtra("EXTRA_CLICK_COMMENT", false);
        dy.putExtra("EXTRA_VIDEO_PLAYING", true);
        final DyShowDetailsActivity dyActivity = Robolectric.buildActivity(DyShowDetailsActivity.class, dy).setup().get();
        waitFor(() -> pageTexts(dyActivity).contains("单条详情的段子"));

        // a user's submissions open through JokeImpl with the user and the page reached
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        JokeImpl.enterSubmissionJokeDetail(from, list, "10001", false, 0, 1);
        Intent submission = shadowOf(from).getNextStartedActivity();
        final SubmissionJokeDetailsActivity subActivity = Robolectric.buildActivity(SubmissionJokeDetailsActivity.class, submission).setup().get();
        waitFor(() -> pageTexts(subActivity).contains("单条详情的段子"));
    }

    @Test
    public void aJokeOpenedByItsIdShowsItsCommentsThoughItComesBeforeThePage() throws Exception {
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "有评论的单条段子", "2");
        store.addComment(joke.id, 0, "10002", "开心果", "单条页的评论");
        SingleDetailsActivity.enterActivity(RuntimeEnvironment.getApplication(), joke.id, "", "", true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // the joke comes back before the screen is laid out, so before the pager has made its page
        ActivityController<SingleDetailsActivity> controller = Robolectric.buildActivity(SingleDetailsActivity.class, intent).create();
        final SingleDetailsActivity activity = controller.get();
        waitFor(() -> activity.getCurrentBean() != null);
        controller.start().postCreate(null).resume().visible();
        waitFor(() -> pageTexts(activity).contains("单条页的评论"));
        assertEquals("1", commentCount(page(activity)));
    }

    @Test
    public void theGifPickerPagesTheLibraryAndReturnsTheTappedGif() throws Exception {
        final GifActivity activity = Robolectric.buildActivity(GifActivity.class).setup().get();
        final GIFRecyclerView gifs = activity.findViewById(R.id.activity_gift_gifRV);
        assertEquals("GIF动图", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());
        waitFor(() -> gifs.getList() != null && gifs.getList().size() >= 60
                && gifs.findViewHolderForAdapterPosition(0) != null);
        GifBean first = gifs.getList().get(0);
        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        GifBean picked = GifActivity.parseResult(shadowOf(activity).getResultIntent());
        assertEquals(first.getGifId(), picked.getGifId());
        assertEquals(first.getGifUrl(), picked.getGifUrl());
    }

    @Test
    public void aPictureFromThePickerIsCompressedUploadedAndSentWithTheComment() throws Exception {
        TestUser.signIn();
        final FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "求配图", "2");
        DuanziDetailsActivity activity = open(joke);
        tap(activity.findViewById(R.id.common_send_comment_photoIV));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());

        // the picker hands back a large picture on the device
        File picture = pickPicture(activity, picker);
        shadowOf(Looper.getMainLooper()).idle();

        send(activity, "配图来了");
        waitFor(() -> store.comments(joke.id).size() == 1);
        DetailsRoutes.Comment comment = store.comments(joke.id).get(0);
        assertEquals("配图来了", comment.text);
        assertEquals(1, comment.imgs.size());
        DetailsRoutes.Media stored = comment.imgs.get(0);
        assertEquals(1, stored.mediaType);
        // mediaType 1 marks a picture in this store. Fewer stored bytes than the picked file shows
        // the picture was compressed before upload.
        assertTrue(stored.bytes.length > 0 && stored.bytes.length < picture.length());
    }

    @Test
    public void aReplyInTheReplyDialogCarriesAPictureFromThePicker() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "回复带图的段子", "2");
        final DetailsRoutes.Comment comment = store.addComment(joke.id, 0, "10002", "开心果", "楼主评论");
        store.addComment(joke.id, comment.id, "10001", "段子手小明", "第一条回复").replyToDyID = comment.dyId;
        DuanziDetailsActivity activity = open(joke);
        final RecyclerView list = page(activity).getView().findViewById(R.id.comment_rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        ((View) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_comment_item_secondaryTV).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDetailsDialog dialog = (CommentDetailsDialog) ShadowDialog.getLatestDialog();
        final SecondaryCommentRecyclerView replies = dialog.findViewById(R.id.dialog_comment_details_commentRV);
        waitFor(() -> replies.getList() != null && replies.getList().size() == 1);

        // the dialog's picture button opens the picker for the page, whose result fills the dialog
        BottomSendView bar = dialog.findViewById(R.id.dialog_comment_details_bottomSendView);
        tap(bar.findViewById(R.id.common_send_comment_photoIV));
        // The picker intent is started from the activity, not the dialog, so it is read from the
        // activity's shadow and its result delivered there.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoxingActivity.class.getName(), picker.getComponent().getClassName());
        File picture = pickPicture(activity, picker);
        bar.getExpandInputET().setText("有图有真相");
        shadowOf(Looper.getMainLooper()).idle();
        tap(bar.findViewById(R.id.common_send_comment_sendBtn));

        waitFor(() -> comment.replies.size() == 2);
        DetailsRoutes.Comment mine = comment.replies.get(1);
        assertEquals("有图有真相", mine.text);
        assertEquals(user.id, mine.dyId);
        assertEquals(1, mine.imgs.size());
        assertEquals(1, mine.imgs.get(0).mediaType);
        assertTrue(mine.imgs.get(0).bytes.length > 0 && mine.imgs.get(0).bytes.length < picture.length());
        // the reply heads the dialog's list, sent, with its picture
        waitFor(() -> replies.getList().get(0).getSendState() == 0);
        assertEquals("有图有真相", replies.getList().get(0).getContextText());
        assertEquals(View.VISIBLE, replies.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.common_comment_item_commentCIV).getVisibility());
    }

    @Test
    public void anAtMentionPickedFromTheUserListIsSentWithTheComment() throws Exception {
        TestUser me = TestUser.signIn();
        AccountRoutes.Accounts accounts = AccountRoutes.of(BackendServer.shared());
        AccountRoutes.User friend = accounts.create(accounts.freePhone(), TestUser.PASSWORD, null);
        // Following the friend makes them the only entry in the at-user list, at position 0.
        MessageRoutes.of(BackendServer.shared()).follow(me.id, friend.dyID);
        final FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "快来看", "2");
        DuanziDetailsActivity activity = open(joke);
        BottomSendView bar = activity.findViewById(R.id.activity_duanzi_details_bottomSendView);
        // Tapping the collapsed input expands the bar before text goes into getExpandInputET.
        tap(activity.findViewById(R.id.common_send_comment_inputET));
        bar.getExpandInputET().setText("快看");
        tap(activity.findViewById(R.id.common_send_comment_at2));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AtUserListActivity.class.getName(), list.getComponent().getClassName());

        // the user list shows whom I follow; tapping one hands it back to the input
        final AtUserListActivity picker = Robolectric.buildActivity(AtUserListActivity.class, list).setup().get();
        final RecyclerView users = picker.findViewById(R.id.recyclerview);
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null);
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.getExpandInputET().getText().toString().contains("@" + friend.nickName));

        activity.findViewById(R.id.common_send_comment_sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> store.comments(joke.id).size() == 1);
        DetailsRoutes.Comment comment = store.comments(joke.id).get(0);
        assertEquals(1, comment.atUsers.size());
        assertEquals(friend.dyID, comment.atUsers.get(0).get("toDyId"));
        assertTrue(comment.text.contains("@" + friend.nickName));
    }

    @Test
    public void aGifPickedInThePanelIsSentAsTheComment() throws Exception {
        TestUser.signIn();
        final FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "斗图", "2");
        DuanziDetailsActivity activity = open(joke);
        tap(activity.findViewById(R.id.common_send_comment_gifIV));
        final GIFRecyclerView gifs = activity.findViewById(R.id.emoticon_reecy);
        waitFor(() -> gifs.getList() != null && gifs.getList().size() == 60
                && gifs.findViewHolderForAdapterPosition(0) != null);
        GifBean first = gifs.getList().get(0);
        gifs.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        send(activity, "");
        waitFor(() -> store.comments(joke.id).size() == 1);
        DetailsRoutes.Comment comment = store.comments(joke.id).get(0);
        assertEquals(1, comment.imgs.size());
        assertEquals(first.getGifId(), comment.imgs.get(0).id);
        assertEquals(3, comment.imgs.get(0).mediaType);
    }

    @Test
    public void aCommentPictureOpensThePreviewAndDownloads() throws Exception {
        FeedRoutes.Joke joke = store.addJoke("10001", "段子手小明", "有图评论", "2");
        DetailsRoutes.Comment comment = store.addComment(joke.id, 0, "10002", "开心果", "看图");
        DetailsRoutes.Media picture = store.addMedia(1, ".png", DetailsRoutes.PIXEL_PNG);
        comment.imgs.add(picture);
        DuanziDetailsActivity activity = open(joke);
        final RecyclerView list = page(activity).getView().findViewById(R.id.comment_rv);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_comment_item_photoIV).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(picture.url, preview.getStringArrayListExtra("EXTRA_PATH_LIST").get(0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreviewImageActivity previewActivity = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) previewActivity.findViewById(R.id.activity_preview_image_numTV)).getText().toString());
        View download = previewActivity.findViewById(R.id.activity_preview_image_downloadBtn);
        assertEquals(View.VISIBLE, download.getVisibility());
        // the download folder is set once for the whole run: what other tests downloaded there goes first
        final File dir = new File(FileUtils.getDownloadPth());
        assertTrue(FileUtils.deleteFilesInDir(dir));
        download.performClick();
        waitFor(() -> {
            File[] files = dir.listFiles();
            // The download is done when the folder holds exactly one file the length of PIXEL_PNG.
            return files != null && files.length == 1 && files[0].length() == DetailsRoutes.PIXEL_PNG.length;
        });
    }

    // ---- helpers ----

    /** Opens the detail pager the way the feed does: the shared list in IntentList plus the click position. */
    private DuanziDetailsActivity open(FeedRoutes.Joke... jokes) {
        // Each joke is parsed from the store's JSON into a CommonJokeBean, the form the feed keeps
        // in IntentList.
        List<BaseJokeBean> list = new ArrayList<>();
        for (FeedRoutes.Joke joke : jokes) {
            list.add(JSON.parseObject(store.jokeJson(joke.id), CommonJokeBean.class));
        }
        IntentList.getInstance().setIntentList(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuanziDetailsActivity.class);
        // Position 0 selects the first joke passed in. The pager pages over every joke given.
        intent.putExtra("position", 0);
        intent.putExtra(DuanziDetailsActivity.EXTRA_TYPE, "1");
        intent.putExtra("EXTRA_CLICK_COMMENT", false);
        intent.putExtra("EXTRA_VIDEO_PLAYING", false);
        DuanziDetailsActivity activity = Robolectric.buildActivity(DuanziDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The image picker hands back a large (600x600, noisy) picture it wrote on the device. */
    private static File pickPicture(android.app.Activity activity, Intent picker) throws Exception {
        // 600x600 pixels from Random(1) compress poorly, so the PNG is large; a smaller upload
        // then shows compression took place. The fixed seed writes the same file on every run.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random random = new java.util.Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        javax.imageio.ImageIO.write(image, "png", picture);
        ArrayList<BaseMedia> picked = new ArrayList<>();
        picked.add(new ImageMedia("1", picture.getAbsolutePath()));
        // receiveResult hands RESULT_OK and the picked list under Boxing.EXTRA_SELECTED_MEDIA to
        // the activity, for the picker intent it started, as the picker would on return.
        shadowOf(activity).receiveResult(picker, android.app.Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Boxing.EXTRA_SELECTED_MEDIA, picked));
        shadowOf(Looper.getMainLooper()).idle();
        return picture;
    }

    /** Types into the expanded input (empty: none) and taps send. */
    private static void send(BaseDetailsActivity activity, String text) {
        BottomSendView bar = activity.findViewById(R.id.activity_duanzi_details_bottomSendView);
        // The collapsed input is tapped to expand the bar. Text then goes into the expanded field,
        // and idling lets the bar react to it before send is clicked.
        tap(activity.findViewById(R.id.common_send_comment_inputET));
        bar.getExpandInputET().setText(text);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.common_send_comment_sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the view (the send bar's controls answer touches, not clicks). */
    private static void tap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up 50 ms apart at point (1,1) inside the view, both dispatched straight to it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String commentCount(DuanziDetailsFragment page) {
        return ((TextView) page.getView().findViewById(R.id.common_bottom_tools_btn_commentTV)).getText().toString();
    }

    /**
     * The pager can hold several DuanziDetailsFragment pages. The one with its user-visible hint
     * set is the one on screen. It throws if there is none, unlike pageTexts, which returns an
     * empty list.
     */
    private static DuanziDetailsFragment page(android.support.v4.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DuanziDetailsFragment && fragment.getUserVisibleHint()) {
                return (DuanziDetailsFragment) fragment;
            }
        }
        throw new AssertionError("no detail page shown");
    }

    /** The texts of the detail page shown, or none while the pager has no page yet. */
    private static List<String> pageTexts(android.support.v4.app.FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DuanziDetailsFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return texts(fragment.getView());
            }
        }
        return new ArrayList<>();
    }

    /**
     * Runs only tasks already due, without moving the looper clock, unlike ClubTest.await. The
     * limit is 10 s of wall-clock time, with 20 ms sleeps so answers from other threads can
     * arrive. It is not private, so other code in the package can call it.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first: a shown TextView's text comes before its own children's, if it is also a
     * ViewGroup. A view with isShown false adds nothing itself, though its children are still
     * visited.
     */
    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            list.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }
}

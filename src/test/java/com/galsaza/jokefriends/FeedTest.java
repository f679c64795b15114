/*
 * Drives the app's home feed under Robolectric against one in-process backend that every test
 * shares. Each test starts MainActivity, either directly or through fromSplash, then reaches the
 * recommend list through pager and recommend. It calls await, which runs the main looper until
 * answers from network threads have landed. FeedRoutes.Feed is read and changed directly, to seed
 * jokes before the app starts and to check what the app sent. The backend and the database helper
 * both outlive a test, so backend() gives each test a new device id and an empty list cache, and
 * settle() lets late answers land.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.activity.ReportActivity;
import com.galsaza.jokefriends.activity.SplashActivity;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.fragment.main.JokesFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.FeedRoutes;

/**
 * Native graphics mode makes views and decoded images draw with real rendering, which checks such
 * as shown() depend on.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FeedTest {

    /**
     * The shared backend's feed, fetched again in backend() before each test. Tests add jokes to
     * it, flag them deleted, and read likes, reports and pull counts from it.
     */
    private FeedRoutes.Feed feed;

    @Before
    public void backend() throws Exception {
        // FeedRoutes.of on the shared server gives the feed that all tests use, so jokes added by
        // earlier tests are still present. That is why tests that would disturb later ones mark
        // their jokes deleted.
        feed = FeedRoutes.of(BackendServer.shared());
        // the backend lives as long as the process: each test is a device of its own
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "feed-" + System.nanoTime());
        // and starts with no cached lists (the database helper is kept from test to test)
        GreenDaoHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getJokeListBeanDao().deleteAll();
    }

    /** Lets answers still on their way (a list's last page, follow mappings) arrive while this test's app still runs. */
    @org.junit.After
    public void settle() throws Exception {
        // Without this, an answer that arrives after the test has ended could land in the next
        // test's app.
        answersArrive();
    }

    /** Runs the main loop for a while, so answers still on their way arrive now. */
    static void answersArrive() throws Exception {
        // Ten rounds each advance the looper clock by 50 ms, so posted delays run, then sleep 30
        // ms of real time so background threads can post their answers. That is 500 ms of looper
        // time and about 300 ms of real time in all.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    /**
     * Checks that the home pager opens on the recommend tab, that the first page is the newest
     * shown jokes, that a pull replaces it with the following page, and that reaching the end
     * appends one more page.
     */
    @Test
    public void homeTabShowsTabsAndRecommendFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tag "0" names the home bottom tab's fragment; pager() uses the same lookup.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        SlidingTabLayout tabs = home.getView().findViewById(R.id.fragment_main_tabLayout);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals("推荐", tabs.getTitleView(1).getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The recommend fragment's list, cast to the app's list type so jokes() can read its
        // items.
        MainJokeRecyclerView list = recommend(pager).getRecyclerView() == null ? null
                : (MainJokeRecyclerView) recommend(pager).getRecyclerView();
        // The first page is complete once PAGE_SIZE jokes are present. jokes() skips headers and
        // ads, so only jokes are counted.
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        List<CommonJokeBean> shown = jokes(list);
        List<FeedRoutes.Joke> all = feed.jokes();
        // Keeps only the jokes the backend shows. The list's first row must match the last of
        // these, so the feed serves the most recently added first.
        all.removeIf(joke -> !joke.shown());
        assertEquals(all.get(all.size() - 1).contextText, shown.get(0).getContextText());
        // pull to refresh: the next jokes replace the list; the end of the list loads the page after
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = recommend(pager).getView().findViewById(R.id.fragment_jokes_refreshLayout);
        // Another refresh is asked for only once the refresh layout is back to idle.
        await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        recommend(pager).startRefresh();
        // The refresh brings the page after the first one, so its first joke sits PAGE_SIZE places
        // before the newest. Say 30 shown jokes with a page of 10: the new first row is index 29 -
        // 10 = 19.
        await(() -> !jokes(list).isEmpty() && jokes(list).get(0).getContextText().equals(all.get(all.size() - 1 - FeedRoutes.PAGE_SIZE).contextText));
        // Scrolling to the last adapter position reaches the end of the list, which asks for the
        // next page.
        list.scrollToPosition(list.getBaseAdapter().getItemCount() - 1);
        await(() -> jokes(list).size() > FeedRoutes.PAGE_SIZE);
        // The refreshed page plus one more is two pages, unless fewer shown jokes remain after the
        // first page. With 25 jokes and a page of 10 that is min(15, 20) = 15.
        assertEquals(Math.min(all.size() - FeedRoutes.PAGE_SIZE, 2 * FeedRoutes.PAGE_SIZE), jokes(list).size());
    }

    /**
     * Each tab title selects its own pager page. A different bottom tab then hides the whole home
     * fragment.
     */
    @Test
    public void everyHomeTabTitleShowsItsPage() throws Exception {
        MainActivity main = fromSplash();
        ViewPager pager = pager(main);
        SlidingTabLayout tabs = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.fragment_main_tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ((android.view.View) tabs.getTitleView(i).getParent()).performClick();
            // Lets the selection posted by the tab reach the pager before the page is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
        // the last (直播) page still current, another bottom tab hides the home screen
        main.findViewById(R.id.activity_find_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0").isHidden());
    }

    /**
     * Keeps pulling until the first row is again the joke that opened the list. Each pull must
     * change the first row, or its await times out.
     */
    @Test
    public void recommendStartsOverOnceEveryJokeWasSent() throws Exception {
        JokesFragment home = recommend(pager(fromSplash()));
        MainJokeRecyclerView list = (MainJokeRecyclerView) home.getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        // The first joke of the first page is the mark that ends the loop below.
        String newest = jokes(list).get(0).getDyContextID();
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = home.getView().findViewById(R.id.fragment_jokes_refreshLayout);
        // each refresh brings jokes not sent yet; once every one was sent, the newest come again
        do {
            // The first row before this pull; the await after the pull needs a different one.
            String before = jokes(list).get(0).getDyContextID();
            await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
            home.startRefresh();
            // A refresh that returns the same first joke fails here by timeout rather than looping
            // for ever.
            await(() -> !jokes(list).isEmpty() && !jokes(list).get(0).getDyContextID().equals(before));
        } while (!newest.equals(jokes(list).get(0).getDyContextID()));
    }

    /**
     * Adds a text joke (type "2"). Tapping the first small-program entry should open a web page
     * titled like the entry and holding that joke.
     */
    @Test
    public void smallAppJokesOpensAPageOfTheNewestTextJokes() throws Exception {
        FeedRoutes.Joke joke = feed.add("10002", "开心果", "2", "小程序里的段子");
        MainActivity main = fromSplash();
        JokesFragment home = recommend(pager(main));
        // The small-program row is built after the page loads, so the test waits until it exists
        // and has children.
        await(() -> home.getView().findViewById(R.id.rv_small_program) != null
                && ((android.view.ViewGroup) home.getView().findViewById(R.id.rv_small_program)).getChildCount() > 0);
        android.view.View app = ((android.view.ViewGroup) home.getView().findViewById(R.id.rv_small_program)).getChildAt(0);
        assertEquals("笑话大全", ((android.widget.TextView) app.findViewById(R.id.small_program_lable)).getText().toString());
        app.performClick();
        // The intent's EXTRA_URL is fetched over HTTP through AdTest.get, and the page text is
        // checked directly.
        String page = AdTest.get(shadowOf(main).getNextStartedActivity().getStringExtra(
                com.galsaza.jokefriends.activity.SmallAPPWebActivity.EXTRA_URL));
        assertTrue(page, page.contains("<title>笑话大全</title>") && page.contains(joke.contextText));
    }

    /** Starts the app as its launcher does: the splash screen, then the main screen it opens. */
    static MainActivity fromSplash() {
        // Building the splash screen starts its flow; idling runs whatever it posted, including
        // the start of the main screen.
        android.app.Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds MainActivity with the intent the splash started, so any extras it carries reach
        // the main screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /**
     * The list cached when a tab is left must be shown on the next start, without another pull
     * from the backend.
     */
    @Test
    public void restartShowsTheCachedListWithoutAskingTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(main);
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        String first = jokes(list).get(0).getContextText();
        pager.setCurrentItem(0); // leaving the tab writes its list to the database
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one cached list is stored, because backend() emptied that table before the test.
        assertEquals(1, GreenDaoHelper.getInstance(main).getJokeListBeanDao().loadAll().size());

        // The backend's pull count before the second start; an unchanged count afterwards means no
        // new pull was made.
        int pulls = feed.pulls();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView cached = (MainJokeRecyclerView) recommend(pager(again)).getRecyclerView();
        await(() -> jokes(cached).size() == FeedRoutes.PAGE_SIZE);
        // The second screen shows the same first joke, so its rows came from the database.
        assertEquals(first, jokes(cached).get(0).getContextText());
        assertEquals(pulls, feed.pulls());
    }

    /**
     * A like from a row reaches the backend once. A later dislike of the same joke is refused by
     * the list and by the backend.
     */
    @Test
    public void likeFromTheListCountsOnceOnTheBackend() throws Exception {
        TestUser user = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        CommonJokeBean bean = jokes(list).get(0);
        // The backend's record of the joke in the first row, used to read its likes and dislikes.
        FeedRoutes.Joke joke = feed.joke(bean.getDyContextID());

        // Adapter positions count header views such as the banner first, so the header count is
        // the position of the first joke.
        android.view.View row = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.common_bottom_tools_btn_likeAnimView).performClick();
        // Waits until the backend has the signed-in user among the joke's likers.
        await(() -> joke.likes.contains(user.id));
        // The bean in the list is updated in place: one like, and isLike set to "1".
        assertEquals(1, bean.getPraiseNum());
        assertEquals("1", bean.getIsLike());

        // a liked joke can't be disliked as well: the list blocks it, and so does the backend
        row.findViewById(R.id.common_bottom_tools_btn_un_unLikeAnimView).performClick();
        // One-slot array that callback() fills; await polls it, because the answer arrives
        // asynchronously.
        String[] answer = new String[1];
        // Sends a dislike straight through UserOperationUtils, bypassing the list, so the
        // backend's own refusal is tested.
        com.galsaza.jokefriends.util.UserOperationUtils.getInstance().clickContentDisLike(joke.id, callback(answer));
        await(() -> answer[0] != null);
        // The refusal comes back as respCode "1", and the joke's dislike count stays at zero.
        assertEquals("1", com.alibaba.fastjson.JSON.parseObject(answer[0]).getString("respCode"));
        assertEquals(0, joke.trampleNum());
    }

    /**
     * Likes are uploaded as behaviour batches keyed by each joke's source. A like stored while a
     * batch is still in flight goes out in a later batch.
     */
    @Test
    public void likeReachesTheBackendAsABehaviourOfTheJokesSource() throws Exception {
        TestUser.signIn();
        // Each entry is the body of one behaviour batch the backend received; liked() searches
        // these strings.
        List<String> sent = backend.AdRoutes.of(BackendServer.shared()).behaviors;
        // Added first, so the feed lists it second, right after the joke added next.
        FeedRoutes.Joke second = feed.add("like-" + System.nanoTime(), "后被赞的段友", "2", "后被赞的段子");
        FeedRoutes.Joke joke = feed.add("like-" + System.nanoTime(), "被赞的段友", "2", "被赞的段子");
        String id = joke.id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty());
        assertEquals(id, jokes(list).get(0).getDyContextID());
        assertEquals(second.id, jokes(list).get(1).getDyContextID());
        int header = list.getBaseAdapter().getHeaderLayoutCount();
        // While behaviorsHeld is set, the backend holds the behaviour upload on this latch,
        // keeping the first batch in flight.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        backend.AdRoutes.behaviorsHeld = held;
        try {
            // Likes the first row, which is joke.
            list.findViewHolderForAdapterPosition(header).itemView.findViewById(R.id.common_bottom_tools_btn_likeAnimView).performClick();
            // MainActivity sends the stored behaviours every 10 s, by the source the feed gave each joke
            await(() -> sent.stream().anyMatch(batch -> liked(id).matcher(batch).find()));
            // a like stored while that batch is on its way goes with a later one
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            // Measuring and laying out the list at a phone-sized box gives the second row a view
            // holder, which findViewHolderForAdapterPosition needs.
            list.layout(0, 0, 1080, 1920);
            // Likes the second row while the first batch is held.
            list.findViewHolderForAdapterPosition(header + 1).itemView.findViewById(R.id.common_bottom_tools_btn_likeAnimView).performClick();
            // The second like waits in the upload cache under "dy:" plus the joke id, the same
            // source key a batch carries.
            await(() -> com.galsaza.jokefriends.db.GreenDaoHelper.getInstance(main).getCacheUploadData("dy:" + second.id) != null);
        } finally {
            // Runs in finally: clearing the hook and releasing the latch lets the held request
            // finish even when an assertion above fails.
            backend.AdRoutes.behaviorsHeld = null;
            held.countDown();
        }
        // Once released, a later batch carries the second like.
        await(() -> sent.stream().anyMatch(batch -> liked(second.id).matcher(batch).find()));
        // Both jokes are flagged deleted, since the tests that follow like whichever joke is first
        // in their list.
        joke.deleted = true; // out of the later tests' lists, which like their first joke
        second.deleted = true;
    }

    /**
     * Matches a batch entry whose source is "dy:" plus the id and whose behaviours include action
     * 10. [^]]* keeps the match inside that entry's behaviours array. For id 7,
     * {"source":"dy:7","behaviors":[{"action":10}]} matches.
     */
    private static java.util.regex.Pattern liked(String id) {
        return java.util.regex.Pattern.compile("\\{\"source\":\"dy:" + id + "\",\"behaviors\":\\[[^]]*\"action\":10[,}]");
    }

    /**
     * Each home banner opens its screen. The invitation rank shows the signed-in user's code, and
     * its rules open an image the backend serves.
     */
    @Test
    public void homeBannersOpenTheRankPagesAndAPageOfTheBackend() throws Exception {
        TestUser user = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JokesFragment home = recommend(pager(main));
        await(() -> home.getView().findViewById(R.id.item_jokes_bananr_logoIV) != null);
        // The banner container's first child is a ViewPager; its children are the banner pages
        // built so far.
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) home.getView().findViewById(R.id.item_jokes_bananr_logoIV)).getChildAt(0);
        // Clears earlier starts so the loop below reads only the intents from banner clicks.
        shadowOf(main).clearNextStartedActivities();
        java.util.Map<String, android.content.Intent> opened = new java.util.HashMap<>();
        for (int i = 0; i < banners.getChildCount(); i++) { // the shown banner and the ones beside it: all three
            banners.getChildAt(i).performClick();
            android.content.Intent open = shadowOf(main).getNextStartedActivity();
            // Keyed by short class name, so two banners opening the same screen would keep only
            // the last intent.
            opened.put(open.getComponent().getShortClassName(), open);
        }
        // The web banner's address is under the backend's /html/banner/ path.
        String page = opened.get(".activity.WebViewActivity").getStringExtra("EXTRA_HOME_URL");
        assertTrue(page, page.startsWith(BackendServer.shared().url() + "/html/banner/"));
        assertTrue(opened.containsKey(".activity.home.LetterRankActivity"));
        // Builds the rank screen from the intent its banner started, so it gets that intent's
        // extras.
        com.galsaza.jokefriends.activity.home.InvitationRankActivity rank = Robolectric.buildActivity(
                com.galsaza.jokefriends.activity.home.InvitationRankActivity.class, opened.get(".activity.home.InvitationRankActivity")).setup().get();
        String code = user.backendUser().inviteCode;
        // The code arrives from the backend after start, so the test waits for the text view to
        // show the user's invite code.
        await(() -> code.equals(((android.widget.TextView) rank.findViewById(R.id.invition_CodeTv)).getText().toString()));
        // its rules are a picture the backend serves
        rank.findViewById(R.id.right_tv).performClick();
        String rules = shadowOf(rank).getNextStartedActivity().getStringExtra("EXTRA_HOME_URL");
        // The rules address is fetched; a body holding "PNG" is taken as a PNG image, whose header
        // carries those letters.
        assertTrue(rules, rules.startsWith(BackendServer.shared().url()) && AdTest.get(rules).contains("PNG"));
    }

    /**
     * When the third-party ad SDKs return nothing, the feed's own ads take the slots.
     */
    @Test
    public void adSlotsTheThirdPartySdksLeaveEmptyFallBackToOwnAds() throws Exception {
        // Grants up front the permissions the ad SDKs ask for, so the flow goes on without a
        // prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears a permission request that an earlier test may have left pending.
        AdTest.resetPendingPermissionRequest();
        backend.AdRoutes.Ads ads = backend.AdRoutes.of(BackendServer.shared());
        // Resets the ad backend's state, then sets gdtRate to 100 before the app starts, so it
        // applies to the first ad requests.
        ads.reset();
        ads.gdtRate = 100;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        // the third-party SDKs are asked for the feed's ads, GDT first, and have none; the feed's own ads take the slots
        await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("ashjlklas").stream().anyMatch(log -> log.msg.startsWith("穿山甲errr")));
        // An own-ad item in the list shows that the empty slots were filled.
        await(() -> list.getList().stream().anyMatch(item -> item instanceof com.galsaza.jokefriends.main.SelfADBean));
    }

    /**
     * A moderator's long-press menu offers 删除 first, and choosing it deletes another user's joke
     * on the backend and drops it from the list.
     */
    @Test
    public void moderatorDeletesAnotherUsersJokeFromTheFeed() throws Exception {
        // Signs in as the backend account with that phone number, which the test expects may
        // delete others' jokes.
        TestUser.signIn(backend.AccountRoutes.of(BackendServer.shared()).byPhone("13800000003"));
        FeedRoutes.Joke joke = feed.add("author-" + System.nanoTime(), "别的段友", "2", "违规的段子");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty());
        assertEquals(joke.id, jokes(list).get(0).getDyContextID());
        // Long-pressing the first joke row opens the menu dialog read below.
        list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView.performLongClick();
        android.widget.ListView menu = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("删除", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Passes once the backend has flagged the joke deleted and the list's first row is another
        // joke.
        await(() -> joke.deleted && !jokes(list).get(0).getDyContextID().equals(joke.id));
    }

    /**
     * Item 1 of the long-press menu, 举报, opens the report screen, and the reason picked there is
     * stored for the joke on the backend.
     */
    @Test
    public void reportInAJokesLongPressMenuReportsTheJoke() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = feed.add("author-" + System.nanoTime(), "别的段友", "2", "要举报的段子");
        MainActivity main = fromSplash();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty() && joke.id.equals(jokes(list).get(0).getDyContextID()));
        list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView.performLongClick();
        android.widget.ListView menu = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("举报", menu.getAdapter().getItem(1));
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        // Lets the click start the report screen before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        report(reportStarted(main), "广告骚扰");
        // The backend's reports map the reporting user's id to the reason.
        await(() -> "广告骚扰".equals(joke.reports.get(user.id)));
    }

    /**
     * A guest's like asks for sign-in. The Login analytics event then records the like as what led
     * to it.
     */
    @Test
    public void aGuestsLikeAsksForSignInAndTheSignInReachesTheAnalyticsBackend() throws Exception {
        List<com.alibaba.fastjson.JSONObject> analytics = backend.AdRoutes.of(BackendServer.shared()).analytics;
        // the device grants the app's network permissions
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = fromSplash();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        // No one is signed in, so this like leads to the sign-in prompt.
        list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView
                .findViewById(R.id.common_bottom_tools_btn_likeAnimView).performClick();

        // Completes sign-in through the app's own login screen.
        TestUser.signInOnScreen(main);
        // the SDK sends what it keeps when its flush interval has passed
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // The Login event's properties name 点赞 as its resource.
        await(() -> analytics.stream().anyMatch(event -> "Login".equals(event.getString("event"))
                && "点赞".equals(event.getJSONObject("properties").getString("resource"))));
    }

    /** The login buttons act on the touch being released. */
    static void touchUp(android.view.View view) {
        // A lone ACTION_UP at (1, 1) with no ACTION_DOWN before it.
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(up);
        // Returns the event to the pool once dispatched; idling then runs what the release posted.
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hating another user's joke with the author option shields that author, and deleting one's
     * own joke takes it off the backend. Neither appears in a new list, and a joke of someone else
     * can't be deleted.
     */
    @Test
    public void hatingAJokeByItsAuthorShieldsTheAuthorAndDeletedJokesLeaveTheFeed() throws Exception {
        TestUser user = TestUser.signIn();
        // A joke by the signed-in user, so the delete below is of one's own joke.
        FeedRoutes.Joke own = feed.add(user.id, user.nickName, "2", "我自己的段子");
        // The second-to-last joke in the backend's order; its author is the one to be shielded.
        FeedRoutes.Joke other = feed.jokes().get(feed.jokes().size() - 2);
        // Slot 0 holds the hate answer and slot 1 the delete answer, so both requests run at once
        // and one await covers them.
        String[] answer = new String[2];
        // option 2 of the shield dialog is the author when the joke has no topic
        com.galsaza.jokefriends.fragment.main.GetContentUtils.getInstance().getFeelHate(other.id, "2,", callback(answer));
        com.galsaza.jokefriends.util.UserOperationUtils.getInstance().deleteContent(user.id, "", own.id, 1, new com.galsaza.jokefriends.net.RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[1] = json;
            }

            @Override
            public void onFail(String msg) {
                answer[1] = msg;
            }
        });
        await(() -> answer[0] != null && answer[1] != null);
        // The backend flags the user's own joke deleted.
        assertTrue(own.deleted);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        // No joke on the new first page is by the shielded author or is the deleted joke.
        for (CommonJokeBean bean : jokes(list)) {
            assertTrue(!bean.getPublisherDyID().equals(other.publisherDyID) && !bean.getDyContextID().equals(own.id));
        }
        // someone else's joke can't be deleted
        answer[0] = null;
        // Sends an empty user id for the backend's first joke.
        com.galsaza.jokefriends.util.UserOperationUtils.getInstance().deleteContent("", "", feed.jokes().get(0).id, 1, callback(answer));
        await(() -> answer[0] != null);
        // Refused with respCode "1"; the joke stays undeleted.
        assertEquals("1", com.alibaba.fastjson.JSON.parseObject(answer[0]).getString("respCode"));
        assertTrue(!feed.jokes().get(0).deleted);
    }

    /**
     * The follow tab lists jokes of followed users newest first, one page at a time, and marks
     * their authors as followed.
     */
    @Test
    public void followTabListsTheJokesOfFollowedUsersPageByPage() throws Exception {
        TestUser user = TestUser.signIn();
        String author = "follow-" + System.nanoTime();
        // PAGE_SIZE + 2 jokes by one author, numbered 1 to PAGE_SIZE + 2 in the order they were
        // added.
        for (int i = 1; i <= FeedRoutes.PAGE_SIZE + 2; i++) {
            feed.add(author, "关注的段友", "2", "关注段子 " + i);
        }
        // Records the follow on the backend before the app starts, so the first load sees it.
        backend.MessageRoutes.of(BackendServer.shared()).follow(user.id, author);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(main);
        pager.setCurrentItem(0);
        // The fragment the pager's adapter gives for position 0, the follow tab.
        com.galsaza.jokefriends.fragment.main.FollowJokesFragment follow = (com.galsaza.jokefriends.fragment.main.FollowJokesFragment)
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        await(() -> follow.getRecyclerView() != null && jokes((MainJokeRecyclerView) follow.getRecyclerView()).size() == FeedRoutes.PAGE_SIZE);
        MainJokeRecyclerView list = (MainJokeRecyclerView) follow.getRecyclerView();
        // The newest joke, numbered PAGE_SIZE + 2, comes first.
        assertEquals("关注段子 " + (FeedRoutes.PAGE_SIZE + 2), jokes(list).get(0).getContextText());
        list.scrollToPosition(list.getBaseAdapter().getItemCount() - 1);
        // The second page holds the remaining two, so the list grows to PAGE_SIZE + 2.
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE + 2);
        // The oldest, number 1, ends up last, at index PAGE_SIZE + 1.
        assertEquals("关注段子 1", jokes(list).get(FeedRoutes.PAGE_SIZE + 1).getContextText());
        // the follow mapping marks the author as followed, for one user as for a list
        await(() -> list.getFollowList().contains(author));
        String[] answer = new String[1];
        com.galsaza.jokefriends.net.RequestParams params = new com.galsaza.jokefriends.net.RequestParams(false);
        params.add("targets", author);
        // Asks for a single author's mapping, with targets set to that author.
        com.galsaza.jokefriends.net.NetUtil.doGet(com.galsaza.jokefriends.net.Api.URL_GET_SINGLE_FOLLOW_MAPPING, params, false, callback(answer));
        await(() -> answer[0] != null);
        // The answer's value object reports isFollow true.
        assertTrue(com.alibaba.fastjson.JSON.parseObject(answer[0]).getJSONObject("value").getBooleanValue("isFollow"));
    }

    /**
     * Without follows, the tab shows its empty message and a list of recommended users' jokes that
     * pages and refreshes. After a refresh no author appears twice.
     */
    @Test
    public void followTabWithoutFollowsRecommendsUsers() throws Exception {
        TestUser.signIn();
        // Each joke has its own publisher, made unique by the index and the time.
        for (int i = 0; i < FeedRoutes.PAGE_SIZE + 2; i++) {
            feed.add("tj-" + i + "-" + System.nanoTime(), "推荐的段友", "2", "推荐段子 " + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(main);
        pager.setCurrentItem(0);
        com.galsaza.jokefriends.fragment.main.FollowJokesFragment follow = (com.galsaza.jokefriends.fragment.main.FollowJokesFragment)
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The empty view shows once the follow list comes back empty.
        await(() -> follow.getView() != null && follow.getView().findViewById(R.id.empty_view).getVisibility() == android.view.View.VISIBLE);
        assertEquals("您还没有关注的人哦！", ((android.widget.TextView) follow.getView().findViewById(R.id.common_empty_emptyTV)).getText().toString());
        MainJokeRecyclerView recommended = follow.getView().findViewById(R.id.tj_jokes_recyclerView);
        await(() -> jokes(recommended).size() == FeedRoutes.PAGE_SIZE);
        // scrolling to the end of the recommendations loads their next page
        recommended.scrollBy(0, 100000);
        await(() -> jokes(recommended).size() > FeedRoutes.PAGE_SIZE);
        // The size after two pages; a refresh must change it.
        int both = jokes(recommended).size();
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = follow.getView().findViewById(R.id.tj_jokes_refreshLayout);
        await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(pull.autoRefresh());
        await(() -> jokes(recommended).size() != both);
        // Set.add returns false on a repeated publisher, so the assertion fails with that id.
        java.util.Set<String> users = new java.util.HashSet<>();
        for (CommonJokeBean joke : jokes(recommended)) {
            assertTrue(joke.getPublisherDyID(), users.add(joke.getPublisherDyID()));
        }
        // The refreshed list holds one joke each from PAGE_SIZE distinct users.
        assertEquals(FeedRoutes.PAGE_SIZE, users.size());
    }

    /**
     * A tab the backend adds with tabType "11" becomes a fifth pager page after a restart. That
     * page shows videos in a grid, and a video opens its detail screen.
     */
    @Test
    public void microShowTabListsVideosInAGridAndOpensOne() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Type "4" is the content type this test and the list row test use for videos.
        FeedRoutes.Joke video = feed.add("20002", "图图", "4", "微秀 " + System.nanoTime());
        video.contextUrl = "http://127.0.0.1/feed-media/show.mp4";
        video.videoDisplay = "http://127.0.0.1/feed-media/show.jpg";
        // Adds a fifth tab to the backend's tab list for the duration of this test.
        feed.tabs.add(BackendServer.map("tabName", "微秀", "tabType", "11"));
        try {
            // the tabs the backend gives are stored for the next start
            Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> GreenDaoHelper.getInstance(app).searchTabAll().size() == 5);
            // The second start builds its pager from the five stored tabs.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = pager(main);
            assertEquals(5, pager.getAdapter().getCount());
            pager.setCurrentItem(4);
            com.galsaza.jokefriends.fragment.main.DyxFragment show = (com.galsaza.jokefriends.fragment.main.DyxFragment)
                    ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(4);
            android.support.v7.widget.RecyclerView grid = show.getRecyclerView();
            // Waits until the grid has items and its first cell has a view holder.
            await(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
            android.view.View first = grid.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(video.contextText, ((android.widget.TextView) first.findViewById(R.id.tv_live_title)).getText().toString());
            first.performClick();
            android.content.Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(com.galsaza.jokefriends.activity.DyShowDetailsActivity.class.getName(), open.getComponent().getClassName());
            // The detail screen gets the content type "4" in EXTRA_TYPE.
            assertEquals("4", open.getStringExtra("EXTRA_TYPE"));
        } finally {
            // Removes the added tab, lets late answers land, then clears the stored tabs so later
            // starts don't build five pages.
            feed.tabs.remove(feed.tabs.size() - 1);
            settle();
            GreenDaoHelper.getInstance(app).delTabAll();
        }
    }

    /**
     * A picture joke (type "3") opened from the list shows its picture, loaded from the backend,
     * on the detail screen.
     */
    @Test
    public void pictureJokeOpenedFromTheListShowsItsPicture() throws Exception {
        FeedRoutes.Joke joke = feed.add("20002", "图图", "3", "打开看图 " + System.nanoTime());
        joke.contextUrl = BackendServer.shared().url() + "/feed-media/open.jpg";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty() && list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()) != null);
        assertEquals(joke.id, jokes(list).get(0).getDyContextID());
        list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView.performClick();
        // Builds the detail screen from the intent the row's click started.
        android.app.Activity details = Robolectric.buildActivity(com.galsaza.jokefriends.activity.DuanziDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> shown(details.findViewById(R.id.common_comment_item_photoIV)));
    }

    /**
     * A picture joke with empty text shows its topic label, and tapping the label opens that
     * topic's list.
     */
    @Test
    public void aPictureJokeWithoutTextOpensItsTopicFromItsLabel() throws Exception {
        FeedRoutes.Joke joke = feed.add("20002", "图图", "3", "");
        joke.contextUrl = BackendServer.shared().url() + "/feed-media/topic.jpg";
        // Topic id and title the row receives with the joke.
        joke.topicId = "104";
        joke.topicTitle = "#吃货日记#";
        MainActivity main = fromSplash();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty() && list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()) != null);
        assertEquals(joke.id, jokes(list).get(0).getDyContextID());
        android.widget.TextView label = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView.findViewById(R.id.bq);
        // The label shows the topic title without its # marks.
        assertEquals("吃货日记", label.getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        label.performClick();
        android.content.Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(com.galsaza.jokefriends.activity.TopicListActivity.class.getName(), open.getComponent().getClassName());
        // The topic list receives the topic id in EXTRA_ID.
        assertEquals("104", open.getStringExtra("EXTRA_ID"));
    }

    /**
     * A joke with three pictures shows all three. Tapping the first opens the preview at 1/3, and
     * two swipes reach 3/3.
     */
    @Test
    public void threePicturesOfAJokeOpenThePreviewWhichPagesToTheLast() throws Exception {
        String url = BackendServer.shared().url() + "/feed-media/three";
        java.util.List<Object> images = new java.util.ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            // Each image entry gives its address, a 100 by 100 size and mediaType 1.
            images.add(BackendServer.map("url", url + i + ".jpg", "width", 100, "height", 100, "mediaType", 1));
        }
        FeedRoutes.Joke joke = feed.add("20002", "图图", "3", "三张图");
        joke.contextUrl = url + "1.jpg";
        joke.images = images;
        String id = joke.id;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty() && list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()) != null);
        assertEquals(id, jokes(list).get(0).getDyContextID());
        android.support.v7.widget.RecyclerView grid = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount())
                .itemView.findViewById(R.id.common_comment_item_imageRV);
        // Waits until the grid has three cells and the first picture has loaded.
        await(() -> grid.getAdapter().getItemCount() == 3 && grid.findViewHolderForAdapterPosition(0) != null
                && shown(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.common_comment_item_photoIV)));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.common_comment_item_photoIV).performClick();
        com.galsaza.jokefriends.activity.PreviewImageActivity preview = Robolectric.buildActivity(
                com.galsaza.jokefriends.activity.PreviewImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.TextView num = preview.findViewById(R.id.activity_preview_image_numTV);
        // The counter starts at the tapped picture, the first.
        assertEquals("1/3", num.getText().toString());
        ViewPager pages = preview.findViewById(R.id.activity_preview_image_viewPager);
        // Two swipes move from the first page to the third.
        for (int i = 0; i < 2; i++) {
            pages.beginFakeDrag();
            // A drag to the left of 80% of the page width, far enough that releasing settles on
            // the next page.
            pages.fakeDragBy(-pages.getWidth() * 0.8f);
            pages.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            pages.computeScroll(); // the frames the device draws as the swipe settles
            pages.computeScroll();
            // Runs what the settled page posted, such as the counter update.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        assertEquals("3/3", num.getText().toString());
    }

    /** Whether the image view shows a loaded picture: cropped to its box (a failed one is stretched), not the loading colour. */
    private static boolean shown(android.view.View image) {
        android.widget.ImageView view = (android.widget.ImageView) image;
        // isShown is false when the view or any ancestor is hidden or detached, so only a visible
        // picture counts.
        return view.isShown() && view.getScaleType() == android.widget.ImageView.ScaleType.CENTER_CROP
                && view.getDrawable() != null && !(view.getDrawable() instanceof android.graphics.drawable.ColorDrawable);
    }

    /**
     * The row's share sheet shows the platform message when no share app is installed. It collects
     * and uncollects the joke with a label matching the state, and opens the report screen.
     */
    @Test
    public void shareSheetOfARowSharesCollectsAndReportsTheJoke() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke joke = feed.add("share-" + System.nanoTime(), "分享的段友", "2", "可以分享的段子");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty());
        assertEquals(joke.id, jokes(list).get(0).getDyContextID());
        android.view.View row = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView;

        // no share app is installed: the platform reports it
        android.view.View sheet = openShareSheet(row);
        sheet.findViewById(R.id.weichat_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The platform's toast says the app is not installed.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("not installed"));

        // A fresh sheet is opened for each action; its collect label reflects whether the user
        // holds the joke.
        sheet = openShareSheet(row);
        assertEquals("收藏", ((android.widget.TextView) sheet.findViewById(R.id.collection_tv)).getText().toString());
        sheet.findViewById(R.id.collection_tv).performClick();
        // The backend adds the user to the joke's collectors.
        await(() -> joke.collectors.contains(user.id));
        sheet = openShareSheet(row);
        // Collected, so the label now offers to undo it.
        assertEquals("取消收藏", ((android.widget.TextView) sheet.findViewById(R.id.collection_tv)).getText().toString());
        sheet.findViewById(R.id.collection_tv).performClick();
        // The second tap removes the user from the collectors.
        await(() -> !joke.collectors.contains(user.id));

        sheet = openShareSheet(row);
        sheet.findViewById(R.id.report_tv).performClick();
        // Report from the share sheet opens the same report screen as the row menu.
        android.content.Intent open = reportStarted(main);
        report(open, "色情低俗");
        await(() -> "色情低俗".equals(joke.reports.get(user.id)));
    }

    /**
     * The row's more menu reports the author as a user (item 1). It also shields the author (item
     * 0), which hides the joke from this user's list without deleting it on the backend.
     */
    @Test
    public void rowMenuShieldsTheAuthorOrReportsTheUser() throws Exception {
        TestUser user = TestUser.signIn();
        String author = "shield-" + System.nanoTime();
        FeedRoutes.Joke joke = feed.add(author, "被屏蔽的段友", "2", "会被屏蔽的段子");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty());
        assertEquals(joke.id, jokes(list).get(0).getDyContextID());
        // List size before shielding; it must drop by exactly one.
        int size = jokes(list).size();
        android.view.View row = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView;

        // 举报 (item 1) reports the author as a user
        clickMenuItem(row, 1);
        android.content.Intent open = reportStarted(main);
        // The report screen is opened for a user, not a joke.
        assertEquals(ReportActivity.TYPE_USER, open.getIntExtra("EXTRA_TYPE", 0));
        report(open, "广告骚扰");
        // User reports are keyed by reporter id, ">", then the reported id.
        await(() -> "广告骚扰".equals(feed.userReports.get(user.id + ">" + author)));

        // 屏蔽内容 (item 0): the shield dialog offers 内容不感兴趣, the author, 重复内容, 低俗
        clickMenuItem(row, 0);
        com.galsaza.jokefriends.tools.dialogUtil.ShieldUserDialog dialog =
                (com.galsaza.jokefriends.tools.dialogUtil.ShieldUserDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog offers four options, as listed in the comment above.
        assertEquals(4, dialog.getData().size());
        // The dialog's option list may not be laid out; the holder lays it out so option rows
        // exist.
        RecyclerViewHolder options = new RecyclerViewHolder(dialog.findViewById(R.id.shield_recylerView));
        // Option 1 is the author.
        options.row(1).findViewById(R.id.shield_Radio).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the choice.
        dialog.findViewById(R.id.shield_cir_Tv).performClick();
        // The backend records the author among the ones this user shields.
        await(() -> feed.shieldedBy(user.id).contains(author));
        // Only the shielded author's joke leaves the list, so the size drops by one.
        await(() -> jokes(list).size() == size - 1);
        assertTrue(!jokes(list).get(0).getDyContextID().equals(joke.id));
        // The joke is still on the backend and not deleted; shielding only hides it.
        assertTrue(feed.jokes().contains(joke) && !joke.deleted);
    }

    /**
     * Of two jokes published through the app, only the approved one enters the recommend feed,
     * first and under its author. Loading the feed also stores the backend's track address.
     */
    @Test
    public void recommendFeedShowsPassedJokesAndHandsOutTheTrackEndPoint() throws Exception {
        BackendServer server = BackendServer.shared();
        TestUser author = TestUser.signIn();
        String[] answer = new String[2];
        for (int i = 0; i < 2; i++) {
            com.galsaza.jokefriends.net.RequestParams params = new com.galsaza.jokefriends.net.RequestParams();
            params.add("contentType", "2");
            params.add("text", i == 0 ? "审核通过的段子" : "没通过的段子");
            int n = i;
            // The publish answer's value is the new joke's id, kept in answer[n]; a failure stores
            // its message there.
            com.galsaza.jokefriends.net.NetUtil.post(com.galsaza.jokefriends.net.Api.publishJoke, params, new com.galsaza.jokefriends.net.RequestCallback() {
                @Override
                public void onSuccess(String json) {
                    answer[n] = com.alibaba.fastjson.JSON.parseObject(json).getString("value");
                }

                @Override
                public void onFail(String msg) {
                    answer[n] = msg;
                }
            });
            // Each publish is awaited before the next, so the approved joke is published first.
            await(() -> answer[n] != null);
        }
        // Review approves the first joke and rejects the second with a reason; both return true.
        assertTrue(backend.PublishRoutes.of(server).review(answer[0], true, ""));
        assertTrue(backend.PublishRoutes.of(server).review(answer[1], false, "不好笑"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> !jokes(list).isEmpty());
        // The approved joke is the newest, so it comes first.
        assertEquals(answer[0], jokes(list).get(0).getDyContextID());
        assertEquals(author.id, jokes(list).get(0).getPublisherDyID());
        for (CommonJokeBean bean : jokes(list)) {
            // The rejected joke is not on the first page.
            assertTrue(!answer[1].equals(bean.getDyContextID()));
        }
        // The feed hands out the track address, stored under key_track_point as the server's
        // address plus TRACK_PATH.
        assertEquals(server.url() + backend.AdRoutes.TRACK_PATH,
                com.galsaza.jokefriends.util.SpUtil.getStringSp("key_track_point"));
    }

    /**
     * A video row shows its duration and plays its video in the list. Playing adds one to the
     * video's play count on the backend.
     */
    @Test
    public void videoRowPlaysItsVideoInTheList() throws Exception {
        BackendServer server = BackendServer.shared();
        FeedRoutes.Joke video = feed.add("video-" + System.nanoTime(), "视频段友", "4", "列表里播放的视频");
        video.contextUrl = server.url() + "/feed-media/v" + video.id + ".mp4";
        video.videoDisplay = server.url() + "/feed-media/v" + video.id + ".jpg";
        video.pixelWidth = 1280;
        video.pixelHeight = 720;
        // 75 seconds shows as "01:15" in the row: 1 minute and 15 seconds.
        video.duration = "75";
        // the platform player's stand-in: a 75 s video that renders its first frame once started
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo media = new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(75000, 0);
        // Schedules MEDIA_INFO_VIDEO_RENDERING_START 10 ms into playback.
        media.scheduleInfoAtOffset(10, android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // Registers the media for the video's address, so the player can prepare that data source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(video.contextUrl), media);
        java.util.concurrent.CountDownLatch bannersHeld = new java.util.concurrent.CountDownLatch(1);
        // While homeBannersHeld is set, the backend holds the home banners on this latch, so the
        // list is answered before them.
        backend.FoundRoutes.homeBannersHeld = bannersHeld;
        MainJokeRecyclerView list;
        try {
            list = (MainJokeRecyclerView) recommend(pager(fromSplash())).getRecyclerView();
            await(() -> !jokes(list).isEmpty());
        } finally {
            // Runs in finally: clearing the hook and releasing the latch lets the banner answer go
            // out even when the wait above fails.
            backend.FoundRoutes.homeBannersHeld = null;
            bannersHeld.countDown();
        }
        // the banner, answered after the list, heads it all the same, and the rows below it play as theirs
        await(() -> list.findViewById(R.id.item_jokes_bananr_logoIV) != null);
        assertEquals(video.id, jokes(list).get(0).getDyContextID());
        android.view.View row = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView;
        assertEquals("01:15", ((android.widget.TextView) row.findViewById(R.id.include_video_info_timeTV)).getText().toString());
        com.galsaza.jokefriends.widgets.player.VideoPlayerView player = row.findViewById(R.id.include_jokes_video_videoView);
        // The row's player holds the joke's video address.
        assertEquals(video.contextUrl, String.valueOf(player.jzDataSource.getCurrentUrl()));

        // the tabs beside it are done starting (the live tab's first refresh stops every video)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // the mobile-network warning was answered "continue" before (a process-wide flag: put back afterwards)
        boolean warned = cn.jzvd.Jzvd.WIFI_TIP_DIALOG_SHOWED;
        cn.jzvd.Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        try {
            player.startButton.performClick();
            // The tap starts preparing the video.
            assertEquals(cn.jzvd.Jzvd.CURRENT_STATE_PREPARING, player.currentState);
            // the player prepares once its texture view has a surface, which only a display hands out
            android.view.TextureView texture = cn.jzvd.JZMediaManager.textureView;
            // Passes the texture listener a new SurfaceTexture at 1280 by 720, in place of the
            // surface a display would hand out.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), 1280, 720);
            await(() -> player.currentState == cn.jzvd.Jzvd.CURRENT_STATE_PLAYING);
            // The player in the row is the one the player manager holds as current.
            assertEquals(player, cn.jzvd.JzvdMgr.getCurrentJzvd());
            // The backend counts one play for this video.
            await(() -> video.videoPlayCount == 1);
        } finally {
            // Stops every player so no video is left running into later tests; the warning flag is
            // then put back.
            cn.jzvd.Jzvd.releaseAllVideos();
            cn.jzvd.Jzvd.WIFI_TIP_DIALOG_SHOWED = warned;
        }
    }

    /** Taps a row's share button and returns the share sheet it opens. */
    private static android.view.View openShareSheet(android.view.View row) throws Exception {
        // The dialog current before the tap; the wait needs a different dialog, so an older sheet
        // still recorded is not taken.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row.findViewById(R.id.common_bottom_tools_btn_shareIV).performClick();
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // Returns the root view of the dialog that holds collection_tv, the sheet itself.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.collection_tv).getRootView();
    }

    /** The report screen the activity started last (other screens it started before, such as the permission one, are skipped). */
    private static android.content.Intent reportStarted(MainActivity main) {
        android.content.Intent open;
        do {
            // Pops started intents one at a time until one is for ReportActivity.
            open = shadowOf(main).getNextStartedActivity();
        } while (open != null && !com.galsaza.jokefriends.activity.ReportActivity.class.getName().equals(open.getComponent().getClassName()));
        // A null means no report screen was started, which fails here.
        assertTrue(open != null);
        return open;
    }

    /** Opens a row's more menu (屏蔽内容 / 举报) and picks an item. */
    private static void clickMenuItem(android.view.View row, int position) {
        // The row's more button opens a popup window, not a dialog.
        row.findViewById(R.id.iv_leon_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest popup the application has shown; the first ListView in its content holds the
        // items.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView items = findListView(popup.getContentView());
        // performItemClick needs the row view, so it is made from the adapter at that position.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null when none is
     * found.
     */
    private static android.widget.ListView findListView(android.view.View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findListView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the report screen the app asked for, ticks one reason and submits. */
    private static void report(android.content.Intent open, String reason) {
        // Builds the report screen from the intent the app started, so it keeps the type and
        // target extras.
        com.galsaza.jokefriends.activity.ReportActivity report =
                Robolectric.buildActivity(com.galsaza.jokefriends.activity.ReportActivity.class, open).setup().get();
        RecyclerViewHolder reasons = new RecyclerViewHolder(report.findViewById(R.id.report_rv));
        // Submit stays disabled until a reason is picked.
        assertTrue(!report.findViewById(R.id.right_tv).isEnabled());
        for (int i = 0; i < reasons.list.getAdapter().getItemCount(); i++) {
            // Rows whose text equals the reason are clicked; a reason with no matching row leaves
            // submit disabled.
            android.view.View item = reasons.row(i);
            if (reason.equals(((android.widget.TextView) item.findViewById(R.id.content_tv)).getText().toString())) {
                item.findViewById(R.id.report_ll).performClick();
            }
        }
        // Submits the picked reason to the backend.
        report.findViewById(R.id.right_tv).performClick();
    }

    /** Rows of a RecyclerView in a window that may not be laid out. */
    private static final class RecyclerViewHolder {
        /**
         * The list whose rows row() returns; the constructor has already measured and laid it out.
         */
        final android.support.v7.widget.RecyclerView list;

        RecyclerViewHolder(android.view.View list) {
            this.list = (android.support.v7.widget.RecyclerView) list;
            // Measuring at exactly 1080 by 1920 and laying out binds the rows that fit, so
            // findViewHolderForAdapterPosition can find them.
            this.list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
            this.list.layout(0, 0, 1080, 1920);
        }

        android.view.View row(int position) {
            // Positions outside the laid-out area have no view holder.
            return list.findViewHolderForAdapterPosition(position).itemView;
        }
    }

    /**
     * Callback that puts the success JSON or the failure message in slot 0. Either way the slot
     * becomes non-null, which is what the awaits poll for.
     */
    private static com.galsaza.jokefriends.net.RequestCallback callback(String[] answer) {
        return new com.galsaza.jokefriends.net.RequestCallback() {
            @Override
            public void onSuccess(String json) {
                answer[0] = json;
            }

            @Override
            public void onFail(String msg) {
                answer[0] = msg;
            }
        };
    }

    static ViewPager pager(MainActivity main) {
        // Idles first so pending fragment work finishes and the home fragment has its view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.view_pager);
    }

    static JokesFragment recommend(ViewPager pager) {
        // Position 1 of the home pager is the recommend tab.
        return (JokesFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    /**
     * The list's jokes without headers, ads or other items. It returns an empty list while the
     * list has no items yet.
     */
    private static List<CommonJokeBean> jokes(MainJokeRecyclerView list) {
        List<CommonJokeBean> jokes = new java.util.ArrayList<>();
        List<BaseJokeBean> items = list.getList();
        if (items != null) {
            for (BaseJokeBean item : items) {
                if (item instanceof CommonJokeBean) {
                    jokes.add((CommonJokeBean) item);
                }
            }
        }
        return jokes;
    }

    /** Lets the main looper run until the condition holds (network answers arrive on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s of real time, separate from the looper clock that idleFor advances.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round advances the looper 50 ms, so posted work and delays run before the
            // check.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            // An exception thrown by the condition ends the wait and fails the test.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short real sleep lets network threads post their answers to the looper.
            Thread.sleep(20);
        }
    }
}

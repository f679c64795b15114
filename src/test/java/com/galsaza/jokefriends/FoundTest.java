/*
 * Robolectric tests that drive the found tab, the topic picker, the search screen and the nearby
 * list through their real views, and assert on the texts those views show. Each test builds its
 * screens (openFoundTab goes through FeedTest.fromSplash and the find tab), then polls with
 * waitFor or stepUntil while the main looper runs. texts collects every visible TextView string
 * under a view and lays out RecyclerViews so their rows exist, and tap and clickText find a row by
 * its text. Tests that need an account call TestUser.signIn first.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsaza.jokefriends.activity.SelectTopicActivity;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.activity.find.TopicListFragment;
import com.galsaza.jokefriends.adapter.SearchPagerAdapter;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.fragment.UserFragment;
import com.galsaza.jokefriends.fragment.main.SearchJokesFragment;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.module.found.MySearchView;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.location.LocationService;
import com.galsaza.jokefriends.module.found.FoundMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FoundTest {

    /**
     * Runs before each test; BackendServer.shared().url() also gives the expected prefix of banner
     * links.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.shared();
    }

    @Test
    public void foundTabShowsBannerCategoriesAndTheirTopics() throws Exception {
        FoundMainFragment found = openFoundTab();
        View root = found.getView();
        // The banner's first page must open a WebViewActivity whose EXTRA_HOME_URL lies under the
        // backend's /html/banner/ path.
        Intent page = bannerPage(found);
        assertTrue(page.getStringExtra("EXTRA_HOME_URL").startsWith(BackendServer.shared().url() + "/html/banner/"));
        // The first category's topics arrive asynchronously, so the test waits for one of them
        // before checking both lists.
        waitFor(() -> texts(root.findViewById(R.id.topic_TabItemRecy)).contains("每日一笑"));
        assertEquals(Arrays.asList("关注", "热门", "生活", "影视"), texts(root.findViewById(R.id.topic_TabRecy)));
        assertTrue(texts(root.findViewById(R.id.topic_TabItemRecy)).containsAll(Arrays.asList("神回复", "2发帖")));
        // A topic of 生活 must not show while the first category is selected.
        assertFalse(texts(root.findViewById(R.id.topic_TabItemRecy)).contains("吃货日记"));

        // Selecting 生活 must replace the topic rows, not add to them, so 每日一笑 disappears.
        clickText(root.findViewById(R.id.topic_TabRecy), "生活");
        waitFor(() -> texts(root.findViewById(R.id.topic_TabItemRecy)).contains("吃货日记"));
        assertFalse(texts(root.findViewById(R.id.topic_TabItemRecy)).contains("每日一笑"));
    }

    @Test
    public void aCategoryTappedBeforeTheFirstCategorysAnswerShowsOnlyItsOwnTopics() throws Exception {
        // The static cache is emptied so both category requests really go out and can answer in
        // either order.
        TopicListFragment.topicBarBeanListMap.clear(); // as on a fresh start: no category's topics cached yet
        MainActivity main = FeedTest.fromSplash();
        idle();
        main.findViewById(R.id.activity_find_Relative).performClick();
        // A one-slot array lets the lambda hand the root view out, since a lambda can only capture
        // effectively final locals.
        View[] root = new View[1];
        // the main loop's tasks one at a time: 生活 is tapped as soon as the categories show, with 热门's answer not yet in
        stepUntil(() -> {
            // The found tab's fragment is registered under tag "1"; it may not exist yet, so null
            // is allowed here.
            FoundMainFragment found = (FoundMainFragment) main.getSupportFragmentManager().findFragmentByTag("1");
            root[0] = found == null ? null : found.getView();
            return root[0] != null && root[0].findViewById(R.id.topic_TabRecy) != null
                    && texts(root[0].findViewById(R.id.topic_TabRecy)).contains("生活");
        });
        View tabs = root[0].findViewById(R.id.topic_TabRecy);
        // tap rather than clickText, so the click's posted work runs task by task in the stepUntil
        // below instead of all at once.
        tap(tabs, "生活");
        View topics = root[0].findViewById(R.id.topic_TabItemRecy);
        // until both answers are in, each cached under its own category, 生活 shows none of 热门's topics
        stepUntil(() -> {
            // This assertion runs after every single task, so any moment where 生活 shows 每日一笑 fails
            // the test.
            assertFalse(texts(topics).contains("每日一笑"));
            // Two cache entries mean both the 热门 and 生活 answers have arrived and been stored.
            return texts(topics).contains("吃货日记") && TopicListFragment.topicBarBeanListMap.size() == 2;
        });
        clickText(tabs, "热门");
        // No waitFor here: 热门's topics must come straight from the cache filled above.
        assertTrue(texts(topics).contains("每日一笑"));
    }

    @Test
    public void topicPageShowsItsJokesAndFollowingShowsUnderTheFollowTab() throws Exception {
        // Following a topic needs a signed-in user.
        TestUser.signIn();
        FoundMainFragment found = openFoundTab();
        View root = found.getView();
        waitFor(() -> texts(root.findViewById(R.id.topic_TabItemRecy)).contains("每日一笑"));
        clickText(root.findViewById(R.id.topic_TabItemRecy), "每日一笑");
        Intent open = shadowOf(found.getActivity()).getNextStartedActivity();
        assertEquals(TopicListActivity.class.getName(), open.getComponent().getClassName());

        // The topic page is built from the very intent the click started, so it receives the
        // topic's extras.
        TopicListActivity page = Robolectric.buildActivity(TopicListActivity.class, open).setup().get();
        TextView attention = page.findViewById(R.id.id_tv_attention);
        // The follow button's label carries two spaces on each side; waiting for it means the
        // topic's details have loaded.
        waitFor(() -> "  关注  ".equals(attention.getText().toString()));
        assertEquals("#每日一笑#", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("2个内容", ((TextView) page.findViewById(R.id.id_tv_content_num)).getText().toString());
        MainJokeRecyclerView jokes = page.findViewById(R.id.activity_topic_list_recyclerView);
        // Two jokes, matching the "2个内容" count above.
        waitFor(() -> jokes.getList() != null && jokes.getList().size() == 2);

        attention.performClick();
        waitFor(() -> "已关注".equals(attention.getText().toString()));
        // After following, the follower count reads one.
        assertEquals("1人关注", ((TextView) page.findViewById(R.id.id_tv_follow_num)).getText().toString());

        // the topic picker's follow tab now lists it, and picking it answers its id and title
        SelectTopicActivity picker = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
        // The picker opens on its default category, whose topics include 神回复.
        waitFor(() -> texts(picker.findViewById(R.id.topic_TabItemRecy)).contains("神回复"));
        clickText(picker.findViewById(R.id.topic_TabRecy), "关注");
        waitFor(() -> texts(picker.findViewById(R.id.topic_TabItemRecy)).contains("每日一笑"));
        // The follow tab lists only followed topics, so 神回复 is absent.
        assertFalse(texts(picker.findViewById(R.id.topic_TabItemRecy)).contains("神回复"));
        clickText(picker.findViewById(R.id.topic_TabItemRecy), "每日一笑");
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker finishes with the chosen topic's id, expected to be 101, and its title as
        // result extras.
        assertEquals(101, shadowOf(picker).getResultIntent().getIntExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_ID, 0));
        assertEquals("每日一笑", shadowOf(picker).getResultIntent().getStringExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_TITLE));
    }

    @Test
    public void pickerSearchFindsTopicsByTitleAndAnswersThePlainTitle() throws Exception {
        SelectTopicActivity picker = Robolectric.buildActivity(SelectTopicActivity.class).setup().get();
        idle();
        ((EditText) picker.findViewById(R.id.search_KeyWordEdit)).setText("回复");
        RecyclerView results = picker.findViewById(R.id.searchTopicRecy);
        waitFor(() -> texts(results).contains("神回复"));
        // While search results show, the topic list's divider line is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.topicListLine).getVisibility());
        clickText(results, "神回复");
        // The answer is the bare title, without the # marks the topic page puts around it.
        assertEquals("神回复", shadowOf(picker).getResultIntent().getStringExtra(SelectTopicActivity.EXTRA_SELECTED_TOPIC_TITLE));
    }

    @Test
    public void searchShowsHotWordsThenUsersTopicsAndJokesForTheKeyword() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.fragment_main_searchIV).performClick();
        // The search screen is built from the intent that the main screen's search icon started.
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView hot = search.findViewById(R.id.id_recycleview);
        waitFor(() -> texts(hot).size() > 0);
        // Only the first four texts are compared; they alternate a number and a word, because
        // texts reads each row's views in order.
        assertEquals(Arrays.asList("1", "笑话", "2", "减肥"), texts(hot).subList(0, 4));

        submit(search, "小美");
        // Pager page 1 holds the user results; the adapter's item is taken directly so its view
        // can be read after the page is shown.
        UserFragment users = (UserFragment) ((SearchPagerAdapter) search.viewPager.getAdapter()).getItem(1);
        search.viewPager.setCurrentItem(1);
        waitFor(() -> texts(users.getView()).contains("楼下的小美"));
        // A submitted keyword makes the result layout visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_layout).getVisibility());

        // a word of a joke of the home feed
        submit(search, "学校慢行");
        // Page 3 holds the joke results; the keyword is part of a joke in the home feed.
        SearchJokesFragment jokes = (SearchJokesFragment) ((SearchPagerAdapter) search.viewPager.getAdapter()).getItem(3);
        search.viewPager.setCurrentItem(3);
        RecyclerView jokeList = jokes.getView().findViewById(R.id.fragment_search_jokes_recyclerView);
        waitFor(() -> texts(jokeList).contains("老师：你为什么迟到？我：路上看到一块牌子写着学校慢行。"));
    }

    @Test
    public void twoSearchesInARowBothFillTheTopicTab() throws Exception {
        MainActivity main = FeedTest.fromSplash();
        main.findViewById(R.id.fragment_main_searchIV).performClick();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Pager item 2 is the topic results page; the same fragment object is read throughout the
        // test.
        android.support.v4.app.Fragment topics = ((SearchPagerAdapter) search.viewPager.getAdapter()).getItem(2);
        submit(search, "回复");
        ((View) search.tabLayout.getTitleView(2).getParent()).performClick();
        waitFor(() -> texts(topics.getView()).contains("神回复"));
        SearchJokeRecyclerView list = topics.getView().findViewById(R.id.fragment_search_topic_recyclerView);
        // The adapter's current data object is kept so its later replacement can be detected by
        // identity.
        Object before = list.getBaseAdapter().getData();
        // pull to refresh: the first page again replaces the rows shown
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = topics.getView().findViewById(R.id.fragment_search_topic_refreshLayout);
        // The layout must be out of any refresh before autoRefresh is asked to start one, which is
        // asserted to succeed.
        waitFor(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        assertTrue(pull.autoRefresh());
        // (counted once the new rows are laid out)
        waitFor(() -> list.getBaseAdapter().getData() != before && texts(list).contains("神回复"));
        // Exactly one 神回复 row: the first page replaces the old rows rather than being appended to
        // them.
        assertEquals(1, java.util.Collections.frequency(texts(list), "神回复"));
        // from the 综合 tab, two more words in a row, and the 话题 tab opened before their answers are in
        ((View) search.tabLayout.getTitleView(0).getParent()).performClick();
        MySearchView box = search.findViewById(R.id.id_searchview);
        // Both words are submitted without idling in between, so the second search goes out before
        // the first has answered.
        for (String word : new String[] {"每日", "电影"}) {
            box.mEtSearch.setText(word);
            box.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        ((View) search.tabLayout.getTitleView(2).getParent()).performClick();
        waitFor(() -> texts(topics.getView()).contains("电影台词"));
        // Only the last keyword's topics may show; the earlier answer for 每日 must not overwrite or
        // join them.
        assertFalse(texts(topics.getView()).contains("每日一笑"));
    }

    @Test
    public void searchHistoryKeepsTheLatestFirstOnceEachAndClears() throws Exception {
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        idle();
        // Clears any history from earlier searches so the counts below start from empty.
        search.findViewById(R.id.serch_clear).performClick();
        // an empty keyword is not searched and not kept
        submit(search, "");
        // An empty keyword leaves the result layout hidden, so nothing was searched.
        assertEquals(View.GONE, search.findViewById(R.id.search_result_layout).getVisibility());

        submit(search, "笑话");
        submit(search, "老王");
        // Searching 笑话 again moves it to the front instead of adding a second entry, giving the
        // expected order below.
        submit(search, "笑话");
        ((MySearchView) search.findViewById(R.id.id_searchview)).mIvClear.performClick();
        View history = search.findViewById(R.id.relative_search);
        waitFor(() -> history.getVisibility() == View.VISIBLE && texts(search.findViewById(R.id.flsv)).size() == 2);
        assertEquals(Arrays.asList("笑话", "老王"), texts(search.findViewById(R.id.flsv)));

        search.findViewById(R.id.serch_clear).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // Clearing also empties the stored history, not just the views.
        assertTrue(GreenDaoHelper.getInstance(search).getSearchHistory().isEmpty());
    }

    @Test
    public void nearbyListsPeopleByDistanceAndFiltersBySex() throws Exception {
        TestUser me = TestUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The position is stored under LocationService's settings keys; commit writes it before
        // the tab opens.
        app.getSharedPreferences(LocationService.SETTING_FILE, Context.MODE_PRIVATE).edit()
                .putString(LocationService.KEY_LATITUDE, "31.2304").putString(LocationService.KEY_LONGITUDE, "121.4737")
                .commit();
        View root = openFoundTab().getView();
        ((ViewPager) root.findViewById(R.id.fragment_found_main_viewPager)).setCurrentItem(1);
        RecyclerView people = root.findViewById(R.id.activity_nearby_recyclerView);
        waitFor(() -> texts(people).contains("远方的阿强"));
        List<String> shown = texts(people);
        // The signed-in user never appears in their own nearby list.
        assertFalse(shown.contains(me.nickName));
        // Rows run from nearest to farthest: 附近的老王, then 楼下的小美, then 远方的阿强.
        assertTrue(shown.indexOf("附近的老王") < shown.indexOf("楼下的小美"));
        assertTrue(shown.indexOf("楼下的小美") < shown.indexOf("远方的阿强"));
        // At least one row shows its distance as a bound, here 510m以内.
        assertTrue(shown.contains("510m以内"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.nearby_ScreenIv).getVisibility());

        // The filter event with value "0" must keep 楼下的小美 and drop 附近的老王 and 远方的阿强, as the checks
        // below require.
        EventBus.getDefault().post(new DefaultEventBus<>("筛选条件", "0"));
        waitFor(() -> !texts(people).contains("附近的老王"));
        assertTrue(texts(people).contains("楼下的小美"));
        assertFalse(texts(people).contains("远方的阿强"));
    }

    @Test
    public void nearbyAsksSignedOutUsersToLogInAndReportsAMissingPosition() throws Exception {
        // No user is signed in here, so the nearby page shows its placeholder layout with some
        // text and hides the refresh list.
        View root = openFoundTab().getView();
        ((ViewPager) root.findViewById(R.id.fragment_found_main_viewPager)).setCurrentItem(1);
        idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.nonelayout).getVisibility());
        assertTrue(texts(root.findViewById(R.id.nonelayout)).size() > 0);
        assertEquals(View.GONE, root.findViewById(R.id.refresh).getVisibility());

        // signed in, but the device has no position set
        TestUser.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The tab is opened again on a new main screen so the nearby page starts over with the
        // signed-in user.
        View again = openFoundTab().getView();
        ((ViewPager) again.findViewById(R.id.fragment_found_main_viewPager)).setCurrentItem(1);
        // With the permission granted but no stored position, the page reports 定位失败 in a toast and
        // its list stays empty.
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.activity_nearby_recyclerView)).getAdapter().getItemCount());
    }

    /** Taps the found tab's banner once it shows: the page it opens. */
    static Intent bannerPage(FoundMainFragment found) throws Exception {
        // The banner view's first child is the group that holds the page views; it fills in once
        // banner data arrives.
        ViewGroup pages = (ViewGroup) ((ViewGroup) found.getView().findViewById(R.id.fragment_found_main_bannerView)).getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(found.getActivity()).getNextStartedActivity();
        // A banner click must start a WebViewActivity; any other target fails here before the
        // intent is returned.
        assertEquals(com.galsaza.jokefriends.activity.WebViewActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    static FoundMainFragment openFoundTab() throws Exception {
        MainActivity main = FeedTest.fromSplash();
        // Each idle lets the posted work finish: first the splash's hand-off, then the tab switch.
        idle();
        main.findViewById(R.id.activity_find_Relative).performClick();
        idle();
        // May return null if the tab did not open; callers dereference it directly.
        return (FoundMainFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    private static void submit(SearchUserActivity search, String keyword) {
        MySearchView box = search.findViewById(R.id.id_searchview);
        box.mEtSearch.setText(keyword);
        // Submitting goes through the editor action, the same path as the keyboard's search key.
        box.mEtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs what the submit posted, but network answers may still be pending, so callers
        // wait for them.
        idle();
    }

    /** Clicks the list row (or the view) showing this text. */
    private static void clickText(View list, String text) {
        tap(list, text);
        idle();
    }

    /** Clicks the list row showing this text, leaving what the click posts for later. */
    private static void tap(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        // Called only for its side effect: measuring and laying out the list so its rows exist as
        // children.
        texts(recycler);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (texts(row).contains(text)) {
                // A row without its own click listener passes the click to its first child; if
                // that child has none either, the row itself is clicked.
                View target = row instanceof ViewGroup && !row.hasOnClickListeners() ? ((ViewGroup) row).getChildAt(0) : row;
                if (!target.hasOnClickListeners()) {
                    target = row;
                }
                target.performClick();
                return;
            }
        }
        // The message lists every text shown, to make a failed lookup easy to read.
        throw new AssertionError("no row shows " + text + ": " + texts(recycler));
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void waitFor(Check check) throws Exception {
        // Each wait gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before every check so posted results are applied before they are
            // read.
            idle();
            if (check.ok()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The pause lets background threads deliver answers that then post to the main looper.
            Thread.sleep(50);
        }
    }

    /** Like waitFor, but runs the main loop's due tasks one at a time and checks after each. */
    static void stepUntil(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // An idle looper means the next step depends on another thread, so it sleeps;
            // otherwise it runs exactly one task so the check sees each in-between state.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A TextView counts only when it is VISIBLE itself, but a hidden group is still walked, so
        // visible TextViews inside it are included.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 1080, 1920);
            }
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(texts(g.getChildAt(i)));
            }
        }
        return out;
    }
}

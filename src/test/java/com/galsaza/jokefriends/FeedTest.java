package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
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

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FeedTest {

    private FeedRoutes.Feed feed;

    @Before
    public void backend() throws Exception {
        feed = FeedRoutes.of(BackendServer.shared());
        // the backend lives as long as the process: each test is a device of its own
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "feed-" + System.nanoTime());
        // and starts with no cached lists (the database helper is kept from test to test)
        GreenDaoHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getJokeListBeanDao().deleteAll();
    }

    @Test
    public void homeTabShowsTabsAndRecommendFeed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        SlidingTabLayout tabs = home.getView().findViewById(R.id.fragment_main_tabLayout);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        assertEquals("推荐", tabs.getTitleView(1).getText().toString());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        MainJokeRecyclerView list = recommend(pager).getRecyclerView() == null ? null
                : (MainJokeRecyclerView) recommend(pager).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        List<CommonJokeBean> shown = jokes(list);
        List<FeedRoutes.Joke> all = feed.jokes();
        all.removeIf(joke -> joke.deleted);
        assertEquals(all.get(all.size() - 1).contextText, shown.get(0).getContextText());
        // pull to refresh: the next jokes replace the list; the end of the list loads the page after
        com.scwang.smartrefresh.layout.SmartRefreshLayout pull = recommend(pager).getView().findViewById(R.id.fragment_jokes_refreshLayout);
        await(() -> pull.getState() == com.scwang.smartrefresh.layout.constant.RefreshState.None);
        recommend(pager).startRefresh();
        await(() -> !jokes(list).isEmpty() && jokes(list).get(0).getContextText().equals(all.get(all.size() - 1 - FeedRoutes.PAGE_SIZE).contextText));
        list.scrollToPosition(list.getBaseAdapter().getItemCount() - 1);
        await(() -> jokes(list).size() > FeedRoutes.PAGE_SIZE);
        assertEquals(all.size() - FeedRoutes.PAGE_SIZE, jokes(list).size());
    }

    @Test
    public void restartShowsTheCachedListWithoutAskingTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = pager(main);
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        String first = jokes(list).get(0).getContextText();
        pager.setCurrentItem(0); // leaving the tab writes its list to the database
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, GreenDaoHelper.getInstance(main).getJokeListBeanDao().loadAll().size());

        int pulls = feed.pulls();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView cached = (MainJokeRecyclerView) recommend(pager(again)).getRecyclerView();
        await(() -> jokes(cached).size() == FeedRoutes.PAGE_SIZE);
        assertEquals(first, jokes(cached).get(0).getContextText());
        assertEquals(pulls, feed.pulls());
    }

    @Test
    public void likeFromTheListCountsOnceOnTheBackend() throws Exception {
        TestUser user = TestUser.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        CommonJokeBean bean = jokes(list).get(0);
        FeedRoutes.Joke joke = feed.joke(bean.getDyContextID());

        android.view.View row = list.findViewHolderForAdapterPosition(list.getBaseAdapter().getHeaderLayoutCount()).itemView;
        row.findViewById(R.id.common_bottom_tools_btn_likeAnimView).performClick();
        await(() -> joke.likes.contains(user.id));
        assertEquals(1, bean.getPraiseNum());
        assertEquals("1", bean.getIsLike());

        // a liked joke can't be disliked as well: the list blocks it, and so does the backend
        row.findViewById(R.id.common_bottom_tools_btn_un_unLikeAnimView).performClick();
        String[] answer = new String[1];
        com.galsaza.jokefriends.util.UserOperationUtils.getInstance().clickContentDisLike(joke.id, callback(answer));
        await(() -> answer[0] != null);
        assertEquals("1", com.alibaba.fastjson.JSON.parseObject(answer[0]).getString("respCode"));
        assertEquals(0, joke.trampleNum());
    }

    @Test
    public void hatingAJokeByItsAuthorShieldsTheAuthorAndDeletedJokesLeaveTheFeed() throws Exception {
        TestUser user = TestUser.signIn();
        FeedRoutes.Joke own = feed.add(user.id, user.nickName, "2", "我自己的段子");
        FeedRoutes.Joke other = feed.jokes().get(feed.jokes().size() - 2);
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
        assertTrue(own.deleted);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainJokeRecyclerView list = (MainJokeRecyclerView) recommend(pager(main)).getRecyclerView();
        await(() -> jokes(list).size() == FeedRoutes.PAGE_SIZE);
        for (CommonJokeBean bean : jokes(list)) {
            assertTrue(!bean.getPublisherDyID().equals(other.publisherDyID) && !bean.getDyContextID().equals(own.id));
        }
        // someone else's joke can't be deleted
        answer[0] = null;
        com.galsaza.jokefriends.util.UserOperationUtils.getInstance().deleteContent("", "", feed.jokes().get(0).id, 1, callback(answer));
        await(() -> answer[0] != null);
        assertEquals("1", com.alibaba.fastjson.JSON.parseObject(answer[0]).getString("respCode"));
        assertTrue(!feed.jokes().get(0).deleted);
    }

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

    private static ViewPager pager(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainFragment) main.getSupportFragmentManager().findFragmentByTag("0")).getView().findViewById(R.id.view_pager);
    }

    private static JokesFragment recommend(ViewPager pager) {
        return (JokesFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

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
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}

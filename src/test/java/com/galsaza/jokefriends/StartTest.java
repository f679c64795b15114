/*
 * Checks start-up and the main screen's tabs under Robolectric against the shared backend. The
 * splash screen must open the main screen and finish, both online and offline, and the first start
 * must send an install event to the analytics route. Tab clicks must add each tab's fragment once
 * under tags "0" to "2" and afterwards only hide or show it. While signed out, the me tab opens
 * the login screen and adds no fragment.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.galsaza.jokefriends.activity.SplashActivity;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.message.SessionFragment;
import com.galsaza.jokefriends.module.found.FoundMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.List;

import backend.AdRoutes;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Makes sure the shared backend is running; the instance itself is fetched again where it is
     * needed.
     */
    @Before
    public void backend() throws Exception {
        BackendServer.shared();
    }

    @Test
    public void coldStartOpensMainActivity() throws Exception {
        // the device grants the app's network permissions
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The splash screen's next start, run while idling the looper above, must be the main
        // screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the first start's install event reaches the analytics server once the SDK's flush interval has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        List<JSONObject> analytics = AdRoutes.of(BackendServer.shared()).analytics;
        // Looks for any recorded event whose "event" field is AppInstall.
        FeedTest.await(() -> analytics.stream().anyMatch(event -> "AppInstall".equals(event.getString("event"))));
    }

    @Test
    public void offlineColdStartOpensMainActivity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // the device has no network
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // A null start gives a null class name, so the assertion fails with a message instead of a
        // NullPointerException.
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Checks that switching tabs reuses each fragment, and that the signed-out me tab changes no
     * tab.
     */
    @Test
    public void tabsAreAddedOnceThenShownOrHidden() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = shown(main, "0", MainFragment.class);

        main.findViewById(R.id.activity_find_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, "1", FoundMainFragment.class);
        // The previous tab is hidden rather than removed, so its fragment survives the switch.
        assertTrue(home.isHidden());

        main.findViewById(R.id.activity_msg_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shown(main, "2", SessionFragment.class);

        // signed out, the me tab opens the login screen and the tabs stay as they were
        main.findViewById(R.id.activity_me_Relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The message tab stays shown after the login screen opens.
        shown(main, "2", SessionFragment.class);

        main.findViewById(R.id.activity_main_mineLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // activity_main_mineLayout brings back the very same home fragment instance, not a new
        // one.
        assertSame(home, shown(main, "0", MainFragment.class));
        // No fragment was ever added under tag "3", since the me tab only opened the login screen.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("3"));
    }

    /**
     * Looks up a tab fragment by tag, checks its class and that it is visible, then returns it for
     * identity checks.
     */
    private static Fragment shown(MainActivity main, String tag, Class<?> type) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals(type, fragment.getClass());
        assertFalse(fragment.isHidden());
        return fragment;
    }
}

/*
 * Robolectric tests of the start and sign-in flow. They cover where AppStart sends a user with and
 * without a saved session, what happens when the backend no longer knows the saved token, which
 * home fragment staff and managers get, the drawer's visibility and navigation, and login input
 * checks. Host.launch starts an activity, and Host.follow is used to step to the activity it opens
 * in turn. The tests expect Host.follow to give null when a screen has opened nothing.
 */
package com.meldalix;

import android.app.Activity;
import android.support.design.widget.NavigationView;

import com.meldalix.app.AppContext;
import com.meldalix.app.AppStart;
import com.meldalix.app.activity.ChooseAppActivity;
import com.meldalix.app.activity.LoginNewActivity;
import com.meldalix.app.activity.MainActivity;
import com.meldalix.app.fragment.decision.DecisionFragment;
import com.meldalix.app.fragment.decision.OrderFragment;
import com.meldalix.app.fragment.MyTaskFragment;

import org.junit.Test;

import stub.backend.BackendServer;
import stub.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherSendsAStrangerToLoginAndASignedInUserOnToTheMainScreen() {
        Activity start = Host.launch(AppStart.class, null);
        // With no one signed in, the launcher must go straight to the login screen.
        assertTrue(Host.follow(start) instanceof LoginNewActivity);

        signIn("zhangsan");
        start = Host.launch(AppStart.class, null);
        // Once a user is saved, the launcher goes to the system chooser, and the chooser goes on
        // to the main screen.
        Activity choose = Host.follow(start);
        assertTrue(choose instanceof ChooseAppActivity);
        assertTrue(Host.follow(choose) instanceof MainActivity);
    }

    @Test
    public void aSavedUserWhoseTokenHasEndedIsSentToTheLoginScreen() {
        signIn("zhangsan");
        // Emptying the backend's tokens makes the saved user's token unknown there, so the chooser
        // must send them to login instead of the main screen.
        BackendServer.state().getJSONObject("tokens").clear();
        Activity choose = Host.follow(Host.launch(AppStart.class, null));
        assertTrue(Host.follow(choose) instanceof LoginNewActivity);
    }

    @Test
    public void signInSavesTheUserAndShowsTheStaffHome() {
        MainActivity main = signIn("zhangsan");
        assertEquals("张三", AppContext.getUser_2().getUserName());
        assertTrue(top(main) instanceof OrderFragment);
        // The monthly order label must show the count expected for this user from the backend's
        // data.
        assertEquals("17单", text(top(main), R.id.tv_order_month));
    }

    @Test
    public void theDrawerHidesTheManagersItemsAndItsHomeItemReturnsToTheHomeScreen() {
        MainActivity main = signIn("zhangsan");
        NavigationView nav = main.findViewById(R.id.nav_view);
        // nav_wait stays hidden for zhangsan, a staff user, while admin gets the manager's
        // dashboard in the test below.
        assertFalse(nav.getMenu().findItem(R.id.nav_wait).isVisible());
        // The drawer's handler is called directly, and settle lets the fragment change finish
        // before top() is read.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_task));
        Host.settle();
        assertTrue(top(main) instanceof MyTaskFragment);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_home));
        Host.settle();
        assertTrue(top(main) instanceof OrderFragment);
    }

    @Test
    public void aManagerGetsTheDashboard() {
        assertTrue(top(signIn("admin")) instanceof DecisionFragment);
    }

    @Test
    public void signInChecksTheFieldsAndShowsTheServersRefusal() {
        typeLogin("zhangsan", "");
        assertEquals("密码不能为空", toast());
        LoginNewActivity login = typeLogin("zhangsan", "wrong");
        assertEquals("用户名或密码错误", toast());
        // A refused login must stay on the login screen: following it gives null.
        assertEquals(null, Host.follow(login));
    }
}

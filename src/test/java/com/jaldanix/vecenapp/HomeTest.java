/*
 * Checks the home screen. The first start opens the guide and later starts do not, while the
 * user-centre and order buttons start the expected activities. Tests that must not see the guide
 * clear the first-use flag in preferences first. Otherwise the guide intent would be the next
 * started activity and throw off every nextStarted check.
 */
package com.jaldanix.vecenapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.company.guide.GuideActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    @Test
    public void homeOpensWithItsTitleAndTheGuideOnlyOnTheFirstStart() {
        MainActivity home = start(MainActivity.class);
        assertEquals(home.getString(R.string.home), text(home, R.id.title_text));
        // The captured guide intent is reused to start GuideActivity, whose pager is expected to
        // hold four pages.
        Intent guide = nextStarted(home);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = start(GuideActivity.class, guide);
        assertEquals(4, ((ViewPager) guideActivity.findViewById(R.id.viewPager)).getAdapter().getCount());

        // A second start must launch nothing, so the first pass through home and guide has already
        // cleared the first-use state.
        MainActivity again = start(MainActivity.class);
        assertNull(nextStarted(again));
    }

    @Test
    public void userCentreButtonOpensMeAndLoginIsAskedFirstForOrders() {
        prefs().setIsFirstUse(false);
        MainActivity home = start(MainActivity.class);
        home.findViewById(R.id.title_right).performClick();
        assertEquals(MeActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Order search needs a member. Without one the button opens LoginActivity, and after
        // loginAs the same button opens OrderSearchActivity.
        home.findViewById(R.id.btn_order_search).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        loginAs("1001", "13800000001");
        home.findViewById(R.id.btn_order_search).performClick();
        assertEquals(OrderSearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void backOnceAsksForASecondPress() {
        prefs().setIsFirstUse(false);
        MainActivity home = start(MainActivity.class);
        // A single back press must only show the prompt toast and leave the activity running.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.quit_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}

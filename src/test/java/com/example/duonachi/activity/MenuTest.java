/*
 * Robolectric tests of navigation: opens clicks a view and names the activity it launched, and
 * assertMenu checks the four menu buttons shared by MainActivity and Mainpage. About's back button
 * is checked too, and opens is reused by other test classes.
 */
package com.example.duonachi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.duonachi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Clicks the view and names the activity that the click started. */
    static String opens(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // If the click started nothing, getNextStartedActivity returns null and this throws,
        // failing the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void assertMenu(Activity activity) {
        // opens consumes each started intent, so the four checks never see each other's launches.
        assertEquals(Identify.class.getName(), opens(activity, R.id.ToIdentifyButton));
        assertEquals(History.class.getName(), opens(activity, R.id.toHistoryButton));
        assertEquals(Eatwhat.class.getName(), opens(activity, R.id.toEWButton));
        assertEquals(About.class.getName(), opens(activity, R.id.toAboutButton));
    }

    @Test
    public void startShowsSplashThenMenuAfterOneSecond() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ImageView);
        // idleFor advances the looper clock and runs delayed posts. The menu is absent at 500 ms
        // and present at 1000 ms, so the splash delay is above 500 ms and at most 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(activity.findViewById(R.id.ToIdentifyButton));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertMenu(activity);
    }

    @Test
    public void mainpageMenuOpensEachScreen() {
        assertMenu(Robolectric.buildActivity(Mainpage.class).setup().get());
    }

    @Test
    public void aboutShowsPosterAndBackOpensMainpage() {
        About activity = Robolectric.buildActivity(About.class).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.QRcode)).getDrawable());
        assertEquals(Mainpage.class.getName(), opens(activity, R.id.BackButton));
    }
}

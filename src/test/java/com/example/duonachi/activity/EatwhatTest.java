/*
 * Robolectric tests of Eatwhat's picker. StartButton must put a dish from the current list into
 * textView0 and never repeat the previous one. The SelfDefineButton dialog must show the list and
 * replace it with the space-separated names typed in.
 */
package com.example.duonachi.activity;

import static com.example.duonachi.activity.MenuTest.opens;
import static com.example.duonachi.activity.ResultHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.example.duonachi.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EatwhatTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity with the
     * built-in list.
     */
    private final Eatwhat activity = Robolectric.buildActivity(Eatwhat.class).setup().get();

    private void assertPicksDifferentEachTime(List<String> dishes) {
        String last = null;
        // Twenty clicks with no back-to-back repeat; with two dishes this forces strict
        // alternation. last starts null, so the first pick is checked only for membership.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(R.id.StartButton).performClick();
            String dish = text(activity, R.id.textView0);
            assertTrue(dish, dishes.contains(dish));
            assertNotEquals(last, dish);
            last = dish;
        }
    }

    @Test
    public void startPicksADifferentDishEachClick() {
        assertPicksDifferentEachTime(Arrays.asList("江南里", "越香小笼", "螺蛳粉", "食堂", "牛奶棚"));
        assertEquals(Mainpage.class.getName(), opens(activity, R.id.BackButton));
    }

    @Test
    public void editedListReplacesTheDishes() {
        activity.findViewById(R.id.SelfDefineButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = dialog.findViewById(R.id.edit_text);
        // The prefill has a space after every name, including the last one.
        assertEquals("江南里 越香小笼 螺蛳粉 食堂 牛奶棚 ", editText.getText().toString());
        editText.setText("甲 乙");
        dialog.findViewById(R.id.confirm_button).performClick();
        assertFalse(dialog.isShowing());
        assertPicksDifferentEachTime(Arrays.asList("甲", "乙"));

        activity.findViewById(R.id.SelfDefineButton).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("   ");
        dialog.findViewById(R.id.confirm_button).performClick();
        activity.findViewById(R.id.StartButton).performClick();
        assertEquals("", text(activity, R.id.textView0));
    }
}

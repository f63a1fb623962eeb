/*
 * Robolectric tests of IdentifyResult and History, plus helpers reused by other test classes:
 * answer builds a reply shaped like the API's, openResult starts IdentifyResult with the two
 * extras Identify sends, and text reads a TextView. The history test depends on each shown result
 * being recorded, since it opens five and then expects History to list them.
 */
package com.example.duonachi.activity;

import static com.example.duonachi.activity.MenuTest.opens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.duonachi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultHistoryTest {
    /** An answer as the API gives it, one candidate per name. */
    static String answer(String... names) {
        StringBuilder result = new StringBuilder();
        for (String name : names) {
            // A comma goes before every candidate except the first. For example, answer("甲","乙")
            // gives {"result_num":2,"result":[{"name":"甲",...},{"name":"乙",...}]}, each with
            // calorie 100, probability 0.9 and description 好吃.
            result.append(result.length() == 0 ? "" : ",").append("{\"name\":\"").append(name)
                    .append("\",\"calorie\":\"100\",\"probability\":\"0.9\",\"baike_info\":{\"description\":\"好吃\"}}");
        }
        return "{\"result_num\":" + names.length + ",\"result\":[" + result + "]}";
    }

    static IdentifyResult openResult(String figureUri, String result) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyResult.class)
                .putExtra("figureUri", figureUri).putExtra("result", result);
        // setup() takes the activity through onCreate, onStart and onResume, so its text is filled
        // in on return.
        return Robolectric.buildActivity(IdentifyResult.class, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changeResultStepsThroughCandidatesAndButtonsOpenTheirScreens() {
        IdentifyResult activity = openResult("file:///dish/1", answer("甲", "乙", "丙"));
        assertEquals("菜品名称：甲\n卡路里：100\n可信度：0.9\n菜品描述：好吃", text(activity, R.id.Result_textView));
        // Three clicks from 甲 step to 乙 and 丙, then wrap round to 甲.
        for (String name : new String[] {"乙", "丙", "甲"}) {
            activity.findViewById(R.id.ChangeResultButton).performClick();
            assertEquals("菜品名称：" + name, text(activity, R.id.Result_textView).split("\n")[0]);
        }
        assertEquals(Identify.class.getName(), opens(activity, R.id.IdentifyAgainButton));
        assertEquals(Mainpage.class.getName(), opens(activity, R.id.BackButton));
    }

    @Test
    public void notADishShowsJustItsName() {
        // A candidate with has_calorie false shows just its name, with no labels.
        assertEquals("非菜", text(openResult("file:///dish/2", "{\"result\":[{\"name\":\"非菜\",\"has_calorie\":false}]}"),
                R.id.Result_textView));
    }

    @Test
    public void historyShowsNewestFourAndReopensThem() {
        String[] names = {"一", "二", "三", "四", "五"};
        for (String name : names) {
            openResult("file:///history/" + name, answer(name));
        }
        History activity = Robolectric.buildActivity(History.class).setup().get();
        int[] rows = {R.id.textView0, R.id.textView1, R.id.textView2, R.id.textView3};
        // Of five results the oldest, 一, is dropped; rows run from 二 in textView0 to 五 in
        // textView3.
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i + 1], text(activity, rows[i]));
        }
        // The last row reopens 五 with the same URI and JSON it was shown with.
        activity.findViewById(R.id.linearLayout3).performClick();
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdentifyResult.class.getName(), reopened.getComponent().getClassName());
        assertEquals("file:///history/五", reopened.getStringExtra("figureUri"));
        assertEquals(answer("五"), reopened.getStringExtra("result"));
        assertEquals(Mainpage.class.getName(), opens(activity, R.id.BackButton));
    }
}

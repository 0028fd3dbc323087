/*
 * Drives the search screen in Robolectric, from the main screen's search button to SearchActivity
 * and, in two further tests, from SearchActivity or a CustomDrawerLayout built directly. The first
 * test types keywords, picks a hot word and clears the input, checking after each step the texts
 * that textsOf returns for the screen. Screens are reached through launch and follow, and
 * asynchronous results are awaited with runUntil, whose boolean is asserted so that a text that
 * never appears fails its step. findText finds a text view by a breadth-first walk of the window's
 * views.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.search.SearchActivity;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.view.shared.CustomDrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Search from the main screen: hot words, a typed keyword, a hot word, the history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends MainJobsBase {

    @Test
    public void searchShowsHotWordsResultsAndHistory() {
        Context app = RuntimeEnvironment.getApplication();
        // The installed package version is stored as the guide version before MainActivity is
        // created, as WebPageTest does before opening the same screen.
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        main.findViewById(R.id.mainfragment_search_button_container).performClick();
        // follow returns the activity that the search button's click started, which must be the
        // search screen.
        Activity search = follow(main);
        assertTrue(search instanceof SearchActivity);
        // The hot words arrive asynchronously, so the step waits for one of them rather than
        // reading the list at once.
        assertTrue(runUntil(() -> textsOf(search).contains("英语阅读"), 10000));
        show(search, "search-hot");

        // An empty keyword is not searched.
        EditText input = search.findViewById(R.id.search_bar_input);
        // Two spaces count as an empty keyword: the hot-word heading must still be there
        // afterwards.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A fixed wait is used here because the expected outcome is that nothing changes, so there
        // is no text for runUntil to wait for.
        runFor(300);
        assertTrue(textsOf(search).contains("热门搜索"));

        // A second search shows only its own titles, and no empty title line above a card.
        input.setText("英语");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Passing textsOf as the message makes a failure print everything the screen showed.
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains("与“英语”相关的课程"), 10000));
        // A second keyword on the same screen checks that its results replace the first search's
        // results instead of being added to them.
        input.setText("导数");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains("与“导数”相关的课程")
                && textsOf(search).contains("第二章 导数的应用") && textsOf(search).contains("与“导数”相关的知识点"), 10000));
        show(search, "search-result");
        String shown = textsOf(search);
        // Neither the first keyword's heading nor a title that only the hot word "牛顿" finds may
        // remain.
        assertFalse(shown, shown.contains("牛顿运动定律") || shown.contains("“英语”"));
        // Each row may hold a video card, a live card or neither; every card that is shown must
        // sit at top 0 in its parent, so no empty line is laid out above it.
        ViewGroup list = search.findViewById(R.id.searchfragment_listview);
        int cards = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.search_videos, R.id.search_lives}) {
                View card = list.getChildAt(i).findViewById(id);
                if (card != null && card.isShown()) {
                    assertEquals(shown, 0, card.getTop());
                    cards++;
                }
            }
        }
        // At least one card must have been checked, or the loop above would pass on an empty list.
        assertTrue(cards > 0);

        // Clearing the input goes back to the hot words, now with the keyword in the history.
        search.findViewById(R.id.search_bar_del_imageview).performClick();
        // "导数" was searched just before, so it must be in the history, while "牛顿" comes from the
        // hot words.
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains("搜索历史")
                && textsOf(search).contains("牛顿") && textsOf(search).contains("导数"), 10000));
        show(search, "search-history");
        assertEquals("", input.getText().toString());

        // A hot word is searched as it is picked.
        TextView hot = findText(search, "牛顿");
        hot.performClick();
        assertTrue(runUntil(() -> textsOf(search).contains("牛顿运动定律"), 10000));
        // Picking a hot word also puts it into the input.
        assertEquals("牛顿", input.getText().toString());

        // A teacher's name finds the lives and courses that teacher gives.
        input.setText("王建国");
        // Searching a teacher's name must list both a live and a course by that teacher.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains("高考数学冲刺直播")
                && textsOf(search).contains("第一章 函数的单调性"), 10000));
        show(search, "search-teacher");
        // The hot word's result from the previous search must be gone.
        assertFalse(textsOf(search).contains("牛顿运动定律"));

        // Erasing the keyword by hand also goes back to the hot words and the history.
        input.setText("");
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains("英语阅读")
                && textsOf(search).contains("搜索历史") && !textsOf(search).contains("高考数学冲刺直播"), 10000));
        show(search, "search-erased");
    }

    @Test
    public void aKeywordWithoutMatchesSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // SearchActivity is launched on its own here, without the main screen before it.
        Activity search = launch(SearchActivity.class, new Intent(app, SearchActivity.class));
        EditText input = search.findViewById(R.id.search_bar_input);
        input.setText("量子力学");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The message is read from the string resource, so the check holds for whatever text the
        // resource holds.
        String none = app.getString(R.string.sorry_there_no_data);
        assertTrue(textsOf(search), runUntil(() -> textsOf(search).contains(none), 10000));
        // "相关的课程" is part of every keyword's course heading, so no course section may appear at
        // all.
        assertFalse(textsOf(search).contains("相关的课程"));
    }

    @Test
    public void theSearchDrawerOpensOnARightSwipeAndClosesOnATap() {
        Activity search = launch(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // Built as a layout builds it: the content, then the menu as the drawer, then onFinishInflate.
        CustomDrawerLayout drawer = new CustomDrawerLayout(search) {
            {
                addView(new View(getContext()));
                addView(new View(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.START));
                onFinishInflate();
            }
        };
        assertFalse(drawer.isMenuOpen());
        // The swipe starts 10 pixels from the left edge.
        drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // The move goes 290 pixels right and 5 down, so it is mostly horizontal and the drawer
        // must take over the gesture.
        assertTrue(drawer.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 205, 0)));
        // Once intercepted, the rest of the gesture goes to onTouchEvent, and lifting the finger
        // leaves the menu open.
        drawer.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 205, 0));
        assertTrue(drawer.isMenuOpen());
        // A tap is a down and an up at the same point, with no movement in between; it must close
        // the open menu.
        drawer.onTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_DOWN, 300, 200, 0));
        drawer.onTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_UP, 300, 200, 0));
        assertFalse(drawer.isMenuOpen());
    }

    /**
     * Searches the window's view tree breadth-first: views are taken from the head of the queue
     * and their children added at its tail.
     */
    private static TextView findText(Activity activity, String text) {
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.poll();
            // contentEquals compares against any CharSequence, so styled text matches as well as
            // plain strings.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        // Throwing here makes the test fail with the missing text named, instead of returning
        // null.
        throw new AssertionError("not shown: " + text);
    }
}

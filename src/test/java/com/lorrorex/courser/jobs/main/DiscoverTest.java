/*
 * Checks the discover tab: its cards load, the first card lays out its title above its
 * description, and clicking that card opens the live list. It then switches tabs and checks that
 * each head bar's right button shows its word.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.bean.MenuType;
import com.lorrorex.courser.view.discover.CardDataView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The discover tab: the server's cards, each its name over its description, and a card opens its page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiscoverTest extends MainJobsBase {

    @Test
    public void discoverShowsItsCardsAndTheLiveCardOpensTheLiveList() {
        MainActivity main = (MainActivity) startFromLauncher();
        // The tab is selected through onTabSelected directly, not by a tap on the tab bar.
        main.onTabSelected(MenuType.Discover);
        assertTrue(runUntil(() -> textsOf(main).contains("直播课 | 名师直播"), 10000));
        ListView cards = main.findViewById(R.id.discoverfragment_card_listview);
        show(main, "discover");
        // Skips list children that are not CardDataView, so the first real card is the one
        // checked.
        int at = 0;
        while (!(cards.getChildAt(at) instanceof CardDataView)) {
            at++;
        }
        View card = cards.getChildAt(at);
        View title = card.findViewById(R.id.carddataview_discover_title);
        View description = card.findViewById(R.id.carddataview_discover_content);
        // The title must have height and end above the description, and the description must end
        // within the card.
        assertTrue(title.getHeight() > 0 && title.getBottom() <= description.getTop() && description.getBottom() <= card.getHeight());

        // performItemClick takes an adapter position, so the child index is offset by the first
        // visible position: child 2 with first visible 1 gives position 3.
        cards.performItemClick(card, cards.getFirstVisiblePosition() + at, 0);
        Activity lives = follow(main);
        assertTrue(String.valueOf(lives), lives instanceof LiveCourseListActivity);

        // the right button of each tab's head bar shows its word: the mall here, messages on the others (Me's is in SettingsTest)
        MenuType[] tabs = {MenuType.Discover, MenuType.Home, MenuType.Teacher};
        // Each word is paired by index with the tab in tabs.
        String[] words = {"商城", "消息", "消息"};
        for (int i = 0; i < tabs.length; i++) {
            main.onTabSelected(tabs[i]);
            runFor(300);
            ArrayList<View> found = new ArrayList<>();
            main.getWindow().getDecorView().findViewsWithText(found, words[i], View.FIND_VIEWS_WITH_TEXT);
            // A match counts only if it is shown and its parent is home_headbar_my_container, so
            // the same word elsewhere on screen does not pass.
            assertTrue(words[i], found.stream().anyMatch(word -> word.isShown() && ((View) word.getParent()).getId() == R.id.home_headbar_my_container));
        }
    }
}

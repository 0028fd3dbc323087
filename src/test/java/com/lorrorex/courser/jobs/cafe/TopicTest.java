/*
 * A Robolectric test that starts the app from the launcher, scrolls the home to its topic module,
 * checks the first topic card, follows 更多 to the topic list, and opens one topic to check that its
 * detail shows its own courses and not 导数. topicModule is public and static, so it can serve other
 * tests that need the same module.
 */
package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.topic.TopicDetailActivity;
import com.lorrorex.courser.activity.topic.TopicListActivity;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.view.course.HomeItem;
import com.lorrorex.courser.view.course.HomeTopicCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The topic list, from the home's topic module, and a topic's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicTest extends CafeTestBase {

    @Test
    public void homeTopicModuleListsTheTopicsAndOneOpensWithItsCourses() {
        // Called before the launcher starts, so the home is built after the model has been reset.
        HomeCoursesModel.reset();
        Activity main = startFromLauncher();
        // The home's topic module, scrolled to: a topic card, and 更多 opens the topic list.
        View module = topicModule(main);
        ViewGroup cards = module.findViewById(R.id.llcontents);
        assertTrue(cards.getChildAt(0) instanceof HomeTopicCard);
        // After the wait, the first card must be on screen with a non-zero height.
        runFor(500);
        assertTrue(cards.getChildAt(0).isShown() && cards.getChildAt(0).getHeight() > 0);
        show(main, "topic-0-home");
        module.findViewById(R.id.llMore).performClick();
        Activity list = follow(main);
        assertTrue(list instanceof TopicListActivity);
        assertTrue(runUntil(() -> textsOf(list).contains("函数专题") && textsOf(list).contains("力学入门"), 10000));
        show(list, "topic-1-list");

        ((View) CoffeeHouseTest.findText(list.getWindow().getDecorView(), "力学入门").getParent()).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof TopicDetailActivity);
        assertTrue(runUntil(() -> textsOf(detail).contains("牛顿运动定律"), 10000));
        String shown = textsOf(detail);
        assertTrue(shown, shown.contains("力学入门") && shown.contains("从牛顿定律开始"));
        assertFalse(shown, shown.contains("导数"));
        show(detail, "topic-2-detail");
    }

    /** The launcher's home scrolled to its topic module (精选专题); returns the module. */
    public static View topicModule(Activity main) {
        // Each poll fetches the list again and jumps to its last item, so rows further down get
        // built; the null checks cover polls that come before the list or its adapter exists.
        assertTrue(runUntil(() -> {
            ListView home = main.findViewById(R.id.homefragment_listview);
            if (home != null && home.getAdapter() != null) {
                home.setSelection(home.getAdapter().getCount() - 1);
            }
            return CoffeeHouseTest.findText(main.getWindow().getDecorView(), "精选专题") != null;
        }, 10000));
        View module = CoffeeHouseTest.findText(main.getWindow().getDecorView(), "精选专题");
        // Walks up from the heading to the nearest HomeItem; if none is found, the walk reaches a
        // parent that is not a View and the cast throws.
        while (!(module instanceof HomeItem)) {
            module = (View) module.getParent();
        }
        return module;
    }
}

package com.lorrorex.courser.jobs.cafe;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorrorex.courser.activity.topic.TopicDetailActivity;
import com.lorrorex.courser.activity.topic.TopicListActivity;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 12: the topic list and a topic's detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicTest extends CafeTestBase {

    @Test
    public void listOpensATopicWithItsCourses() {
        Activity host = host();
        PageNavigator.openTopicList(host, "m_topic", "专题");
        Activity list = follow(host);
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
}

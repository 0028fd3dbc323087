/*
 * Drives the live course list's filter popup as a user would. The test signs in, opens the list
 * and waits until both live titles show. It then opens the filter, picks elements by name and
 * confirms with the OK container, checking which titles stay in the list. The pick helper walks
 * the filter list's adapter and clicks the first FilterElement row whose name matches. The second
 * pass reuses the popup content view and list captured on the first open; it does not fetch the
 * latest popup again.
 */
package com.lorrorex.courser.jobs.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.videolive.LiveCourseListActivity;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.view.PageNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The live list's filter (筛选) narrows the list by subject and status. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveFilterTest extends LiveJobsBase {

    /** Picks the filter element of the given name in the shown filter, by its row, as a tap would. */
    private static void pick(ListView filter, String name) {
        // Goes by adapter position, not by child views, so a row that is scrolled out of sight is
        // still found.
        for (int i = 0; i < filter.getAdapter().getCount(); i++) {
            Object item = filter.getAdapter().getItem(i);
            if (item instanceof FilterElement && name.equals(((FilterElement) item).getElementName())) {
                // The click carries a null view and id 0, with position i. Returning here means a
                // later element with the same name is never clicked.
                filter.performItemClick(null, i, 0);
                return;
            }
        }
        // Reaching this point means no FilterElement carries the name, so the test fails and names
        // what is missing.
        throw new AssertionError("no " + name + " in the filter");
    }

    @Test
    public void filterBySubjectAndStatus() {
        signIn("13800007010");
        Application app = RuntimeEnvironment.getApplication();
        PageNavigator.openLiveCourseList(app);
        Activity list = launch(LiveCourseListActivity.class, shadowOf(app).getNextStartedActivity());
        // Both titles must show first, so that the later disappearance of the English title comes
        // from the filter.
        assertTrue(runUntil(() -> textsOf(list).contains("英语作文提分直播") && textsOf(list).contains("高考数学冲刺直播"), 10000));

        list.findViewById(R.id.header_filter_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filterView = popup.getContentView();
        ListView filter = filterView.findViewById(R.id.filterview_filter_listview);
        // The filter's elements arrive after the popup opens; picking before the adapter holds any
        // item would throw in pick.
        assertTrue(runUntil(() -> filter.getAdapter() != null && filter.getAdapter().getCount() > 0, 10000));
        pick(filter, "数学");
        filterView.findViewById(R.id.filter_headbar_ok_btn_container).performClick();
        assertTrue(runUntil(() -> !textsOf(list).contains("英语作文提分直播"), 10000));
        assertTrue(textsOf(list).contains("高考数学冲刺直播"));
        show(list, "live-filter-math");

        // All subjects, only those open for sign-up: the math live is on air, the English one is not yet.
        list.findViewById(R.id.header_filter_btn).performClick();
        // Gives the reopened popup time to settle before its rows are clicked.
        runFor(500);
        // 全部 is picked first so the earlier 数学 choice no longer narrows the list; 报名中 is then
        // added on top.
        pick(filter, "全部");
        pick(filter, "报名中");
        filterView.findViewById(R.id.filter_headbar_ok_btn_container).performClick();
        assertTrue(runUntil(() -> textsOf(list).contains("英语作文提分直播"), 10000));
        assertFalse(textsOf(list).contains("高考数学冲刺直播"));
    }
}

package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.activity.home.ContentListActivity;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.pay.PayActivity;
import com.lorrorex.courser.activity.shop.SubjectListViewActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.activity.videolive.LiveDetailActivity;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.jobs.cafe.TopicTest;
import com.lorrorex.courser.message.PageStyleItemDao;
import com.lorrorex.courser.message.SubjectDao;
import com.lorrorex.courser.message.EntryItemDao;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.model.contact.MainContentData;
import com.lorrorex.courser.model.contact.PlayerConfig;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.StudyInfoSummaryData;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.course.HomeItem;
import com.lorrorex.courser.view.main.UserStudyInfoView;
import com.lorrorex.courser.view.videolive.LiveView;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The home page of the main screen: entries, banners, course modules, a module's content list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends MainJobsBase {

    @Test
    public void homeShowsEntriesBannersModulesAndAModuleList() {
        Activity main = startFromLauncher();
        // The server's entries, not the four local defaults (which have no 商城).
        assertTrue(textsOf(main), runUntil(() -> {
            ListView shown = main.findViewById(R.id.homefragment_listview);
            String texts = textsOf(main);
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getCount() > 4
                    && texts.contains("推荐") && texts.contains("聊天室") && texts.contains("商城");
        }, 10000));
        show(main, "home");

        // Once the entries' icons are loaded they are cached; a later main screen (the cache read
        // afresh, as after MainActivity.onDestroy) takes the server's footer colours from it.
        assertTrue(runUntil(() -> {
            try {
                return !new PageStyleItemDao(main).queryAll().isEmpty();
            } catch (SQLException e) {
                return false;
            }
        }, 10000));
        EntryCheckHelper.getInstence().clear();
        Activity later = launch(MainActivity.class, new Intent(main, MainActivity.class));
        show(later, "home-later-start");
        assertEquals(0xFF2BB673, ((TextView) later.findViewById(R.id.view_shared_tabbar_home_title)).getCurrentTextColor());
        assertEquals(0xFF999999, ((TextView) later.findViewById(R.id.view_shared_tabbar_me_title)).getCurrentTextColor());

        // Scrolled to the first module (again, should a later subject load rebuild the page).
        assertTrue(textsOf(main), runUntil(() -> {
            ListView shownList = main.findViewById(R.id.homefragment_listview);
            shownList.setSelection(3);
            return textsOf(main).contains("热门课程") && textsOf(main).contains("函数与导数");
        }, 10000));
        show(main, "home-modules");

        // A course card opens its course where its title is tapped.
        tapWithin(main.findViewById(R.id.homefragment_listview), "数第一章 函数的单调性");
        Activity course = follow(main);
        assertTrue(String.valueOf(course), course instanceof CourseMainActivity);
        // So does a live course's card, with its live's detail.
        MainContentCourse live = new MainContentCourse();
        live.is_live = true;
        live.video_id = 202;
        live.video_title = "英语作文提分直播";
        MainContentData module = new MainContentData();
        module.content_list = Collections.singletonList(live);
        HomeItem item = new HomeItem(main);
        item.setData(module);
        item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        item.layout(0, 0, 480, item.getMeasuredHeight());
        tapWithin(item, "英语作文提分直播");
        assertEquals(LiveDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View more = main.findViewById(R.id.llMore);
        more.performClick();
        Activity contents = follow(main);
        assertTrue(contents instanceof ContentListActivity);
        assertTrue(textsOf(contents), runUntil(() -> textsOf(contents).contains("英语阅读理解技巧"), 10000));
        show(contents, "content-list");

        // Module "1" (名师精选, the third, after the three head rows) shows image cards two a row: a course's card opens its course, a live's its live.
        ListView home = main.findViewById(R.id.homefragment_listview);
        assertTrue(textsOf(main), runUntil(() -> {
            home.setSelection(home.getHeaderViewsCount() + 5);
            return textsOf(main).contains("名师精选") && textsOf(main).contains("英语作文提分直播");
        }, 10000));
        show(main, "home-image-cards");
        ArrayList<View> found = new ArrayList<>();
        home.findViewsWithText(found, "名师精选", View.FIND_VIEWS_WITH_TEXT);
        View imageCards = found.get(0);
        while (!(imageCards instanceof HomeItem)) {
            imageCards = (View) imageCards.getParent();
        }
        tapWithin(imageCards, "第二章 导数的应用");
        assertEquals(CourseMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapWithin(imageCards, "英语作文提分直播");
        assertEquals(LiveDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Its 更多 lists the module's own courses and lives, as the home showed them, and no other course.
        imageCards.findViewById(R.id.llMore).performClick();
        Activity chosen = follow(main);
        assertTrue(textsOf(chosen), runUntil(() -> textsOf(chosen).contains("压轴题精讲") && textsOf(chosen).contains("英语作文提分直播"), 10000));
        show(chosen, "content-list-chosen");
        String listed = textsOf(chosen);
        assertTrue(listed, listed.contains("名师精选") && listed.contains("导数的应用") && listed.contains("高考数学冲刺直播"));
        assertFalse(listed, listed.contains("函数与导数") || listed.contains("单调性") || listed.contains("英语阅读理解技巧") || listed.contains("牛顿运动定律"));
        // The live's row reads its price as its home card and its detail page do: 50, not its original 60.
        found.clear();
        chosen.getWindow().getDecorView().findViewsWithText(found, "英语作文提分直播", View.FIND_VIEWS_WITH_TEXT);
        View liveRow = found.get(0);
        while (!(liveRow instanceof LiveView)) {
            liveRow = (View) liveRow.getParent();
        }
        assertEquals("50", ((TextView) liveRow.findViewById(R.id.view_live_coursecard_cost_coin)).getText().toString());
        // 筛选 starts at 全部, selected (in another colour than 数学); picked, the label beside 筛选 reads 全部 and the whole module is listed.
        chosen.findViewById(R.id.header_filter_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View filterView = popup.getContentView();
        ListView filter = filterView.findViewById(R.id.filterview_filter_listview);
        assertTrue(runUntil(() -> filter.getChildCount() > 1, 10000));
        TextView all = filter.getChildAt(1).findViewById(R.id.view_filter_element_title);
        assertEquals("全部", all.getText().toString());
        TextView math = filter.getChildAt(2).findViewById(R.id.view_filter_element_title);
        assertTrue(all.isSelected() && all.getCurrentTextColor() != math.getCurrentTextColor());
        // Its row shows the check mark, whole; the other rows' are hidden.
        ImageView mark = filter.getChildAt(1).findViewById(R.id.view_filter_element_checked);
        assertTrue(mark.isShown() && mark.getDrawable() != null && mark.getHeight() > 0 && whole(mark) && filter.getChildAt(2).findViewById(R.id.view_filter_element_checked).getVisibility() != View.VISIBLE);
        filter.performItemClick(filter.getChildAt(1), 1, 0);
        filterView.findViewById(R.id.filter_headbar_ok_btn_container).performClick();
        runFor(1000);
        assertTrue(textsOf(chosen), textsOf(chosen).contains("高考数学冲刺直播") && textsOf(chosen).contains("压轴题精讲"));
        assertEquals("全部", ((TextView) chosen.findViewById(R.id.tvfilter)).getText().toString());
        show(chosen, "content-list-filtered");
        // The panel's window closes with it, and 筛选 opens it again: 数学 picked, it closes once more.
        assertFalse(popup.isShowing());
        chosen.findViewById(R.id.header_filter_btn).performClick();
        runFor(500);
        assertTrue(popup.isShowing() && filter.isShown());
        filter.performItemClick(filter.getChildAt(2), 2, 0);
        filterView.findViewById(R.id.filter_headbar_ok_btn_container).performClick();
        runFor(1000);
        assertFalse(popup.isShowing());
        assertEquals("数学", ((TextView) chosen.findViewById(R.id.tvfilter)).getText().toString());
    }

    /** A finished live's card (live_status 4), alone or in module "1"'s pairs, opens its replay as a course. */
    @Test
    public void aFinishedLivesHomeCardOpensItsReplayAsACourse() {
        Activity host = host();
        MainContentCourse live = new MainContentCourse();
        live.is_live = true;
        live.live_status = 4;
        live.video_id = 202;
        live.video_title = "英语作文提分直播";
        MainContentData module = new MainContentData();
        module.content_list = Collections.singletonList(live);
        for (String moduleId : new String[] {null, "1"}) {
            module.module_id = moduleId;
            HomeItem item = new HomeItem(host);
            item.setData(module);
            item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            item.layout(0, 0, 480, item.getMeasuredHeight());
            tapWithin(item, "英语作文提分直播");
            assertEquals(moduleId, CourseMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theTopicsMoreListNarrowsToTheFilteredSubject() {
        Activity main = startFromLauncher();
        TopicTest.topicModule(main).findViewById(R.id.llMore).performClick();
        Activity list = follow(main);
        assertTrue(textsOf(list), runUntil(() -> textsOf(list).contains("函数专题") && textsOf(list).contains("力学入门"), 10000));
        // 筛选 → 物理 (rows 全部, 数学, 英语, 物理): only the topic holding a 物理 course; 全部 again: both.
        pickSubject(list, 4);
        show(list, "topic-list-physics");
        assertEquals("物理", ((TextView) list.findViewById(R.id.tvfilter)).getText().toString());
        assertTrue(textsOf(list), textsOf(list).contains("力学入门") && !textsOf(list).contains("函数专题"));
        pickSubject(list, 1);
        assertTrue(textsOf(list), textsOf(list).contains("力学入门") && textsOf(list).contains("函数专题"));
    }

    /**
     * Once the server's subjects have come (a later answer sets the label back to 全部), opens 筛选,
     * taps the subject in the given row and confirms, as a user does.
     */
    private static void pickSubject(Activity list, int row) {
        assertTrue(runUntil(() -> !ContentFilterModel.getInstance().isLoadingData(), 10000));
        list.findViewById(R.id.header_filter_btn).performClick();
        View filterView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView filter = filterView.findViewById(R.id.filterview_filter_listview);
        assertTrue(runUntil(() -> filter.getChildCount() > row, 10000));
        filter.performItemClick(filter.getChildAt(row), row, 0);
        filterView.findViewById(R.id.filter_headbar_ok_btn_container).performClick();
        runFor(1000);
    }

    @Test
    public void aSubjectTabListsItsCoursesAndProductsAndMoreOpensItsProducts() {
        Activity main = openMainWithItsTabs();
        ViewPager pager = main.findViewById(R.id.mainfragment_viewpager);
        // (tapped again, should a later subject load rebuild the pages)
        assertTrue(runUntil(() -> {
            pager.setCurrentItem(1, false);
            return shownPage(pager) != null && textsOf(shownPage(pager)).contains("数学全程班");
        }, 20000));
        show(main, "subject-math");
        String math = textsOf(shownPage(pager));
        // the subject's two products head the list, and its own courses follow
        assertTrue(math, math.contains("高考数学真题精编") && math.contains("数学全程班") && !math.contains("英语作文提分直播"));
        ListView list = (ListView) shownPage(pager);
        assertTrue(textsOf(list), runUntil(() -> {
            list.setSelection(list.getCount() - 1);
            return textsOf(list).contains("压轴题精讲");
        }, 10000));
        math = textsOf(list);
        assertFalse(math, math.contains("牛顿运动定律") || math.contains("英语阅读理解技巧"));
        list.setSelection(0);
        assertTrue(runUntil(() -> shownPage(pager).findViewById(R.id.subject_list_more) != null, 5000));

        shownPage(pager).findViewById(R.id.subject_list_more).performClick();
        Activity products = follow(main);
        assertTrue(String.valueOf(products), products instanceof SubjectListViewActivity);
        assertTrue(textsOf(products), runUntil(() -> textsOf(products).contains("数学全程班") && !textsOf(products).contains("加载中"), 10000));
        show(products, "subject-math-products");
    }

    @Test
    public void aLaterStartKeepsTheEditedTabOrder() {
        Context app = RuntimeEnvironment.getApplication();
        Activity main = openMainWithItsTabs();
        runFor(1000);
        // in the tab editor 物理 dragged onto 数学 shows in its new slot at once, before 完成
        main.findViewById(R.id.mainfragment_arrow).performClick();
        GridView grid = main.findViewById(R.id.tabeditview_dragGridView);
        assertTrue(runUntil(() -> grid.getChildCount() == 4 && grid.getHeight() > 0, 5000));
        View physics = grid.getChildAt(3);
        View math = grid.getChildAt(1);
        // a drag that the system cancels over 数学 moves nothing
        long cancelled = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(cancelled, cancelled, MotionEvent.ACTION_DOWN, physics.getX() + 5, physics.getY() + 5, 0));
        runFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 300);
        grid.dispatchTouchEvent(MotionEvent.obtain(cancelled, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, math.getX() + 5, math.getY() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(cancelled, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, math.getX() + 5, math.getY() + 5, 0));
        runFor(300);
        assertEquals("数学", ((TextView) grid.getChildAt(1).findViewById(R.id.text_item)).getText().toString());
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, physics.getX() + 5, physics.getY() + 5, 0));
        runFor(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 300);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, math.getX() + 5, math.getY() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, math.getX() + 5, math.getY() + 5, 0));
        runFor(300);
        show(main, "tab-editor-dropped");
        assertEquals("物理", ((TextView) grid.getChildAt(1).findViewById(R.id.text_item)).getText().toString());

        // the tab editor's 完成 keeps 物理 before 数学, as EditModeClickListener stores it
        List<Subject> served = new ArrayList<>(HomeCoursesModel.getInstance().getSubjects());
        List<Subject> edited = new ArrayList<>(served);
        Collections.swap(edited, 1, 3);
        saveTabs(app, edited);

        // a later start, as MainFragment begins it: the saved tabs, then the server's list in their order
        HomeCoursesModel.reset();
        HomeCoursesModel later = HomeCoursesModel.getInstance();
        later.loadSubjectFromDB();
        assertTrue(runUntil(() -> later.getSubjects() != null, 10000));
        assertEquals("物理", later.getSubjects().get(1).video_subject_name);
        later.loadSubjectData();
        // (merged, sortSubjects shows the saved list itself)
        assertTrue(runUntil(() -> later.getSubjects() == later.dbSubjects, 10000));
        assertEquals(4, later.getSubjects().size());
        assertEquals("物理", later.getSubjects().get(1).video_subject_name);
        saveTabs(app, served);
    }

    @Test
    public void everyHeadBarBackOrCloseButtonShowsItsWordAndLeavesItsScreen() {
        Activity host = host();
        // screens that set no head-bar listener: their back arrow goes back as the back key does
        PageNavigator.openContentList(host, "1", "热门课程");
        PageNavigator.openTopicList(host, "1", "精选专题");
        PageNavigator.openSubjectList(host, 2);
        PageNavigator.openLearningPlan(host, "数学全程班", 502, null);
        GlobalData.getInstance().setSelectedPost(new Post());
        PageNavigator.openCafeReplyMore(host, new PostCommentInfo(), null, false);
        // the course test's close button, whose listener acts on Close (a test already taken: it asks nothing)
        signIn("13800001203");
        Course tested = new Course();
        tested.video_id = 101;
        tested.tested = true;
        PageNavigator.openCourseQuestion(host, tested, false);
        // register, reset phone, reset verify, bind phone, bind password: their listeners act on Left
        for (int type : new int[]{2, 3, 11, 14, 16}) {
            host.startActivity(new Intent(host, RegisterAndLoginActivity.class).putExtra("typeKey", type));
        }
        int left = 0;
        for (Activity screen = follow(host); screen != null; screen = follow(host), left++) {
            Activity shown = screen;
            runUntil(() -> !textsOf(shown).contains("加载中"), 3000);
            View back = screen.findViewById(R.id.headbar_left_btn_container);
            String name = screen.getClass().getSimpleName() + " " + left;
            show(screen, "back-arrow-" + left);
            // its word: the text beside it, or the placeholder image that HeadBar shows for a back or close button
            assertTrue(name, back.isShown() && (textsOf(back).contains("返回") || showsTwoColours(screen.findViewById(R.id.headbar_left_btn))));
            back.performClick();
            assertTrue(name, screen.isFinishing());
        }
        assertEquals(11, left);
    }

    @Test
    public void aFirstStartsHomeGuideGoesOnByItsWordedButtonAndEnds() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide("");
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(runUntil(() -> main.findViewById(R.id.nextIV) != null && main.findViewById(R.id.nextIV).isShown()
                && main.findViewById(R.id.nextIV).getWidth() > 0, 10000));
        View next = main.findViewById(R.id.nextIV);
        show(main, "home-guide");
        for (int step = 1; step <= 3; step++) {
            assertTrue("step " + step, next.isShown() && showsTwoColours(next));
            next.performClick();
            runFor(100);
        }
        assertFalse(main.findViewById(R.id.guideRL).isShown());
    }

    /** Whether the view, drawn, shows more than one colour, as a word over its placeholder does. */
    static boolean showsTwoColours(View view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (drawn.getPixel(x, y) != drawn.getPixel(0, 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The main screen opened straight (its guide already seen), once its four subject tabs are loaded. */
    private static Activity openMainWithItsTabs() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        ViewPager pager = main.findViewById(R.id.mainfragment_viewpager);
        assertTrue(runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4, 10000));
        return main;
    }

    /** Stores the tabs' order as the tab editor does, and waits until it is saved. */
    private static void saveTabs(Context app, List<Subject> tabs) {
        HomeCoursesModel.getInstance().setDBSubjects(tabs);
        HomeCoursesModel.getInstance().cacheSubjectIntoDB();
        assertTrue(runUntil(() -> {
            try {
                return new SubjectDao(app).queryAll().get(1).video_subject_name.equals(tabs.get(1).video_subject_name);
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void aSignedInStartOffersTheDiamondNoticeOnceAndItsClaimOpensTheRecharge() {
        Context app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setVersionGuide(DeviceUtils.getPackageVersion(app));
        signIn("13800001201");
        Activity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertTrue(runUntil(() -> dialogText().length() > 0, 10000));
        show(main, "diamond-notice");
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm);
        assertEquals("立即领取", confirm.getText().toString());
        confirm.performClick();
        Activity claim = follow(main);
        assertTrue(String.valueOf(claim), claim instanceof PayActivity);
        runUntil(() -> !textsOf(claim).contains("加载中"), 5000);
        show(claim, "diamond-claim");
        // back on 首页, from 我的 as from any tab, the notice doesn't show again
        main.findViewById(R.id.view_shared_tabbar_me).performClick();
        runFor(500);
        main.findViewById(R.id.view_shared_tabbar_home).performClick();
        runFor(2500);
        assertEquals("", dialogText());
    }

    @Test
    public void flagValuesInTheNumericOnlineParametersLeaveTheirDefaults() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(OnlineConfigAgent.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("isOSDRefresh", "true").putString("isOSDAlpha", "true").commit();
        launch(MainActivity.class, new Intent(app, MainActivity.class));
        PlayerConfig player = AppPreferences.getInstance(app).getPlayerConfig();
        assertEquals(60, player.osd_refresh_interval);
        assertEquals(0.2f, player.osd_alpha, 0);
    }

    @Test
    public void entriesWithoutIconsAreStoredForTheNextStart() {
        EntryItem entry = new EntryItem();
        entry.setEntryName("推荐");
        EntryData data = new EntryData();
        data.setEntries(Collections.singletonList(entry));
        EntryCheckHelper.getInstence().checkEntryIsChange(data);
        assertTrue(runUntil(() -> {
            try {
                return new EntryItemDao(RuntimeEnvironment.getApplication()).queryAll().size() == 1;
            } catch (SQLException e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void theStudySummaryShowsTheShareOfBoughtLessonsFinishedInPercent() {
        View item = View.inflate(host(), R.layout.view_home_studyinfo_item, null);
        StudyInfoSummaryData summary = new StudyInfoSummaryData();
        summary.finish_lesson_count = 3;
        summary.total_lessons = 10;
        ((UserStudyInfoView) item.findViewById(R.id.homefragment_user_study_infoview)).setData(summary);
        // 30 (%) shows as two digit pictures
        assertEquals(2, ((ViewGroup) item.findViewById(R.id.study_course_completeness)).getChildCount());
    }

    /** Taps a shown text as a finger does: the clickable view around it, which must show within the row. */
    private static void tapWithin(View row, String text) {
        ArrayList<View> found = new ArrayList<>();
        row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View tapped = found.get(0);
        while (!tapped.isClickable() && tapped != row) {
            tapped = (View) tapped.getParent();
        }
        assertTrue(text, tapped != row && tapped.isClickable() && tapped.getWidth() > 0 && tapped.getHeight() > 0);
        tapped.performClick();
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && pager.getScrollX() > 0) {
                return page.findViewById(R.id.subfragment_listview);
            }
        }
        return null;
    }
}

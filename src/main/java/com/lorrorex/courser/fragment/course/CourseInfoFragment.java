/*
 * Shows the details page for the course held as GlobalData's selected course: title, watch count,
 * price and purchase state, teacher with follow toggle, praise and dislike, related courses and
 * tests, skill tags, a handout button and, for video_type 4, a gift-rank list. onCreate takes the
 * selected course, and onCreateView runs bindViews before bindCourse because bindCourse
 * dereferences every bound field. Later updates arrive through the onEvent handlers. They match an
 * event to the course by video id or product id, then either rebind the whole page or change one
 * part, such as the download state or the price container. Follow requests, praise and opening the
 * teacher page are handled here, while share, download and chat are passed to the host through
 * OnActionListener.
 */
package com.lorrorex.courser.fragment.course;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.chat.TopContributionAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.DeleteCourserEvent;
import com.lorrorex.courser.bean.DeletePriceContainerEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.CourseDetailModel;
import com.lorrorex.courser.model.GiftRankModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.GiftRankUserData;
import com.lorrorex.courser.model.contact.TagData;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.ProgressButton;
import com.lorrorex.courser.view.course.RelatedCourseView;
import com.lorrorex.courser.view.shared.ActionBarItem;
import com.lorrorex.courser.view.shared.FavoriteView;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.MyTextView;
import com.lorrorex.courser.view.widget.TabListView.TagItem;
import com.lorrorex.courser.view.widget.TabListView.TagListView;
import com.lorrorex.courser.xutils.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class CourseInfoFragment extends ModelBaseFragment implements View.OnClickListener {

    /**
     * Directory under external storage where handouts are looked for. The user id is appended with
     * no separator, so user 7 and video 42 give /courser/pdf/video7_42/.
     */
    public static final String videoPathPrefix = "/courser/pdf/video";
    /**
     * Suffix that marks gift-rank load events. requestGiftRank builds the full key as the class
     * simple name plus this tag, and onEvent matches on the ending.
     */
    private static final String giftRankTag = "CourseGiftRankTag";
    public static int sessionCount = 0;

    private LorrorexTitle titleView;
    private TextView watchCountView;
    private TextView remainingDaysView;
    private MyTextView descriptionView;
    private CircularImage teacherAvatar;
    private TextView teacherNameView;
    private TextView videoCountView;

    private View relatedCourseContainer;
    private TextView relatedCourseTitle;
    private LinearLayout relatedCourseLayout;

    private View relatedTestContainer;
    private TextView relatedTestTitle;
    private LinearLayout relatedTestLayout;
    private LinearLayout followContainer, unfollowContainer;
    private ImageView followIcon, unfollowIcon;

    /**
     * Whether the course has a local download. It is set through setDownloaded and takes priority
     * over the course's download list when bindCourse picks the download icon.
     */
    private boolean downloaded;
    private ActionBarItem downloadItem, collectItem;
    private ImageView shareButton;

    //以下属性布局视图及变量为现场课学神榜
    private boolean giftRankRequested = false;
    View liveContributionContainer;
    ListView liveContributionList;
    /**
     * Created in bindViews and given the rank users in onEvent before the update task is posted.
     */
    private TopContributionAdapter contributionAdapter;

    ProgressButton handoutButton;

    private Button chatRoomButton;
    private ImageView coinTypeIcon;
    private TextView originalPriceView, realPriceView;
    private TextView praiseCountView, dispraiseCountView;
    FavoriteView praiseView;
    View praiseContainer;
    FavoriteView dispraiseView;
    View dispraiseContainer;
    private View headerDivider;
    private View shortDivider;
    private int mode;
    private OnActionListener actionListener;
    /**
     * Course being shown. It is read from GlobalData in onCreate and replaced by the cached copy
     * when its load event arrives, which also writes it back to GlobalData.
     */
    Course selectedCourse;

    // 技能词面板
    private View tagContainer;
    private TagListView tagListView;
    /**
     * Reused between binds: fillTagItems clears and refills this same list.
     */
    private List<TagItem> tagItems = new ArrayList<>();

    /**
     * Actions reported to the host through OnActionListener; onClick in this class emits only
     * Share, Download and Chat.
     */
    public enum ActionType {
        Download, Favorite, Like, Unlike, Share, Question, Back, Chat, Evaluate
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any view exists. If GlobalData has no selection, selectedCourse stays null,
        // bindCourse returns early and the event handlers skip their work.
        selectedCourse = GlobalData.getInstance().getSelectedCourse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_courseinfofragment, null);
        // bindViews must run first because bindCourse and updateHandoutButton dereference the
        // fields it fills.
        bindViews(rootView);
        bindCourse(selectedCourse);
        // A page made while the course's load event is delivered misses that event's handout update.
        updateHandoutButton();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applies the follow buttons from teacher.followed each time the page resumes, so a
        // change made to that teacher object while the page was hidden shows up.
        if (selectedCourse != null && selectedCourse.teacher != null) {
            updateFollowState(selectedCourse.teacher);
        }
    }

    /**
     * Only one listener is kept and a later call replaces it. With none set, share, download and
     * chat clicks do only their local work.
     */
    public void setActionListener(final OnActionListener listener) {
        actionListener = listener;
    }

    @SuppressWarnings("unused")
    public void onEvent(final LoadDataCompletedEvent result) {
        if (result == null || selectedCourse == null) {
            return;
        }
        // The switch has only a default branch, so every event type for this course, whatever
        // getType returns, triggers the same refresh.
        if (String.valueOf(selectedCourse.video_id).equals(result.getEventKey())) {
            switch (result.getType()) {
                default:
                    final Course course = fetchCachedCourse();
                    // The id check keeps the page on its current course if the cache hands back a
                    // different one.
                    if (course != null && selectedCourse.video_id == course.video_id) {
                        selectedCourse = course;
                        updateHandoutButton();
                        updateFollowState(selectedCourse.teacher);
                        // Keeps GlobalData's selected course and chat room id matching what this
                        // page now shows.
                        GlobalData.getInstance().setSelectedCourse(course);
                        GlobalData.getInstance().setChatRoomId(selectedCourse.chat_room_id);
                        bindCourse(selectedCourse);
                        // For a live course, request the gift rank
                        if (4 == selectedCourse.video_type) {
                            // requestGiftRank sends at most one request per view hierarchy, so
                            // repeated detail loads do not reload the rank.
                            requestGiftRank();
                        } else {
                            liveContributionContainer.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        // Checked for every event that passed the null checks, independent of the course match
        // above. The key set in requestGiftRank ends with giftRankTag, so its completion lands
        // here.
        if (result.getEventKey().endsWith(giftRankTag)) {
            if (GiftRankModel.getInstance().getResult() != null
                    && GiftRankModel.getInstance().getResult().getCurrentSize() > 0) {
                // The view update is posted to the main handler, and a missing or empty result
                // posts the reset task instead.
                contributionAdapter.setData(GiftRankModel.getInstance().getResult().getUsers());
                CourserApplication.getMainHandler().post(new GiftRankUpdateTask(this));
            } else {
                CourserApplication.getMainHandler().post(new GiftRankResetTask(this));
            }

        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final VideoWatchCountChangedEvent event) {
        if (event == null || selectedCourse == null) {
            return;
        }

        if (String.valueOf(selectedCourse.video_id).equals(event.getEventKey())) {
            // Only the count changes, but the whole page is rebound, which also re-runs the price,
            // tag and related-course setup.
            selectedCourse.watcher_count = event.watchCount;
            bindCourse(selectedCourse);
        }

    }

    @SuppressWarnings("unused")
    public void onEvent(final DeleteCourserEvent event) {
        if (event == null) {
            return;
        }

        // A deleted download for this video resets the flag and icon; deletions for other videos
        // are ignored.
        if (selectedCourse != null && event.vid == selectedCourse.video_id) {
            setDownloaded(false);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final com.lorrorex.courser.activity.pay.ProductPaidEvent event) {
        if (event == null) {
            return;
        }

        // The course's product id is turned into text with String.valueOf to compare with the
        // event's. The view check skips the update when views are not bound yet. Unlike the
        // DeletePriceContainerEvent handler, this one leaves the short divider as it is.
        if (selectedCourse != null && String.valueOf(selectedCourse.product_id).equals(event.getProductId()) && originalPriceView != null) {
            showBoughtStatus();
        }
    }

    private void requestGiftRank() {
        // The flag is cleared only in bindViews, so each new view hierarchy can ask once.
        // GiftRankModel is a shared singleton, so reset drops any earlier video's rank before the
        // new id and key are set.
        if (!giftRankRequested) {
            giftRankRequested = true;
            GiftRankModel.reset();
            GiftRankModel.getInstance().setVid(selectedCourse.video_id);
            GiftRankModel.getInstance().setEventKey(CourseInfoFragment.class.getSimpleName() + giftRankTag);
            // The result comes back as a LoadDataCompletedEvent carrying the key set above and is
            // handled in onEvent.
            GiftRankModel.getInstance().loadDataRefresh();
        }
    }

    private void bindCourse(final Course course) {
        if (course == null) {
            return;
        }

        // Returns early on a null course but otherwise assumes every field from bindViews is set.
        // It may run many times for one view, for example after watch-count events.
        titleView.setPrefixedTitles(course.subject_short_name, course.video_title);

        watchCountView.setText(AppUtils.getCountText(course.watcher_count) + "人已学习");
        praiseCountView.setText(String.format(getHostActivity().getString(R.string.course_main_info_praise_format), AppUtils.getRoundingText(course.user_praise)));
        dispraiseCountView.setText(String.format(getHostActivity().getString(R.string.course_main_info_dispraise_format), AppUtils.getRoundingText(course.user_critical)));
        descriptionView.setText(course.video_description);

        // A missing teacher or icon passes a null url. A missing teacher also uses sex 0 to pick
        // the fallback avatar.
        ImageRender.getInstance().setImage(teacherAvatar,
                (course.teacher == null || course.teacher.teacher_icon == null) ? null : course.teacher.teacher_icon.url,
                AppUtils.getDefaultAvatarPlaceholder(),
                AppUtils.getDefaultAvatar(course.teacher == null ? 0 : course.teacher.teacher_sex));
        teacherNameView.setText(course.teacher == null ? "" : course.teacher.teacher_name);

        bindRelatedCourses(course);

        // Initialize favorite
        collectItem
                .setToggleUrls(course.collect, buildCollectUrl(selectedCourse.video_id, false), buildCollectUrl(selectedCourse.video_id, true));
        // Download icon order: a finished download wins. Otherwise the icon is active only when
        // the course lists at least one download, and disabled for a null or empty list.
        if (downloaded) {
            downloadItem.setActionItemIcon(R.drawable.toolbar_download_btn_finish);
        } else {
            if (course.videoDownloads != null && course.videoDownloads.size() != 0) {
                downloadItem.setActionItemIcon(R.drawable.tab_download_btn_selector);
            } else {
                downloadItem.setActionItemIcon(R.drawable.toolbar_download_btn_disabled);
            }
        }

        // Any positive diamond price, real or listed, switches the label to the disabled-download
        // string, independent of the icon chosen above.
        downloadItem.setActionItemText(course.real_diamond_price > 0 || course.diamond_price > 0 ? R.string.actionbar_download_disabled
                : R.string.actionbar_download);

        // Initialize praise
        praiseView.setState(course.praised, buildPraiseUrl(course.video_id), course.bought);
        // Initialize dislike
        dispraiseView.setState(course.criticaled, buildDislikeUrl(course.video_id), course.bought);

        // Praise and dislike exclude each other. A praised course disables the dislike control and
        // highlights the praise count, and a disliked one does the reverse. When neither is set,
        // this code changes no enabled state.
        if (course.praised) {
            dispraiseView.setEnabled(false);
            dispraiseContainer.setEnabled(false);
            praiseCountView.setTextColor(getResources().getColor(R.color.course_main_praise_color));
        } else if (course.criticaled) {
            praiseView.setEnabled(false);
            praiseContainer.setEnabled(false);
            dispraiseCountView.setTextColor(getResources().getColor(R.color.course_main_dispraise_color));
        }

        if (course.teacher != null) {
            // The teacher's video count text is left as it was when the course has no teacher.
            videoCountView.setText(String.format(getString(R.string.course_main_video_count), course.teacher.video_count));
        }
        // Expiry text applies only to paid courses, meaning a real diamond or coin price above 0.
        // A bought course with days left shows the remaining days: video_price 30, bought,
        // end_expiration_time 12 gives "(剩余:12天)". Otherwise a positive expiration_time shows the
        // validity period, and free courses get empty text.
        if ((course.real_diamond_price > 0 || course.video_price > 0) && course.bought && course.end_expiration_time > 0) {
            remainingDaysView.setText( "(剩余:" + course.end_expiration_time + "天)");
        } else if ((course.real_diamond_price > 0 || course.video_price > 0) && course.expiration_time > 0) {
            remainingDaysView.setText("(有效期:" + course.expiration_time + "天)");
        } else {
            remainingDaysView.setText("");
        }

        bindTags(course.tagList);

        // Price is bound last. updatePriceView also decides whether the original-price line shows
        // a struck price or the bought label.
        updatePriceView(course);
    }

    private void updateFollowState(Teacher teacher) {
        // Exactly one of the follow and unfollow containers ends up visible; a null teacher leaves
        // both as they were.
        if (teacher != null) {
            if (!teacher.followed) {
                followContainer.setVisibility(View.VISIBLE);
                unfollowContainer.setVisibility(View.GONE);
            } else {
                followContainer.setVisibility(View.GONE);
                unfollowContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置价格容器内控件
     */
    private void updatePriceView(final Course course) {
        if (course == null) {
            return;
        }

        // Both branches pick the icon and price text the same way, using the first positive of
        // real_diamond_price and video_price. For example, real 0 and video 20 give the coin icon
        // and "20", while both 0 give the free icon and hide the price text.
        if (course.bought) {
            // 已购买
            coinTypeIcon.setVisibility(View.VISIBLE);
            if (course.real_diamond_price > 0) {
                coinTypeIcon.setImageResource(R.drawable.details_money_icon);
            } else {
                if (course.video_price > 0) {
                    coinTypeIcon.setImageResource(R.drawable.details_coin_icon);
                } else {
                    coinTypeIcon.setImageResource(R.drawable.details_free_icon);
                }
            }

            realPriceView.setText(course.real_diamond_price > 0 ? String.valueOf(course.real_diamond_price) :
                    (course.video_price > 0 ? String.valueOf(course.video_price) : getResources().getString(R.string
                            .course_main_cost_free)));

            realPriceView.setVisibility(course.real_diamond_price > 0 || course.video_price > 0 ? View.VISIBLE : View
                    .GONE);

            // Forced visible here because updateOriginalPrice may have hidden the divider in an
            // earlier bind of the same views.
            shortDivider.setVisibility(View.VISIBLE);
            // 设置已购买时的价格容器样式
            showBoughtStatus();
        } else {
            // 未购买
            coinTypeIcon.setVisibility(View.VISIBLE);
            if (course.real_diamond_price > 0) {
                coinTypeIcon.setImageResource(R.drawable.details_money_icon);
            } else {
                if (course.video_price > 0) {
                    coinTypeIcon.setImageResource(R.drawable.details_coin_icon);
                } else {
                    coinTypeIcon.setImageResource(R.drawable.details_free_icon);
                }
            }

            realPriceView.setText(course.real_diamond_price > 0 ? String.valueOf(course.real_diamond_price) :
                    (course.video_price > 0 ? String.valueOf(course.video_price) : getResources().getString(R.string
                            .course_main_cost_free)));

            realPriceView.setVisibility(course.real_diamond_price > 0 || course.video_price > 0 ? View.VISIBLE : View
                    .GONE);

            // 更新原价、打折折扣
            updateOriginalPrice(course);
        }
    }

    private void showBoughtStatus() {
        originalPriceView.setVisibility(View.VISIBLE);
        // Strike-through can be set through setPaintFlags or directly on the Paint, as
        // updateOriginalPrice does. Clearing the bit here and then replacing the Paint's flags
        // with anti-alias only removes it in both cases.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        originalPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        originalPriceView.setText(getResources().getString(R.string.course_main_is_bought));
    }

    private void updateOriginalPrice(final Course course) {
        // Diamond prices take precedence: if diamond_price is positive, the coin pair is never
        // checked. diamond_price 100 with real_diamond_price 60 shows a struck 100 in the diamond
        // format, and real 0 uses the other diamond format. A real price of 100 or more hides the
        // line and the divider.
        if (course.real_diamond_price >= 0 && course.diamond_price > 0) {
            if (course.real_diamond_price >= course.diamond_price) {
                shortDivider.setVisibility(View.GONE);
                originalPriceView.setVisibility(View.GONE);
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
                if (course.real_diamond_price > 0) {
                    originalPriceView.setText(String.format(
                            getResources().getString(R.string.course_main_cost_original_diamond), course.diamond_price));
                } else {
                    originalPriceView.setText(String.format(
                            getResources().getString(R.string.course_main_cost_original_diamond_format),
                            course.diamond_price));
                }
                originalPriceView.getPaint().setFlags(
                        Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (course.video_price >= 0 && course.orig_price > 0) {
            if (course.video_price >= course.orig_price) {
                originalPriceView.setVisibility(View.GONE);
                shortDivider.setVisibility(View.GONE);
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
                if (course.video_price > 0) {
                    originalPriceView.setText(String.format(
                            getResources().getString(R.string.course_main_cost_original_coin), course.orig_price));
                } else {
                    originalPriceView.setText(String.format(
                            getResources().getString(R.string.course_main_cost_original_coin_format),
                            course.orig_price));
                }
                originalPriceView.getPaint().setFlags(
                        Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (course.diamond_price <= 0 && course.orig_price <= 0) {
            originalPriceView.setVisibility(View.GONE);
            shortDivider.setVisibility(View.GONE);
        }
    }

    public void updateHandoutButton() {
        // A null course or an empty download_url hides the button; bindViews also starts it
        // hidden.
        if (selectedCourse == null || TextUtils.isEmpty(selectedCourse.download_url)) {
            handoutButton.setVisibility(View.GONE);
            return;
        }
        handoutButton.setVisibility(View.VISIBLE);
        // The handout path is the prefix, user id, an underscore and the video id, then the last
        // segment of download_url. User 7, video 42 and a url ending in /notes.pdf give
        // <external>/courser/pdf/video7_42/notes.pdf.
        String dir = Environment.getExternalStorageDirectory().getPath() + videoPathPrefix + SignInUser.getInstance().getUserId() + "_" + selectedCourse.video_id + "/";
        // With no slash in the url, lastIndexOf gives -1, so the whole url becomes the file name.
        String name = selectedCourse.download_url.substring(selectedCourse.download_url.lastIndexOf("/") + 1, selectedCourse.download_url.length());
        File handoutFile = new File(dir + name);
        // An existing file puts the button straight into browse state at full progress. Otherwise
        // it offers the download, and clicks go to the DownloadButtonListener set in bindViews.
        if (handoutFile.exists()) {
            handoutButton.setProgress(100);
            handoutButton.setBrowseState();
        } else {
            handoutButton.setText("免费下载讲义");
        }
    }

    /**
     * 初始化技能词面板
     */
    private void bindTags(List<TagData> tags) {
        // A null or empty tag list hides the whole panel instead of showing it empty.
        if (tags == null || tags.size() <= 0) {
            tagContainer.setVisibility(View.GONE);
            return;
        }
        tagContainer.setVisibility(View.VISIBLE);
        fillTagItems(tags);
        tagListView.setTags(tagItems);
    }

    /**
     * 填充技能词TagItem
     */
    private void fillTagItems(List<TagData> tags) {
        // Ids are positions in the course's tag list, so they restart at 0 on each fill, and every
        // tag is marked selected.
        if (tagItems != null && tagItems.size() > 0) {
            tagItems.clear();
        }
        for (int i = 0; i < tags.size(); i++) {
            TagItem item = new TagItem();
            item.setTagId(i);
            item.setSelected(true);
            item.setName(tags.get(i).tag_name);
            tagItems.add(item);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final DeletePriceContainerEvent event) {
        if (event == null) {
            return;
        }

        // Matched by video id rather than product id. It also forces the short divider visible
        // before the bought label, the same pair updatePriceView applies to bought courses.
        if (selectedCourse != null && event.videoId == selectedCourse.video_id && originalPriceView != null) {
            shortDivider.setVisibility(View.VISIBLE);
            showBoughtStatus();
        }
    }


    /**
     * The session id is read at call time, so each bindCourse builds the url for the current
     * sign-in. The format takes the video id first, then the session id.
     */
    private String buildPraiseUrl(final int videoId) {
        return String.format(ApiUrls.praiseUrl, videoId, SignInUser.getInstance().getSessionId());
    }

    private String buildDislikeUrl(final int videoId) {
        return String.format(ApiUrls.criticalUrl, videoId, SignInUser.getInstance().getSessionId());
    }

    private void bindRelatedCourses(final Course course) {
        // Configure related course header text
        relatedCourseTitle.setText(getResources().getString(R.string.course_main_related_course));

        // video_type 2 and 3 get a different second-section header and fill that section from
        // refered_videos; every other type uses refered_sub_videos.
        if (course.video_type == 3 || course.video_type == 2) {
            relatedTestTitle.setText(getResources().getString(R.string.course_main_main_cours));
        } else {
            relatedTestTitle.setText(getResources().getString(R.string.course_main_related_test));
        }

        // Configure related course container title and related course views
        if (course.series_videos != null && course.series_videos.size() > 0) {
            relatedCourseContainer.setVisibility(View.VISIBLE);
            // Cleared before adding so a rebind does not stack duplicate rows.
            relatedCourseLayout.removeAllViews();
            for (int i = 0; i < course.series_videos.size(); i++) {
                final RelatedCourseView courseView = new RelatedCourseView(getActivity());
                courseView.setData(course.series_videos.get(i));
                relatedCourseLayout.addView(courseView, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        } else {
            relatedCourseContainer.setVisibility(View.GONE);
        }

        // Configure related test container title and related test views
        if (course.video_type == 3 || course.video_type == 2) {
            if (course.refered_videos != null && course.refered_videos.size() > 0) {
                relatedTestContainer.setVisibility(View.VISIBLE);
                relatedTestLayout.removeAllViews();
                for (int i = 0; i < course.refered_videos.size(); i++) {
                    final RelatedCourseView testView = new RelatedCourseView(getActivity());
                    testView.setData(course.refered_videos.get(i));
                    relatedTestLayout.addView(testView, LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                }
            } else {
                relatedTestContainer.setVisibility(View.GONE);
            }
        } else {
            if (course.refered_sub_videos != null && course.refered_sub_videos.size() > 0) {
                relatedTestContainer.setVisibility(View.VISIBLE);
                relatedTestLayout.removeAllViews();
                for (int i = 0; i < course.refered_sub_videos.size(); i++) {
                    final RelatedCourseView testView = new RelatedCourseView(getActivity());
                    testView.setData(course.refered_sub_videos.get(i));
                    // These rows use addView's default layout params, unlike the wrap-content
                    // params used in the other two lists.
                    relatedTestLayout.addView(testView);
                }
            } else {
                relatedTestContainer.setVisibility(View.GONE);
            }
        }

    }

    private void bindViews(final View rootView) {

        handoutButton = (ProgressButton) rootView.findViewById(R.id.courseinfofragment_course_handout);
        // Hidden until updateHandoutButton finds a download url for the course.
        handoutButton.setVisibility(View.GONE);
        // All view fields and click wiring are set in this method. Nine views route clicks to
        // onClick, and the handout, collect, praise and dislike controls get their own listeners.
        handoutButton.setOnProgressButtonClickListener(new DownloadButtonListener(this));
        titleView = (LorrorexTitle) rootView.findViewById(R.id.course_info_fragment_course_title);
        watchCountView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_watch_count);
        remainingDaysView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_dats_remaining);
        praiseCountView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_praise_count);
        dispraiseCountView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_dispraise_count);
        descriptionView = (MyTextView) rootView.findViewById(R.id.courseinfofragment_course_description);
        teacherAvatar = (CircularImage) rootView.findViewById(R.id.courseinfofragment_teacher_avatar);
        teacherNameView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_teacher_name);
        rootView.findViewById(R.id.courseinfofragment_course_teacher_name_container).setOnClickListener(this);
        videoCountView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_video_count);
        teacherAvatar.setOnClickListener(this);

        relatedCourseContainer = rootView.findViewById(R.id.courseinfofragment_related_course_container);
        relatedCourseTitle = (TextView) rootView.findViewById(R.id.courseinfofragment_related_course_title);
        relatedCourseLayout = (LinearLayout) rootView.findViewById(R.id.courseinfofragment_relatedcourse_container);

        relatedTestContainer = rootView.findViewById(R.id.courseinfofragment_related_test_container);
        relatedTestTitle = (TextView) rootView.findViewById(R.id.courseinfofragment_related_test_title);
        relatedTestLayout = (LinearLayout) rootView.findViewById(R.id.courseinfofragment_relatedtest_container);

        chatRoomButton = (Button) rootView.findViewById(R.id.courseinfofragment_course_enter_chatroom);
        followContainer = (LinearLayout) rootView.findViewById(R.id.courseinfofragment_teacher_fans_follow);
        unfollowContainer = (LinearLayout) rootView.findViewById(R.id.courseinfofragment_teacher_fans_unfollow);
        followContainer.setOnClickListener(this);
        unfollowContainer.setOnClickListener(this);
        followIcon = (ImageView) rootView.findViewById(R.id.teacher_main_foot_fans_follow_imageview);
        unfollowIcon = (ImageView) rootView.findViewById(R.id.teacher_main_foot_fans_unfollow_imageview);

        downloadItem = (ActionBarItem) rootView.findViewById(R.id.courseinfofragment_course_download);
        downloadItem.setActionItemIcon(R.drawable.tab_download_btn_selector);
        shareButton = (ImageView) rootView.findViewById(R.id.courseinfofragment_course_share);
        // INVISIBLE hides that slot but, unlike GONE, keeps its space in the layout.
        rootView.findViewById(R.id.courseinfofragment_course_collect1).setVisibility(View.INVISIBLE);
        collectItem = (ActionBarItem) rootView.findViewById(R.id.courseinfofragment_course_collect);

        chatRoomButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadItem.setOnClickListener(this);
        collectItem.configureItem(R.drawable.tab_collection_btn_selector, R.drawable.toolbar_collection_btn_default,
                R.string.actionbar_favorite, R.string.actionbar_favorite, true, true);
        collectItem.setOnActionListener(new CollectActionListener(this));

        coinTypeIcon = (ImageView) rootView.findViewById(R.id.courseinfofragment_course_coin_type);
        originalPriceView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_original_price);
        realPriceView = (TextView) rootView.findViewById(R.id.courseinfofragment_course_real_price);

        praiseView = (FavoriteView) rootView.findViewById(R.id.courseinfofragment_course_praise_icon);
        dispraiseView = (FavoriteView) rootView.findViewById(R.id.courseinfofragment_course_dispraise_icon);
        praiseContainer = rootView.findViewById(R.id.courseinfofragment_course_praise_container);
        dispraiseContainer = rootView.findViewById(R.id.courseinfofragment_course_dispraise_container);
        tagContainer = rootView.findViewById(R.id.courseinfofragment_course_tag_container);
        tagListView = (TagListView) rootView.findViewById(R.id.courseinfofragment_taglistview);
        headerDivider = rootView.findViewById(R.id.courseinfofragment_course_header_divider_container);
        shortDivider = rootView.findViewById(R.id.courseinfofragment_course_short_divider_line);

        praiseContainer.setOnClickListener(this);
        dispraiseContainer.setOnClickListener(this);
        praiseView.setResources(R.drawable.tab_appraise_btn_selector,
                R.drawable.toolbar_appraise_good_btn_selected, getString(R.string.teacher_album_prise_success),
                getString(R.string.teacher_album_prise_failed), true);
        praiseView.setOnFavoriteListener(new PraiseListener(this));

        dispraiseView.setResources(R.drawable.tab_step_btn_selector,
                R.drawable.toolbar_appraise_bad_btn_selected, getString(R.string.teacher_album_prise_success),
                getString(R.string.teacher_album_prise_failed), false);
        dispraiseView.setOnFavoriteListener(new CriticizeListener(this));

        liveContributionContainer = rootView.findViewById(R.id.courseinfofragment_live_contribution_contrainer);
        liveContributionList = (ListView) rootView.findViewById(R.id.courseinfofragment_live_contribution_list);
        contributionAdapter = new TopContributionAdapter(getHostActivity());
        liveContributionList.setAdapter(contributionAdapter);

        // Reset for each new view hierarchy, so a recreated view can request the gift rank again
        // on the next live-course load.
        giftRankRequested = false;
    }

    private void requestFollow(boolean isFollow, final View v) {
        final boolean needFollow = isFollow;
        final FragmentActivity activity = this.getActivity();
        // Checks run in order: no network shows an error toast, and a signed-out user is sent to
        // login. Only after both pass is the clicked view disabled, to block repeat taps while the
        // request runs.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(activity);
        } else {
            v.setEnabled(false);
            // Without a teacher, -1 goes into both urls and the request is still sent.
            final int teacherId = selectedCourse.teacher == null ? -1 : selectedCourse.teacher.teacher_id;
            String url = String.format(ApiUrls.followUrl, teacherId, SignInUser.getInstance().getSessionId());
            String cancelUrl = String.format(ApiUrls.unfollowUrl, teacherId, SignInUser.getInstance().getSessionId());
            if (!needFollow) {
                url = cancelUrl;
            }
            if (TextUtils.isEmpty(url)) {
                v.setEnabled(true);
            } else {
                // The buttons flip before the server answers, with a zoom animation on the newly
                // shown icon. teacher.followed is not changed here, and showFollowError uses it to
                // roll back.
                if (!needFollow) {
                    followContainer.setVisibility(View.VISIBLE);
                    unfollowContainer.setVisibility(View.GONE);
                    followIcon.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.action_zoom_anim));
                } else {
                    followContainer.setVisibility(View.GONE);
                    unfollowContainer.setVisibility(View.VISIBLE);
                    unfollowIcon.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.action_zoom_anim));
                }
                // The request is tagged with this fragment in RequestManager, and its outcome goes
                // to the follow listeners, which receive the view and activity captured above.
                RequestManager.add(new GsonRequest(Request.Method.GET, url,
                        ContractBase.class, null, new FollowSuccessListener(this, activity, needFollow, v), new FollowErrorListener(
                        this, v, activity)), this
                );
            }
        }
    }

    protected String buildSessionUrl(String params) {
        // Signed-in users get the teacher-detail url with their session id and others get the
        // variant without one; params fills the first format slot.
        String url = SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.teacherDetailUrl, params,
                SignInUser.getInstance().getSessionId()) : String.format(ApiUrls.teacherDetailNoSidUrl, params);
        return url;
    }

    final void showFollowError() {
        if (followContainer != null) {
            // Restores the buttons from teacher.followed, undoing the early swap in requestFollow;
            // a null teacher counts as not followed. If followContainer was never bound,
            // everything is skipped, the toast included.
            if (selectedCourse.teacher == null || !selectedCourse.teacher.followed) {
                followContainer.setVisibility(View.VISIBLE);
                unfollowContainer.setVisibility(View.GONE);
            } else {
                followContainer.setVisibility(View.GONE);
                unfollowContainer.setVisibility(View.VISIBLE);
            }

            ToastManager.getInstance().showToastCenter(getHostActivity(), "操作失败", ToastManager.TOAST_TYPE.ERROR);
        }
    }

    public void updateFans(Teacher teacher) {
        if (teacher != null) {
            if (teacher.fans == null) {
                teacher.fans = new ArrayList<UserProfile>();
            }
            // Keeps teacher.fans in line with teacher.followed for the signed-in user, creating
            // the list if it is missing. A fan matches when its user_id equals the signed-in id
            // or, as text, equals the profile's chat_name.
            if (teacher.followed) {
                boolean existed = false;
                for (UserProfile user : teacher.fans) {
                    if (user.user_id == SignInUser.getInstance().getUserId() ||
                            String.valueOf(user.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
                        existed = true;
                        break;
                    }
                }
                // If the user is already listed there is nothing to add, so following twice never
                // duplicates the entry.
                if (existed) {
                    return;
                }
                // An empty user_name is filled from name before the profile is put at the front of
                // the list.
                if (android.text.TextUtils.isEmpty(SignInUser.getInstance().getUserProfile().user_name)) {
                    SignInUser.getInstance().getUserProfile().user_name = SignInUser.getInstance().getUserProfile().name;
                }
                teacher.fans.add(0, SignInUser.getInstance().getUserProfile());
            } else {
                // Unfollowing removes only the first matching entry; with no match the list is
                // unchanged.
                UserProfile removeProfile = null;
                for (UserProfile user : teacher.fans) {
                    if (user.user_id == SignInUser.getInstance().getUserId() ||
                            String.valueOf(user.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
                        removeProfile = user;
                        break;
                    }
                }
                if (removeProfile != null) {
                    teacher.fans.remove(removeProfile);
                }
            }
        }
    }

    private String buildCollectUrl(final int videoId, final boolean raw) {
        // raw true puts "false" in the url and raw false puts "true". bindCourse passes the false
        // variant first and the true variant second to setToggleUrls.
        if (raw) {
            return String.format(ApiUrls.collectUrl, videoId, "false", SignInUser.getInstance().getSessionId());
        } else {
            return String.format(ApiUrls.collectUrl, videoId, "true", SignInUser.getInstance().getSessionId());
        }
    }

    private Course fetchCachedCourse() {
        // Callers check selectedCourse for null first; the model looks the course up by video id.
        return CourseDetailModel.getInstance().getCourse(selectedCourse.video_id);
    }

    public void setPraiseCount(int count) {
        // Does nothing before views exist or when there is no host activity. Besides the new
        // count, it applies the praised highlight color that bindCourse also uses.
        if (praiseCountView != null && getHostActivity() != null) {
            praiseCountView.setText(String.format(getHostActivity().getString(R.string.course_main_info_praise_format), AppUtils.getRoundingText(count)));
            praiseCountView.setTextColor(getResources().getColor(R.color.course_main_praise_color));
        }

    }

    public void setDispraiseCount(int count) {
        // Mirrors setPraiseCount for the dislike count and the dislike highlight color.
        if (dispraiseCountView != null && getHostActivity() != null) {
            dispraiseCountView.setText(String.format(getHostActivity().getString(R.string.course_main_info_dispraise_format), AppUtils.getRoundingText(count)));
            dispraiseCountView.setTextColor(getResources().getColor(R.color.course_main_dispraise_color));
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Taps on the praise and dislike containers are passed to the FavoriteView, so the
            // whole row acts as the button.
            case R.id.courseinfofragment_course_praise_container:
                praiseView.onFavoriteClicked();
                break;
            case R.id.courseinfofragment_course_dispraise_container:
                dispraiseView.onFavoriteClicked();
                break;
            case R.id.courseinfofragment_course_share:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.Share);
                }
                break;
            case R.id.courseinfofragment_course_download:
                if (actionListener != null) {
                    actionListener.onAction(ActionType.Download);
                }
                break;
            // The name row and the avatar share one case; with no teacher nothing opens.
            case R.id.courseinfofragment_course_teacher_name_container:
            case R.id.courseinfofragment_teacher_avatar:
                if (selectedCourse != null && selectedCourse.teacher != null) {
                    PageNavigator.openTeacherMainDefault(getHostActivity(), selectedCourse.teacher);
                    getHostActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.courseinfofragment_course_enter_chatroom:
                // 记录当前课程的subject_name
                if (selectedCourse != null && !TextUtils.isEmpty(selectedCourse.video_subject_name)) {
                    ChatRoomInfo roomInfo = new ChatRoomInfo();
                    roomInfo.subject_name = selectedCourse.video_subject_name;
                    GlobalData.getInstance().setChatRoomInfo(roomInfo);
                }

                // Chat is forwarded even when no subject name was recorded above.
                if (actionListener != null) {
                    actionListener.onAction(ActionType.Chat);
                }
                break;
            case R.id.courseinfofragment_teacher_fans_follow:
                // Teacher accounts cannot follow. Other users log an analytics event, and then the
                // online config flag, read with true as its last argument, decides between sending
                // the request and the maintenance toast.
                if (SignInUser.getInstance().isTeacher()) {
                    showToast(R.string.teacher_can_not_excute_operation, ToastManager.TOAST_TYPE.ATTENTION);
                } else {
                    CourserApplication.getAnalytics().onEvent("FollowTeacher");
                    if (OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),
                            OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                        requestFollow(true, v);
                    } else {
                        ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                    }
                }
                break;
            case R.id.courseinfofragment_teacher_fans_unfollow:
                // Same gate as the follow case, with its own analytics event and
                // requestFollow(false).
                if (SignInUser.getInstance().isTeacher()) {
                    showToast(R.string.teacher_can_not_excute_operation, ToastManager.TOAST_TYPE.ATTENTION);
                } else {
                    CourserApplication.getAnalytics().onEvent("AbandonFollowTeacher");
                    if (OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),
                            OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                        requestFollow(false, v);
                    } else {
                        ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                    }
                }
                break;
            default:
                break;
        }
    }

    public void onDownloadChanged(final DownloadInfo download) {
        // Any non-null download counts as downloaded, and null clears the flag.
        setDownloaded(download != null);
    }

    public void setDownloaded(final boolean downloaded) {
        // The flag is stored even before views exist, so the next bindCourse uses it. When the
        // flag is cleared, the icon returns to the active selector, not the disabled icon
        // bindCourse picks for courses with no downloads.
        this.downloaded = downloaded;
        if (downloadItem != null) {
            downloadItem.setActionItemIcon(downloaded ? R.drawable.toolbar_download_btn_finish
                    : R.drawable.tab_download_btn_selector);
        }
    }

    /**
     * Implemented by the host to carry out the actions this page forwards instead of handling
     * itself.
     */
    public interface OnActionListener {
        void onAction(final ActionType action);
    }
}

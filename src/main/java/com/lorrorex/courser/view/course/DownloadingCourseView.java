/*
 * Renders one in-progress download row. initStubs fills the cover slot with a status label and
 * overlay image, and fills the status slot with speed, tip and progress widgets. bind then maps
 * the DownloadInfo status to a label, an icon and a tip style. Clicks work as in the
 * finished-download row: the delete area and checkbox flip the selection and send a
 * CancelDownloadEvent over EventBus, while a plain row tap asks PageNavigator to run the download
 * task when the device is online. setIsShowSelect and setChecked are only read by the next bind.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.CancelDownloadEvent;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.fragment.download.DownloadingFragment;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class DownloadingCourseView extends CourseView implements View.OnClickListener {
    /**
     * This label and coverStatusImage come from the cover stub, while speedText, tipText and
     * progressBar come from the status stub. bind uses all five, so both stubs must have been
     * inflated.
     */
    private TextView statusText;
    private TextView speedText;
    private ProgressBar progressBar;
    private TextView tipText;
    private ImageView coverStatusImage;

    //是否显示勾选项
    private boolean showSelect = false;

    //勾选项选中状态
    private boolean checked = false;

    private int oneMegabyte = 1024 * 1024;
    private DownloadInfo downloadInfo;

    public DownloadingCourseView(Context context) {
        super(context);
    }

    public DownloadingCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadingCourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected void initStubs(ViewStub coverViewStub, ViewStub statusViewStub, ViewStub extraViewStub) {
        if (coverViewStub != null) {
            coverViewStub.setLayoutResource(R.layout.view_course_courseview_downloading_cover_stub);
            View coverLayout = coverViewStub.inflate();
            statusText = (TextView) coverLayout.findViewById(R.id.view_course_courseview_downloading_cover);
            coverStatusImage = (ImageView) coverLayout.findViewById(R.id.view_course_status_conver);
        }
        if (statusViewStub != null) {
            statusViewStub.setLayoutResource(R.layout.view_course_courseview_downloading_status_stub);
            View statusLayout = statusViewStub.inflate();
            speedText = (TextView) statusLayout.findViewById(R.id.view_course_courseview_downloading_speed);
            tipText = (TextView) statusLayout.findViewById(R.id.view_course_courseview_downloading_tip);
            progressBar = (ProgressBar) statusLayout.findViewById(R.id.view_course_courseview_downloading_progress);
        }
    }

    /**
     * The tip set from getProgressText is overwritten later for failed downloads, so the failure
     * branch must stay after it.
     */
    public void bind(DownloadInfo data, boolean showDivider, boolean showTopMargin) {

        downloadInfo = data;
        topMarginView.setVisibility(showTopMargin ? View.VISIBLE : View.GONE);
        titleView.setText(downloadInfo.getTitle());
        deleteLayout.setVisibility(showSelect ? View.VISIBLE : View.GONE);

        deleteCheckBox.setChecked(checked);

        deleteLayout.setOnClickListener(this);
        deleteCheckBox.setOnClickListener(this);
        courseLayout.setOnClickListener(this);

        teacherNameText.setText(downloadInfo.getAuthorName());

        // ProgressBar keeps the value within its own range, which its layout defines.
        progressBar.setProgress(data.getProgress());
        tipText.setText(data.getProgressText());

        int statusInt = downloadInfo.getStatus();
        int textId;
        int imageId;
        tipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_list_download_icon, 0, 0, 0);
        // Each status picks a label string and one selector drawable, which is used both beside
        // the label and on the cover overlay. Any status not listed reads as downloading. Example:
        // STATUS_WAITING gives waiting_course_title with download_loading_btn_selector.
        switch (statusInt) {
            case DownloadInfo.STATUS_PAUSED:
                textId = R.string.pause_course_title;
                imageId = R.drawable.btn_mycache_pause_selector;
                speedText.setVisibility(View.GONE);
                break;

            case DownloadInfo.STATUS_SUCCESSFUL:
                textId = R.string.downloaded_course_title;
                imageId = R.drawable.btn_mycache_download_selector;
                break;

            case DownloadInfo.STATUS_FAILED:
                textId = R.string.downloading_replay_course_title;
                imageId = R.drawable.btn_mycache_reload_selector;
                break;

            case DownloadInfo.STATUS_WAITING:
                textId = R.string.waiting_course_title;
                imageId = R.drawable.download_loading_btn_selector;
                break;

            default:
                textId = R.string.downloading_course_title;
                imageId = R.drawable.btn_mycache_download_selector;
                break;
        }
        statusText.setText(textId);
        statusText.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
        coverStatusImage.setImageResource(imageId);
        // After the switch, the speed label is cleared and hidden for every status.
        speedText.setText("");
        speedText.setVisibility(View.GONE);

        // A failed download replaces the progress tip with an error text, the failure colour and
        // the fail icon. Reason 1006 selects 空间不足 ("not enough space"), and any other reason
        // selects 下载失败 ("download failed"). Other statuses restore the normal colour and download
        // icon, which a reused row needs after showing a failure. Example: STATUS_FAILED with
        // reason 1006 shows the reload selector, downloading_replay_course_title and 空间不足.
        if (downloadInfo.getStatus() == DownloadInfo.STATUS_FAILED) {
            if (downloadInfo.getReson() == 1006)
                tipText.setText("空间不足");
            else
                tipText.setText("下载失败");
            tipText.setTextColor(Color.parseColor("#ff3b30"));
            tipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_list_fail_icon, 0, 0, 0);
        } else {
            tipText.setTextColor(Color.parseColor("#999999"));
            tipText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.download_list_download_icon, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(data.getImageUrl())) {
            ImageRender.getInstance().setImage(coverImage, data.getImageUrl(), 0);
        }

        // showDivider sets the divider only at bind time.
        centerDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public void updateDivider(boolean showCenter, boolean showBottom) {
        centerDivider.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.download_course_del_ll:
                // The layout is not the checkbox, so the state is flipped by hand before it is
                // posted.
                deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                postCancelDownload();
                break;

            case R.id.download_course_del_check:
                // The CheckBox has already toggled itself when this listener runs, so only the
                // event is sent.
                postCancelDownload();
                break;

            case R.id.course_courseview_ll:
                // Outside selection mode, a tap resumes an unfinished download through
                // PageNavigator with ACTION_DOWNLOAD_TASK, or shows the no-internet toast when
                // offline. A tap on a finished download is ignored.
                if (showSelect) {
                    deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                    postCancelDownload();
                } else {
                    if (downloadInfo != null && downloadInfo.getStatus() != DownloadInfo.STATUS_SUCCESSFUL) {
                        if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            PageNavigator.startDownloadTask(getContext(), downloadInfo, DownloadManagerService.ACTION_DOWNLOAD_TASK);
                        } else {
                            ToastManager.getInstance().showToastCenter(getContext(), R.string.no_internet_available);
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 取消下载
     */
    private void postCancelDownload() {
        // Reads the box after the caller has changed it, so the event carries the new state, the
        // video id and DownloadingFragment's simple class name.
        if (deleteCheckBox.isChecked()) {
            EventBus.getDefault().post(CancelDownloadEvent.build(DownloadingFragment.class.getSimpleName(), downloadInfo.getVideoId(), true));
        } else {
            EventBus.getDefault().post(CancelDownloadEvent.build(DownloadingFragment.class.getSimpleName(), downloadInfo.getVideoId(), false));
        }
    }
}

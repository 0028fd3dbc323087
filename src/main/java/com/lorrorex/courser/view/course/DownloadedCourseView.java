/*
 * Renders one finished-download row. initStubs fills the status slot with a size label. bind
 * copies a DownloadInfo's title, author, cover, size and status icon into the inherited CourseView
 * widgets. onClick either toggles the row's delete checkbox or starts the download again.
 * setIsShowSelect and setChecked only store flags, so they take effect on the next bind. Each
 * checkbox change is sent over EventBus as a CancelDownloadEvent with the video id and the new
 * checked state.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.CancelDownloadEvent;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.fragment.download.DownloadingFragment;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ParamsUtil;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class DownloadedCourseView extends CourseView implements View.OnClickListener {

    private DownloadInfo downloadInfo;
    /**
     * Set only when initStubs receives a status stub. bind uses it without a check, so a view
     * built without that stub fails on bind.
     */
    private TextView sizeText;
    //是否显示勾选项
    protected boolean showSelect = false;

    /**
     * Copied into the checkbox by bind only; later taps on the box do not write back here.
     */
    private boolean checked = false; //勾选项是否选中

    public DownloadedCourseView(Context context) {
        super(context);
    }

    public DownloadedCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadedCourseView(Context context, AttributeSet attrs, int defStyle) {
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
        if (statusViewStub != null) {
            statusViewStub.setLayoutResource(R.layout.view_course_courseview_downloaded_status_stub);
            sizeText = (TextView) statusViewStub.inflate().findViewById(R.id.view_course_courseview_downloaded_size);
        }
    }

    /**
     * Reads showSelect and checked, so setIsShowSelect and setChecked must be called first.
     * Listeners are attached on every bind and onClick reads the downloadInfo field, so a reused
     * row acts on the item bound last.
     */
    public void bind(DownloadInfo data, boolean showDivider, boolean showTopMargin) {
        topMarginView.setVisibility(showTopMargin ? View.VISIBLE : View.GONE);
        downloadInfo = data;
        // The byte count goes through ParamsUtil.byteToM and gets a literal M suffix.
        sizeText.setText(ParamsUtil.byteToM(downloadInfo.getFileSize()).concat("M"));
        titleView.setText(downloadInfo.getTitle());
        deleteLayout.setVisibility(showSelect ? View.VISIBLE : View.GONE);
        teacherNameText.setText(downloadInfo.getAuthorName());

        // An empty URL skips the load and leaves whatever image the cover already holds.
        if (!TextUtils.isEmpty(data.getImageUrl())) {
            ImageRender.getInstance().setImage(coverImage, data.getImageUrl(), 0);
        }
        centerDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        int resourceId = data.getStatusImageResId();
        // The status drawable goes on the left of the size label; the zeros leave the other sides
        // empty.
        sizeText.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
        deleteCheckBox.setChecked(checked);
        deleteLayout.setOnClickListener(this);
        deleteCheckBox.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
    }

    public void setDivider(boolean show) {
        updateDivider(show, false);
    }

    public void updateDivider(boolean showCenter, boolean showBottom) {
        centerDivider.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.download_course_del_ll:
                // A tap on the surrounding layout does not toggle the CheckBox itself, so the box
                // is flipped here before its state is posted.
                deleteCheckBox.setChecked(!deleteCheckBox.isChecked());
                postCancelDownload();
                break;

            case R.id.download_course_del_check:
                // A CheckBox toggles itself before its click listener runs, so the new state is
                // already in place and only the event is needed.
                postCancelDownload();
                break;

            case R.id.course_courseview_ll:

                // In selection mode the whole row acts as the checkbox. Otherwise a tap on an
                // unfinished download starts it again if the network is up, and a tap on a
                // finished one does nothing.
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
     * Posts the checkbox's current state, so callers must change the box first. The event names
     * DownloadingFragment's simple class name as its target. Example: a tick on video 42 posts
     * that name, 42 and true.
     */
    private void postCancelDownload() {
        if (deleteCheckBox.isChecked()) {
            EventBus.getDefault().post(CancelDownloadEvent.build(DownloadingFragment.class.getSimpleName(), downloadInfo.getVideoId(), true));
        } else {
            EventBus.getDefault().post(CancelDownloadEvent.build(DownloadingFragment.class.getSimpleName(), downloadInfo.getVideoId(), false));
        }
    }

}

/*
 * Lists the user's course downloads, lets each row pause, resume or open its download, and offers
 * a multi-select delete mode, while a background loop refreshes a storage-space line every 2
 * seconds. onCreate loads the DownloadManager list, migrates finished records from the older
 * download store, attaches the adapter and wires the edit, cancel, delete and select-all controls.
 * Each row is a DownloadItemViewHolder that redraws itself from its DownloadInfo on every download
 * callback. Selection is shared through deleteInfoList and the canEdit, selectAll and
 * cancelselectAll flags, and each mode change re-sets the adapter so every row rebinds and reads
 * them again. onDestroy clears canReflash to end the loop.
 */
package com.lorrorex.courser.xutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.util.ParamsUtil;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.xutils.download.DownloadInfo;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.lorrorex.courser.xutils.download.DownloadState;
import com.lorrorex.courser.xutils.download.DownloadViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_download)
public class DownloadActivity extends BaseActivity {


    String spaceTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The injected views are used right after this call, so the @ContentView and @ViewInject
        // binding must already have happened by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        spaceTitle = getResources().getString(R.string.download_course_storage_space_title);
        deleteInfoList = new ArrayList<>();
        downloadManager = DownloadManager.getInstance();
        // The manager's list is loaded before the migration and before the adapter is attached,
        // because getCount and getView index straight into that list.
        downloadManager.initDownloadInfoList();
        //剥离已下载的老版本数据，放到新的表下面。
        //兼容老版本，此方法作用 将本地的已下载的课程数据迁移至db中
        updateOldVersion();
        downloadListAdapter = new DownloadListAdapter();
        downloadList.setAdapter(downloadListAdapter);

        header_del_edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Entering edit mode: canEdit makes refresh show each row's checkbox, and
                // re-setting the adapter drops the ListView's recycled views so every row is
                // inflated and refreshed again.
                header_del_edit_text.setVisibility(View.GONE);
                header_cancel_del_edit_text.setVisibility(View.VISIBLE);
                select_all_rl.setVisibility(View.VISIBLE);
                canEdit = true;
                downloadList.setAdapter(downloadListAdapter);
            }
        });
        header_cancel_del_edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                header_del_edit_text.setVisibility(View.VISIBLE);
                header_cancel_del_edit_text.setVisibility(View.GONE);
                select_all_rl.setVisibility(View.GONE);
                canEdit = false;
                // Leaving edit mode discards the pending selection, so reopening edit mode starts
                // with nothing checked.
                deleteInfoList.clear();
                downloadList.setAdapter(downloadListAdapter);
            }
        });
        selected_del_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The confirmation dialog appears only when at least one row is selected; an empty
                // selection gets a hint toast instead.
                if (deleteInfoList != null && deleteInfoList.size() != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadActivity.this);
                    builder.setMessage("是否确认删除已选择的课程？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A DbException on one item shows a failure toast and the loop goes on
                            // with the next item; the whole selection is cleared afterwards either
                            // way.
                            for (int i = 0; i < deleteInfoList.size(); i++) {
                                try {
                                    downloadManager.removeDownloadInfo(deleteInfoList.get(i));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    Toast.makeText(DownloadActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                            deleteInfoList.clear();
                            canEdit = false;
                            header_del_edit_text.setVisibility(View.VISIBLE);
                            header_cancel_del_edit_text.setVisibility(View.GONE);
                            select_all_rl.setVisibility(View.GONE);
                            downloadList.setAdapter(downloadListAdapter);
                            // If select-all was checked, this fires its listener, which sets
                            // cancelselectAll and clears deleteInfoList again, so rebuilt rows
                            // show unchecked boxes.
                            select_all_checkbox.setChecked(false);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancelling keeps individually picked rows selected unless select-all
                            // was on, in which case unchecking it through its listener clears the
                            // whole selection.
                            select_all_checkbox.setChecked(false);
                            downloadList.setAdapter(downloadListAdapter);
                        }
                    });
                    builder.create().show();
                } else {
                    Toast.makeText(DownloadActivity.this, "请选择要删除的课程", Toast.LENGTH_SHORT).show();
                }
            }
        });
        select_all_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checking select-all rebuilds deleteInfoList from every manager entry by index,
                // and selectAll forces each row's box on in refresh; unchecking empties the list
                // and cancelselectAll forces every box off.
                if (checked) {
                    selectAll = true;
                    cancelselectAll = false;
                    deleteInfoList.clear();
                    for (int i = 0; i < downloadManager.getDownloadListCount(); i++) {
                        DownloadInfo temp = downloadManager.getDownloadInfo(i);
                        deleteInfoList.add(temp);
                    }

                } else {
                    selectAll = false;
                    cancelselectAll = true;
                    deleteInfoList.clear();
                }
                downloadList.setAdapter(downloadListAdapter);
            }
        });
        // A single-thread executor runs the storage refresh loop, so only one loop is ever active
        // for this activity.
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(runnable);
    }

    /**
     * Binds one download_item row to a DownloadInfo and also serves as the download callback
     * handed to startDownload, so every waiting, start, progress, success, error or cancel event
     * redraws the row. The injected fields must be bound by the super constructor, since refresh
     * uses them right away.
     */
    public class DownloadItemViewHolder extends DownloadViewHolder {


        @ViewInject(R.id.llprogress)
        LinearLayout llprogress;
        @ViewInject(R.id.llend)
        LinearLayout llend;
        @ViewInject(R.id.llstatus)
        LinearLayout llstatus;
        @ViewInject(R.id.view_course_courseview_downloading_progress)
        ProgressBar progressBar;
        @ViewInject(R.id.tvprogress)
        TextView tvprogress;
        @ViewInject(R.id.tvSize)
        TextView tvSize;
        @ViewInject(R.id.view_course_courseview_downloading_cover)
        TextView view_course_courseview_downloading_cover;
        @ViewInject(R.id.download_course_del_check)
        CheckBox download_course_del_check;
        @ViewInject(R.id.tvtitle)
        LorrorexTitle tvtitle;
        @ViewInject(R.id.rlroot)
        RelativeLayout rlroot;

        public DownloadItemViewHolder(View view, DownloadInfo downloadInfo) {
            super(view, downloadInfo);
            refresh();
        }

        @Event(R.id.rlroot)
        private void toggleEvent(View view) {
            // A tap on the row stops a waiting or running download, restarts an errored or stopped
            // one with its saved parameters and this holder as callback, and opens a finished
            // course; other states do nothing.
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    downloadManager.stopDownload(downloadInfo);
                    break;
                case ERROR:
                case STOPPED:
                    try {
                        downloadManager.startDownload(
                                downloadInfo.getVideoId(),
                                downloadInfo.getUrl(),
                                downloadInfo.getLabel(),
                                downloadInfo.getTitle(),
                                downloadInfo.getImageUrl(),
                                downloadInfo.getAuthorName(),
                                downloadInfo.getFileSavePath(),
                                downloadInfo.isAutoResume(),
                                downloadInfo.isAutoRename(),
                                downloadInfo.getUserId(),
                                this);
                    } catch (DbException ex) {
                        // A DbException while re-registering the download only shows a toast; the
                        // row keeps its previous state.
                        Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case FINISHED:
                    PageNavigator.openCourseFromDownload(DownloadActivity.this, downloadInfo);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void update(DownloadInfo downloadInfo) {

            // update lets the base class take the new DownloadInfo first, so the refresh that
            // follows draws the recycled row from the new item.
            super.update(downloadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            refresh();
        }

        @Override
        public void onStarted() {
            refresh();
        }

        @Override
        public void onLoading(long total, long current) {
            // The total and current arguments are not used; refresh reads progress from
            // downloadInfo instead.
            refresh();
        }

        @Override
        public void onSuccess(File result) {
            refresh();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }

        public void refresh() {
            tvtitle.setPrefixedTitle("", downloadInfo.getTitle());
            if (canEdit) {
                download_course_del_check.setVisibility(View.VISIBLE);
            } else {
                download_course_del_check.setVisibility(View.GONE);
            }
            // The listener is removed first so the setChecked calls below, which only mirror the
            // selection, do not add to or remove from deleteInfoList.
            download_course_del_check.setOnCheckedChangeListener(null);
            if (deleteInfoList != null && deleteInfoList.size() != 0) {
                if (deleteInfoList.contains(downloadInfo)) {
                    download_course_del_check.setChecked(true);
                } else {
                    download_course_del_check.setChecked(false);
                }
            } else {//其他情况也有可能恢复checked=true
                download_course_del_check.setChecked(false);
            }
            // selectAll and cancelselectAll override list membership; any checked change on a row
            // clears both flags, after which membership alone decides what each box shows.
            if (selectAll) {
                download_course_del_check.setChecked(true);
            }
            if (cancelselectAll) {
                download_course_del_check.setChecked(false);
            }
            // These defaults show the progress and status blocks with a current/total size text;
            // the state switch below overrides them per state.
            llprogress.setVisibility(View.VISIBLE);
            llstatus.setVisibility(View.VISIBLE);
            llend.setVisibility(View.GONE);
            tvprogress.setText(ParamsUtil.byteToM(downloadInfo.getCurrent()).concat("M/").concat(ParamsUtil.byteToM(downloadInfo.getFileLength())).concat("M"));
            tvprogress.setTextColor(0xff999999);
            tvSize.setText(ParamsUtil.byteToM(downloadInfo.getCurrent()).concat("M/").concat(ParamsUtil.byteToM(downloadInfo.getFileLength())).concat("M"));
            view_course_courseview_downloading_cover.setText(R.string.pause_course_title);
            view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_play, 0, 0, 0);
            progressBar.setProgress(downloadInfo.getProgress());
            download_course_del_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    download_course_del_check.setChecked(!download_course_del_check.isChecked());
                }
            });
            // Reattached after the checkbox has been synced, so only changes made after this point
            // update deleteInfoList and reset both select-all flags.
            download_course_del_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selectAll = false;
                        cancelselectAll = false;
                        deleteInfoList.add(downloadInfo);
                    } else {
                        selectAll = false;
                        cancelselectAll = false;
                        deleteInfoList.remove(downloadInfo);
                    }

                }
            });
            // Each state sets the visibility of all three layouts and the progress bar, so a
            // recycled row never keeps the layout of its previous item.
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                    llprogress.setVisibility(View.VISIBLE);
                    llstatus.setVisibility(View.VISIBLE);
                    llend.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    view_course_courseview_downloading_cover.setText(R.string.waiting_course_title);
                    view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_wait, 0, 0, 0);
                    break;
                case STARTED:
                    llprogress.setVisibility(View.VISIBLE);
                    llstatus.setVisibility(View.VISIBLE);
                    llend.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    view_course_courseview_downloading_cover.setText(R.string.downloading_course_title);
                    view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_pause, 0, 0, 0);
                    break;
                case ERROR:
                    llprogress.setVisibility(View.VISIBLE);
                    llstatus.setVisibility(View.VISIBLE);
                    llend.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    // ERROR replaces the size text from the defaults with a failure message in
                    // red, while the progress bar still shows the stored progress.
                    tvprogress.setText("下载失败");
                    tvprogress.setTextColor(0xffff5546);
                    view_course_courseview_downloading_cover.setText(R.string.pause_course_title);
                    view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_play, 0, 0, 0);
                    break;
                case STOPPED:

                    llprogress.setVisibility(View.VISIBLE);
                    llstatus.setVisibility(View.VISIBLE);
                    llend.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    view_course_courseview_downloading_cover.setText(R.string.pause_course_title);
                    view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_play, 0, 0, 0);
                    break;
                case FINISHED:
                    // INVISIBLE keeps the progress block's space in the layout while the end block
                    // is shown, and the size texts show only the total length.
                    llprogress.setVisibility(View.INVISIBLE);
                    llstatus.setVisibility(View.GONE);
                    llend.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    tvprogress.setText(ParamsUtil.byteToM(downloadInfo.getFileLength()).concat("M"));
                    tvSize.setText(ParamsUtil.byteToM(downloadInfo.getFileLength()).concat("M"));
                    view_course_courseview_downloading_cover.setText("已完成");
                    break;
                default:
                    llprogress.setVisibility(View.VISIBLE);
                    llstatus.setVisibility(View.VISIBLE);
                    llend.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    view_course_courseview_downloading_cover.setText(R.string.pause_course_title);
                    view_course_courseview_downloading_cover.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mine_download_play, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * Exposes the DownloadManager list by position; count and items are read live from the manager
     * on every call, so the adapter holds no copy of the list.
     */
    class DownloadListAdapter extends BaseAdapter {

        private Context mContext;

        private final LayoutInflater mInflater;

        /**
         * 构造函数
         */
        private DownloadListAdapter() {

            mContext = getBaseContext();
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The null check allows getCount to run before the manager is assigned; getItem and
            // getView have no such check.
            return downloadManager == null ? 0 : downloadManager.getDownloadListCount();
        }

        @Override
        public Object getItem(int position) {
            return downloadManager.getDownloadInfo(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadItemViewHolder holder = null;
            DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
            // A new view gets a fresh holder stored in its tag, and a recycled view reuses its
            // tagged holder and rebinds it through update.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.download_item, null);
                holder = new DownloadItemViewHolder(convertView, downloadInfo);
                convertView.setTag(holder);
                holder.refresh();
            } else {
                holder = (DownloadItemViewHolder) convertView.getTag();
                holder.update(downloadInfo);
            }

            // Any item whose state value is below FINISHED's gets startDownload on every bind with
            // the current holder as callback, so each redraw, including the one every 2 s from the
            // refresh loop, registers that holder for its download.
            if (downloadInfo.getState().value() < DownloadState.FINISHED.value()) {
                try {
                    downloadManager.startDownload(
                            downloadInfo.getVideoId(),
                            downloadInfo.getUrl(),
                            downloadInfo.getLabel(),
                            downloadInfo.getTitle(),
                            downloadInfo.getImageUrl(),
                            downloadInfo.getAuthorName(),
                            downloadInfo.getFileSavePath(),
                            downloadInfo.isAutoResume(),
                            downloadInfo.isAutoRename(),
                            downloadInfo.getUserId(),
                            holder);
                } catch (DbException ex) {
                    Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                }
            }

            return convertView;
        }
    }

    /**
     * Copies each finished record of the older download store into the manager as a FINISHED
     * DownloadInfo; null entries and other statuses are skipped, and a DbException for one record
     * is printed while the loop goes on.
     */
    public void updateOldVersion() {
        List<com.lorrorex.courser.bean.DownloadInfo> oldDownload = DownloadInfoManager.getAllUserDownloads();
        if (oldDownload != null) {
            for (com.lorrorex.courser.bean.DownloadInfo videoInfo : oldDownload) {
                if (videoInfo != null && videoInfo.getStatus() == com.lorrorex.courser.bean.DownloadInfo.STATUS_SUCCESSFUL) {
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setVideoId(videoInfo.getVideoId());
                    downloadInfo.setUrl(videoInfo.getDownloadUrl());
                    downloadInfo.setImageUrl(videoInfo.getImageUrl());
                    downloadInfo.setTitle(videoInfo.getTitle());
                    downloadInfo.setAuthorName(videoInfo.getAuthorName());
                    downloadInfo.setAutoRename(true);
                    downloadInfo.setAutoResume(false);
                    // The label is the last path segment of the download URL, for example
                    // "media/course/a12.mp4" gives "a12.mp4"; with no slash, lastIndexOf returns
                    // -1 and the whole string is kept.
                    downloadInfo.setLabel(videoInfo.getDownloadUrl().substring(videoInfo.getDownloadUrl().lastIndexOf("/") + 1, videoInfo.getDownloadUrl().length()));
                    downloadInfo.setFileSavePath(videoInfo.getVideoFilePath());
                    downloadInfo.setState(DownloadState.FINISHED);
                    downloadInfo.setFileLength(videoInfo.getFileSize());
                    downloadInfo.setCurrent(videoInfo.getCurrentSize());
                    // parseBoolean gives true only for the text "true" in any case; null or any
                    // other value gives false.
                    downloadInfo.setExtSDcard(Boolean.parseBoolean(videoInfo.getExtSDcard()));
                    try {
                        DownloadManager.getInstance().updateOldVersionDownloadInfo(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            DownloadInfoManager.hasAnyDownload();
        }
    }

    /**
     * Holds the rows picked for deletion; row checkboxes, select-all and the delete dialog all
     * change it, and refresh reads it to draw each box.
     */
    List<DownloadInfo> deleteInfoList;

    @ViewInject(R.id.downloadfragment_storage_space_textview)
    TextView downloadfragment_storage_space_textview;
    DownloadManager downloadManager;
    @ViewInject(R.id.downloadingfragment_listview)
    private ListView downloadList;

    /**
     * canEdit shows the row checkboxes, while selectAll and cancelselectAll force every box on or
     * off until the user toggles a single row.
     */
    public boolean canEdit;
    public boolean selectAll;
    public boolean cancelselectAll;
    /**
     * Starts true so the storage loop runs from onCreate until onDestroy clears it.
     */
    public boolean canReflash = true;
    @ViewInject(R.id.select_all_checkbox)
    CheckBox select_all_checkbox;
    @ViewInject(R.id.header_del_edit_text)
    TextView header_del_edit_text;
    @ViewInject(R.id.header_cancel_del_edit_text)
    TextView header_cancel_del_edit_text;
    @ViewInject(R.id.selected_del_tv)
    private TextView selected_del_tv;
    @ViewInject(R.id.select_all_rl)
    RelativeLayout select_all_rl;

    DownloadListAdapter downloadListAdapter;
    /**
     * Created while the activity is being constructed, so it is tied to that thread's looper and
     * the posted updates run there.
     */
    Handler handler = new Handler();
    private ExecutorService executorService;
    private Runnable runnable = new Runnable() {
        String physicalSizeStr;

        @Override
        public void run() {
            // canReflash is checked only once per pass, so after it is cleared the loop can still
            // finish its current pass and sleep before it stops.
            while (canReflash) {
                // The data partition is always counted; external storage is added on top when it
                // can be read.
                long totalSpace = Environment.getDataDirectory().getTotalSpace();
                long freeSpace = Environment.getDataDirectory().getFreeSpace();

                try {
                    // External storage counts only when both its available and total bytes are
                    // positive; otherwise a fixed external card path is tried, and any exception
                    // leaves only the data partition figures.
                    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

                    if (statFs.getAvailableBytes() > 0 && statFs.getTotalBytes() > 0) {
                        totalSpace += statFs.getTotalBytes();
                        freeSpace += statFs.getAvailableBytes();
                    } else {
                        statFs = new StatFs("/mnt/external_sd");
                        if (statFs.getAvailableBytes() > 0 && statFs.getTotalBytes() > 0) {
                            totalSpace += statFs.getTotalBytes();
                            freeSpace += statFs.getAvailableBytes();
                        }
                    }
                } catch (Exception e) {
                }
                long use = totalSpace - freeSpace;
                physicalSizeStr = Formatter.formatFileSize(DownloadActivity.this.getBaseContext(), totalSpace);
                final String freeSpaceStr = Formatter.formatFileSize(DownloadActivity.this.getBaseContext(), freeSpace);
                // The percentage is the used share of the combined space, for example 64 GB total
                // and 16 GB free give 48 GB used and 48 * 100 / 64 = 75.
                final int percentage = (int) (use * 100 / totalSpace);
                final StringBuilder storageSpace = new StringBuilder();

                storageSpace.append(physicalSizeStr).append("总空间，可用空间");
                storageSpace.append(freeSpaceStr).append("（").append(percentage).append("%）");
                // Views and the adapter are touched only inside this posted runnable, because the
                // loop itself runs on the executor thread.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // 这里的run()方法直接运行在主线程里（因为里面有操作Ui的代码）
                        downloadfragment_storage_space_textview.setText(spaceTitle + storageSpace.toString());
                        // Notifying the adapter on each tick rebinds every visible row, so
                        // progress and state refresh at least every 2 s.
                        downloadListAdapter.notifyDataSetChanged();
                    }
                });
                try {
                    // An interrupt during the sleep breaks out of the loop right away instead of
                    // waiting for canReflash.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the loop after its current pass; shutdown only stops new tasks
        // and does not interrupt the running one.
        canReflash = false;
        executorService.shutdown();
    }
}

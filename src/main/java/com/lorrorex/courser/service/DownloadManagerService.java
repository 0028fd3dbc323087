/*
 * Runs course video downloads as an Android service, pairing a system download provider (reached
 * through DownloadManagerProxy) with the app's own download records (kept by DownloadInfoManager).
 * Each start intent carries an action code. The code adds a course, toggles one task, restarts the
 * paused and failed queue, or pauses everything, after checking for an SD card, creating the
 * download folders and, for some actions, checking free space. onCreate opens a cursor over the
 * provider's visible downloads. A ContentObserver on that cursor passes each row's sizes, status
 * and reason to updateDownloadProgress, which copies them into the matching record and marks
 * completion. Starting a task through switchDownloadState moves other running tasks to waiting,
 * and finishing or pausing a task calls startNextTask; EventBus posts, throttled on the observer
 * path, tell listeners that download state changed.
 */
package com.lorrorex.courser.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.providers.DownloadManagerProxy;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ParamsUtil;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * 下载管理服务
 * 状态值：1 待定，2 下载中，4 暂停，8 完成，16 失败，32 等待
 */
public class DownloadManagerService extends Service {

    /**
     * Tag passed to MyLogger, taken from the class's simple name.
     */
    private final String logTag = DownloadManagerService.class.getSimpleName();

    /**
     * 记录最后一次状态改变提示的时间点
     */
    long lastNotifyTime = 0;

    /**
     * 记录最后一次保存的时间点
     */
    long lastSaveTime = 0;

    /**
     * Intent extra key holding one of the ACTION_ codes below. onStartCommand reads it with a
     * default of 0, and 0 ends the call without any work.
     */
    public static final String EXTRA_DOWNLOAD_ACTION = "BUNDLE_KEY_DOWNLAD_ACTION";

    /**
     * Adds the course held in GlobalData.getDownloadCourse(). With enough free space it is started
     * or queued; with too little it is stored as waiting.
     */
    public static final int ACTION_DOWNLOAD_COURSE = 1000;

    /**
     * Toggles the task held in GlobalData.getDownloadInfo() through switchDownloadState.
     */
    public static final int ACTION_DOWNLOAD_TASK = 1001;

    /**
     * Restarts paused and failed tasks through resumeWaitingTasks, after the same free-space check
     * that course downloads use.
     */
    public static final int ACTION_RESUME_QUEUE = 1002;

    /**
     * Pauses the signed-in user's tasks, or schedules SignOutCleanupTask when nobody is signed in.
     */
    public static final int ACTION_RESTORE_TASKS = 1003;

    /**
     * Low-storage alert, kept so that a later start command can see it is still showing and avoid
     * opening another.
     */
    private Dialog sdCardDialog;

    /**
     * Proxy to the system download provider, created in onCreate and used for every enqueue,
     * pause, resume and restart call.
     */
    private DownloadManagerProxy downloadProvider;

    /**
     * 数据库对应游标
     */
    private Cursor cursor;

    /**
     * 监听游标的变化的ContentObserver对象，一旦发现有变化，就更新缓存中对应的item
     */
    private DownloadObserver contentObserver = new DownloadObserver();

    /**
     * 下载id列序号
     */
    private int idColumnIndex;

    /**
     * 状态列序号
     */
    private int statusColumnIndex;

    /**
     * 状态的原因 如错误原因
     */
    private int reasonColumnIndex;

    /**
     * 文件总字节数列序号
     */
    private int totalSizeColumnIndex;

    /**
     * 已下载字节数列序号
     */
    private int bytesSoFarColumnIndex;

    /**
     * Last failure reason seen by updateDownloadProgress. It is written only there, when no
     * low-storage dialog exists, or when the dialog is hidden and the reason differs from the
     * previous one.
     */
    private int lastReason;

    /**
     * 自定义游标观察者对象
     */
    private class DownloadObserver extends ContentObserver {

        /**
         * The observer is built by a field initializer, so its Handler binds to the looper of the
         * thread that constructs the service, and onChange is delivered on that thread.
         */
        public DownloadObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            // onDestroy closes the cursor, so a change arriving afterwards is ignored instead of
            // requerying a closed cursor.
            if (cursor == null || cursor.isClosed()) {
                return;
            }
            // requery reloads the rows so their values match the provider's current state. The
            // loop then visits every visible download; on an empty result isAfterLast is true at
            // once and no row is processed.
            cursor.requery();
            cursor.moveToFirst();
            for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                // The id, status and reason column positions are looked up again for every row.
                // The two size columns reuse the positions found in onCreate.
                idColumnIndex = cursor
                        .getColumnIndexOrThrow("_id");
                statusColumnIndex = cursor
                        .getColumnIndexOrThrow("status");
                reasonColumnIndex = cursor
                        .getColumnIndexOrThrow("reason");
                int status = cursor.getInt(statusColumnIndex);
                int downloadId = cursor.getInt(idColumnIndex);
                int reason = cursor.getInt(reasonColumnIndex);
                // 获取文件大小
                long totalSize = cursor.getLong(totalSizeColumnIndex);
                // 获得已下载的文件大小
                long currentSize = cursor.getLong(bytesSoFarColumnIndex);
                // 刷新对应数据
                updateDownloadProgress(totalSize, currentSize, downloadId,
                        status, reason);
            }

            // The first change only records a timestamp. After that, an event is posted when more
            // than 2000 ms have passed since the last post. Example: changes at 0, 1500 and 2500
            // ms post once, at 2500, which also resets the clock.
            if (lastNotifyTime <= 0) {
                lastNotifyTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastNotifyTime > 2000) {
                lastNotifyTime = System.currentTimeMillis();
                EventBus.getDefault().post(
                        DownloadEvent.build(DownloadManagerService.class
                                .getSimpleName(), 8));
            }
        }

    }

    @Override
    public void onCreate() {
        // 初始化下载系统映射
        try {
            // Everything in this try block must succeed before the cursor is usable. If any step
            // fails, the service stops itself.
            downloadProvider = new DownloadManagerProxy(getContentResolver(),
                    getPackageName());
            downloadProvider.setBroadcastEnabled(false);

            // 初始化查询对象
            DownloadManagerProxy.DownloadQuery query = new DownloadManagerProxy.DownloadQuery()
                    .setOnlyVisible(true);
            // Only visible downloads are queried. A null cursor means there is nothing to observe,
            // so the service stops.
            cursor = downloadProvider.query(query);
            if (cursor == null) {
                stopSelf();
            } else {
                // 注册数据库变化监听观察者
                cursor.registerContentObserver(contentObserver);

                // 获取对应列序号 通过列序号可以获取每行对应列的值
                idColumnIndex = cursor
                        .getColumnIndexOrThrow("_id");
                statusColumnIndex = cursor
                        .getColumnIndexOrThrow("status");
                totalSizeColumnIndex = cursor
                        .getColumnIndexOrThrow("total_size");
                bytesSoFarColumnIndex = cursor
                        .getColumnIndexOrThrow("bytes_so_far");
                // getColumnIndex returns -1 instead of throwing when the column is absent.
                // onChange looks up the reason column again with getColumnIndexOrThrow.
                reasonColumnIndex = cursor
                        .getColumnIndex("reason");
                // The record DAO is initialised only on the success path, after the cursor and its
                // column positions are ready.
                DownloadInfoManager.initDao();
            }
        } catch (IllegalArgumentException e) {
            // This is reached when getColumnIndexOrThrow finds a column missing. The stack trace
            // prints only in debug builds, and the service stops.
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
            stopSelf();
        }
        // super.onCreate still runs after stopSelf, so the failure paths complete the normal
        // lifecycle call.
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is start-only; callers drive it through start intents with
        // EXTRA_DOWNLOAD_ACTION, not binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // 如果SD卡不存在，直接返回
        if (!DeviceUtils.isExitsSdcard()) {
            // With no SD card, no action is taken. START_STICKY still asks the system to recreate
            // the service if it is killed.
            return START_STICKY;
        }
        // A sticky service recreated by the system with no pending start command receives a null
        // intent, so this case must be handled.
        if (intent == null) {
            return START_STICKY;
        }

        // An intent without the extra, or with 0, is treated as having no action.
        int action = intent.getIntExtra(EXTRA_DOWNLOAD_ACTION, 0);
        if (action == 0) {
            return START_STICKY;
        }

        // 创建所有需要的文件夹。
        String downloadPrivatePath = FilePathManager
                .getDownloadPath(false);
        // Creates the private download folder. If a plain file occupies that path, it is deleted
        // and a folder is made in its place. The result of mkdirs is not checked.
        if (!TextUtils.isEmpty(downloadPrivatePath)) {
            File file = new File(downloadPrivatePath);
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    if (!file.isDirectory()) {
                        file.delete();
                        file.mkdirs();
                    }
                }
            }
        }

        // Same folder preparation, for the path returned with the external flag set to true.
        String downloadExternalPath = FilePathManager
                .getDownloadPath(true);
        if (!TextUtils.isEmpty(downloadExternalPath)) {
            File file = new File(downloadExternalPath);
            if (file != null) {
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    if (!file.isDirectory()) {
                        file.delete();
                        file.mkdirs();
                    }
                }
            }
        }

        // 下载逻辑
        switch (action) {
            case ACTION_DOWNLOAD_COURSE:
                // 1024 * 1024 * 100 = 104,857,600 bytes, that is 100 MiB of free external memory.
                // Below that, the course is not started.
                if (DeviceUtils.getAvailableExternalMemorySize() < 1024 * 1024 * 100L) {
                    // A new dialog is created only when none exists or the previous one was
                    // dismissed, so repeated requests do not stack alerts.
                    if (sdCardDialog == null || !sdCardDialog.isShowing()) {
                        sdCardDialog = DialogUtils.dialogSigleButtonMessage(
                                DownloadManagerService.this, "SD卡容量不足", "",
                                null, false);
                        // A Service has no activity window token, so the dialog is given a
                        // system-alert window type in order to be shown from this context.
                        sdCardDialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        sdCardDialog.show();
                    }

                    // 空间不足时只加入等待队列
                    Course course = GlobalData.getInstance()
                            .getDownloadCourse();
                    if (course != null) {
                        // With little space, the course is only recorded as waiting, and no
                        // provider request is made.
                        enqueueWaiting(course);
                    }
                    return START_STICKY;
                } else {
                    // 第一次弹提示
                    showNonWifiTip();

                    // 添加下载任务入队
                    Course course = GlobalData.getInstance()
                            .getDownloadCourse();
                    if (course != null) {
                        // addCourseDownload decides whether the course starts now or joins the
                        // waiting records.
                        addCourseDownload(course);
                    }
                }

                break;

            case ACTION_DOWNLOAD_TASK:
                DownloadInfo downloadInfo = GlobalData.getInstance()
                        .getDownloadInfo();
                if (downloadInfo != null) {
                    // The chosen record's current status decides whether switchDownloadState
                    // pauses it or starts it.
                    switchDownloadState(downloadInfo);
                }

                break;

            case ACTION_RESUME_QUEUE:
                // Uses the same 100 MiB threshold as course downloads. Here low space only raises
                // the alert and leaves every task as it is.
                if (DeviceUtils.getAvailableExternalMemorySize() < 1024 * 1024 * 100L) {
                    if (sdCardDialog != null && sdCardDialog.isShowing()) {
                        return START_STICKY;
                    }

                    sdCardDialog = DialogUtils.dialogSigleButtonMessage(
                            DownloadManagerService.this, "SD卡容量不足", "", null,
                            false);
                    sdCardDialog.getWindow().setType(
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    sdCardDialog.show();

                    return START_STICKY;
                }

                // 第一次弹提示
                showNonWifiTip();
                // The Wi-Fi tip runs before the queue is restarted, so the user sees it at the
                // moment data use begins.
                resumeWaitingTasks();

                break;

            case ACTION_RESTORE_TASKS:
                // The same routine runs from onDestroy, so this action and service shutdown both
                // leave tasks paused.
                restoreDownloadTasks();
                break;

            default:
                break;
        }

        // Every handled action ends here and returns the Service default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 非wifi状况第一次下载提示信息
     */
    private void showNonWifiTip() {
        // 第一次弹提示
        if (!GlobalData.getInstance().isShowedNonWifiTipForDownload()
                && !NetworkUtils.isWifiConnected(this)
                && NetworkUtils.isConnected(this)) {
            ToastManager.getInstance().showToastCenter(
                    this,
                    getResources().getString(R.string.non_wifi_tip),
                    ToastManager.TOAST_TYPE.ATTENTION);
            GlobalData.getInstance().setShowedNonWifiTipForDownload(true);
        }
    }

    /**
     * 切换下载任务的状态（启动/暂停）
     *
     * @param downloadInfo
     */
    public void switchDownloadState(DownloadInfo downloadInfo) {
        // 首先 将其他正在下载的任务改为等待状态
        List<DownloadInfo> infoList = DownloadInfoManager.getUserDownloads();
        // Every other record that is running is paused in the provider and stored as waiting, with
        // speed 0. Records are matched by their record id, not by the provider download id.
        for (DownloadInfo info : infoList) {
            if (downloadInfo.getId() != info.getId()) {
                switch (info.getStatus()) {
                    case DownloadInfo.STATUS_RUNNING: {
                        // 系统的下载任务暂停
                        downloadProvider.pauseDownload(info.getDownloadId());

                        // 数据库中对应的该行数据改变
                        info.setStatus(DownloadInfo.STATUS_WAITING);
                        info.setSpeed(0);
                        DownloadInfoManager.updateDownload(info);
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        // Paused, failed and waiting records are started, and running ones are paused. Other
        // statuses, such as completed, fall to default and only lead to the requery and event
        // below.
        switch (downloadInfo.getStatus()) {
            case DownloadInfo.STATUS_PAUSED: {
                //当前下载项恢复并启动
                if (downloadInfo.getDownloadId() == 0) {
                    if (!TextUtils.isEmpty(downloadInfo.getVideoFilePath())) {// 删除已下载的文件
                        File databaseCache = new File(downloadInfo.getVideoFilePath());
                        // The file is removed before the new download starts.
                        databaseCache.delete();
                    }

                    String downloadUrl = downloadInfo.getDownloadUrl();
                    Uri downloadUri = Uri.parse(downloadUrl);
                    // The file name is the text after the last slash. For example,
                    // "a/b/lesson1.mp4" gives "lesson1.mp4". A URL with no slash gives lastIndexOf
                    // -1, so the whole string is used.
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
                    DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
                    request.setShowNotification(false);//状态栏是否存在通知
                    // The last argument reads the "true"/"false" text stored in the record,
                    // choosing external or private storage. The same folder is used on both.
                    request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(downloadInfo.getExtSDcard()));//保存位置
                    request.setDescription("Just for test");
                    // enqueue returns a long id, which is narrowed to int to fit the record's
                    // field.
                    downloadInfo.setDownloadId((int) downloadProvider.enqueue(request));
                    DownloadInfoManager.updateDownload(downloadInfo);
                } else {
                    //恢复已有的系统下载任务
                    int result = downloadProvider
                            .resumeDownload(downloadInfo.getDownloadId());
                    MyLogger.d(logTag, "resumeDownload result = " + result);
                }

                // The record is set to running after either branch, whether the provider id was
                // new or resumed.
                downloadInfo.setStatus(DownloadInfo.STATUS_RUNNING);
                DownloadInfoManager.updateDownload(downloadInfo);
                showNonWifiTip();
                break;
            }

            case DownloadInfo.STATUS_RUNNING: {
                //暂停下载项，下载项状态改变
                int result = downloadProvider.pauseDownload(downloadInfo.getDownloadId());
                MyLogger.d(logTag, "pauseDownload id:" + downloadInfo.getDownloadId() + " result = " + result);
                downloadInfo.setSpeed(0);
                downloadInfo.setStatus(DownloadInfo.STATUS_PAUSED);
                DownloadInfoManager.updateDownload(downloadInfo);
                // 继续启动其他任务
                startNextTask();
                break;
            }
            // Failed records use restartDownload when a provider id exists, instead of
            // resumeDownload as the paused and waiting cases do.
            case DownloadInfo.STATUS_FAILED: {
                //当前下载项重新启动
                if (downloadInfo.getDownloadId() == 0) {
                    if (!TextUtils.isEmpty(downloadInfo.getVideoFilePath())) {// 删除已下载的文件
                        File databaseCache = new File(downloadInfo.getVideoFilePath());
                        databaseCache.delete();
                    }

                    String downloadUrl = downloadInfo.getDownloadUrl();
                    Uri downloadUri = Uri.parse(downloadUrl);
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
                    DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
                    request.setShowNotification(false);
                    request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(downloadInfo.getExtSDcard()));
                    request.setDescription("Just for test");
                    downloadInfo.setDownloadId((int) downloadProvider.enqueue(request));
                } else {
                    int result = downloadProvider
                            .restartDownload(downloadInfo.getDownloadId());
                    MyLogger.d(logTag, "restartDownload result = " + result);
                }

                downloadInfo.setStatus(DownloadInfo.STATUS_RUNNING);
                DownloadInfoManager.updateDownload(downloadInfo);
                showNonWifiTip();
                break;
            }
            // Waiting records are started the same way as paused ones: either a fresh enqueue or a
            // resume of the linked provider id.
            case DownloadInfo.STATUS_WAITING:// 等待中
                if (downloadInfo.getDownloadId() == 0) {

                    if (!TextUtils.isEmpty(downloadInfo.getVideoFilePath())) {// 删除已下载的文件
                        File databaseCache = new File(downloadInfo.getVideoFilePath());
                        databaseCache.delete();
                    }

                    String downloadUrl = downloadInfo.getDownloadUrl();
                    Uri downloadUri = Uri.parse(downloadUrl);
                    String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
                    DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
                    request.setShowNotification(false);
                    request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(downloadInfo.getExtSDcard()));
                    request.setDescription("Just for test");
                    downloadInfo.setDownloadId((int) downloadProvider.enqueue(request));
                    DownloadInfoManager.updateDownload(downloadInfo);
                } else {
                    int result = downloadProvider
                            .resumeDownload(downloadInfo.getDownloadId());
                    MyLogger.d(logTag, "resumeDownload result = " + result);
                }
                downloadInfo.setStatus(DownloadInfo.STATUS_RUNNING);
                DownloadInfoManager.updateDownload(downloadInfo);
                showNonWifiTip();
                break;
            default:
                break;
        }

        // The cursor is refreshed after the state changes, and the event tells listeners that the
        // user's action changed download state.
        cursor.requery();
        // 因为用户的操作行为，所以发通知
        EventBus.getDefault()
                .post(DownloadEvent
                        .build(DownloadManagerService.class.getSimpleName(),
                                8));
    }

    /**
     * 添加课程下载
     *
     * @param course
     */
    private void addCourseDownload(Course course) {

        // While DownloadInfoManager reports waiting tasks, a new course joins them instead of
        // starting ahead of them.
        if (DownloadInfoManager.hasWaitingTasks()) {
            enqueueWaiting(course);
        } else {
            enqueueDownloading(course);
        }
    }

    /**
     * 等待下载任务入队
     *
     * @param course
     */
    private void enqueueWaiting(Course course) {

        // A null course, or one whose video id already has a record, saves nothing. This stops
        // repeated requests from creating duplicate records.
        if (course == null
                || DownloadInfoManager.existsByVideoId(String
                .valueOf(course.video_id))) {
            return;
        }

        // 构造下载对象 保存成等待下载的任务
        DownloadInfo downloadInfo = new DownloadInfo(
                String.valueOf(course.video_id),
                course.video_title,
                0,
                "",
                DownloadInfo.STATUS_WAITING, //还未开始下载
                new Date(),
                course.video_cover == null ? "" : course.video_cover.url, //视频播放封面
                course.videoDownloadUrl,//下载地址
                SignInUser.getInstance().getUserId(),
                course.teacher == null ? "" : course.teacher.teacher_name,
                "", Boolean.toString(GlobalData.getInstance().isExtSDcard()), 0);


        // deleteOnExit only schedules removal for when the VM terminates, so any file at this path
        // stays in place while the app runs.
        if (!TextUtils.isEmpty(downloadInfo.getVideoFilePath())) {// 删除已下载的文件
            File databaseCache = new File(downloadInfo.getVideoFilePath());
            databaseCache.deleteOnExit();
        }

        // Only the record is saved. It stays waiting until switchDownloadState starts it.
        DownloadInfoManager.save(downloadInfo);
        MyLogger.d(logTag, "add download task to waiting queue");
    }

    /**
     * 下载任务入队并启动
     *
     * @param course 课程
     */
    private void enqueueDownloading(Course course) {

        // Uses the same guard against null courses and duplicate video ids as enqueueWaiting.
        if (course == null
                || DownloadInfoManager.existsByVideoId(String
                .valueOf(course.video_id))) {
            return;
        }

        // 构造下载对象 保存成正在下载的任务
        DownloadInfo downloadInfo = new DownloadInfo(
                String.valueOf(course.video_id),
                course.video_title,
                0,
                "",
                DownloadInfo.STATUS_RUNNING,
                new Date(),
                course.video_cover == null ? "" : course.video_cover.url, //视频播放封面
                course.videoDownloadUrl,//下载地址
                SignInUser.getInstance().getUserId(),
                course.teacher == null ? "" : course.teacher.teacher_name,
                "", Boolean.toString(GlobalData.getInstance().isExtSDcard()), 0);


        if (!TextUtils.isEmpty(downloadInfo.getVideoFilePath())) {// 删除已下载的文件
            File databaseCache = new File(downloadInfo.getVideoFilePath());
            databaseCache.deleteOnExit();
        }

        //配置下载相关信息，并开始下载
        //1)解析下载地址
        String downloadUrl = course.videoDownloadUrl;
        // The URL comes straight from the course. The record holds the same value, so later
        // restarts rebuild an identical request.
        Uri downloadUri = Uri.parse(downloadUrl);

        //2)添加文件的的基本信息：如名称，存储路径等
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
        DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
        request.setShowNotification(false);
        request.setDestinationPath("/courser/.download/", fileName, Boolean.parseBoolean(downloadInfo.getExtSDcard()));
        request.setDescription("Just for test");

        //3)开始下载并获取download id
        int downloadId = (int) downloadProvider.enqueue(request);
        // The provider id is set before the record is saved. The observer finds records by this
        // id, so progress rows can then reach this record.
        downloadInfo.setDownloadId(downloadId);

        //4)入库
        DownloadInfoManager.save(downloadInfo);

        // 首先重新请求下游标，保证内容的有效性
        cursor.requery();
        MyLogger.d(logTag, "add download task to downloading");
    }

    /**
     * 恢复应用之前的下载任务
     */
    private void restoreDownloadTasks() {
        // When a user is signed in, every record from getUserDownloads goes through pauseTask.
        if (SignInUser.getInstance().isSignIn()) {
            List<DownloadInfo> infoList = DownloadInfoManager.getUserDownloads();
            for (DownloadInfo entity : infoList) {
                pauseTask(entity);
            }
        } else {
            // When nobody is signed in, SignOutCleanupTask is handed to the thread pool with the
            // service as its argument.
            ThreadPoolManager.getInstance().addAsyncTask(
                    new SignOutCleanupTask(this));
        }

        // The event is posted in both branches, after the state changes are made or scheduled.
        EventBus.getDefault().post(
                DownloadEvent.build(DownloadManagerService.class
                        .getSimpleName(), 4));
    }

    /**
     * 暂停任务
     *
     * @param entity 下载进度显示项
     */
    private void pauseTask(DownloadInfo entity) {
        // Pending and running tasks are paused in the provider. Waiting tasks are only marked
        // paused in the records, with no provider call. Completed and failed tasks are left
        // unchanged.
        switch (entity.getStatus()) {
            case DownloadInfo.STATUS_PENDING://待定状态
            case DownloadInfo.STATUS_RUNNING://正在下载任务
                int result = downloadProvider.pauseDownload(entity.getDownloadId());
                MyLogger.d(logTag, "pauseDownload id:" + entity.getDownloadId() + " result = " + result);
                entity.setStatus(DownloadInfo.STATUS_PAUSED);
                entity.setSpeed(0);
                DownloadInfoManager.updateDownload(entity);
                break;
            case DownloadInfo.STATUS_WAITING://等待状态
                entity.setStatus(DownloadInfo.STATUS_PAUSED);
                entity.setSpeed(0);
                DownloadInfoManager.updateDownload(entity);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复暂停和失败的下载任务，只启动一个，其余进入等待
     */
    private void resumeWaitingTasks() {

        // hasDownloading starts as the result of hasWaitingTasks(). When true, no task is started
        // and every paused or failed record becomes waiting. When false, the first paused or
        // failed record in list order starts, and the flag then turns the rest into waiting.
        // Example: with no waiting tasks, the list paused A, failed B, paused C starts A and sets
        // B and C to waiting.
        List<DownloadInfo> infoList = DownloadInfoManager.getUserDownloads();
        boolean hasDownloading = DownloadInfoManager.hasWaitingTasks();

        for (DownloadInfo info : infoList) {
            switch (info.getStatus()) {
                case DownloadInfo.STATUS_PAUSED: {
                    if (hasDownloading) {
                        info.setStatus(DownloadInfo.STATUS_WAITING);
                        DownloadInfoManager.updateDownload(info);
                    } else {
                        if (info.getDownloadId() == 0) {

                            // A paused record with no provider id loses its partial file before a
                            // fresh request is enqueued, just as in switchDownloadState.
                            if (!TextUtils.isEmpty(info.getVideoFilePath())) {// 删除已下载的文件
                                File databaseCache = new File(info.getVideoFilePath());
                                databaseCache.delete();
                            }

                            String downloadUrl = info.getDownloadUrl();
                            Uri downloadUri = Uri.parse(downloadUrl);
                            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
                            DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
                            request.setShowNotification(false);
                            request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(info.getExtSDcard()));
                            request.setDescription("Just for test");
                            int downloadId = (int) downloadProvider.enqueue(request);
                            info.setDownloadId(downloadId);
                        } else {
                            // A paused record with a provider id is resumed, so its fetched bytes
                            // are kept.
                            int result = downloadProvider.resumeDownload(info.getDownloadId());
                            MyLogger.d(logTag, "restartDownload result = " + result);
                        }

                        info.setStatus(DownloadInfo.STATUS_RUNNING);
                        DownloadInfoManager.updateDownload(info);
                        hasDownloading = true;
                    }
                    break;
                }

                case DownloadInfo.STATUS_FAILED: {

                    // A failed task's local file is deleted whether it is restarted
                    // now or only set to waiting.
                    if (!TextUtils.isEmpty(info.getVideoFilePath())) {// 删除已下载的文件
                        File databaseCache = new File(info.getVideoFilePath());
                        databaseCache.delete();
                    }

                    if (hasDownloading) {
                        info.setStatus(DownloadInfo.STATUS_WAITING);
                        DownloadInfoManager.updateDownload(info);
                    } else {
                        // A failed record with no provider id gets a new request, and one with an
                        // id is restarted through the proxy.
                        if (info.getDownloadId() == 0) {
                            String downloadUrl = info.getDownloadUrl();
                            Uri downloadUri = Uri.parse(downloadUrl);
                            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
                            DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
                            request.setShowNotification(false);
                            request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(info.getExtSDcard()));
                            request.setDescription("Just for test");
                            int downloadId = (int) downloadProvider.enqueue(request);
                            info.setDownloadId(downloadId);
                        } else {
                            int result = downloadProvider.restartDownload(info.getDownloadId());
                            MyLogger.d(logTag, "restartDownload result = " + result);
                        }

                        info.setStatus(DownloadInfo.STATUS_RUNNING);
                        DownloadInfoManager.updateDownload(info);
                        // Setting the flag after the first start makes every later paused or
                        // failed record in the list become waiting.
                        hasDownloading = true;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 通过遍历数据库刷新缓存里的对应项，获取下载的进度
     *
     * @param totalSize
     * @param currentSize
     * @param id
     * @param status
     * @param reason
     */
    private void updateDownloadProgress(long totalSize, long currentSize, int id, int status, int reason) {

        // The search covers only records from getDownloadingSafe with the same provider id and a
        // running, pending, paused or failed status. Rows for completed, waiting or unknown
        // records are ignored.
        DownloadInfo entity = null;
        for (DownloadInfo e : DownloadInfoManager.getDownloadingSafe()) {
            if (e != null && e.getDownloadId() == id) {

                if (e.getStatus() == DownloadInfo.STATUS_RUNNING
                        || e.getStatus() == DownloadInfo.STATUS_PENDING
                        || e.getStatus() == DownloadInfo.STATUS_PAUSED
                        || e.getStatus() == DownloadInfo.STATUS_FAILED) {
                    entity = e;
                    break;
                }
            }
        }

        if (entity != null) {
            // A record that is not running and whose stored status already equals the row's status
            // has nothing new, so the method returns early. Example: a paused record receiving a
            // paused row. Running records are always refreshed so their byte counts advance.
            if (entity.getStatus() != DownloadInfo.STATUS_RUNNING
                    && entity.getStatus() == status) {
                return;
            }

            // A total of -1 (size not yet known) becomes 0, which makes calculatePercent return 0
            // and keeps the progress branch.
            if (totalSize == -1) {
                totalSize = 0;
            }

            //获取进度百分比
            int percent = calculatePercent(totalSize, currentSize);
            // Below 100 percent, the progress fields are updated. At 100 or more, the record is
            // marked completed. Example: 52,428,800 of 52,428,800 bytes gives 100 and the
            // completion branch.
            if (percent < 100) {
                // Builds text shaped like "<current> M / <total> M", with both figures converted
                // by ParamsUtil.byteToM.
                String progText = ParamsUtil.byteToM(currentSize).concat(" M / ").concat(ParamsUtil.byteToM(totalSize).concat(" M"));
                // A computed 0 does not overwrite progress the record already holds.
                if (percent > 0) {
                    entity.setProgress(percent);
                }
                if (progText != null) {
                    entity.setProgressText(progText);
                }

                // Any row status other than running clears the shown speed.
                if (status != DownloadInfo.STATUS_RUNNING) {
                    entity.setSpeed(0);
                }

                // Sizes are stored only when positive, so unknown or zero values do not erase
                // earlier ones.
                if (totalSize > 0) {
                    entity.setFileSize(totalSize);
                }
                if (currentSize > 0) {
                    entity.setCurrentSize(currentSize);
                }

                entity.setStatus(status);
                entity.setReson(reason);

                // The in-memory record changes on every row, but it is written to storage at most
                // once every 2000 ms. lastSaveTime is shared by all tasks, so a save for one task
                // can delay the save for another.
                if (System.currentTimeMillis() - lastSaveTime > 2000) {
                    DownloadInfoManager.updateDownload(entity);
                    lastSaveTime = System.currentTimeMillis();
                }
            } else {
                // 当前任务完成
                entity.setStatus(DownloadInfo.STATUS_SUCCESSFUL);
                entity.setReson(reason);
                // The tag is computed by FileUtil.getFileTag from the video id and the final total
                // size, then stored with the completed record.
                String tag = FileUtil.getFileTag(entity.getVideoId(),  totalSize);
                entity.setTag(tag);
                DownloadInfoManager.updateDownload(entity);
                // The event carries the provider's raw status code, and startNextTask follows to
                // start the next paused record.
                EventBus.getDefault().post(
                        DownloadEvent.build(
                                DownloadManagerService.class.getSimpleName(),
                                status));

                // 重新调度一个可以下载的任务
                startNextTask();
            }

            // This check uses the row's status, not the stored one. It runs after either branch
            // above, so a failed row updates progress first.
            if (DownloadInfo.STATUS_FAILED == status) {
                // Reason 1009 is handled as completion: the provider id is cleared to 0, and the
                // record is marked successful, tagged, saved and announced. Then the next task
                // starts.
                if (reason == 1009) {

                    if (entity.getDownloadId() > 0) {
                    }
                    // 按完成处理，并清除系统下载id
                    entity.setDownloadId(0);
                    entity.setStatus(DownloadInfo.STATUS_SUCCESSFUL);
                    entity.setReson(reason);
                    String tag = FileUtil.getFileTag(entity.getVideoId(), totalSize);
                    entity.setTag(tag);
                    DownloadInfoManager.updateDownload(entity);
                    EventBus.getDefault().post(
                            DownloadEvent.build(
                                    DownloadManagerService.class.getSimpleName(),
                                    status));
                    startNextTask();

                } else {
                    try {if (sdCardDialog == null || (!sdCardDialog.isShowing() && lastReason != reason)) {
                            lastReason = reason;
                        }
                    } catch (Exception e) {
                        if (MyLogger.isDebug) {
                            e.printStackTrace();
                        }
                    }

                    // Clearing the sizes and the provider id makes the next start, through
                    // switchDownloadState or resumeWaitingTasks, delete the file and enqueue a
                    // fresh request.
                    if (reason == 1001) {// 清空进度，下次重新下载
                        entity.setFileSize(0L);
                        entity.setCurrentSize(0L);
                        entity.setDownloadId(0);
                        DownloadInfoManager.updateDownload(entity);
                    }
                }
            }
            // The log line shows the computed percent, whether the row status equals
            // STATUS_SUCCESSFUL, the raw status and the reason.
            MyLogger.d(logTag, "download progress:" + percent
                    + ";status: is success "
                    + (status == DownloadInfo.STATUS_SUCCESSFUL)
                    + "; status is:" + status + ";reson:" + reason);
        }
    }

    /**
     * 启动下面的一个下载任务
     */
    private void startNextTask() {
        // Nothing is started when getFirstPaused returns null.
        DownloadInfo infoPause = DownloadInfoManager.getFirstPaused();
        // 只有找到了待下载的任务才去启动
        if (infoPause != null) {
            String downloadUrl = infoPause.getDownloadUrl();
            Uri downloadUri = Uri.parse(downloadUrl);
            DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(downloadUri);
            request.setShowNotification(false);
            String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
            request.setDestination("/courser/.download/", fileName, Boolean.parseBoolean(infoPause.getExtSDcard()));
            request.setDescription("Just for test");

            // Only a waiting record that is already linked to a provider id is resumed. Any other
            // record gets the request built above, and the new id replaces the old one.
            if (infoPause.getDownloadId() > 0 && infoPause.getStatus() == DownloadInfo.STATUS_WAITING) {
                downloadProvider.resumeDownload(infoPause.getDownloadId());
            } else {
                int downloadId = (int) downloadProvider.enqueue(request);
                infoPause.setDownloadId(downloadId);
            }

            // The record is saved as running whichever branch ran.
            infoPause.setStatus(DownloadInfo.STATUS_RUNNING);
            DownloadInfoManager.updateDownload(infoPause);
            MyLogger.d(logTag, "startNextTask");
        }
    }

    @Override
    public void onDestroy() {
        // The observer is unregistered before the cursor is closed. The guard skips both steps
        // when onCreate stopped early with no cursor or a closed one.
        if (cursor != null && !cursor.isClosed()) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.close();
        }
        // Running and waiting tasks are paused and saved as paused after the cursor is closed, so
        // the observer does not process these changes.
        restoreDownloadTasks();
        super.onDestroy();
    }

    /**
     * Integer division truncates. Example: 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000
     * = 25, and 1,999,999 of 2,000,000 gives 99.
     */
    public int calculatePercent(long totalBytes, long currentBytes) {
        // A zero or negative total returns 0 and avoids dividing by zero.
        if (totalBytes <= 0) {
            return 0;
        }

        return (int)((currentBytes * 100) / totalBytes);
    }
}

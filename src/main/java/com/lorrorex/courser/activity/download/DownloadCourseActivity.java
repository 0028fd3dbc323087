/*
 * Hosts a DownloadingFragment and keeps a storage-space text view in step with events from the
 * EventBus. onCreate registers with the bus, commits the fragment and starts a BackgroundTask on a
 * single-thread executor. onDestroy undoes both, so the two methods must stay paired. Storage
 * events arrive on the posting thread and visible updates are posted to the view. A kicked-offline
 * event shows a blocking dialog on the main thread.
 */
package com.lorrorex.courser.activity.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.DownloadCacheEvent;
import com.lorrorex.courser.bean.KickedOfflineByOtherClientEvent;
import com.lorrorex.courser.fragment.download.DownloadingFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadCourseActivity extends BaseActivity {

    private BaseFragment fragment;
    TextView storageSpaceTextView;
    String storageSpaceTitle;

    // 用一个额外的线程触发更新
    private ExecutorService executor;
    Handler handler = new Handler();
    /**
     * Built with this activity and submitted once to the executor in onCreate.
     */
    private Runnable task = new BackgroundTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_download_layout);
        fragment = new DownloadingFragment();
        EventBus.getDefault().register(this);
        storageSpaceTextView = (TextView) findViewById(R.id.downloadfragment_storage_space_textview);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commitAllowingStateLoss();

        storageSpaceTitle = getResources().getString(R.string.download_course_storage_space_title);
        // A single worker thread, so the task never runs concurrently with another copy of itself.
        executor = Executors.newSingleThreadExecutor();
        executor.execute(task);
    }

    public void onEvent(DownloadCacheEvent data) {
        // Null events are ignored.
        if (data != null) {
            if (data.isVisibility()) {
                // onEvent runs on the posting thread, so the update is queued on the view to run
                // on the UI thread.
                storageSpaceTextView.post(new StorageSpaceUpdater(this, data));
            } else {
                storageSpaceTextView.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(KickedOfflineByOtherClientEvent error) {
        CustomDialog dialog = DialogUtils.dialogSigleButtonMessage(this
                , getString(R.string.status_sign_in_other_device_content)
                , ""
                , new KickedOfflineDialogListener(this));
        if (dialog != null) {
            // Not cancellable by back or an outside touch, so the dialog can only be left through
            // its button listener, which is given this activity.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment sees the back key first; super still decides the return value and may
            // finish the activity.
            fragment.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Shutdown accepts no new tasks but does not interrupt one that is already running.
        executor.shutdown();
    }
}

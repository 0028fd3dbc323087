/*
 * Lets the user pick one local video from a grid. onCreate registers with EventBus, creates an
 * empty list that the grid adapter shares, shows the Loading state, and starts LoadVideosThread,
 * which calls queryLocalVideos on a worker thread and posts the result to the main handler. When a
 * LoadDataCompletedEvent with this screen's key arrives, onEvent either shows NoData, if loading
 * is still set, or starts ReloadVideosThread, whose runnable hides the error view and calls
 * refreshAdapter on the main thread. A grid tap goes to VideoItemClickListener, which reads videos
 * by position. loadVideoFromUri is a static one-row lookup that reads columns in VIDEO_PROJECTION
 * order.
 */
package com.lorrorex.courser.activity.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.adapter.album.VideoThumbnailAdapter;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.contact.VideoBean;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：选择视频<br>
 */
public class MediaPickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * loadVideoFromUri reads these columns by position: 1 is DISPLAY_NAME, 2 TITLE, 3 DURATION and
     * so on up to 9 DATA. Reordering this array shifts every field it fills. queryLocalVideos
     * passes a null projection and does not use this array.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATA};

    public static final int REQUEST_CODE = 1;

    /**
     * The adapter receives this same list instance in onCreate. Changes must be made to this list
     * in place; assigning a new list to the field would leave the grid showing the old one.
     * VideoItemClickListener indexes it by grid position.
     */
    List<VideoBean> videos;
    private GridView gridView;
    TextView albumsButton;

    private VideoThumbnailAdapter videoAdapter;

    // 是否正在读取视频
    boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the loader thread starts, so a completion event is not
        // missed. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // The list must exist before the adapter is built, and the adapter must exist before
        // initViews, which sets it on the grid.
        videos = new ArrayList<>();
        setContentView(R.layout.activity_video_wall);
        videoAdapter = new VideoThumbnailAdapter(this, videos);
        initViews();
        startLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
    }

    /**
     * onEvent drops any LoadDataCompletedEvent whose key is not this value, the plain class name.
     */
    protected String getEventKey() {
        return MediaPickerActivity.class.getSimpleName();
    }

    private void startLoading() {
        // loading is set before the thread starts. While it is true, onClick ignores every view
        // except back_btn.
        loading = true;
        showError(BaseErrorView.ErrorViewState.Loading);
        // queryLocalVideos runs on this worker thread, not on the main thread.
        new LoadVideosThread(MediaPickerActivity.this).start();
    }

    /**
     * 数据读取完成通知
     *
     * @param event 通知参数
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null) {
            if (getEventKey().equals(event.getEventKey())) {
                // If loading is still true when the event arrives, the NoData state is shown.
                // Otherwise the grid is refreshed from the main handler through
                // ReloadVideosThread.
                if (loading) {
                    hideError();
                    showError(BaseErrorView.ErrorViewState.NoData);
                } else {
                    new ReloadVideosThread(this).start();
                }
            }
        }
    }

    final void refreshAdapter() {
        // This must run on the main thread. ReloadVideosRunnable reaches it through the main
        // handler.
        videoAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);

        albumsButton = (TextView) findViewById(R.id.navigate_to_albums_btn);
        albumsButton.setOnClickListener(this);

        // A transparent selector removes the grid's default highlight on a tapped cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(new VideoItemClickListener(MediaPickerActivity.this));


        errorView = (DefaultErrorView) findViewById(R.id.error_view);
        errorView.setEmptyDataResId(R.string.album_video_picker_data_empty);
        errorView.setEmptyDataImageResId(R.drawable.album_placeholder);
    }

    @Override
    public void onClick(View v) {
        // A click passes this check when no load is running or when the view is back_btn. Only
        // navigate_to_albums_btn has a case, so a back_btn click passes and then does nothing. For
        // example, tapping the albums button while loading is true is ignored.
        if (!loading || v.getId() == R.id.back_btn) {
            switch (v.getId()) {
                case R.id.navigate_to_albums_btn:
                    closeActivity();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
    }


    /**
     * 读取本地视频
     */
    public List<VideoBean> queryLocalVideos() {
        List<VideoBean> videos = new ArrayList<VideoBean>();
        // A null projection returns every column, which is why "mini_thumb_magic" can be read
        // below by name. Rows are sorted by TITLE.
        Cursor videoCursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.TITLE);
        try {
            // With no rows, isAfterLast is already true, so the loop is skipped and an empty list
            // is returned.
            videoCursor.moveToFirst();
            while (!videoCursor.isAfterLast()) {
                VideoBean video = new VideoBean();
                // 创建本地视频消息体
                videoCursor.getInt(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String album = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                String artist = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                String displayName = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String mimeType = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                String path = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // Duration is read with getInt and widened to long.
                long duration = videoCursor.getInt(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = videoCursor.getLong(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                String resolution = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                String thumbImage = videoCursor.getString(videoCursor
                        .getColumnIndexOrThrow("mini_thumb_magic"));
                video.setName(title);
                video.setAlbum(album);
                video.setSinger(artist);
                video.setDisplayName(displayName);
                video.setMimeType(mimeType);
                video.setVoiceurl(path);
                video.setDownfilesize(size);
                video.setTimelong(duration);
                video.setResolution(resolution);
                video.setThumbImage(thumbImage);
                videos.add(video);
                videoCursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            videoCursor.close();
        }
        return videos;
    }

    /**
     * 根据视频的uri，获取视频信息
     */
    public static VideoBean loadVideoFromUri(Activity context, Uri uri) {
        // Returns null when the query gives no cursor or no rows. Only the first row is read.
        VideoBean video = null;
        Cursor videoCursor = context.getContentResolver().query(uri, VIDEO_PROJECTION, null, null, null);
        if (videoCursor != null) {
            if (videoCursor.getCount() == 0) {
                videoCursor.close();
                return video;
            }
            video = new VideoBean();
            videoCursor.moveToFirst();
            // Each setter runs only when its column is non-null, so absent values keep the bean's
            // defaults. Indices follow VIDEO_PROJECTION; for example, getString(2) is TITLE.
            if (videoCursor.getString(2) != null) {
                video.setName(videoCursor.getString(2));
            }
            if (videoCursor.getString(1) != null) {
                video.setDisplayName(videoCursor.getString(1));
            }
            if (videoCursor.getString(3) != null) {
                video.setTimelong(videoCursor.getLong(3));
            }
            if (videoCursor.getString(4) != null) {
                video.setSinger(videoCursor.getString(4));
            }
            if (videoCursor.getString(5) != null) {
                video.setAlbum(videoCursor.getString(5));
            }
            if (videoCursor.getString(6) != null) {
                video.setResolution(videoCursor.getString(6));
            }
            if (videoCursor.getString(7) != null) {
                // MIME type is trimmed before it is stored.
                video.setMimeType(videoCursor.getString(7).trim());
            }
            if (videoCursor.getString(8) != null) {
                video.setDownfilesize(videoCursor.getLong(8));
            }

            if (videoCursor.getString(9) != null) {
                video.setVoiceurl(videoCursor.getString(9));
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
        }


        return video;
    }
}

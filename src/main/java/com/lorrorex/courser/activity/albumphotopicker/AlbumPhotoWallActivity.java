/*
 * Album photo grid where the user ticks photos, previews them, toggles original-size upload, and
 * submits the chosen paths on the EventBus. Selection state is split between the adapter's index
 * set and the static PhotoPickerConfig. PhotoPickerConfig keeps its values while the user goes to
 * AlbumListActivity and back, and the jumpfrominternal extra decides whether that shared state is
 * reset on entry. Photos come either from a photolist extra or from background threads started by
 * loadPhotos and by the LoadDataCompletedEvent handler. Thumbnails load only for visible cells,
 * driven by the scroll callbacks, and are cancelled in onPause.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.shared.error.DefaultErrorView;
import com.lorrorex.courser.view.widget.albumphotopicker.AlbumManager;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoImageLoader;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoPickerConfig;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoWallAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 相册图片选择界面
 *
 */
public class AlbumPhotoWallActivity extends BaseActivity implements
        OnClickListener, OnScrollListener {
    List<PhotoItem> photoList; // 照片集合
    PhotoWallAdapter photoAdapter; // 照片列表适配器
    AlbumManager albumManager;
    private GridView gridView;
    private TextView previewBtn;
    private TextView uploadOriginalText;
    private TextView finishBtn;
    private TextView navigateAlbumsBtn;
    private TextView backBtn;
    private ImageView uploadTypeIcon;
    private boolean jumpFromInternal;
    /**
     * Same value as the platform's Activity.RESULT_OK, so onActivityResult is comparing against
     * the normal success code.
     */
    public static final int RESULT_OK = -1;
    public static final int REQUEST_BROWSE = 1;
    private PhotoImageLoader photoLoader;
    /**
     * The last first-visible position and visible count seen by onScroll; onScrollStateChanged
     * reuses them when scrolling stops.
     */
    int firstVisible, visibleCount;
    private boolean firstScroll = true; // 是否首次滚动
    private int scrollState;
    /**
     * Chooses between showing the no-data view and starting PhotoScanThread, and makes the albums
     * button act as back.
     */
    boolean isEmpty = false;
    /**
     * While true, onClick ignores every view except the back button.
     */
    boolean loading = false; // 标记是否正在读取相册中照片数据

    private boolean uploadOriginal = false;
    private boolean showType = true;

    /**
     * Field initialisers run before onCreate, so this handler already exists when the adapter is
     * built with it.
     */
    Handler handler = new AlbumPhotoWallHandler(this);
    PhotoImageLoader.ImageLoadListener loadListener = new ImageFadeInCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive LoadDataCompletedEvent while this screen lives; it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        albumManager = AlbumManager.getInstance();
        albumManager.init(getApplicationContext());
        photoLoader = PhotoImageLoader.getInstance();
        photoList = new ArrayList<PhotoItem>();
        photoAdapter = new PhotoWallAdapter(this, photoList, handler);

        setContentView(R.layout.activity_album_photo_wall);

        // Restores the upload choice kept in GlobalData, which setUploadOriginal writes back on
        // every toggle.
        this.uploadOriginal = GlobalData.getInstance().isSelectUploadTypeBool();

        showType = getIntent().getBooleanExtra("photo_show_type", true);

        // initViews reads uploadOriginal and showType, so both are set just before this call.
        initViews();
        Intent intent = getIntent();
        if (null != intent) {
            //处理外部传入的数据intent
            handleIntent(getIntent());

            jumpFromInternal = intent.getBooleanExtra("jumpfrominternal", false);
            //数据不是用户内部跳转的，说明是由外部跳转过来
            if (!jumpFromInternal) {
                //重置已选择图片信息等
                PhotoPickerConfig.preSelectedNum = 0;
                PhotoPickerConfig.selectedNum = 0;
                PhotoPickerConfig.selectedPhotos.clear();

                // Defaults to 9 when the caller gives no limit.
                PhotoPickerConfig.maxSelectNum = intent.getIntExtra("maxselectphotonum", 9);
                PhotoPickerConfig.eventKey = intent.getStringExtra("eventkey");

                //外部页面已经选择的图片列表
                @SuppressWarnings("unchecked")
                List<PhotoItem> selectedList = (List<PhotoItem>) intent.getSerializableExtra("photoselectlist");
                if (null != selectedList) {
                    //已选择照片数
                    PhotoPickerConfig.preSelectedNum = selectedList.size();
                    //已选择照片数如果超过照片选择的上限值
                    if (PhotoPickerConfig.maxSelectNum < PhotoPickerConfig.preSelectedNum) {
                        // Example: with a limit of 9 and 10 photos already chosen outside, there
                        // is no room left, so the screen closes. The return skips the adapter
                        // limits and the loading.
                        ToastManager.getInstance().showToastCenter(this,
                                getString(R.string.album_photo_picker_select_list_num_exceed_max_select_num),
                                ToastManager.TOAST_TYPE.ATTENTION);
                        finish();
                        return;
                    }
                }
            }
            //设置最多可选数
            photoAdapter.setMaxSelectNum(PhotoPickerConfig.maxSelectNum - PhotoPickerConfig.preSelectedNum);

            //设置已选数
            photoAdapter.setSelectedNum(PhotoPickerConfig.selectedNum);

            //如果没有上个页面传递过来的相册数据，则重新加载相册
            @SuppressWarnings("unchecked")
            List<PhotoItem> prePhotoList = (List<PhotoItem>) intent
                    .getSerializableExtra("photolist");
            // On an internal jump the passed list is reused. Each item's selected flag is rebuilt
            // from PhotoPickerConfig.selectedPhotos, and then the adapter rebuilds its index set.
            // Otherwise photos load in the background.
            if (null == prePhotoList) {
                loadPhotos();
            } else {
                //同步照片勾选状态
                photoList.addAll(prePhotoList);
                syncSelectedState();
                photoAdapter.syncSelectedIndexes();
            }

            // Runs in both branches so the finish button always reflects the current count and
            // allowance.
            refreshSelection();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * 停止图片加载任务
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pending thumbnail loads are cancelled whenever the screen leaves the foreground.
        stopLoading();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void handleIntent(Intent intent) {

    }

    /**
     * 接收到相册数据加载完成的通知事件
     *
     * @param event 事件对象，只处理eventKey与本页面对应的事件
     */
    public void onEvent(LoadDataCompletedEvent event) {
        if (null != event) {
            String eventKey = event.getEventKey();
            // When no photos were found, the Loading state shown by loadPhotos is swapped for
            // NoData. Otherwise the scan thread starts.
            if (getPageKey().equals(eventKey)) {
                if (isEmpty) {
                    hideError();
                    showError(ErrorViewState.NoData);
                } else {
                    //启动加载图片线程
                    new PhotoScanThread(this).start();
                }
            }
        }
    }

    /**
     * The simple class name is matched against LoadDataCompletedEvent keys. A subclass overriding
     * this would receive events under its own key.
     */
    protected String getPageKey() {
        return AlbumPhotoWallActivity.class.getSimpleName();
    }

    private void loadPhotos() {
        // Set before the thread starts, so clicks are blocked from the start of loading.
        loading = true;

        showError(ErrorViewState.Loading);

        new AlbumLoadThread(this).start();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        // A fully transparent selector removes the grid's default touch highlight.
        gridView.setSelector(new ColorDrawable(0));

        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        gridView.setOnScrollListener(this);

        previewBtn = (TextView) findViewById(R.id.preview_photo_btn);
        uploadOriginalText = (TextView) findViewById(R.id.upload_original_drawing);
        uploadTypeIcon = (ImageView) findViewById(R.id.selected_upload_type);
        //默认显示
        uploadOriginalText.setVisibility(View.VISIBLE);
        uploadTypeIcon.setVisibility(View.VISIBLE);

        // Overrides the default visibility set just above; false hides the original-upload toggle
        // and its label.
        if (showType) {
            uploadOriginalText.setVisibility(View.VISIBLE);
            uploadTypeIcon.setVisibility(View.VISIBLE);
        } else {
            uploadOriginalText.setVisibility(View.GONE);
            uploadTypeIcon.setVisibility(View.GONE);
        }

        finishBtn = (TextView) findViewById(R.id.finish_btn);
        backBtn = (TextView) findViewById(R.id.back_btn);
        navigateAlbumsBtn = (TextView) findViewById(R.id.navigate_to_albums_btn);
        previewBtn.setOnClickListener(this);
        finishBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        navigateAlbumsBtn.setOnClickListener(this);
        uploadOriginalText.setOnClickListener(this);
        uploadTypeIcon.setOnClickListener(this);
        // Icon and text colour both mirror uploadOriginal; later toggles keep them in step through
        // setUploadOriginal and updateUploadTextColor.
        uploadTypeIcon.setImageResource(uploadOriginal ? R.drawable.post_originalimage_selected : R.drawable.post_originalimage_normal);
        updateUploadTextColor(uploadOriginal);
        //设置错误/空列表视图
        errorView = (DefaultErrorView) findViewById(R.id.error_view);
        errorView.setEmptyDataResId(R.string.album_photo_picker_data_empty);
        errorView.setEmptyDataImageResId(R.drawable.album_placeholder);
    }

    public void updateUploadTextColor(boolean uploadOriginal) {
        if (uploadOriginal) {
            this.uploadOriginalText.setTextColor(getResources().getColor(R.color.black));
        } else {
            this.uploadOriginalText.setTextColor(getResources().getColor(R.color.upload_original_img_text));
        }
    }

    /**
     * 刷新照片列表并更新完成按钮
     */
    final void refreshSelection() {
        photoAdapter.notifyDataSetChanged();
        // The second number is the remaining allowance. Example: a limit of 9 with 3 photos chosen
        // outside gives 6.
        updateFinishButton(PhotoPickerConfig.selectedNum, PhotoPickerConfig.maxSelectNum
                - PhotoPickerConfig.preSelectedNum);
    }

    /**
     * 同步照片勾选状态
     */
    final void syncSelectedState() {
        // Matching uses List.contains, so it depends on PhotoItem equality. Every item's flag is
        // overwritten, which clears ticks that are not in the shared list.
        for (PhotoItem photo : photoList) {
            if (PhotoPickerConfig.selectedPhotos.contains(photo)) {
                photo.selected = true;

            } else {
                photo.selected = false;
            }
        }
    }

    /**
     * 更新下方完成按钮显示样式
     *
     * @param selectedNum 已选择的图片数
     * @param maxNum      最大选择的图片数
     */
    private void updateFinishButton(int selectedNum, int maxNum) {
        String finishTips = String.format(
                getString(R.string.album_photo_picker_finish_text_format),
                selectedNum, maxNum);
        finishBtn.setText(finishTips);
        // Preview and finish are enabled together only when at least one photo is selected; a
        // count of zero disables both.
        if (selectedNum > 0) {
            previewBtn.setEnabled(true);
            finishBtn.setEnabled(true);
        } else {
            previewBtn.setEnabled(false);
            finishBtn.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {

        //图片加载过程中，不响应除返回键以外的其它事件
        if (loading && v.getId() != R.id.back_btn) {
            return;
        }
        switch (v.getId()) {
            case R.id.preview_photo_btn:
                CourserApplication.getAnalytics().onEvent("PicturePreview");
                openPreview();
                break;

            case R.id.selected_upload_type:
            case R.id.upload_original_drawing:
                // Flips the flag, which also saves it to GlobalData and swaps the icon, and then
                // recolours the label.
                setUploadOriginal(this.uploadOriginal ? false : true);
                updateUploadTextColor(this.uploadOriginal);
                break;

            case R.id.finish_btn:
                CourserApplication.getAnalytics().onEvent("PictureDone");
                // finish inside submitSelection does not stop this handler, so the code below
                // still copies the saved upload choice into GlobalData as 1 or 0.
                submitSelection();
                if (GlobalData.getInstance().isSelectUploadTypeBool()) {
                    GlobalData.getInstance().setAlbumUploadOriginalImg(1);
                } else {
                    GlobalData.getInstance().setAlbumUploadOriginalImg(0);
                }
                break;

            case R.id.back_btn:
                goBack();
                break;

            case R.id.navigate_to_albums_btn:
                // With no photos, the albums button behaves like back.
                if (!isEmpty) {
                    CourserApplication.getAnalytics().onEvent("PictureAlbumtwo");
                    openAlbums();
                } else {
                    onBackPressed();
                }

                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        finish();
    }

    /**
     * 当用户点击完成按钮时，向上传递事件
     */
    private void submitSelection() {
        // Only image paths are posted, in the order returned by getSelectedPhotos. They go out
        // with the eventKey the caller supplied on entry and the current upload choice.
        ArrayList<String> userSelectedList = new ArrayList<String>();
        List<PhotoItem> selectedPhotos = getSelectedPhotos();

        for (PhotoItem p : selectedPhotos) {
            userSelectedList.add(p.imagePath);
        }

        EventBus.getDefault().post(AlbumPhotoSelectEvent.build(PhotoPickerConfig.eventKey, userSelectedList, uploadOriginal));
        finish();
    }

    private void openPreview() {
        List<PhotoItem> selected = getSelectedPhotos();
        if (selected.size() == 0) {
            ToastManager.getInstance().showToastCenter(this,
                    getString(R.string.album_photo_picker_list_data_empty_error),
                    ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        Intent intent = new Intent(this, PhotoBrowserActivity.class);
        intent.putExtra("photolist",
                (Serializable) selected);

        intent.putExtra("browsermode",
                1);
        intent.putExtra("maxselectphotonum",
                PhotoPickerConfig.maxSelectNum);
        intent.putExtra("photo_upload_type", uploadOriginal);
        intent.putExtra("photo_show_type", showType);
        // The browser's result comes back through onActivityResult under REQUEST_BROWSE.
        startActivityForResult(intent, REQUEST_BROWSE);
    }

    private void openAlbums() {
        //页面跳转之前把已选择的记录存起来以便返回时使用
        saveSelection();
        PhotoPickerConfig.selectedNum = PhotoPickerConfig.selectedPhotos.size();
        Intent intent = new Intent(this, AlbumListActivity.class);

        intent.putExtra("photo_show_type", showType);
        startActivity(intent);
        finish();
    }

    /**
     * 用户进行了相应的选项调整之后需要对照片列表中已选的列表重新记录
     */
    private void saveSelection() {
        List<PhotoItem> selectedList = getSelectedPhotos();
        PhotoPickerConfig.selectedPhotos.clear();
        for (PhotoItem photo : selectedList) {
            PhotoPickerConfig.selectedPhotos.add(photo);
        }
    }

    /**
     * 获取当前相册页面的已选照片列表
     *
     * @return List<PhotoItem> 返回已选照片列表
     */
    public List<PhotoItem> getSelectedPhotos() {
        List<PhotoItem> selected = new ArrayList<PhotoItem>();
        Set<Integer> selectedIndex = photoAdapter.getSelectedIndexes();
        // Copying into a TreeSet sorts the indexes in ascending order, so this album's picks
        // follow grid order.
        Set<Integer> sortedSetSelectedIdx = new TreeSet<Integer>(selectedIndex);
        Iterator<Integer> iterator = sortedSetSelectedIdx.iterator();
        while (iterator.hasNext()) {
            int idx = iterator.next();
            selected.add(photoList.get(idx));
        }

        // 之前已选择但不在当前照片列表中的照片，依然算在已经选择的照片之中
        int size = PhotoPickerConfig.selectedPhotos.size();
        // Photos chosen in another album are kept. Each is inserted at index 0, so they end up
        // reversed in front of this album's picks. Example: saved [A, B] not in this album and
        // grid indexes {5, 2} give [p2, p5], then [A, p2, p5], then [B, A, p2, p5].
        for (int i = 0; i < size; i++) {
            PhotoItem same = PhotoPickerConfig.selectedPhotos.get(i);
            if (!selected.contains(same) && !photoList.contains(same)) {
                selected.add(0, same);
            }
        }
        return selected;
    }

    /**
     * 处理照片浏览页面返回的选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled browser leaves the selection untouched, and so does a result without data.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_BROWSE && data != null) {
                @SuppressWarnings("unchecked")
                List<PhotoItem> selectedPhotos = (List<PhotoItem>) data
                        .getSerializableExtra("photolist");
                //保留返回的upload type 状态
                setUploadOriginal(data.getBooleanExtra(
                        "photo_upload_type", false));
                updateUploadTextColor(uploadOriginal);
                PhotoPickerConfig.selectedPhotos.clear();

                // Only items still flagged selected are kept, so photos unticked in the browser
                // drop out of the shared list.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    PhotoItem temp = selectedPhotos.get(i);
                    if (temp.selected) {
                        PhotoPickerConfig.selectedPhotos.add(temp);
                    }
                }

                // 照片浏览页面可以对照片勾选数目进行调整，所以这里需要
                // 重新统计已选择照片的数目
                PhotoPickerConfig.selectedNum = PhotoPickerConfig.selectedPhotos.size();
                // Each step reads the one before it. The shared list and count are rebuilt first,
                // then each grid item's flag, then the adapter's count and index set. Finally the
                // grid and the finish button are refreshed.
                syncSelectedState();
                photoAdapter.setSelectedNum(PhotoPickerConfig.selectedNum);
                photoAdapter.syncSelectedIndexes();
                refreshSelection();
            }
        }
    }

    /**
     * Keeps the field, the saved GlobalData choice and the icon in step; callers recolour the
     * label separately with updateUploadTextColor.
     */
    public void setUploadOriginal(boolean bool) {
        this.uploadOriginal = bool;
        GlobalData.getInstance().setSelectUploadTypeBool(bool);
        uploadTypeIcon.setImageResource(bool ? R.drawable.post_originalimage_selected : R.drawable.post_originalimage_normal);
    }


    /**
     * 停止加载缩略图
     */
    public void stopLoading() {
        photoLoader.cancelTasks();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        this.scrollState = state;
        // 停止滚动时，才进行缩略图的加载
        if (state == OnScrollListener.SCROLL_STATE_IDLE) {
            loadVisibleThumbnails(firstVisible, visibleCount);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 首次显示页面时，对其进行加载
        if (firstScroll && visibleItemCount > 0) {
            loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
            firstScroll = false;
        }

        // 拖动滚动中首个可见项变化时，加载当前可见项的缩略图
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                && firstVisibleItem != this.firstVisible && visibleItemCount > 0) {
            loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
        }

        // 视图滚动后，需要及时更新所记录的正在显示的项目
        this.firstVisible = firstVisibleItem;
        this.visibleCount = visibleItemCount;
    }

    /**
     * 加载可见项的缩略图
     *
     * @param startIdx 开始位置
     * @param count    要加载的总数目
     */
    void loadVisibleThumbnails(int startIdx, int count) {
        for (int i = startIdx; i < startIdx + count; i++) {
            PhotoItem photo = (PhotoItem) photoAdapter.getItem(i);
            // The thumbnail path serves as both cache key and view tag, falling back to the full
            // image path when the thumbnail path is empty.
            String urlKey = TextUtils.isEmpty(photo.thumbnailPath) ? photo.imagePath : photo.thumbnailPath;
            ImageView imageView = (ImageView) gridView.findViewWithTag(urlKey);
            // Only cells the grid can currently find by that tag are filled; the others are
            // skipped.
            if (imageView == null) {
                continue;
            }
            // 加载内存中的缩略图
            Bitmap thumbnail = photoLoader.getBitmapFromCache(urlKey);
            if (thumbnail != null) {
                imageView.setScaleType(ScaleType.CENTER_CROP);
                imageView.setImageBitmap(thumbnail);
            } else {
                // 此举可以保证在滚动的情况下，重用的ImageView仍然能够尽早恢复ScaleType
                imageView.setScaleType(ScaleType.CENTER_INSIDE);
                // The placeholder stays in place until the asynchronous load reports back through
                // loadListener.
                imageView.setImageResource(R.drawable.pic_default_item);

                // 异步加载缩略图，并在加载完成后通过回调接口通知调用者
                photoLoader.loadImage(imageView, urlKey, loadListener);
            }
        }
    }

}

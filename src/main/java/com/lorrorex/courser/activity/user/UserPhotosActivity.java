/*
 * Shows the signed-in user's album as a paged photo grid and lets the user add photos from the
 * camera or the gallery. Pages of 15 are fetched with GsonRequest, and AlbumPhotoResponseListener
 * calls back into the first-page or load-more handlers. Added, edited and deleted photos arrive as
 * EventBus events that update the adapter. Captured or picked images go through rotation fixing
 * and compression, then on to UploadPhotoActivity.
 */
package com.lorrorex.courser.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.activity.teacher.TeacherPhotoBrowserActivity;
import com.lorrorex.courser.adapter.shared.AlbumPhotoAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.PhotoActionSuccessEvent;
import com.lorrorex.courser.bean.TeacherPhotoEmptyEvent;
import com.lorrorex.courser.fragment.teacher.TeacherPhotoBrowserFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.AlbumPhotoDataContainer;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.CustomGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户相册管理
 */
public class UserPhotosActivity extends BaseActivity {

    /**
     * 图片上传
     */
    public static final int REQUEST_CODE_UPLOAD = 0x01;
    /**
     * 图片查看
     */
    public static final int REQUEST_CODE_BROWSE = 0x02;

    /**
     * Headbar相关
     */
    private HeadBar headBar;

    /**
     * 图片容器Grid
     */
    private CustomGridView gridView;

    /**
     * Grid adapter
     */
    AlbumPhotoAdapter adapter;
    /**
     * 相册照片数据
     */
    private AlbumPhotoDataContainer photoContainer;

    private View contentView;

    /**
     * photodata page index
     */
    private int pageIndex = 1;

    /**
     * Flag to indicate more data being loaded
     */
    boolean loadingMore;// 是否正在取数据

    /**
     * Set to 0 when an added photo arrives; any value of 0 or more makes the next onResume, or
     * upload or browse result, rebind the adapter and jump to the first item, then resets it to
     * -1.
     */
    private int pendingScrollPosition = -1;

    /**
     * initViews must run before refreshPhotos because the request callbacks use the adapter it
     * creates; the EventBus registration here pairs with the unregister in onDestroy.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_userphotosactivity);
        EventBus.getDefault().register(this);
        initViews();

        refreshPhotos();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty grid is left alone. Setting the adapter again, rather than only notifying it,
        // resets the grid so that setSelection(0) lands on the first item; otherwise a plain
        // notify picks up changes made elsewhere.
        if (adapter != null && adapter.getCount() > 0) {
            if (pendingScrollPosition >= 0) {
                pendingScrollPosition = -1;
                gridView.setAdapter(adapter);
                gridView.setSelection(0);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Subscriber for photo changes posted on the default EventBus; events missing their data or
     * action are ignored. Add hides the error view and schedules a jump to the top, and a Delete
     * that empties the grid shows the no-data view.
     */
    public void onEvent(PhotoActionSuccessEvent event) {
        if (event == null || event.photoData == null || event.action == null) return;

        switch (event.action) {
            case Add:
                if (adapter != null) {
                    adapter.addPhoto(event.photoData);
                    if (adapter.getCount() > 0) {
                        hideError();
                        pendingScrollPosition = 0;
                    }
                }
                break;
            case Edit:
                if (adapter != null) {
                    adapter.updatePhotoNote(event.photoData);
                }
                break;
            case Delete:
                if (adapter != null) {
                    adapter.removePhoto(event.photoData);
                    if (adapter.getCount() <= 0) {
                        showError(ErrorViewState.NoData);
                    }
                }
                break;
        }
    }

    /**
     * Any non-null TeacherPhotoEmptyEvent switches to the no-data view, whatever the adapter still
     * holds.
     */
    public void onEvent(TeacherPhotoEmptyEvent event) {
        if (event != null) {
            showError(ErrorViewState.NoData);
        }
    }

    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onContentReady() {
        refreshPhotos();
    }

    /**
     * 初始化ui
     */
    private void initViews() {

        headBar = (HeadBar) findViewById(R.id.user_photos_headbar);

        gridView = (CustomGridView) findViewById(R.id.user_photos_gridview);

        addErrorView((ViewGroup) findViewById(R.id.user_photos_content_container));

        adapter = new AlbumPhotoAdapter(this);
        gridView.setAdapter(adapter);

        headBar.setOnHeadBarClickListener(headBarClickListener);
        gridView.setOnScrollListener(scrollListener);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    /**
     * HeadBar Listener
     */
    private HeadBar.HeadBarClickListener headBarClickListener = new UserPhotosHeadBarListener(this);

    /**
     * Like headBarClickListener, this is built during field initialization, before onCreate runs,
     * so initViews can attach it.
     */
    private AbsListView.OnScrollListener scrollListener = new PhotoScrollListener(this);


    /**
     * Passes the list and start index through TeacherPhotoBrowserFragment's static fields rather
     * than the Intent, so they are set before the activity starts. The selected teacher is cleared
     * first, and the result returns under REQUEST_CODE_BROWSE.
     */
    public void openPhotoBrowser(Context context, List<AlbumPhotoData> list, int index, boolean jumpfromteacherrole) {

        GlobalData.getInstance().setSelectedTeacher(null);

        Intent intent = new Intent(context, TeacherPhotoBrowserActivity.class);
        TeacherPhotoBrowserFragment.photoList = list;
        TeacherPhotoBrowserFragment.currentIndex = index;
        intent.putExtra("jumpfromteacherrole", jumpfromteacherrole);
        startActivityForResult(intent, REQUEST_CODE_BROWSE);
    }

    /**
     * Only an existing file is passed on, by absolute path; a null or missing file shows an error
     * toast instead.
     */
    public void openUploadPhoto(File file) {
        if (file != null && file.exists()) {
            Intent intent = new Intent(this, UploadPhotoActivity.class);
            intent.putExtra("photoFilePath", file.getAbsolutePath());
            startActivityForResult(intent, REQUEST_CODE_UPLOAD);
        } else {
            showToast(R.string.api_upload_image_get_file_error_tip, ToastManager.TOAST_TYPE.ERROR);
        }
    }

    /**
     * Opens the multi-select picker with an empty preselection, a limit of 9 photos, this class's
     * simple name as eventkey and photoUploadFlag as the upload type. It is started without a
     * request code, so nothing returns through onActivityResult.
     */
    public void openPhotoWall() {
        // 跳转到Photo Wall选择页面，传入默认选择的图片列表，最大数量的值
        Intent intent = new Intent(this, AlbumPhotoWallActivity.class);
        List<String> list = new ArrayList<String>();
        intent.putExtra("photoselectlist", (Serializable) list);
        intent.putExtra("maxselectphotonum", 9);
        intent.putExtra("eventkey", getEventKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra("photo_upload_type", photoUploadFlag);
        startActivity(intent);
    }

    /**
     * 获取事件监听的key
     *
     * @return eventKey
     */
    private String getEventKey() {
        return this.getClass().getSimpleName();
    }

    /**
     * First-page handler: it replaces photoContainer outright, discarding any earlier pages; a
     * null or empty page shows the no-data view instead.
     */
    void onPhotosLoaded(AlbumPhotoDataContainer response) {
        photoContainer = response;

        if (photoContainer != null && photoContainer.getCurrentSize() > 0) {
            hideError();
            adapter.setData(photoContainer.getPhotos());
        } else {
            showError(ErrorViewState.NoData);
        }
    }

    final void showNetworkError() {
        showError(ErrorViewState.NetworkNotAvailable);
    }

    /**
     * Clears loadingMore first, so another page can be requested even when this one is empty. A
     * non-empty page is merged into photoContainer, or becomes it if no first page was stored, and
     * the adapter receives the whole merged list.
     */
    void onMorePhotosLoaded(AlbumPhotoDataContainer response) {
        loadingMore = false;

        if (response != null && response.getCurrentSize() > 0) {
            if (photoContainer == null) {
                photoContainer = response;
            } else {
                photoContainer.addMore(response);
            }
            adapter.setData(photoContainer.getPhotos());
        }
    }

    /**
     * Undoes the increment made by requestPhotos so the retry asks for the same page: a failed
     * page 3 leaves pageIndex at 2, and the next request is for 3 again. The index never drops
     * below 1.
     */
    final void onLoadMoreFailed() {
        loadingMore = false;
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    private void refreshPhotos() {
        // The loading state stays until a first-page callback replaces it with the grid, the
        // no-data view or the network-error view.
        showError(ErrorViewState.Loading);

        requestPhotos(true);
    }

    final void loadMorePhotos() {
        // Set before sending, so code that checks the flag does not start a second request for the
        // same page.
        loadingMore = true;
        requestPhotos(false);
    }

    final boolean hasMorePhotos() {
        // False until a page has been stored; after that the container's own paging information
        // decides.
        return (photoContainer == null) ? false : photoContainer.hasMore();
    }

    /**
     * Each request gets its own listener bound to isFirstPage, so a response is always routed by
     * the kind of request that produced it.
     */
    private void requestPhotos(boolean isFirstPage) {
        Response.Listener<AlbumPhotoDataContainer> onTeacherPhotosReceiveListener =
                new AlbumPhotoResponseListener(this, isFirstPage);

        Response.ErrorListener onErrorListener =
                new PhotoRequestErrorListener(this, isFirstPage);

        // A first-page request resets the index to 1; otherwise it advances before sending, for
        // example from 2 to 3, and onLoadMoreFailed rolls it back if the response is unsuccessful.
        pageIndex = isFirstPage ? 1 : pageIndex + 1;

        // The URL is filled with the session id, a page size of 15 and the page number;
        // concatenating an empty string makes the id a String, which becomes "null" if the id is
        // null.
        String url = String.format(ApiUrls.albumListUrl, SignInUser.getInstance().getSessionId()
                + "", 15, pageIndex);
        GsonRequest<AlbumPhotoDataContainer> request =
                new GsonRequest<AlbumPhotoDataContainer>(Request.Method.GET,
                        url,
                        AlbumPhotoDataContainer.class, null,
                        onTeacherPhotosReceiveListener,
                        onErrorListener);

        RequestManager.addRequest(request, this);
    }

    /**
     * 回调函数
     *
     * @param requestCode 请求码参数
     * @param resultCode  return code
     * @param data        返回的result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled camera or picker leaves everything as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera writes into cameraImageFile itself, so the file's existence shows
                // that a photo was taken. Without cropping, the image is rotation-fixed into a new
                // temporary file, and CameraRotateListener passes it on to compressAndUpload.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    if (cropCameraPhoto) {
                        startCrop(Uri.fromFile(cameraImageFile), outputWidth, outputHeight, REQUEST_CODE_CROP);
                    } else {
                        ImageUtils.fixImageRotate(this, cameraImageFile, FileUtil.getTempImageFile(this, imageFormat), new CameraRotateListener(this));
                    }
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                // 裁剪返回结果
                if (cropEnabled) {
                    // With cropping on, the picker has already written the cropped image to
                    // cropImageFile, so that file is uploaded directly, with no rotation fix or
                    // compression.
                    if (cropImageFile != null && cropImageFile.exists()) {
                        openUploadPhoto(cropImageFile);
                    }
                } else if (data != null) {
                    // Without cropping, the chosen image's Uri arrives as the Intent data and
                    // handlePickedUri resolves it to a file.
                    Uri uri = data.getData();
                    if (uri != null) {
                        handlePickedUri(uri);
                    }
                }
            } else if (requestCode == REQUEST_CODE_CROP) {
                // 系统裁剪输出到同一文件，cameraImageFile即为裁剪之后的文件
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    openUploadPhoto(cameraImageFile);
                }
            }
        }

        // Handles returns from UploadPhotoActivity or the browser: it performs the same
        // rebind-or-notify step as onResume and shows the no-data view if the grid ended up empty.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_UPLOAD || requestCode == REQUEST_CODE_BROWSE)) {
            if (adapter != null && adapter.getCount() > 0) {
                if (pendingScrollPosition >= 0) {
                    pendingScrollPosition = -1;
                    gridView.setAdapter(adapter);
                    gridView.setSelection(0);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } else {
                showError(ErrorViewState.NoData);
            }
        }
    }

    // 相机请求码
    public final static int REQUEST_CODE_CAMERA = 0x12;
    // 照片选择请求码
    public final static int REQUEST_CODE_GALLERY = 0x13;
    // 裁剪
    protected static final int REQUEST_CODE_CROP = 0x14;
    // 图片格式
    private String imageFormat = "jpg";
    // 默认裁剪图片大小
    private int outputWidth = 1024;
    private int outputHeight = 1024;
    // 是否需要进行裁剪
    private boolean cropEnabled = false;
    /**
     * Decides, for camera shots only, between the system cropper and direct rotation fixing;
     * cropEnabled governs the gallery path separately.
     */
    private boolean cropCameraPhoto = false;

    private boolean photoUploadFlag = false;

    // 相机临时拍摄图片文件
    private File cameraImageFile;
    // 照片选择裁剪之后的临时文件
    private File cropImageFile;

    /**
     * 拍照
     */
    public void takePhoto() {
        // Without external storage the camera has nowhere to write cameraImageFile, so the capture
        // is refused with a toast.
        if(!DeviceUtils.isExitsSdcard()) {
            showToast("SD卡不存在，不能拍照", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        GlobalData.getInstance().setCanQuitChatroom(false);
        cameraImageFile = new File(AppUtils.getCameraImagePath(UserPhotosActivity.this));
        // Creates any missing parent directories so the camera app can write to the path.
        cameraImageFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    /**
     * 从相册选择图片
     */
    public void pickFromGallery() {
        GlobalData.getInstance().setCanQuitChatroom(false);
        Intent intent;
        // Before KitKat, the generic ACTION_GET_CONTENT chooser filtered to images is used; from
        // KitKat on, ACTION_PICK on the media store is used. Either result is resolved in
        // handlePickedUri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // The crop extras ask the picker for a square crop of outputWidth by outputHeight, written
        // to cropImageFile instead of being returned as bitmap data; only a format ending in jpg
        // chooses JPEG, and any other falls back to PNG.
        if (cropEnabled) {
// 使用系统自带的crop功能
            cropImageFile = new File(AppUtils.getCameraImagePath(UserPhotosActivity.this));
            cropImageFile.getParentFile().mkdirs();
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropImageFile));
            if (imageFormat.endsWith("jpg")) {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            } else {
                intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
            }
            intent.putExtra("outputQuality", 70);
            intent.putExtra("noFaceDetection", true);
        }
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Resolves a picked Uri to a file: through the DATA column when the content resolver returns a
     * cursor, or by treating the Uri's path as a file path when the query returns null. In both
     * cases the file is rotation-fixed into a temporary file and then passed to compressAndUpload.
     */
    private void handlePickedUri(Uri uri) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // moveToFirst guards against an empty cursor and the column check guards against a
            // missing DATA column; either one leaves path null, as does the literal text null in
            // the check below.
            if (columnIndex >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(columnIndex);
            }
            cursor.close();
            if (path == null || path.equals("null")) {
                showCenterToast("找不到图片", ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            File file = new File(path);
            ImageUtils.fixImageRotate(this, file, FileUtil.getTempImageFile(this, imageFormat), new GalleryRotateListener(this));
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                showCenterToast("找不到图片", ToastManager.TOAST_TYPE.ERROR);
            } else {
                ImageUtils.fixImageRotate(this, file, FileUtil.getTempImageFile(this, imageFormat), new FileRotateListener(this));
            }
        }
    }

    /**
     * Compresses into a new temporary file, with 300 dp converted to pixels for both size
     * arguments. If no path comes back, or the output file is missing, the uncompressed file is
     * uploaded instead.
     */
    void compressAndUpload(File file) {
        String outPath = FileUtil.getTempImageFile(this, imageFormat).getAbsolutePath();
        String compressImagePath = ImageUtils.compressImage(file.getAbsolutePath(), outPath, DisplayUtils.dpToPx(getApplication(), 300), DisplayUtils.dpToPx(getApplication(), 300));
        if (!TextUtils.isEmpty(compressImagePath)) {
            File compressImageFile = new File(compressImagePath);
            if (compressImageFile.exists()) {
                file = compressImageFile;
            }
        }
        openUploadPhoto(file);
    }

    /**
     * 去自带的裁剪页面
     */
    private void startCrop(Uri uri, int outputWidth, int outputHeight, int requestCode) {
        // Asks the system crop activity for a square crop scaled to the given size, written back
        // over the source Uri instead of being returned as bitmap data; the output format follows
        // imageFormat, as in pickFromGallery.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputWidth);
        intent.putExtra("outputY", outputHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        if (imageFormat.endsWith("jpg")) {
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        } else {
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        }
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);

    }

    /**
     * 装载图片
     * @param fileUri  文件Uri
     * @return  装载之后的图片
     */
    private Bitmap decodeBitmap(Uri fileUri) {
        // Starts as null, so a Uri that cannot be opened returns null after its stack trace is
        // printed.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(fileUri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}

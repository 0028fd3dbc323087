/*
 * Drives one publish through a small state machine. submit turns the chosen photos into upload
 * jobs, uploadCurrentFile sends job uploadIndex, and each UploadFileCompletedEvent advances the
 * index until postStory sends the form. The video uploads separately as soon as it is picked, and
 * submit refuses while its key is still null. Album picks, video picks and upload results arrive
 * as EventBus events on a registration held from onCreate to onDestroy, while camera and gallery
 * results come through onActivityResult and a rotation step. setState keeps the submit button
 * disabled during UploadingFile and Posting.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.activity.mediapicker.MediaPickerActivity;
import com.lorrorex.courser.activity.myprogress.ProgressUtils;
import com.lorrorex.courser.adapter.shared.UploadDeletablePhotoAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.bean.UploadProgressEvent;
import com.lorrorex.courser.bean.UploadVideoFailedEvent;
import com.lorrorex.courser.bean.VideoSelectEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UploadPostReplyData;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.widget.AddPhotoAlbumView;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传作品（活动投稿）：一段文字、最多 9 张图片和一个视频。
 * 图片逐张传到 uploadFile，视频用 okhttp 带进度传到 uploadFileFtp，全部传完后提交 submit；
 * 提交成功可分享作品页（storyShareUrl，由参数 "shareUrl" 传入）。
 */
public class WebUploadFileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key for the share page address, read once in onCreate into storyShareUrl.
     */
    public static final String EXTRA_SHARE_URL = "shareUrl";

    /**
     * Used as the denominator of the word counter, e.g. 12/500.
     */
    private static final int MAX_WORDS = 500;
    /**
     * Cap checked before the image chooser opens, and passed to the album picker as its maximum.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Request codes matched in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int REQUEST_GALLERY = 1;
    static final int REQUEST_BROWSE = 2;

    /**
     * UploadingFile and Posting block a new submit. The failed states and PostCompleted let the
     * user submit again.
     */
    enum PublishState {
        Init, UploadingFile, UploadFileFailed, Posting, PostFailed, PostCompleted
    }

    /**
     * One client is shared by every instance of the page. A video body may take up to ten minutes
     * per connect, read or write phase before the call fails.
     */
    private static final OkHttpClient videoClient = new OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.MINUTES)
            .readTimeout(10L, TimeUnit.MINUTES)
            .writeTimeout(10L, TimeUnit.MINUTES)
            .build();

    private EditText contentInput;
    private TextView wordCountText;
    private AddPhotoAlbumView photoAlbumView;
    private UploadDeletablePhotoAdapter photoAdapter;
    View videoAddLayout;
    View videoContentLayout;
    ProgressBar videoProgressBar;
    TextView videoProgressText;
    View submitButton;
    View shareButton;
    Dialog waitingDialog;

    /**
     * Paths of the chosen photos in display order. Each album pick also adds its upload-type flag
     * to photoOriginalFlags.
     */
    List<String> selectedPhotoPaths = new ArrayList<String>();
    List<Boolean> photoOriginalFlags = new ArrayList<Boolean>();
    /** 已上传图片的文件 key */
    List<String> imageUrls = new ArrayList<String>();
    /** 被替换掉的视频 key，提交时告诉服务端删除 */
    List<String> fileIds = new ArrayList<String>();
    /**
     * Upload jobs built by submit from selectedPhotoPaths; uploadIndex points at the job in
     * flight.
     */
    private List<UploadFileData> uploadFiles = new ArrayList<UploadFileData>();
    private int uploadIndex = 0;

    /** 视频上传后的文件 key，上传中为 null */
    String videoPath;
    /** 视频上传进度百分比 */
    int retryCount;
    /** 视频被移除、需要重新选择上传 */
    boolean videoUploadPending = false;
    /**
     * The video call in flight, kept so onDestroy can cancel it.
     */
    okhttp3.Call call;
    /**
     * Type and path of the photo being uploaded, set by uploadCurrentFile.
     */
    String pendingFileType;
    String pendingFileName;
    /**
     * Page opened by sharing; when it is null or empty, shareStory does nothing.
     */
    String storyShareUrl;
    /** 已提交作品的文字，分享时用（提交成功后输入框已清空） */
    String storyContent = "";
    boolean tokenReady = true;
    private PublishState state = PublishState.Init;
    /**
     * Output file handed to the camera and read back in onActivityResult.
     */
    private File cameraImageFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so events still arrive while the view is torn
        // down and rebuilt. The event handlers check for missing views for that reason.
        EventBus.getDefault().register(this);
        // Without arguments the share URL stays null.
        if (getArguments() != null) {
            storyShareUrl = getArguments().getString(EXTRA_SHARE_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_upload_file, container, false);
        contentInput = (EditText) view.findViewById(R.id.web_upload_content_input);
        wordCountText = (TextView) view.findViewById(R.id.web_upload_word_count);
        photoAlbumView = (AddPhotoAlbumView) view.findViewById(R.id.web_upload_photo_album);
        videoAddLayout = view.findViewById(R.id.web_upload_video_add);
        videoContentLayout = view.findViewById(R.id.web_upload_video_content);
        videoProgressBar = (ProgressBar) view.findViewById(R.id.web_upload_video_progress);
        videoProgressText = (TextView) view.findViewById(R.id.web_upload_video_progress_text);
        submitButton = view.findViewById(R.id.web_upload_submit);
        shareButton = view.findViewById(R.id.web_upload_share);

        // The adapter must exist before refreshData runs at the end of this method.
        photoAdapter = new UploadDeletablePhotoAdapter(getActivity());
        photoAdapter.setListener(new PhotoItemListener(this));
        photoAlbumView.setAdapter(photoAdapter);
        photoAlbumView.setOnItemActionListener(new AlbumAddListener(this));
        contentInput.addTextChangedListener(new InputTextWatcher(this));
        contentInput.setOnEditorActionListener(new ImeDoneListener(this));
        videoAddLayout.setOnClickListener(new WebUploadFileClickListener(this));
        view.findViewById(R.id.web_upload_video_reset).setOnClickListener(new ResetUploadClickListener(this));
        submitButton.setOnClickListener(this);
        shareButton.setOnClickListener(new ShareClickListener(this));
        // The page starts with share hidden and only the add-video area showing.
        shareButton.setVisibility(View.GONE);
        videoContentLayout.setVisibility(View.GONE);
        updateWordCount();
        refreshData();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops a video upload that is still running when the page goes away.
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_upload_submit) {
            submit();
        }
    }

    final void updateWordCount() {
        // Counts characters in the field, so 12 typed shows 12/500.
        wordCountText.setText(contentInput.length() + "/" + MAX_WORDS);
    }

    @Override
    protected void refreshData() {
        // The adapter gets the live list, then the album view is told to redraw.
        photoAdapter.setData(selectedPhotoPaths);
        photoAdapter.notifyDataSetChanged();
        photoAlbumView.refresh();
    }

    final void onImageSelectClicked() {
        // With 9 photos already chosen the chooser stays closed; with 8 it opens.
        if (selectedPhotoPaths.size() >= MAX_PHOTOS) {
            showToast("最多选择" + MAX_PHOTOS + "张图片", ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        DialogUtils.dialogCustomImageSelectView(getActivity(), new SelectorClickListener(this));
    }

    final void openCamera() {
        // The parent folder is created so the camera app can write the file, which is remembered
        // for onActivityResult.
        cameraImageFile = new File(AppUtils.getCameraImagePath(getActivity()));
        cameraImageFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void openAlbumPicker() {
        Intent intent = new Intent(getActivity(), AlbumPhotoWallActivity.class);
        // The picker gets a copy of the current selection, the cap, and the event key it must echo
        // back in AlbumPhotoSelectEvent.
        intent.putExtra("photoselectlist", (Serializable) new ArrayList<String>(selectedPhotoPaths));
        intent.putExtra("maxselectphotonum", MAX_PHOTOS);
        intent.putExtra("eventkey", getEventKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    private String getEventKey() {
        // Matched against AlbumPhotoSelectEvent, so only picks meant for this page are taken.
        return WebUploadFileFragment.class.getSimpleName();
    }

    public void onEvent(AlbumPhotoSelectEvent event) {
        // Events with another key belong to other pages and are ignored.
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }
        // The album hands back only the new picks: they join the photos already chosen.
        for (String path : event.photos) {
            selectedPhotoPaths.add(path);
            photoOriginalFlags.add(event.selectUploadType);
        }
        refreshData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, whatever the request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // The photo is rotation-corrected into a temporary jpg, and
            // WebUploadCameraRotateListener adds the result.
            if (cameraImageFile != null && cameraImageFile.exists()) {
                ImageUtils.fixImageRotate(getActivity(), cameraImageFile,
                        FileUtil.getTempImageFile(getActivity(), "jpg"), new WebUploadCameraRotateListener(this));
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // A URI is resolved to a file path through the DATA column. When the resolver gives no
            // cursor, the URI's own path is used as a file if it exists.
            Uri uri = data == null ? null : data.getData();
            if (uri == null) {
                return;
            }
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                String path = null;
                // The cursor is closed in finally even if reading fails. A missing column or an
                // empty cursor leaves path null, and nothing is added.
                try {
                    int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst() && column >= 0) {
                        path = cursor.getString(column);
                    }
                } finally {
                    cursor.close();
                }
                if (!TextUtils.isEmpty(path)) {
                    ImageUtils.fixImageRotate(getActivity(), new File(path),
                            FileUtil.getTempFile(getActivity()), new WebUploadGalleryRotateListener(this));
                }
            } else if (new File(uri.getPath()).exists()) {
                ImageUtils.fixImageRotate(getActivity(), new File(uri.getPath()),
                        FileUtil.getTempFile(getActivity()), new WebUploadFileRotateListener(this));
            }
        } else if (requestCode == REQUEST_BROWSE && data != null) {
            // The browse screen returns the full remaining list, which replaces the selection; a
            // null list leaves the selection as it is.
            @SuppressWarnings("unchecked")
            List<PhotoItem> photos = (List<PhotoItem>) data.getSerializableExtra("photolist");
            if (photos != null) {
                selectedPhotoPaths.clear();
                for (PhotoItem item : photos) {
                    selectedPhotoPaths.add(item.path);
                }
                refreshData();
            }
        }
    }

    /**
     * 从媒体选择页选中视频后立即开始上传。
     */
    public void onEventMainThread(VideoSelectEvent event) {
        // Only events whose key is the media picker's simple class name plus "pick" are taken.
        if (event == null || event.video == null
                || !(MediaPickerActivity.class.getSimpleName() + "pick").equals(event.getEventKey())) {
            return;
        }
        String path = event.video.getVoiceurl();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            showToast("找不到视频文件", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        // The slot shows 0% and the old key is cleared before the upload starts, so submit waits
        // until the new upload yields a key.
        videoAddLayout.setVisibility(View.GONE);
        videoContentLayout.setVisibility(View.VISIBLE);
        videoProgressBar.setProgress(0);
        videoProgressText.setText("0%");
        videoPath = null;
        videoUploadPending = false;
        uploadVideo(new File(path));
    }

    private void uploadVideo(File file) {
        // The URL template gets the session id, an empty value, "video" and the comma-joined
        // fileIds; fileIds [a, b] gives "a,b".
        String url = String.format(ApiUrls.uploadFileFtpUrl, SignInUser.getInstance().getSessionId(),
                "", "video", TextUtils.join(",", fileIds));
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(ProgressUtils.createProgressBody(body, new UploadProgressListener(this)))
                .build();
        // Stored in call so onDestroy can cancel it; enqueue runs the request off the main thread
        // and reports to UploadCallback.
        call = videoClient.newCall(request);
        call.enqueue(new UploadCallback(this));
    }

    public void onEventMainThread(UploadProgressEvent event) {
        // A null progress bar means the view is gone, so the event is dropped.
        if (event == null || videoProgressBar == null) {
            return;
        }
        // The shown percentage comes from retryCount; the event only triggers the redraw.
        videoProgressBar.setProgress(retryCount);
        videoProgressText.setText(retryCount + "%");
    }

    public void onEventMainThread(UploadVideoFailedEvent event) {
        if (event == null || videoAddLayout == null) {
            return;
        }
        // Resets the slot to the add button and clears the key, so submit no longer waits on a
        // video.
        videoUploadPending = false;
        videoPath = null;
        videoContentLayout.setVisibility(View.GONE);
        videoAddLayout.setVisibility(View.VISIBLE);
        showToast("视频上传失败，请重试", ToastManager.TOAST_TYPE.ERROR);
    }

    final void submit() {
        // A second tap while uploading or posting is ignored.
        if (state == PublishState.UploadingFile || state == PublishState.Posting) {
            return;
        }
        // Text, a photo or an uploaded video key is required.
        if (contentInput.length() == 0 && selectedPhotoPaths.isEmpty() && TextUtils.isEmpty(videoPath)) {
            showToast("请填写内容或添加图片、视频", ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        // A visible video slot with no key means the upload is still running.
        if (videoContentLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(videoPath)) {
            showToast("视频正在上传，请稍候", ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        // The waiting dialog is closed later through postRefreshEvent.
        waitingDialog = DialogUtils.dialogSigleProgress(getActivity(), false);
        submitButton.setEnabled(false);
        // Lists are rebuilt on every submit, so a retry after a failure uploads all photos again
        // from the first.
        imageUrls.clear();
        uploadFiles.clear();
        for (String path : selectedPhotoPaths) {
            UploadFileData fileData = new UploadFileData();
            fileData.filePath = path;
            // The type comes from the extension: a.PNG gives png, and anything not ending in .png,
            // such as .jpeg, is sent as jpg.
            fileData.fileType = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
            uploadFiles.add(fileData);
        }
        uploadIndex = 0;
        // With no photos the form is posted at once; otherwise the photos go one at a time from
        // index 0.
        if (uploadFiles.isEmpty()) {
            postStory();
        } else {
            setState(PublishState.UploadingFile);
            uploadCurrentFile();
        }
    }

    private void uploadCurrentFile() {
        // uploadIndex must lie within uploadFiles; submit and the completed-event handler call
        // this only when it does.
        UploadFileData fileData = uploadFiles.get(uploadIndex);
        pendingFileType = fileData.fileType;
        pendingFileName = fileData.filePath;
        String url = String.format(ApiUrls.uploadFileUrl, SignInUser.getInstance().getSessionId());
        ApiRequest request = new ApiRequest(com.android.volley.Request.Method.POST, url,
                new WebUploadFileResponseListener(this, fileData.filePath, fileData.fileType),
                new WebUploadFileErrorListener(this, fileData.filePath, fileData.fileType));
        request.addFile("file", new File(fileData.filePath));
        RequestManager.addRequest(request, this);
    }

    /**
     * 按文件路径找到待上传的图片。
     */
    UploadFileData findUploadFileData(String fileType, String filePath) {
        // Matches on path alone. The first match wins if a path appears twice, and null is
        // returned when none matches.
        for (UploadFileData fileData : uploadFiles) {
            if (fileData != null && !TextUtils.isEmpty(fileData.filePath) && fileData.filePath.equals(filePath)) {
                return fileData;
            }
        }
        return null;
    }

    public void onEvent(UploadFileCompletedEvent event) {
        // Events outside UploadingFile are ignored, for example after a failure has moved the
        // state to UploadFileFailed.
        if (event == null || !(event.data instanceof UploadFileData) || state != PublishState.UploadingFile) {
            return;
        }
        // An unsuccessful result neither advances nor fails the sequence here.
        if (!((UploadFileData) event.data).isSuccess) {
            return;
        }
        // With 3 photos the index goes 0, 1, 2; at 3 it equals the size and the form is posted.
        uploadIndex++;
        if (uploadIndex < uploadFiles.size()) {
            uploadCurrentFile();
        } else {
            postStory();
        }
    }

    public void onEvent(UploadFileFailedEvent event) {
        // Any failure during the photo uploads ends the run with code -1.
        if (event != null && state == PublishState.UploadingFile) {
            onPublishError(-1);
        }
    }

    private void postStory() {
        setState(PublishState.Posting);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", contentInput.getText().toString());
        // imageUrls joined with commas; an empty list gives an empty string.
        params.put("images", TextUtils.join(",", imageUrls));
        // The video key is sent only when one exists.
        if (!TextUtils.isEmpty(videoPath)) {
            params.put("video", videoPath);
        }
        String url = String.format(ApiUrls.submitActivityUrl, SignInUser.getInstance().getSessionId());
        GsonRequest<UploadPostReplyData> request = new GsonRequest<UploadPostReplyData>(com.android.volley.Request.Method.POST, url,
                UploadPostReplyData.class, params, new WebUploadPostReplyListener(this, getActivity()),
                new WebUploadErrorListener(this));
        RequestManager.addRequest(request, this);
    }

    final void setState(PublishState newState) {
        state = newState;
        // submitButton is null before the view exists; the state still changes.
        if (submitButton != null) {
            submitButton.setEnabled(newState != PublishState.UploadingFile && newState != PublishState.Posting);
        }
    }

    /**
     * 关闭等待框（请求回调可能不在主线程）。
     */
    final void postRefreshEvent() {
        CourserApplication.getMainHandler().post(new WebUploadDismissRunnable(this));
    }

    final void onPublishError(int code) {
        // Code -1 during photo upload gives UploadFileFailed, and any other code or state gives
        // PostFailed. Example: code 500 while posting shows 提交失败（500）.
        setState(code == -1 && state == PublishState.UploadingFile ? PublishState.UploadFileFailed : PublishState.PostFailed);
        postRefreshEvent();
        // The toast is skipped when the fragment is detached.
        if (isAdded()) {
            showToast(code == -1 ? "提交失败，请重试" : "提交失败（" + code + "）", ToastManager.TOAST_TYPE.ERROR);
        }
    }

    final void onPostSucceeded(UploadPostReplyData data) {
        setState(PublishState.PostCompleted);
        postRefreshEvent();
        // Must run before setText("") below, or the shared text would be empty.
        storyContent = contentInput.getText().toString();
        selectedPhotoPaths.clear();
        photoOriginalFlags.clear();
        imageUrls.clear();
        contentInput.setText("");
        refreshData();
    }

    final void shareStory() {
        // Without a share URL or an attached activity, nothing is shown.
        if (TextUtils.isEmpty(storyShareUrl) || getActivity() == null) {
            return;
        }
        UMImage image = new UMImage(getActivity(),
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_app));
        Dialog dialog = DialogUtils.dialogCustomSharedView(getActivity(), "我的作品",
                storyContent, storyShareUrl, image, null, CustomSharedView.ShareType.wap);
        // ShareDismissListener is told when the dialog closes.
        dialog.setOnDismissListener(new ShareDismissListener(this));
        dialog.show();
    }
}

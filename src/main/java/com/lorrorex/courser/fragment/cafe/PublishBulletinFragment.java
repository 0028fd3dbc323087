/*
 * Composes a post from text, up to three photos from the camera or the album, emoji and one voice
 * clip. On publish, an upload list is built from the photos and then the voice clip. uploadNext
 * sends the first pending entry with OkHttp, and each matching UploadFileCompletedEvent calls it
 * again. When no entry is pending, postBulletin sends the text and the file URLs with a Volley
 * GsonRequest. publishState blocks a second publish while one runs, and resetPublish empties the
 * upload list whenever the photos change.
 */
package com.lorrorex.courser.fragment.cafe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.bean.PublishPostEvent;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PublishPostReplyData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.VoicePlayerUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.ExpressionView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.VoiceRecorderView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 发帖：文字、最多三张图片、表情和一段语音。
 * The attachments are uploaded one after another; the post is published once all have URLs.
 */
public class PublishBulletinFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Uploading and Posting make publish ignore taps. Init, PostSuccess and PostFailed allow a new
     * attempt.
     */
    public enum PublishState {
        Init, Uploading, Posting, PostSuccess, PostFailed
    }

    /**
     * Ready reads the recorded file path, Init clears it, and Playing and PlayFinish keep the
     * current path.
     */
    public enum VoiceState {
        Init, Ready, Playing, PlayFinish
    }

    /**
     * These values serve both as each upload entry's fileType and as the type filled into the
     * upload URL.
     */
    static final String TYPE_IMAGE = "image";
    static final String TYPE_AUDIO = "audio";
    private static final int REQUEST_CAMERA = 0;
    /**
     * Limits photoPaths in addPhoto and in the picture button check, and is passed to the album
     * picker as its selection limit.
     */
    private static final int MAX_PHOTO_NUM = 3;

    EditText contentInput;
    Dialog waitingDialog;
    Dialog voiceRecorderDialog;
    /**
     * Type and path of the most recent upload started by uploadNext, overwritten before each
     * request.
     */
    String uploadFileType;
    String uploadFilePath;

    /**
     * Local paths of the chosen photos, in the order they were added. addPhoto keeps the list free
     * of duplicates.
     */
    private final List<String> photoPaths = new ArrayList<String>();
    /**
     * Built at publish time and kept after a failed attempt, so entries already marked successful
     * are not uploaded again. Emptied by resetPublish.
     */
    private final List<UploadFileData> uploadFiles = new ArrayList<UploadFileData>();
    private PublishState publishState = PublishState.Init;
    private VoiceState voiceState = VoiceState.Init;
    private LinearLayout photoContainer;
    private View voiceContainer;
    private TextView voiceText;
    private ExpressionView expressionView;
    private VoiceRecorderView voiceRecorderView;
    /**
     * Null means there is no voice clip. The voice row is hidden then, and publish sends no audio.
     */
    private String voicePath;
    /**
     * File the camera app writes into. onActivityResult adds it only if it exists afterwards.
     */
    private File cameraImageFile;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publish_bulletin, container, false);
        HeadBar headBar = (HeadBar) rootView.findViewById(R.id.publish_bulletin_headbar);
        headBar.setTitle("发帖");
        headBar.setOnHeadBarClickListener(new HeadBar.HeadBarClickListener() {
            @Override
            public void onHeadBarClick(HeadBar.HeadBarButton button) {
                if (button == HeadBar.HeadBarButton.Back && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        contentInput = (EditText) rootView.findViewById(R.id.publish_bulletin_content_input);
        photoContainer = (LinearLayout) rootView.findViewById(R.id.publish_bulletin_photo_container);
        voiceContainer = rootView.findViewById(R.id.publish_bulletin_voice_container);
        voiceText = (TextView) rootView.findViewById(R.id.publish_bulletin_voice_text);
        expressionView = (ExpressionView) rootView.findViewById(R.id.publish_bulletin_expression_view);
        expressionView.setExpressionListener(new PublishExpressionListener(this));
        rootView.findViewById(R.id.publish_bulletin_publish_btn).setOnClickListener(this);
        rootView.findViewById(R.id.publish_bulletin_picture_btn).setOnClickListener(this);
        rootView.findViewById(R.id.publish_bulletin_expression_btn).setOnClickListener(this);
        rootView.findViewById(R.id.publish_bulletin_voice_btn).setOnClickListener(this);
        voiceContainer.setOnClickListener(this);
        // Starting at Init clears voicePath and hides the voice row until a recording is ready.
        setVoiceState(VoiceState.Init);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Stops any clip that is still playing once the screen's views are gone.
        VoicePlayerUtils.getInstance().stopPlayVoice();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_bulletin_publish_btn) {
            publish();
        } else if (id == R.id.publish_bulletin_picture_btn) {
            // For example, with three photos already chosen, the picker is not opened and a
            // warning toast shows instead.
            if (photoPaths.size() >= MAX_PHOTO_NUM) {
                showToast("最多只能选" + MAX_PHOTO_NUM + "张图片", ToastManager.TOAST_TYPE.ATTENTION);
            } else {
                DialogUtils.dialogCustomImageSelectView(getHostActivity(), new PublishPictureSelectorClickListener(this));
            }
        } else if (id == R.id.publish_bulletin_expression_btn) {
            expressionView.setVisibility(expressionView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.publish_bulletin_voice_btn) {
            showVoiceRecorder();
        } else if (id == R.id.publish_bulletin_voice_container) {
            // A tap during playback stops the clip. Otherwise, if a clip exists, the listener is
            // set anew and playback starts.
            if (voiceState == VoiceState.Playing) {
                VoicePlayerUtils.getInstance().stopPlayVoice();
                setVoiceState(VoiceState.PlayFinish);
            } else if (voicePath != null) {
                VoicePlayerUtils.getInstance().setVoicePlayerListener(new PublishVoicePlayerListener(this));
                VoicePlayerUtils.getInstance().playVoice(voicePath);
                setVoiceState(VoiceState.Playing);
            }
        }
    }

    private void showVoiceRecorder() {
        // The recorder view and its dialog are created on first use and reused on every later tap.
        if (voiceRecorderDialog == null) {
            voiceRecorderView = new VoiceRecorderView(getHostActivity());
            voiceRecorderView.setVoiceRecorderViewListener(new PublishVoiceRecorderListener(this));
            voiceRecorderDialog = new Dialog(getHostActivity());
            voiceRecorderDialog.setContentView(voiceRecorderView);
        }
        voiceRecorderDialog.show();
    }

    final void insertExpression(String expression) {
        // getSelectionStart returns -1 when the field has no cursor, so the clamp inserts the
        // emoji at the start in that case.
        int start = Math.max(contentInput.getSelectionStart(), 0);
        contentInput.getText().insert(start, expression);
    }

    final void openCamera() {
        // Capture needs external storage. Without it, a toast shows and the camera is not opened.
        if (!DeviceUtils.isExitsSdcard()) {
            showToast(R.string.album_photo_picker_no_exist_sdcard, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        cameraImageFile = new File(AppUtils.getCameraImagePath(getHostActivity()));
        // The parent folder is created first, so the camera app has a place to write the file.
        cameraImageFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile)), REQUEST_CAMERA);
    }

    final void openAlbumPicker() {
        Intent intent = new Intent(getActivity(), AlbumPhotoWallActivity.class);
        // The picker gets a copy of the current paths. The event key lets onEvent accept only
        // results meant for this fragment.
        intent.putExtra("photoselectlist", (Serializable) new ArrayList<String>(photoPaths));
        intent.putExtra("maxselectphotonum", MAX_PHOTO_NUM);
        intent.putExtra("eventkey", PublishBulletinFragment.class.getSimpleName());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture is added only when it ended with RESULT_OK and its file exists, so a cancelled
        // capture adds nothing.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK
                && cameraImageFile != null && cameraImageFile.exists()) {
            addPhoto(cameraImageFile.getAbsolutePath());
        }
    }

    public void onEvent(AlbumPhotoSelectEvent event) {
        // Events carrying another key, or no photos, are ignored. addPhoto drops repeats and
        // anything past the limit.
        if (event != null && PublishBulletinFragment.class.getSimpleName().equals(event.event_key) && event.photos != null) {
            for (String path : event.photos) {
                addPhoto(path);
            }
            refreshPhotos();
        }
    }

    private void addPhoto(String path) {
        // For example, with two photos a new path becomes the third. After that, a fourth path or
        // a path already chosen is ignored.
        if (photoPaths.size() < MAX_PHOTO_NUM && !photoPaths.contains(path)) {
            photoPaths.add(path);
            // Changing the photos empties the upload list, so the next publish builds it again
            // from the current photos.
            resetPublish();
            refreshPhotos();
        }
    }

    private void refreshPhotos() {
        photoContainer.removeAllViews();
        // Thumbnails are squares sized to the head bar height, with a right margin of one sixth of
        // that size.
        int size = getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);
        for (final String path : photoPaths) {
            ImageView imageView = new ImageView(getHostActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 6;
            ImageRender.getInstance().setImage(imageView, "file://" + path, 0);
            // A tap on a picture removes it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPaths.remove(path);
                    resetPublish();
                    refreshPhotos();
                }
            });
            photoContainer.addView(imageView, params);
        }
    }

    final void setVoiceState(VoiceState state) {
        voiceState = state;
        // voiceRecorderView exists only after showVoiceRecorder has run. Ready before that leaves
        // voicePath as it was.
        if (voiceRecorderView != null && state == VoiceState.Ready) {
            voicePath = voiceRecorderView.getVoiceRecordFilePath();
        } else if (state == VoiceState.Init) {
            voicePath = null;
        }
        // The voice row's visibility follows voicePath alone, whatever the state.
        voiceContainer.setVisibility(voicePath == null ? View.GONE : View.VISIBLE);
        voiceText.setText(state == VoiceState.Playing ? "播放中..." : "点击播放语音");
    }

    /** Any change to the attachments means they are uploaded again at the next publish. */
    final void resetPublish() {
        publishState = PublishState.Init;
        uploadFiles.clear();
    }

    final void setPublishState(PublishState state) {
        publishState = state;
    }

    private void publish() {
        // A tap while an upload or a post is running is dropped, so the same post is not sent
        // twice.
        if (publishState == PublishState.Uploading || publishState == PublishState.Posting) {
            return;
        }
        String text = contentInput.getText().toString().trim();
        // Something must be present: trimmed text, a photo or a voice clip. Text made only of
        // whitespace counts as empty.
        if (TextUtils.isEmpty(text) && photoPaths.isEmpty() && voicePath == null) {
            showToast("说点什么吧", ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getHostActivity());
            return;
        }
        if (!NetworkUtils.isConnected(getHostActivity())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        // The list is rebuilt only when empty, so a retry after a failure reuses the same entries.
        // Photos come first and the voice clip last, which is the order uploadNext follows.
        if (uploadFiles.isEmpty()) {
            for (String path : photoPaths) {
                uploadFiles.add(newUpload(TYPE_IMAGE, path));
            }
            if (voicePath != null) {
                uploadFiles.add(newUpload(TYPE_AUDIO, voicePath));
            }
        }
        // The loading dialog stays up through uploads and posting. dismissWaiting closes it on
        // success or failure.
        waitingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, "发布中...");
        setPublishState(PublishState.Uploading);
        uploadNext();
    }

    private static UploadFileData newUpload(String type, String path) {
        UploadFileData data = new UploadFileData();
        data.fileType = type;
        data.filePath = path;
        return data;
    }

    /** Uploads the next attachment without a URL, or publishes when there is none left. */
    private void uploadNext() {
        // An entry is pending while isSuccess is false, and only the first pending entry in list
        // order is sent before returning. With no attachments, the loop finds nothing and the text
        // is posted at once.
        for (UploadFileData data : uploadFiles) {
            if (!data.isSuccess) {
                uploadFileType = data.fileType;
                uploadFilePath = data.filePath;
                File file = new File(data.filePath);
                // Multipart form with a single file part, typed image/jpeg for images and
                // audio/amr for anything else.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(
                                MediaType.parse(isImageType(data.fileType) ? "image/jpeg" : "audio/amr"), file))
                        .build();
                Request request = new Request.Builder()
                        .url(String.format(ApiUrls.resourceUploadUrl, SignInUser.getInstance().getSessionId(), data.fileType))
                        .post(body).build();
                // The callback receives the path and type so the result can be matched back to its
                // upload entry.
                new OkHttpClient().newCall(request).enqueue(new PublishUploadFileCallback(this, data.filePath, data.fileType));
                return;
            }
        }
        postBulletin();
    }

    public void onEventMainThread(UploadFileCompletedEvent event) {
        // Continues only while Uploading, and only if the event's type and path match an entry.
        // Events for other files, or arriving after a failure, start nothing.
        if (event != null && event.data instanceof UploadFileData && publishState == PublishState.Uploading
                && findUploadFileByPath(((UploadFileData) event.data).fileType, ((UploadFileData) event.data).filePath) != null) {
            uploadNext();
        }
    }

    public void onEventMainThread(UploadFileFailedEvent event) {
        // A failure counts only while Uploading and for a file in the upload list.
        if (event != null && publishState == PublishState.Uploading
                && findUploadFileByPath(event.uploadType, event.filePath) != null) {
            onUploadFailed(findUploadFileByPath(event.uploadType, event.filePath));
        }
    }

    /**
     * Setting Posting first keeps publish blocked until the reply arrives.
     */
    private void postBulletin() {
        setPublishState(PublishState.Posting);
        Map<String, String> params = new HashMap<String, String>();
        params.put("text_content", contentInput.getText().toString().trim());
        StringBuilder images = new StringBuilder();
        for (UploadFileData data : uploadFiles) {
            if (isImageType(data.fileType)) {
                // Image URLs are joined by commas in list order: two images give u1,u2.
                // image_content is left out when there are none.
                images.append(images.length() == 0 ? "" : ",").append(data.url);
            } else {
                // Every entry that is not an image is treated as audio. publish adds at most one
                // such entry, the voice clip.
                params.put("audio_content", data.url);
            }
        }
        if (images.length() > 0) {
            params.put("image_content", images.toString());
        }
        // The session id is part of the URL, so publish checks sign-in before reaching this point.
        String url = String.format(ApiUrls.publishPostUrl, SignInUser.getInstance().getSessionId());
        GsonRequest<PublishPostReplyData> request = new GsonRequest<PublishPostReplyData>(GsonRequest.Method.POST, url,
                PublishPostReplyData.class, params, new PublishReplyListener(this, getHostActivity()),
                new PublishErrorListener(this));
        // The request is tagged with this fragment through RequestManager.
        RequestManager.addRequest(request, this);
    }

    /**
     * Matches on file path, and on type too when one is given. A null type matches any entry with
     * that path.
     */
    final UploadFileData findUploadFileByPath(String fileType, String filePath) {
        for (UploadFileData data : uploadFiles) {
            if (data.filePath != null && data.filePath.equals(filePath)
                    && (fileType == null || fileType.equals(data.fileType))) {
                return data;
            }
        }
        return null;
    }

    final boolean isImageType(String fileType) {
        return TYPE_IMAGE.equals(fileType);
    }

    final void onUploadFailed(UploadFileData data) {
        // After the fragment leaves its activity there is no UI to update, so the failure is
        // dropped.
        if (getActivity() == null) {
            return;
        }
        // The work is posted to the UI thread, so this can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PostFailed lets the user publish again. The upload list is kept, so the retry
                // starts from the first entry that is still pending.
                setPublishState(PublishState.PostFailed);
                dismissWaiting();
                showToast("文件上传失败，请重试", ToastManager.TOAST_TYPE.ERROR);
            }
        });
    }

    final void onPostSuccess(PublishPostReplyData data) {
        setPublishState(PublishState.PostSuccess);
        dismissWaiting();
        showToast("发布成功", ToastManager.TOAST_TYPE.DONE);
        // The event carries the returned post only when it is a Post, and null otherwise. refresh
        // is set before the event is posted.
        PublishPostEvent event = PublishPostEvent.build(data.post instanceof Post ? data.post : null);
        event.refresh = true;
        EventBus.getDefault().post(event);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    final void onPostFailed(int status) {
        setPublishState(PublishState.PostFailed);
        dismissWaiting();
        // Status -1 shows the no-internet message. Every other status shows the generic failure
        // text.
        showToast(status == -1 ? getString(R.string.no_internet_available) : "发布失败", ToastManager.TOAST_TYPE.ERROR);
    }

    private void dismissWaiting() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the emoji panel and consumes the press. Otherwise, returning false
        // leaves the press to the host.
        if (expressionView != null && expressionView.getVisibility() == View.VISIBLE) {
            expressionView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}

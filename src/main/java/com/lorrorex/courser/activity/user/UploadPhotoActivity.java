/*
 * Lets the user write a note for an album photo and either add a new local image or edit an
 * existing one. Intent extras choose the mode: a photo id of 0 or more means edit, otherwise a
 * file path means add, and with neither the screen closes at once. In add mode, submit checks the
 * note length, shows a progress dialog and uploads the file through uploadFile; applyPhotoUrl then
 * takes the resulting URL and calls submitPhoto, which posts the album request. In edit mode,
 * submit goes straight to submitPhoto. onSubmitSuccess posts a PhotoActionSuccessEvent built from
 * photoData and finishes; showNetworkError reports failures and hides the dialog.
 */
package com.lorrorex.courser.activity.user;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.PhotoActionSuccessEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.AlbumPhotoData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.UploadPhotoData;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

/**
 * 图片上传界面
 */
public class UploadPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Note length limit. Longer notes can still be typed but are refused at submit.
     */
    private static final int DEFAULT_MAX_LENGTH = 140;

    public static final String EXTRA_PHOTO_FILE_PATH = "photoFilePath";
    public static final String EXTRA_PHOTO_ID = "photoID";
    public static final String EXTRA_PHOTO_URL = "photoURL";
    public static final String EXTRA_PHOTO_NOTE = "photoNote";

    private HeadBar headBar;
    private String filePath;
    private TextView charCountView;
    private View clearContentButton, clearTextButton;
    EditText contentInput;
    private int photoId;
    private String photoUrl, photoNote;
    private ImageView photoView;
    private Dialog progressDialog = null;
    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * Built up during the flow with the id, note and uploaded image info, then carried in the
     * success event.
     */
    private AlbumPhotoData photoData = new AlbumPhotoData();

    private HeadBar.HeadBarClickListener headBarListener = new UploadPhotoHeadBarListener(this);
    private TextView.OnEditorActionListener editorActionListener = new UploadPhotoEditorActionListener(this);
    private TextWatcher textWatcher = new UploadPhotoTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra(EXTRA_PHOTO_FILE_PATH);
        // -1 is the "not editing" marker; every mode check in this class tests photoId >= 0.
        photoId = getIntent().getIntExtra(EXTRA_PHOTO_ID, -1);
        photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);
        photoNote = getIntent().getStringExtra(EXTRA_PHOTO_NOTE);
        setContentView(R.layout.activity_user_uploadphotoactivity);
        // Needs either a file to upload or an existing photo id to edit; the layout is set first
        // so finish() runs on a valid content view.
        if (TextUtils.isEmpty(filePath) && photoId < 0) {
            finish();
        } else {
            photoData.photo_id = photoId;
            photoData.note = photoNote;
            initViews();
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling has already started closing the
        // screen.
        super.onBackPressed();
        hideSoftInput();
    }

    private void initViews() {
        headBar = (HeadBar) findViewById(R.id.upload_photo_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);
        contentInput = (EditText) findViewById(R.id.publish_content_input);
        charCountView = (TextView) findViewById(R.id.text_input_char_num);
        clearContentButton = findViewById(R.id.btn_clear_publish_content);
        clearTextButton = findViewById(R.id.text_input_char_clear);
        photoView = (ImageView) findViewById(R.id.upload_photo_imageview);

        if (!TextUtils.isEmpty(photoNote)) {
            contentInput.setText(photoNote);
            contentInput.setSelection(photoNote.length());
            // Pre-fills the counter for an existing note; for example, a 30-character note shows
            // 110.
            updateCharCount(photoNote.length());
        }
        clearContentButton.setOnClickListener(this);
        contentInput.setOnEditorActionListener(editorActionListener);
        contentInput.addTextChangedListener(textWatcher);

        ImageRender.getInstance().setImage(photoView,
                TextUtils.isEmpty(filePath) ? photoUrl : "file://" + filePath,
                AppUtils.getDefaultAvatarPlaceholder(),
                AppUtils.getMyDefaultAvatar());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_publish_content:
                confirmClear();
                break;
        }
    }

    final void submit() {
        // The length check comes first, so an overlong note blocks both editing and uploading.
        if (contentInput.length() > maxLength) {
            showCenterToast(
                    String.format(
                            getResources().getString(R.string.user_edit_content_too_long),
                            maxLength), ToastManager.TOAST_TYPE.ATTENTION);
        } else if (photoId >= 0) {
            submitPhoto();
        } else if (!TextUtils.isEmpty(filePath)) {
            // The dialog is created only in the upload branch; dismissProgress later handles the
            // case where it is null.
            progressDialog = DialogUtils.dialogSigleProgress(this, false);
            int dotIndex = filePath.lastIndexOf(".");
            // The extension is lower-cased from the last dot. "IMG.JPG" gives ".jpg", so "jpg" is
            // used. "a.jpeg" matches neither branch, and a path with no dot gives "", so both end
            // in showNetworkError.
            String suffix = dotIndex < 0 ? "" : filePath.substring(dotIndex).toLowerCase();
            if (suffix.endsWith("png")) {
                uploadFile("png", filePath);
            } else if (suffix.endsWith("jpg")) {
                uploadFile("jpg", filePath);
            } else {
                showNetworkError();
            }
        }
    }

    boolean hasContent() {
        return contentInput != null && contentInput.length() > 0;
    }

    final void confirmDiscard() {
        CustomDialog dialog = DialogUtils.dialogMessage(this,
                getString(R.string.coffeehouse_publish_discard_content_confirm), null,
                new UploadPhotoDiscardListener(this));
        // The dialog cannot be dismissed by back or an outside tap, so only its buttons, handled
        // by UploadPhotoDiscardListener, close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void confirmClear() {
        // Asks for confirmation only when there is text to clear.
        if (contentInput.length() > 0) {
            CustomDialog dialog = DialogUtils.dialogMessage(this,
                    getString(R.string.coffeehouse_publish_bulletin_clear_input), null,
                    new UploadPhotoClearListener(this));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Shows maxLength minus the argument. At 150 the label reads -10 in the too-long colour. An
     * argument of 0 hides the clear button.
     */
    void updateCharCount(int lengthLeft) {
        charCountView.setText("" + (maxLength - lengthLeft));
        charCountView.setTextColor(getResources().getColor(
                maxLength - lengthLeft < 0 ? R.color.input_number_too_long_color
                        : R.color.input_number_normal_color));
        clearTextButton.setVisibility(lengthLeft == 0 ? View.GONE : View.VISIBLE);
    }

    void applyPhotoUrl(String url) {
        photoUrl = url;
        // An empty URL from the upload is treated as a failure, so no album entry is created
        // without an image.
        if (TextUtils.isEmpty(photoUrl)) {
            showNetworkError();
        } else {
            submitPhoto();
        }
    }

    final void onNoNetwork() {
        showNetworkError();
    }

    public void uploadFile(String type, String filePath) {
        if (type == null || filePath == null) {
            showNetworkError();
        } else {
            UploadAvatarResponseListener successListener = new UploadAvatarResponseListener(this,
                    this);
            UploadFileErrorListener errorListener = new UploadFileErrorListener(this);
            String url = String
                    .format(ApiUrls.resourceUploadUrl, SignInUser.getInstance().getSessionId()
                            + "", type);
            ApiRequest request = new ApiRequest(Request.Method.POST, url, successListener,
                    errorListener);
            request.addFile("file", new File(filePath));
            RequestManager.addRequest(request, UploadPhotoActivity.this);
        }
    }

    private void submitPhoto() {
        boolean edit = photoId >= 0;
        Point imageSize = null;
        // For a new photo, the pixel size is read from the local file because the server
        // parameters need it. If the file cannot be decoded, the request is never sent.
        if (!edit) {
            imageSize = ImageUtils.decodeImageSize(filePath);
            if (imageSize == null) {
                showNetworkError();
                return;
            }
        }
        UploadPhotoResponseListener successListener = new UploadPhotoResponseListener(this, edit);
        UploadPhotoErrorListener errorListener = new UploadPhotoErrorListener(this);
        HashMap<String, String> params = new HashMap<String, String>();

        if (imageSize != null) {
            // Only new photos send a "photo" parameter, built from the uploaded URL and its size.
            // Edits send just the note.
            String imageParam = AppUtils.getImageParamStr(photoUrl, imageSize.x, imageSize.y);
            params.put("photo", imageParam);
            ImageInfo info = new ImageInfo();
            info.url = photoUrl;
            info.width = imageSize.x;
            info.height = imageSize.y;
            photoData.photo = info;
        }

        params.put("note", contentInput.getText().toString());
        photoData.note = contentInput.getText().toString();
        // A new photo goes to the album upload URL keyed by session; an edit goes to a URL that
        // also carries the existing photoId.
        String url = !edit ? String.format(ApiUrls.albumUploadUrl, SignInUser.getInstance()
                .getSessionId() + "") : String.format(ApiUrls.albumUploadPhotoUrl, SignInUser
                .getInstance().getSessionId() + "", photoId);
        GsonRequest request = new GsonRequest(Request.Method.POST, url,
                UploadPhotoData.class, params, successListener, errorListener);
        RequestManager.addRequest(request, UploadPhotoActivity.this);
    }

    void onSubmitSuccess(int photoId, boolean edit) {
        // Skips the toast and the event once the activity is already finishing.
        if (this == null || isFinishing()) {
            return;
        }
        showToast(edit ? R.string.user_photos_edit_succes_text : R.string.user_photos_upload_succes_text, ToastManager.TOAST_TYPE.DONE);
        dismissProgress();
        // In edit mode photoData keeps the id from the intent; only a new photo takes the
        // server-assigned id. The event is posted only for a non-negative id, but the screen
        // finishes either way.
        if (photoId >= 0 && photoData != null) {
            if(!edit){
                photoData.photo_id = photoId;
            }
            EventBus.getDefault().post(
                    PhotoActionSuccessEvent.build(photoData, edit ? PhotoActionSuccessEvent.PhotoAction.Edit
                            : PhotoActionSuccessEvent.PhotoAction.Add));
        }
        finish();
    }

    final void showNetworkError() {
        // Same finishing guard as onSubmitSuccess. It also closes the progress dialog so a failed
        // upload does not leave it on screen.
        if (this == null || isFinishing()) {
            return;
        }
        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        dismissProgress();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

/*
 * Collects a feedback text, an optional contact string and up to three photos, then submits them
 * in stages. First each selected photo is decoded down-sampled and re-encoded to a temporary file.
 * Those files are uploaded one at a time, driven by EventBus events. Last, the text, contact and
 * uploaded image info go out in one form POST. publishState records how far the last attempt got,
 * so a retry after an upload failure resumes at the current upload index and a retry after a post
 * failure re-posts without re-uploading. canSubmit blocks a second submit until a failure, success
 * or reset state re-enables it.
 */
package com.lorrorex.courser.fragment.feedback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.adapter.shared.DeletablePhotoAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.bean.PublishPostEvent;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileFailedEvent;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.FeedbackData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.PostAudioInfo;
import com.lorrorex.courser.model.contact.PublishPostReplyData;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager.TOAST_TYPE;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.widget.AddPhotoAlbumView;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 意见反馈
 * 
 */

public class FeedbackFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Request codes handed to startActivityForResult and matched in onActivityResult;
	 * openAlbumPicker uses plain startActivity, and its selection comes back through the
	 * AlbumPhotoSelectEvent handler.
	 */
	public final static int REQUEST_CAMERA = 0;
	public final static int REQUEST_GALLERY = 1;
	public final static int REQUEST_ALBUM = 2;
	/**
	 * Selects both the Bitmap encoder and the file extension in compressPhotos, saveBitmapToFile
	 * and createImageFile; any value other than JPEG_FORMAT falls through to PNG in all three.
	 */
	private final static int JPEG_FORMAT = 1;
	private final static int PNG_FORMAT = 2;
	/**
	 * Passed to Bitmap.compress; the PNG encoder is lossless and ignores it, so it only matters
	 * for JPEG.
	 */
	private final static int COMPRESS_QUALITY = 80;
	private final static int DEFAULT_MODE = JPEG_FORMAT;
	/**
	 * Requested bounds given to ImageUtils.calculateInSampleSize when decoding, so uploaded photos
	 * are scaled down rather than sent at camera resolution.
	 */
	private final static int DEFAULT_WIDTH = 1024;
	private final static int DEFAULT_HEIGHT = 1024;

	/**
	 * Server result codes that onPostFailed gives specific toasts for; any other code is recorded
	 * as RESULT_ERROR.
	 */
	private final static int ERROR_FORBIDDEN_WORDS = 64;
	private final static int ERROR_FORBIDDEN_PUBLISH = 65;
	private final static int RESULT_ERROR = -1;
	private final static int RESULT_NONE = 0;


	private View rootView;
	private EditText publishContentInput;
	private EditText contactInput;

	private AddPhotoAlbumView photoAlbumView;
	private DeletablePhotoAdapter photoAdapter;
	private View backButtonContainer;
	private View publishButton;
	private View publishButtonContainer;
	

	/**
	 * Set by takePhoto before launching the camera, and read again in onActivityResult to find the
	 * captured image.
	 */
	private File cameraImageFile;

	private PopupWindow popupWindow;

	private int decodeWidth = DEFAULT_WIDTH;
	private int decodeHeight = DEFAULT_HEIGHT;
	/**
	 * Paths of the photos the user picked, in display order; initViews hands this list to
	 * photoAdapter, and every mutation here is followed by refreshData.
	 */
	List<String> selectedPhotoPaths = new ArrayList<String>();

	private Dialog dialog;
	Dialog loadingDialog = null;

	/**
	 * Enforced while typing by WordLimitFilter and checked again in submit.
	 */
	int maxContentLength = 400;
	TextView charNumText;

	/**
	 * Built by compressPhotos with one entry per selected photo in the same order; uploadIndex
	 * points at the entry currently being uploaded or to be retried.
	 */
	private List<UploadItem> uploadItems = new ArrayList<UploadItem>(); // 待上传的图片或声音
	private int uploadIndex = 0;
	private FeedbackData feedbackData = null;
	/**
	 * Set by the post, decode and compress failure handlers; reset to RESULT_NONE in onCreate.
	 */
	private int errorCode = RESULT_NONE;
	private int compressFormat = JPEG_FORMAT;
	/**
	 * Cleared when a submit starts; showError sets it back only for Init and the failed or
	 * completed states, so taps during UploadingFile or Posting are ignored.
	 */
	private boolean canSubmit = true;

	private PublishState publishState = PublishState.Init;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration is what lets the onEvent methods receive album selections and upload
		// results; it must stay paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);

		photoAdapter = new DeletablePhotoAdapter(activity);
		photoAdapter.setListener(photoActionListener);
		// images_url is created here so fillFeedbackData can clear and refill it without a null
		// check.
		feedbackData = new FeedbackData();
		feedbackData.images_url = new ArrayList<ImageInfo>();
		publishState = PublishState.Init;
		errorCode = RESULT_NONE;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_feedback_fragment, null);
		initViews(rootView);
		initViewState();
		return rootView;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initViewState() {
		if (null == rootView) {

		}
	}

	private void initViews(View rootView) {
		// The adapter gets the shared path list before it is attached to the album view, so the
		// first layout already reflects it.
		photoAdapter.setData(selectedPhotoPaths);
		photoAlbumView = (AddPhotoAlbumView) rootView
				.findViewById(R.id.photoAlbumView);
		photoAlbumView.setAdapter(photoAdapter);
		photoAlbumView.setOnItemActionListener(new AddPhotoItemActionListener(
				FeedbackFragment.this));

		backButtonContainer = rootView
				.findViewById(R.id.header_back_container);
		publishButton = rootView
				.findViewById(R.id.header_publish_btn);
		publishButtonContainer = rootView
				.findViewById(R.id.header_publish_btn_container);
		publishContentInput = (EditText) rootView
				.findViewById(R.id.publish_content_input);
		contactInput = (EditText) rootView
				.findViewById(R.id.contact_content_input);
		charNumText = (TextView) rootView
				.findViewById(R.id.text_input_char_num);

		backButtonContainer.setOnClickListener(this);
		publishButton.setOnClickListener(this);
		publishContentInput
				.setOnEditorActionListener(onEditorActionListener);
		publishContentInput.addTextChangedListener(new ContentTextWatcher(
				FeedbackFragment.this));
		// setFilters replaces any filters the EditText already had, so WordLimitFilter is the only
		// one.
		publishContentInput
				.setFilters(new InputFilter[] { new WordLimitFilter() });
		// Starts disabled because the content box starts empty.
		publishButton.setEnabled(false);
	}

	/**
	 * Enables publishing only when the content has at least one non-whitespace character; for
	 * example "   " has length 3 but trims to 0, so the button stays disabled.
	 */
	final void updatePublishButton() {
		if (publishContentInput == null
				|| publishContentInput.length() == 0) {
			publishButton.setEnabled(false);
		} else if (publishContentInput.getText().toString().trim()
				.length() > 0) {
			publishButton.setEnabled(true);
		} else {
			publishButton.setEnabled(false);
		}
	}

	/**
	 * Caps the content at maxContentLength by trimming what is being inserted. keep is the room
	 * left after removing the replaced range. With 398 characters and a 5-character insertion,
	 * keep = 400 - 398 = 2: a toast is shown and only the first 2 characters are kept. At 400
	 * characters, keep is 0 and the insertion becomes "". Replacing a 3-character selection in a
	 * full box with 2 characters gives keep = 3, so the input passes unchanged.
	 */
	class WordLimitFilter implements InputFilter {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			int keep = maxContentLength
					- (dest.length() - (dend - dstart));
			if (keep < (end - start)) {
				showToast(
						R.string.feedback_content_word_limit,
						TOAST_TYPE.ATTENTION);
			}

			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}
		}
	}

	@Override
	protected void refreshData() {
		photoAlbumView.refresh();
	}

	/**
	 * Used both as the "eventkey" extra sent to the album picker and as the key an
	 * AlbumPhotoSelectEvent must carry to be accepted, so events meant for other screens are
	 * ignored.
	 */
	private String getSimpleClassName() {
		return getClass().getSimpleName();
	}

	/**
	 * Appends the picked paths to the current selection. resetState runs first so the temp files
	 * from an earlier compression are deleted and the state returns to Init. The next submit
	 * therefore re-compresses all photos instead of resuming an old upload.
	 */
	public void onEvent(AlbumPhotoSelectEvent event) {
		if (event != null && event.getEventKey() != null
				&& event.getEventKey().equals(getSimpleClassName())) {
			resetState();
			List<String> photos = event.photos;
            for (int i = 0 ; i < photos.size(); i++) {
                String data = photos.get(i);
                selectedPhotoPaths.add(data);
            }

			refreshData();

			// When the picker or another activity is still in front, this relaunches the host
			// activity's own class with FLAG_ACTIVITY_CLEAR_TOP, which finishes the activities
			// above an existing instance and brings it back.
			if (!isTopActivity()) {
				Intent intent = new Intent(getActivity(), getActivity()
						.getClass());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	/**
	 * The event's data is cast to UploadItem, and its uploaded flag decides between advancing and
	 * failing. With three items and uploadIndex 1, success moves the index to 2 and uploads the
	 * third; the next success makes it 3, equal to the size, so the post starts.
	 */
	public void onEvent(UploadFileCompletedEvent event) {
		if (event != null) {
			UploadItem data = (UploadItem) event.data;
			if (data.uploaded) {
				uploadIndex++;
				if (uploadIndex < uploadItems.size()) {
					uploadCurrentItem();
				} else {
					// 图片和音频均上传完毕
					submitAfterUpload();
				}
			} else {
				onUploadFailed(data);
			}
		}
	}

	/**
	 * uploadIndex is left unchanged, so a later submit in UploadFileFailed state retries the same
	 * item through resumeUpload.
	 */
	public void onEvent(UploadFileFailedEvent event) {
		if (event != null) {
			onUploadFailed(null);
		}
	}

	/**
	 * getTopActivityClassName can return null, and equals(null) is false, so an unknown top
	 * activity counts as not on top.
	 */
	private boolean isTopActivity() {
		return getActivity().getClass().getName().equals(
				getTopActivityClassName(getActivity()));
	}

	/**
	 * Records every state transition, not only errors. canSubmit is turned back on for Init,
	 * PictureHandleFailed, UploadFileFailed, PostFailed and PostCompleted. UploadingFile and
	 * Posting leave it as it is.
	 */
	void showError(PublishState state) {
		if (publishState != state) {
		publishState = state;
	}

	switch (publishState) {
		case Init:
		case PictureHandleFailed:
		case UploadFileFailed:
		case PostFailed:
		case PostCompleted:
			canSubmit = true;
			break;

	}
}

private void resetState() {
	deleteTempFiles();
	showError(PublishState.Init);
}

/**
 * Moves to UploadFileFailed so the next submit calls resumeUpload, shows the failure toast and
 * closes the loading dialog left open by submit.
 */
void onUploadFailed(UploadItem data) {
	showError(PublishState.UploadFileFailed);
	showToast(R.string.coffeehouse_publish_bulletin_upload_file_failed, TOAST_TYPE.ERROR);
	if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
	}
}

/**
 * Reached only after the last upload; fillFeedbackData must run before postFeedback because it
 * copies the uploaded ImageInfo entries into feedbackData.
 */
private void submitAfterUpload() {
	showError(PublishState.Posting);

	fillFeedbackData();
	postFeedback();
}

/**
 * Deletes the temporary upload files and reports success. It announces the returned post through a
 * PublishPostEvent when the reply contains one. Then it finishes the host activity unless it is
 * already finishing.
 */
void onPostSuccess(PublishPostReplyData data) {
	deleteTempFiles();
	showError(PublishState.PostCompleted);

	showToast(R.string.feedback_post_success, TOAST_TYPE.DONE);
	if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
	}

	resetState();
	if (data != null && data.post != null) {
		EventBus.getDefault().post(PublishPostEvent.build(data.post));
	}

	if (this != null && getActivity() != null && (!getActivity().isFinishing())) {
		getActivity().finish();
	}
}

/**
 * Leaves the uploaded images in place; state PostFailed makes the next submit re-read the inputs
 * and post again without uploading.
 */
void onPostFailed(int code) {
	showError(PublishState.PostFailed);
	if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
	}

	switch (code) {
		case ERROR_FORBIDDEN_WORDS:
			showToast(
				R.string.coffeehouse_publish_bulletin_post_error_contain_forbidden_words,
				TOAST_TYPE.ERROR);
			errorCode = ERROR_FORBIDDEN_WORDS;
			break;
		case ERROR_FORBIDDEN_PUBLISH:
			showToast(R.string.coffeehouse_publish_bulletin_post_error_publish_post_forbidden,
				TOAST_TYPE.ERROR);
			errorCode = ERROR_FORBIDDEN_PUBLISH;
			break;
		default:
			showToast(R.string.feedback_post_fail, TOAST_TYPE.ATTENTION);
			errorCode = RESULT_ERROR;
			break;
	}
}

/**
 * Temp files from photos compressed before the failing one are removed; the state was already set
 * to PictureHandleFailed, so a retry compresses everything again.
 */
private void onDecodeError() {
	deleteTempFiles();
	if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
	}
	showToast(R.string.coffeehouse_publish_bulletin_pic_decord_error,
		TOAST_TYPE.ERROR);
	errorCode = RESULT_ERROR;
}

private void onCompressError() {
	deleteTempFiles();
	if (loadingDialog != null && loadingDialog.isShowing()) {
		loadingDialog.dismiss();
	}
	showToast(
		R.string.coffeehouse_publish_bulletin_pic_compress_error,
		TOAST_TYPE.ERROR);
	errorCode = RESULT_ERROR;
}

@Override
public void onClick(View v) {
	// Both the back control and the publish control are routed here; back always asks for
	// confirmation before leaving.
	switch (v.getId()) {
		case R.id.header_back_container:
			showDiscardDialog();
			break;
		case R.id.header_publish_btn:
		case R.id.header_publish_btn_container:
			CourserApplication.getAnalytics().onEvent("FeedbackSubmit");
			submit();
			break;
		default:
			break;
	}
}

/**
 * Rebuilds the request body from the current inputs; type is fixed at 1 for every submission. The
 * ImageInfo objects are added by reference, so the url and thumbnail values written onto the
 * UploadItems are what gets serialized.
 */
private void fillFeedbackData() {
	if (publishContentInput != null && publishContentInput.length() > 0) {
		feedbackData.suggest = publishContentInput.getText().toString()
				.trim();
	} else {
		feedbackData.suggest = "";
	}

	if (contactInput != null && contactInput.length() > 0) {
		feedbackData.contact = contactInput.getText().toString()
				.trim();
	} else {
		feedbackData.contact = "";
	}

	feedbackData.type = 1;

	feedbackData.images_url.clear();
	if (uploadItems.size() > 0) {
		for (int i = 0; i < uploadItems.size(); i++) {
			UploadItem item = uploadItems.get(i);
			if (item.isImage()) {
				feedbackData.images_url.add(item.image);
			}
		}
	}
}

/**
 * Checks run in order: network, empty content, length, contact format, then the all-illegal
 * content test; the first failing check shows its toast and stops. On success the state chosen by
 * the last attempt decides the path. UploadFileFailed resumes at uploadIndex, PostFailed re-posts
 * with freshly read inputs, and any other state compresses the photos from scratch.
 */
private void submit() {
	if (!canSubmit) {
		return;
	}

	// Checked first so nothing is compressed or uploaded while offline.
	if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
		showToast(R.string.no_internet_available, TOAST_TYPE.ERROR);
	} else if (publishContentInput == null
			|| publishContentInput.length() == 0
			|| publishContentInput.toString().trim().length() == 0) {
		showToast(
				R.string.feedback_content_cannot_empty,
				TOAST_TYPE.ATTENTION);
	} else if (publishContentInput.length() > maxContentLength) {
		showToast(
				R.string.feedback_content_word_limit,
				TOAST_TYPE.ATTENTION);
	}else if (!StringUtils.isFeedbackContactCorrect(contactInput.getText().toString())) {
		showToast(
				R.string.feedback_contact_content_tip,
				TOAST_TYPE.ATTENTION);
	} else if (StringUtils.isAllIllegal(publishContentInput
			.getText().toString())) {
		showToast(R.string.input_illegal_tip, TOAST_TYPE.ATTENTION);
	} else {
		// Cleared before the loading dialog appears, so a second tap during the work returns at
		// the top.
		canSubmit = false;
		loadingDialog = LoadingDialogManager.getInstance(getHostActivity())
				.showLoading(true, getResources().getString(R.string.coffeehouse_publish_waiting));
		// 如果已经上传失败的资源文件，直接继续上传
		if (publishState == PublishState.UploadFileFailed) {
			resumeUpload();
		} else if (publishState == PublishState.PostFailed) {
			fillFeedbackData();
			resumePost();
		} else {
			compressPhotos();
		}
	}
}

// 对待上传的图片进行成图
private void compressPhotos() {
	// Resets the item list and index so a fresh attempt uploads from the first photo.
	boolean success = true;
	boolean bitmapDecodeSuccess = true;
	uploadItems.clear();
	Bitmap bitmap;

	uploadIndex = 0;
	for (int i = 0; i < selectedPhotoPaths.size(); i++) {
		bitmap = loadBitmap(selectedPhotoPaths.get(i));
		if (bitmap == null) {
			// 如果decode不成功，结束循环，开始走失败流程
			MyLogger.d("publish bulletion", "faile to decode bitmap at no "
					+ (i + 1) + " file");
			success = true;
			bitmapDecodeSuccess = false;
			break;
		} else {
			String path;
			path = saveBitmapToFile(bitmap, compressFormat);
			if (path == null) {
				// 如果保存不成功，结束循环，开始走失败流程
				MyLogger.d("publish bulletion",
						"faile to convert to png at no " + (i + 1) + " file");
				success = false;
				break;
			} else {
				// 构建UploadItem，添加到uploadItems
				UploadItem item = new UploadItem();
				switch (compressFormat) {
					case JPEG_FORMAT:
						item.extension = "jpg";
						break;
					default:
						item.extension = "png";
						break;
				}
				item.image = new ImageInfo();
				item.filePath = path;
				// Width and height come from the down-sampled bitmap, so they match the file
				// actually uploaded rather than the original photo.
				item.image.width = bitmap.getWidth();
				item.image.height = bitmap.getHeight();
				uploadItems.add(item);
			}
		}
	}

	// Decode failure is tested first because on that path success stays true and only
	// bitmapDecodeSuccess records the failure.
	if (!bitmapDecodeSuccess) {
		showError(PublishState.PictureHandleFailed);
		onDecodeError();
	} else if (!success) {
		showError(PublishState.PictureHandleFailed);
		onCompressError();
	} else {
		// With no photos selected the upload stage is skipped and the feedback is posted at once.
		if (uploadItems.size() > 0) {
			uploadCurrentItem();
		} else {
			// 没有需要上传的图片或声音，直接发布帖子
			showError(PublishState.Posting);
			fillFeedbackData();
			postFeedback();
		}
	}
}

/**
 * Re-sends uploadItems at uploadIndex; the items before it were already uploaded and keep their
 * urls.
 */
private void resumeUpload() {
	showError(PublishState.UploadingFile);
	uploadCurrentItem();
}

private void resumePost() {
	showError(PublishState.Posting);
	postFeedback();
}

/**
 * Linear search by filePath only; returns null when no item matches or when path is null, because
 * equals(null) is false.
 */
UploadItem findUploadItem(String key, String path) {
	UploadItem value = null;
	for (int i = 0; i < uploadItems.size(); i++) {
		value = uploadItems.get(i);
		if (value != null && (!TextUtils.isEmpty(value.filePath))
				&& value.filePath.equals(path)) {
			break;
		} else {
			value = null;
		}
	}
	return value;
}

private void showDiscardDialog() {
	Context context = getActivity();
	CustomDialog discardDialog = DialogUtils
			.dialogMessage(
					context,
					context.getString(R.string.coffeehouse_publish_discard_content_confirm),
					null, new FeedbackDiscardListener(this));
	// Back presses and outside touches cannot close the dialog; only its own buttons, handled by
	// FeedbackDiscardListener, do.
	discardDialog.setCancelable(false);
	discardDialog.setCanceledOnTouchOutside(false);
}

final void onAddPictureClicked() {
	CourserApplication.getAnalytics().onEvent("PictureAdd");
	showImageSourceDialog();
}

private void showImageSourceDialog() {
	DialogUtils.dialogCustomImageSelectView(activity, new FeedbackPictureClickListener(FeedbackFragment.this));
}

protected void showKeyboard() {
	if (getHostActivity().getWindow().peekDecorView() != null) {
		InputMethodManager imm = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if hidden and hides it if shown, so this only shows
		// it when it is currently closed.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}

@Override
public void hideSoftInput() {
	View view = getHostActivity().getWindow().peekDecorView();
	if (view != null) {
		InputMethodManager inputmanger = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}

/**
 * Returns true to consume the back press, so the activity does not close until the discard dialog
 * is answered.
 */
@Override
public boolean onBackPressed() {
	hideSoftInput();
	showDiscardDialog();
	return true;
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	// Cancelled or failed pickers leave the selection untouched.
	if (resultCode != Activity.RESULT_OK) {
		return;
	}

	if (requestCode == REQUEST_CAMERA) {
		// The camera writes to cameraImageFile through EXTRA_OUTPUT; a rotation-corrected copy is
		// written to a new temp jpg and handed to CameraRotateCallback.
		if (cameraImageFile != null && cameraImageFile.exists()) {
			ImageUtils.fixImageRotate(activity, cameraImageFile,
					FileUtil.getTempImageFile(activity, "jpg"),
					new CameraRotateCallback(FeedbackFragment.this));
		}
	} else if (requestCode == REQUEST_GALLERY) {
		if (data == null) {
			return;
		}
		Uri uri = data.getData();
		if (uri != null) {
			loadPickedImage(uri);
		}
	} else if (requestCode == REQUEST_ALBUM) {
		if (data != null) {
			@SuppressWarnings("unchecked")
			List<PhotoItem> photos = (List<PhotoItem>) data.getSerializableExtra("photolist");
			// The returned list replaces the selection only when its size differs from the current
			// one; a same-sized result is not applied.
			if (photos.size() != selectedPhotoPaths.size()) {
				selectedPhotoPaths.clear();
				for (int i = 0; i < photos.size(); i++) {
					PhotoItem photoItem = photos.get(i);
					selectedPhotoPaths.add(photoItem.path);
				}
				refreshData();
			}
		}
	}
}

// 打开相机
public void takePhoto() {
	// Needs external storage because the capture file lives on it; the parent directory is created
	// so the camera app can write the file.
	if (!DeviceUtils.isExitsSdcard()) {
		showToast(R.string.album_photo_picker_no_exist_sdcard, TOAST_TYPE.ERROR);
	} else {
		cameraImageFile = new File(AppUtils.getCameraImagePath(activity));
		cameraImageFile.getParentFile().mkdirs();
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(cameraImageFile)), REQUEST_CAMERA);
	}
}

// 打开内置相册
public void openAlbumPicker() {
	Intent intent = new Intent(getActivity(), AlbumPhotoWallActivity.class);
	List<String> tempList = new ArrayList<String>();
    for (int i = 0 ; i < selectedPhotoPaths.size(); i++) {
        tempList.add(selectedPhotoPaths.get(i));
    }
	intent.putExtra("photoselectlist", (Serializable) tempList);
	intent.putExtra("maxselectphotonum", 3);
	intent.putExtra("eventkey", getSimpleClassName());
	intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	startActivity(intent);
}

// 打开相册
public void openGalleryPicker() {
	Intent intent;
	// Below KitKat it uses ACTION_GET_CONTENT filtered to images; newer versions pick directly
	// from the external images media store.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
	} else {
		intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	}
	startActivityForResult(intent, REQUEST_GALLERY);
}

/**
 * Resolves a picked uri to a file path through the media store's DATA column, closing the cursor
 * even if reading fails. A missing path or the literal string "null" counts as not found. When the
 * resolver returns no cursor, the uri's own path is tried as a file, as with a file uri.
 */
private void loadPickedImage(Uri uri) {
	Cursor cursor = activity.getContentResolver().query(uri, null, null, null,
			null);
	if (cursor != null) {
		String imageFilePath = null;
		try {
			int column = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (cursor.moveToFirst() && column >= 0) {
				imageFilePath = cursor.getString(column);
			}
		} finally {
			cursor.close();
		}
		if (imageFilePath == null || imageFilePath.equals("null")) {
			showToast(R.string.album_photo_picker_pic_can_not_found,
					TOAST_TYPE.ERROR);
		} else {
			ImageUtils.fixImageRotate(activity, new File(imageFilePath),
					FileUtil.getTempFile(activity),
					new GalleryRotateCallback(FeedbackFragment.this));
		}
	} else {
		File cameraImageFile = new File(uri.getPath());
		if (!cameraImageFile.exists()) {
			showToast(R.string.album_photo_picker_pic_can_not_found,
					TOAST_TYPE.ERROR);
		} else {
			ImageUtils
					.fixImageRotate(activity, cameraImageFile,
							FileUtil.getTempFile(activity),
							new PickedFileRotateCallback(FeedbackFragment.this));
		}
	}
}

@SuppressWarnings("deprecation")
private void showPhotoPopup(View parent) {
	// Built lazily once, as wide as the screen and as tall as its content, with a translucent
	// black background; later calls reuse it.
	if (popupWindow == null) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		popupWindow = new PopupWindow(null, dm.widthPixels,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置popup窗口的背景
		ColorDrawable dw = new ColorDrawable(0x78000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setAnimationStyle(com.sobot.chat.R.style.AnimBottom);
	}
}

/**
 * 上传当前item
 */
private void uploadCurrentItem() {
	UploadItem item;
		item = uploadItems.get(uploadIndex);
		uploadFile(item.extension, item.filePath);

}

/**
 * Case-insensitive, so "JPG" and "Png" also select the image upload url.
 */
public boolean isSupportedImageType(String extension) {
	return extension.equalsIgnoreCase("png")
			|| extension.equalsIgnoreCase("jpg");
}

/* package */String imageExtension;
String imagePath;

/**
 * Returns without sending when either argument is empty, so no completion or failure event
 * follows. Image types use resourceUploadFromUrl with the session id, extension and "pub"; others
 * use resourceUploadUrl. The file goes in a POST part named "file".
 */
public void uploadFile(String extension, String path) {
	if (TextUtils.isEmpty(extension) || TextUtils.isEmpty(path)) {
		return;
	}

	imageExtension = extension;
	imagePath = path;
	FragmentActivity activity = getActivity();
	FeedbackUploadListener listener = new FeedbackUploadListener(this, activity, path,
		extension);
	UploadErrorListener errorListener = new UploadErrorListener(FeedbackFragment.this,
		path, extension);

	String url;
	if (isSupportedImageType(extension)) {
		url = String.format(ApiUrls.resourceUploadFromUrl, SignInUser
				.getInstance().getSessionId(), extension,
				"pub");
	} else {
		url = String.format(ApiUrls.resourceUploadUrl, SignInUser
				.getInstance().getSessionId(), extension);
	}

	// 1: POST
	ApiRequest request = new ApiRequest(Request.Method.POST, url, listener,
			errorListener);

	request.addFile("file", new File(path));
	RequestManager.addRequest(request, FeedbackFragment.this);
}

/**
 * Sends suggest, contact and type as form fields. images_url is added as a JSON array only when at
 * least one image was uploaded.
 */
private void postFeedback() {
	FragmentActivity activity = getActivity();
	FeedbackPublishListener listener = new FeedbackPublishListener(this, activity);
	FeedbackErrorListener errorListener = new FeedbackErrorListener(FeedbackFragment.this);

	HashMap<String, String> postParams = new HashMap<String, String>();
	postParams.put("suggest", feedbackData.suggest);
	postParams.put("contact", feedbackData.contact);

	if (feedbackData.images_url != null && feedbackData.images_url.size() > 0) {
		postParams.put("images_url",
				new Gson().toJson(feedbackData.images_url));
	}

	postParams.put("type", String.valueOf(feedbackData.type));

		String url = String.format(ApiUrls.suggestionFeedbackUrl, SignInUser
				.getInstance().getSessionId());

		// 1: POST
		GsonRequest<PublishPostReplyData> request = new GsonRequest<PublishPostReplyData>(
				Request.Method.POST, url, PublishPostReplyData.class,
				postParams, listener, errorListener);
		RequestManager.addRequest(request, FeedbackFragment.this);

}

// 下面是有关Bitmap, 文件的操作

public Bitmap loadBitmap(String path) {
	Bitmap bitmap = null;
	try {
		bitmap = decodeSampledBitmap(path, decodeWidth, decodeHeight);
	} catch (Exception e) {
		bitmap = null;
	}
	return bitmap;
}

/**
 * Decodes in two passes. The first pass reads only the dimensions into options. The stream is then
 * reopened because that pass consumed it. If calculateInSampleSize returned 4, a 4000x3000 photo
 * would decode as 1000x750.
 */
public Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight)
		throws IOException {
	BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
			new File(filePath)));
	BitmapFactory.Options options = new BitmapFactory.Options();
	options.inJustDecodeBounds = true;
	BitmapFactory.decodeStream(bis, null, options);
	bis.close();

	bis = new BufferedInputStream(new FileInputStream(new File(filePath)));

	options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth,
			reqHeight);
	options.inJustDecodeBounds = false;
	Bitmap bm = BitmapFactory.decodeStream(bis, null, options);
	bis.close();
	return bm;
}

/**
 * Writes the bitmap to a new file from createImageFile and returns its absolute path, or null on
 * any failure. A null file from createImageFile makes the FileOutputStream constructor throw,
 * which ends in the same null. The stream is closed in finally even if compress throws.
 */
public String saveBitmapToFile(Bitmap bitmap, int compressFormat) {
	String path = null;
	try {
		File file = createImageFile(getActivity(), compressFormat);
		FileOutputStream fout = new FileOutputStream(file);
		try {

		switch (compressFormat) {
			case JPEG_FORMAT:
				bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, fout);
				break;
			default:
				bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, fout);
				break;
		}
		} finally {
			fout.close();
		}

		path = file.getAbsolutePath();
	} catch (Exception e1) {
		if (ServerConfig.loggingEnabled) {
			e1.printStackTrace();
		}

		try {
			path = null;
		} catch (Exception e2) {
			if (ServerConfig.loggingEnabled) {
				e2.printStackTrace();
			}

			path = null;
		}
	}
	return path;
}

/**
 * Names files "img" plus a formatted timestamp, 8 random characters and the extension, looping
 * until the name is unused. It creates the directory if needed. Returns null when createNewFile
 * throws.
 */
private File createImageFile(Context context, int compressFormat) {
	String rootPath = FilePathManager.getChatImageLoaderPath();
	File dir = new File(rootPath);
	if (!dir.exists()) {
		dir.mkdirs();
	}

	String extension;
	switch (compressFormat) {
		case JPEG_FORMAT:
			extension = ".jpg";
			break;
		default:
			extension = ".png";
			break;
	}
	File file;
	do {
		CharSequence timeStamp = DateFormat.format("yyyy-MM-dd-hh-mm-ss",
				new Date());
		String imgName = "img" + timeStamp
				+ StringUtils.getRandomString(8)
				+ extension;
		file = new File(rootPath, imgName);
	} while (file.exists());

	try {
		file.createNewFile();
	} catch (IOException e) {
		file = null;
	}
	return file;
}

/**
 * Static so it can be called with any Context; returns null when no running task is reported.
 */
public static String getTopActivityClassName(Context context) {
	String topActivityClassName = null;
	ActivityManager activityManager = (ActivityManager) context
			.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
			.getRunningTasks(1);
	if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
		// getRunningTasks(1) returns at most one task, the one in front; null comes back when
		// there is none.
		ComponentName topActivity = runningTaskInfos.get(0).topActivity;
		topActivityClassName = topActivity.getClassName();
	}
	return topActivityClassName;
}

/**
 * Deletes the file of every current upload item. Exceptions are caught and printed so cleanup
 * never aborts the success or error path that calls it. The item list itself is not cleared.
 */
final void deleteTempFiles() {
	if (uploadItems.size() > 0) {
		try {
			for (int i = 0; i < uploadItems.size(); i++) {
				FileUtil.deleteFolderFile(uploadItems.get(i).filePath, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/**
 * One photo or audio file queued for upload; its extension decides whether it is an image (png or
 * jpg) or audio (amr). setUrl and setThumbnail write only to the info object that matches that
 * kind. compressPhotos creates image items only.
 */
public class UploadItem {
	public boolean uploaded = false;
	public String extension = "";
	public String filePath = "";

	public ImageInfo image;
	public PostAudioInfo audio;

	public void setUrl(String url) {
		if (isImage()) {
			if (image != null) {
				image.url = url;
			}
		} else if (isAudio()) {
			if (audio != null) {
				audio.url = url;
			}
		}
	}

	public void setThumbnail(ImageInfo thumbnail) {
		if (isImage()) {
			if (image != null) {
				image.thumbnail = thumbnail;
			}
		}
	}

	public boolean isImage() {
		return extension.equalsIgnoreCase("png")
				|| extension.equalsIgnoreCase("jpg");
	}

	public boolean isAudio() {
		return extension.equalsIgnoreCase("amr");
	}
}

/**
 * Progress of one submission. A normal run goes Init, then UploadingFile or straight to Posting,
 * then PostCompleted. The failed states tell submit where to resume.
 */
public enum PublishState {
	/**
	 * 新发帖子
	 */
	Init,

	/**
	 * 图片处理失败
	 */
	PictureHandleFailed,

	/**
	 * 正在上传资源文件
	 */
	UploadingFile,

	/**
	 * 上传资源文件失败
	 */
	UploadFileFailed,

	/**
	 * 正在发帖
	 */
	Posting,

	/**
	 * 发帖失败
	 */
	PostFailed,

	/**
	 * 发帖完毕
	 */
	PostCompleted
}

/**
 * Field initializers run before onCreate, so this listener already exists when onCreate hands it
 * to the photo adapter.
 */
private DeletablePhotoAdapter.OnDeletableActionListener photoActionListener = new PhotoAdapterListener(this);
private TextView.OnEditorActionListener onEditorActionListener = new EditorActionHandler(this);

}

/*
 * Runs a help-feedback form where the user describes a problem with a media item, live session,
 * goods item or other topic, picks tag chips, adds contact details and attaches photos, then
 * submits. Submission is a chain of steps. Fields are validated into the shared HelpFeedBackData
 * map, each photo is decoded and recompressed into a temp JPEG, and the files are uploaded one at
 * a time over OkHttp. The form is then POSTed through Volley together with the image URLs recorded
 * on each upload entry. submitState tracks progress, gates repeat taps through canSubmit, and lets
 * a later tap resume from a failed upload or post instead of starting over. Album selections and
 * upload completions are handled as EventBus events, so the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.lorrorex.courser.fragment.feedback;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.albumphotopicker.AlbumPhotoWallActivity;
import com.lorrorex.courser.activity.feedback.HelpFeedBackActivity;
import com.lorrorex.courser.activity.myprogress.ProgressUtils;
import com.lorrorex.courser.adapter.shared.PhotoPickerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.AlbumPhotoSelectEvent;
import com.lorrorex.courser.bean.UploadFileCompletedEvent;
import com.lorrorex.courser.bean.UploadFileData;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.FeedBackTypeTagBean;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;
import com.lorrorex.courser.model.contact.HelpFeedBackData;
import com.lorrorex.courser.model.contact.HelpFeedBackResultData;
import com.lorrorex.courser.model.contact.HelpFeedBackTypeTagModel;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.course.feedback.FeedBackTag;
import com.lorrorex.courser.view.course.feedback.NewTagView;
import com.lorrorex.courser.view.shared.LeftRightView;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.CustomNewDateTimeWheelView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.albumphotopicker.PhotoItem;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.TextUtils;

/**
 * 帮助反馈
 */
public class HelpFeedBackFragment extends BaseFragment implements View.OnClickListener {


    /**
     * main title component
     */
    private TextView headerTitle;
    /**
     * Marks an absent value. It is the default for the video id argument and the base of the TYPE
     * constants, so TYPE_MEDIA..TYPE_OTHER work out to 1, 2, 3 and 4.
     */
    private static final int NO_VALUE = -1;
    /**
     * courseName or goodName ,livesName
     */
    EditText titleInput;
    /**
     * the text num of contain course name or goodsName,livesName
     */
    TextView titleCountText;
    /**
     * the clear btn of courseName or goodName ,livesName
     */
    private View clearTitleButton;
    /**
     * bg of clear btn
     */
    private View clearTitleView;
    /**
     * desc of problem
     */
    EditText descInput;
    /**
     * contact telephone input
     */
    private EditText mobileInput;
    /**
     * contact qq input
     */
    private EditText qqInput;
    /**
     * desc of problem num
     */
    TextView descCountText;
    /**
     * clear of problem
     */
    private View clearDescButton;
    /**
     * bg of problem
     */
    private View clearDescView;

    /**
     * Request codes that onActivityResult uses to tell camera capture (0), gallery pick (1) and
     * photo editor (2) results apart.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_PICK_PHOTO = 1;
    public static final int REQUEST_EDIT_PHOTOS = 2;
    /**
     * image compress format: JPEG
     */
    private static final int FORMAT_JPEG = 1;
    /**
     * image compress format: PNG
     */
    private static final int FORMAT_PNG = 2;

    /**
     * Bounds passed through maxDecodeWidth/maxDecodeHeight to decodeSampledBitmap, so large photos
     * are sampled down toward 1024x1024 before recompression.
     */
    private static final int DEFAULT_MAX_WIDTH = 1024;
    private static final int DEFAULT_MAX_HEIGHT = 1024;
    /**
     * JPEG quality used by compressBitmapToPath; for PNG output Android ignores the quality value
     * because the format is lossless.
     */
    private static final int COMPRESS_QUALITY = 80;

    /**
     * Sample size of 1 means decoding at full resolution.
     */
    private static final int DEFAULT_SAMPLE_SIZE = 1;
    /**
     * 媒资反馈
     */
    public static int TYPE_MEDIA = NO_VALUE + 2;
    /**
     * 直播反馈
     */
    public static int TYPE_LIVE = NO_VALUE + 3;
    /**
     * 商品反馈
     */
    public static int TYPE_GOODS = NO_VALUE + 4;
    /**
     * 更多反馈
     */
    public static int TYPE_OTHER = NO_VALUE + 5;


    //----- action

    private View submitButton;
    private View submitContainer;


    //-----maxTitleLength

    /**
     * courseName or goodName ,livesName maxLength
     */
    int maxTitleLength = 40;
    /**
     * problem des maxLength
     */
    int maxDescLength = 140;
    public int maxPhotoCount = 5;

    //--------- upload

    private int targetId = -2;

    //-----adapter
    private PhotoPickerAdapter photoAdapter;
    private RecyclerView photoRecyclerView;
    /**
     * Ordered local paths of the attached photos, handed to the adapter and read by processPhotos.
     * selectUploadTypes is kept aligned with it by index on add and delete.
     */
    List<String> photoPaths = new ArrayList<String>();
    //保存图片到本地或上传

    private List<UploadFileData> uploadFiles = new ArrayList<UploadFileData>();
    /**
     * Index into uploadFiles of the file now being sent. A failed upload does not advance it, so
     * retryUpload resends that same file and skips the ones already done.
     */
    private int uploadIndex = 0;
    /**
     * Derived from submitState inside setSubmitState; false while uploading or posting so a second
     * tap on submit is ignored.
     */
    private boolean canSubmit = true;

    /**
     * Shown by submitFeedback and dismissed by each terminal handler (post success or failure,
     * upload failure, picture errors).
     */
    Dialog loadingDialog = null;

    private int pictureErrorState = 0;

    /**
     * Decode bounds and output format for processPhotos; with FORMAT_JPEG every attached photo is
     * re-encoded as a .jpg file.
     */
    private int maxDecodeWidth = DEFAULT_MAX_WIDTH;
    private int maxDecodeHeight = DEFAULT_MAX_HEIGHT;
    private int imageFormat = FORMAT_JPEG;


    /**
     * Flag from the most recent album selection event. uploadFile applies this single
     * fragment-wide value to every file when choosing between the plain and the "original" upload
     * URL templates.
     */
    private boolean selectUploadType = false;

    /**
     * One flag per entry of photoPaths, appended in onEvent and removed with its photo in
     * onDeleteClick.
     */
    List<Boolean> selectUploadTypes = new ArrayList<Boolean>();

    // 文件上传网络请求
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(1000L, TimeUnit.MINUTES)
            .readTimeout(1000L, TimeUnit.MINUTES)
            .writeTimeout(1000L, TimeUnit.MINUTES)
            .build();
    /**
     * Handle to the OkHttp call for the file currently being uploaded.
     */
    okhttp3.Call uploadCall = null;
    /**
     * Category read from the fragment arguments; 1 to 4 line up with TYPE_MEDIA, TYPE_LIVE,
     * TYPE_GOODS and TYPE_OTHER.
     */
    int feedBackType;
    private String targetName;
    /**
     * Output file passed to the camera intent; onActivityResult reads it back after REQUEST_CAMERA
     * succeeds.
     */
    private File cameraImageFile;

    /**
     * Type and path of the last file handed to uploadFile.
     */
    String currentFileType;
    String currentFilePath;

    /**
     * Number of selected tags. setupTags sets it to 1 because it preselects the first tag, and
     * submitFeedback refuses to continue while it is below 1.
     */
    int selectedTagCount = 0;

    /**
     * Same list that is shown in tagView; submitFeedback reads each tag's selected flag from it to
     * build the tag id and title strings.
     */
    public List<FeedBackTag> feedbackTags = null;

    /**
     * When true, an empty or whitespace-only description blocks submission; when false only the
     * length limit is checked.
     */
    public boolean isDescriptionRequired = false;

    /**
     * Stages of one submit attempt: Init → UploadingFile → Posting → PostCompleted on the happy
     * path. Each *Failed state re-enables submit and tells submitFeedback where to resume.
     */
    public enum SubmitState {
        Init,
        PictureHandleFailed,
        UploadingFile,
        UploadFileFailed,
        Posting,
        PostFailed,
        PostCompleted
    }

    private SubmitState submitState = SubmitState.Init;

    /**
     * Callbacks from the photo strip adapter; adding a photo opens the camera/album chooser
     * dialog.
     */
    private PhotoPickerAdapter.OnPhotoActionListener photoAdapterListener = new PhotoPickerAdapter.OnPhotoActionListener() {

        @Override
        public void onAddClick(int position) {
            onAddPhotoClick();
        }

        @Override
        public void onPhotoClick(int position) {
            // Tapping an existing photo reopens the album picker with the current selection rather
            // than showing a preview.
            openAlbumPicker();
        }

        @Override
        public void onDeleteClick(int position) {
            // Guards against stale positions, so a delete request for an index outside photoPaths
            // is ignored.
            if (position >= 0 && position < photoPaths.size()) {
                photoPaths.remove(position);
                // The flag list can be shorter than photoPaths because photos added from the
                // camera or editor paths get no flag, hence the separate bounds check.
                if (position < selectUploadTypes.size()) {
                    selectUploadTypes.remove(position);
                }
                refreshData();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is what lets the two onEvent methods receive album selections and upload
        // completions; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Tag definitions are cached in GlobalData, so the network request is made only when no
        // copy is cached yet.
        if (GlobalData.getInstance().getFeedBackTypeTagData() == null) {
            requestFeedBackTypeTags();
        }
        // Every new fragment instance starts a fresh submit cycle, which sets canSubmit back to
        // true.
        submitState = SubmitState.Init;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_feed_back, container, false);

        initViews(rootView);
        return rootView;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initViews(View view) {
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.photo_recyclerView);
        // A horizontal layout so the attached photos appear as a single scrolling row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoAdapter = new PhotoPickerAdapter(getHostActivity());
        photoAdapter.setListener(photoAdapterListener);
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);
        // The adapter receives the same photoPaths list that the delete callback and onEvent
        // change; refreshData pushes it again after each change.
        photoAdapter.setPhotos(photoPaths);

        headerTitle = (TextView) view.findViewById(R.id.header_title);
        clearTitleButton = view.findViewById(R.id.btn_clear_course);
        titleCountText = (TextView) view.findViewById(R.id.input_course_textNum);
        clearTitleView = view.findViewById(R.id.text_input_course_clear_view);
        titleInput = (EditText) view.findViewById(R.id.input_course_name);
        titleInput.addTextChangedListener(titleTextWatcher);
        titleInput.setOnEditorActionListener(editorActionListener);
        clearDescButton = view.findViewById(R.id.btn_clear_course_des_content);
        descCountText = (TextView) view.findViewById(R.id.text_input_char_num);
        clearDescView = view.findViewById(R.id.text_input_problem_des_clear_view);
        descInput = (EditText) view.findViewById(R.id.problem_content_input);
        descInput.addTextChangedListener(descTextWatcher);
        descInput.setOnEditorActionListener(editorActionListener);
        mobileInput = (EditText) view.findViewById(R.id.contact_content_mobile_input);
        qqInput = (EditText) view.findViewById(R.id.contact_content_qq_input);
        typeNameText = (TextView) view.findViewById(R.id.feedBack_type_name);
        problemTitleText = (TextView) view.findViewById(R.id.problem_title);
        timeView = (LeftRightView) view.findViewById(R.id.feed_back_time);
        tagView = (NewTagView) view.findViewById(R.id.problem_tagView);
        tagView.setOnTagClickListener(new HelpFeedBackItemListener(this));
        // getArguments() must be non-null here. A missing type key yields 0, which matches no case
        // in setupFeedBackType, so no category labels or tags are set.
        Bundle args = getArguments();
        feedBackType = args.getInt(HelpFeedBackActivity.feedBackTypeKey);
        targetName = args.getString(HelpFeedBackActivity.titleKey);
        // A missing video id falls back to NO_VALUE, which fillPostParams treats as "no target
        // id".
        targetId = args.getInt(HelpFeedBackActivity.videoIdKey, NO_VALUE);

        submitButton = view.findViewById(R.id.header_submit_btn);
        submitContainer = view.findViewById(R.id.header_submit_btn_container);
        submitButton.setOnClickListener(this);
        submitContainer.setOnClickListener(this);
        timeView.setOnClickListener(this);
        view.findViewById(R.id.header_back_container).setOnClickListener(this);
        clearTitleView.setOnClickListener(this);
        clearTitleButton.setBackgroundResource(R.drawable.btn_grey_bg);
        clearDescButton.setBackgroundResource(R.drawable.btn_grey_bg);
        // The time row starts at the current moment formatted with Chinese year/month/day markers.
        // discoverTime holds the same moment in the form that is posted.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        long currenTime = System.currentTimeMillis();
        discoverTime = DateTimeUtils.getTenTime(currenTime);
        String dateString = simpleDateFormat.format(new java.sql.Date(currenTime));
        timeView.setLeftText(dateString);
        titleCountText.setText(maxTitleLength + "");

        // A mobile number saved from an earlier feedback takes priority over the signed-in
        // account's number for prefilling the contact field.
        String mobile = FeedbackPrefs.getInstance(getContext()).getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mobileInput.setText(SignInUser.getInstance().getUserMobile());
        } else {
            mobileInput.setText(mobile);
        }
        // Must run after every view above is bound, because it writes labels, hints and visibility
        // on those views.
        setupFeedBackType(feedBackType);
    }

    //联网请求反馈类型标签
    private void requestFeedBackTypeTags() {
        // The success and error listeners receive this fragment so the response can be applied to
        // it.
        HelpFeedBackTypeTagModel model = new HelpFeedBackTypeTagModel(getHostActivity());
        model.HelpFeedBackTypeTag(new FeedBackTypeTagSuccessListener(this), new FeedBackTypeTagErrorListener(this));
    }


    /**
     * courseName or goodName ,livesName TextChangedListener
     */
    TextWatcher titleTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            // Re-evaluates the clear button and the counter state after every edit of the title
            // field.
            updateTitleState();
        }

    };
    /**
     * problem des TextChangedListener
     */
    TextWatcher descTextWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void afterTextChanged(Editable s) {
            // Re-evaluates the clear button and the counter state after every edit of the
            // description field.
            updateDescState();
        }

    };
    /**
     * Toggles the title clear control and the counter's enabled state. An empty field hides the
     * clear view and shows the plain grey background; otherwise the clear view is visible.
     */
    final void updateTitleState() {
        int count;


        /**
         * courseName or goodName
         */
        if (titleInput == null || titleInput.length() == 0) {
            clearTitleView.setVisibility(View.INVISIBLE);
            clearTitleButton.setBackgroundResource(R.drawable.btn_grey_bg);
        } else {

            clearTitleButton.setBackgroundResource(R.drawable.btn_grey_bg_selector);
            clearTitleView.setVisibility(View.VISIBLE);
            // Remaining characters, e.g. a 45-character title gives 40 - 45 = -5, which disables
            // the counter text so it can be styled as over the limit.
            count = maxTitleLength - titleInput.length();
            if (count >= 0) {

                titleCountText.setEnabled(true);
                if (titleInput.getText().toString().trim().length() > 0) {

                }
            } else {
                titleCountText.setEnabled(false);
            }
        }

    }

    /**
     * Same logic as updateTitleState, applied to the description field with its 140-character
     * limit.
     */
    final void updateDescState() {
        int count;
        /**
         * problem des
         */
        if (descInput == null || descInput.length() == 0) {
            clearDescView.setVisibility(View.INVISIBLE);
            clearDescButton.setBackgroundResource(R.drawable.btn_grey_bg);
        } else {

            clearDescButton.setBackgroundResource(R.drawable.btn_grey_bg_selector);
            clearDescView.setVisibility(View.VISIBLE);
            // E.g. a 150-character description gives 140 - 150 = -10 and disables descCountText;
            // submitFeedback separately rejects any length over maxDescLength.
            count = maxDescLength - descInput.length();
            if (count >= 0) {
                descCountText.setEnabled(true);
                if (descInput.getText().toString().trim().length() > 0) {

                }
            } else {
                descCountText.setEnabled(false);
            }
        }
    }

    /**
     * click IME Action
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isFinish = false;
            /**
             * click IME Action
             */
            if (actionId == EditorInfo.IME_ACTION_DONE
                    && titleInput != null) {
                hideSoftInput();
                isFinish = true;
            }
            return isFinish;
        }


    };

    //标签选择提示
    final void showSelectTipToast() {
        // Shows a centered error toast with the tag-selection hint.
        ToastManager.getInstance().showToastCenter(getContext(), getContext().getResources().getString(R.string.select_tip_message), ToastManager.TOAST_TYPE.ERROR);
    }


    private TextView typeNameText;
    private TextView problemTitleText;
    LeftRightView timeView;
    NewTagView tagView;

    /**
     * 设置反馈类型
     */
    void setupFeedBackType(int feedBackType) {
        // For the media, live and goods categories, a title passed in the arguments is shown
        // read-only and cannot be cleared; an empty name leaves the field editable.
        if ((feedBackType == 1 || feedBackType == 2 || feedBackType == 3) && !TextUtils.isEmpty(targetName)) {
            titleInput.setText(targetName);
            titleInput.setFocusable(false);
            titleInput.setEnabled(false);
            clearTitleButton.setVisibility(View.GONE);
        }
        // Chooses the category label, problem heading, screen title and input hint by type; type 4
        // has no subject, so its title row is hidden.
        switch (feedBackType) {
            case 1:
                typeNameText.setText(getHostActivity().getResources().getString(R.string.select_media_issues));
                problemTitleText.setText(getHostActivity().getResources().getString(R.string.problem_course));
                headerTitle.setText(getContext().getResources().getString(R.string.media_feedback));
                titleInput.setHint(getContext().getResources().getString(R.string.input_media_name));
                break;
            case 2:
                typeNameText.setText(getHostActivity().getResources().getString(R.string.select_live_issues));
                problemTitleText.setText(getHostActivity().getResources().getString(R.string.problem_live));
                headerTitle.setText(getContext().getResources().getString(R.string.live_feedback));
                titleInput.setHint(getContext().getResources().getString(R.string.input_live_name));
                break;
            case 3:
                typeNameText.setText(getHostActivity().getResources().getString(R.string.select_goods_issues));
                problemTitleText.setText(getHostActivity().getResources().getString(R.string.problem_goods));
                headerTitle.setText(getContext().getResources().getString(R.string.goods_feedback));
                titleInput.setHint(getContext().getResources().getString(R.string.input_goods_name));
                break;
            case 4:
                typeNameText.setText(getHostActivity().getResources().getString(R.string.select_other_issues));
                headerTitle.setText(getContext().getResources().getString(R.string.other_feedback));
                clearTitleButton.setVisibility(View.GONE);
                titleInput.setVisibility(View.GONE);
                problemTitleText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        /**设置反馈类型标签 start**/
        FeedBackTypeTagData feedBackTypeTagData = GlobalData.getInstance().getFeedBackTypeTagData();
        // Tags come only from the cached GlobalData copy. If it has not loaded yet, no tags are
        // shown from this call.
        if (feedBackTypeTagData != null && feedBackTypeTagData.body != null && feedBackTypeTagData.body.basis_type_list != null) {
            switch (feedBackType) {
                case 1:
                    // The server list is positional: category N uses basis_type_list index N-1,
                    // and each case checks the list is long enough first, e.g. type 3 needs at
                    // least 3 entries to read index 2.
                    if (feedBackTypeTagData.body.basis_type_list.size() >= 1) {
                        FeedBackTypeTagBean.FeedBackTypeTag mediaTag = feedBackTypeTagData.body.basis_type_list.get(0);
                        if (mediaTag != null && mediaTag.tag_list != null) {
                            setupTags(mediaTag.tag_list);
                        }
                    }
                    break;
                case 2:
                    if (feedBackTypeTagData.body.basis_type_list.size() >= 2) {
                        FeedBackTypeTagBean.FeedBackTypeTag liveTag = feedBackTypeTagData.body.basis_type_list.get(1);
                        if (liveTag != null && liveTag.tag_list != null) {
                            setupTags(liveTag.tag_list);
                        }
                    }
                    break;
                case 3:
                    if (feedBackTypeTagData.body.basis_type_list.size() >= 3) {
                        FeedBackTypeTagBean.FeedBackTypeTag goodsTag = feedBackTypeTagData.body.basis_type_list.get(2);
                        if (goodsTag != null && goodsTag.tag_list != null) {
                            setupTags(goodsTag.tag_list);
                        }
                    }
                    break;
                case 4:
                    if (feedBackTypeTagData.body.basis_type_list.size() >= 4) {
                        FeedBackTypeTagBean.FeedBackTypeTag otherTag = feedBackTypeTagData.body.basis_type_list.get(3);
                        if (otherTag != null && otherTag.tag_list != null) {
                            setupTags(otherTag.tag_list);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        /**设置反馈类型标签 end**/
    }

    /**
     * Converts server tag beans into view tags and installs them in tagView. With three server
     * tags, the first is selected and blue and the other two are grey, and selectedTagCount
     * becomes 1; an empty list shows nothing and leaves the count unchanged.
     */
    private void setupTags(List<FeedBackTypeTagBean.FeedBackTag> feedBackTags) {

        List<FeedBackTag> tags = new ArrayList<FeedBackTag>();
        for (int i = 0; i < feedBackTags.size(); i++) {
            FeedBackTag tag = new FeedBackTag(feedBackTags.get(i).tag_id, feedBackTags.get(i).title, getHostActivity());
            tag.deletable = false;
            tag.borderWidth = 0.5f;
            tag.textSize = 12;
            if (i == 0) {
                tag.selected = true;
                selectedTagCount = 1;
                tag.borderColor = getResources().getColor(R.color.color_0099FF);
                tag.textColor = getResources().getColor(R.color.color_0099FF);
            } else {
                tag.borderColor = getResources().getColor(R.color.color_666666);
                tag.textColor = getResources().getColor(R.color.color_666666);
            }
            tag.backgroundColor = getResources().getColor(R.color.color_FFFFFF);
            tag.pressedBackgroundColor = getResources().getColor(R.color.color_FFFFFF);
            tags.add(tag);
        }


        // Text padding must be set before setTags so the new tag chips are laid out with it.
        tagView.setTextPaddingTop(8);
        tagView.setTextPaddingBottom(8);
        tagView.setTextPaddingLeft(10);
        tagView.setTextPaddingRight(10);
        tagView.setTags(tags);
        // Keeping the same list objects lets submitFeedback see selection changes that the tag
        // click listener makes on them.
        feedbackTags = tags;
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        confirmDiscard();
        return true;
    }

    @Override
    public void onResume() {
        // Refreshes the clear-button state on return, covering a title prefilled from the
        // arguments.
        updateTitleState();
        super.onResume();
    }

    /*
    *  添加图片
      */
    final void onAddPhotoClick() {
        showImageSelectDialog();
    }

    private void showImageSelectDialog() {
        // Opens the custom image source chooser; its listener gets this fragment to act on the
        // choice.
        DialogUtils.dialogCustomImageSelectView(activity, new HelpFeedBackSelectorListener(this));
    }

    /**
     * Step1-2: Select camera
     */
    public void takePhoto() {
        // Capture needs external storage for the output file, so without it an error toast is
        // shown and no camera intent starts.
        if (!DeviceUtils.isExitsSdcard()) {
            showToast(R.string.album_photo_picker_no_exist_sdcard, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        // The parent directory is created first so the camera app can write its output to this
        // path.
        cameraImageFile = new File(AppUtils.getCameraImagePath(activity));
        cameraImageFile.getParentFile().mkdirs();
        startActivityForResult(new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(cameraImageFile)), REQUEST_CAMERA);
    }


    public void openAlbumPicker(){
        // Launches the album picker with a copy of the current paths as its preselection; the
        // result comes back as an AlbumPhotoSelectEvent rather than through onActivityResult.
        Intent intent = new Intent(getActivity(),
                AlbumPhotoWallActivity.class);
        List<String> photoList = new ArrayList<String>();
        for (int i = 0; i < photoPaths.size(); i++) {
            photoList.add(photoPaths.get(i));
        }
        intent.putExtra("photoselectlist", (Serializable) photoList);
        // The picker is told to allow at most 4 selections.
        intent.putExtra("maxselectphotonum", 4);
        intent.putExtra("eventkey", getEventKey());
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    private String getEventKey() {
        // Key used to match album events to this screen: the simple class name, so events tagged
        // for other screens are ignored in onEvent.
        return getClass().getSimpleName();
    }

    /**
     * Handles photos chosen in the album picker. Events with a different or missing key are
     * dropped.
     */
    public void onEvent(AlbumPhotoSelectEvent event) {
        if (event == null || event.getEventKey() == null || !event.getEventKey().equals(getEventKey())) {
            return;
        }
        // The photo set is changing, so earlier compressed temp files and any resumable state are
        // discarded and the next submit reprocesses everything.
        resetUploadState();
        List<String> photoUris = event.photos;
        selectUploadType = event.selectUploadType;

        // New paths are appended and each gets the event's upload-type flag, keeping the two lists
        // aligned.
        for (int i = 0; i < photoUris.size(); i++) {
            String path = photoUris.get(i);
            photoPaths.add(path);
            selectUploadTypes.add(selectUploadType);
        }

        refreshData();

        // If the picker or another screen is still on top, the host activity is relaunched with
        // CLEAR_TOP to bring it back to the front.
        if (!isCurrentActivityTop()) {
            Intent intent = new Intent(getActivity(), getActivity().getClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    @Override
    protected void refreshData() {
        // Pushes the current photoPaths to the adapter after additions, deletions or editor
        // changes.
        photoAdapter.setPhotos(photoPaths);
    }

    /**
     * 判断当前Activity是否在任务栈的顶层
     */
    private boolean isCurrentActivityTop() {
        // Compares the fully qualified class names of the host activity and the top activity of
        // the most recent task.
        String topActivityName = getTopActivityClassName(getActivity());
        String currentActivityName = getActivity().getClass().getName();
        return currentActivityName.equals(topActivityName);
    }


    /**
     * 获取任务栈栈顶的完整类名
     */
    public static String getTopActivityClassName(Context context) {
        // Asks for one running task, the most recent, and returns the class name of its top
        // activity, or null when the list is empty; a null result makes isCurrentActivityTop
        // false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        return runningTaskInfo != null && !runningTaskInfo.isEmpty() ? runningTaskInfo.get(0).topActivity.getClassName() : null;
    }

    /**
     * 上传文件
     */
    private void uploadNextFile() {
        // Reads the entry at uploadIndex, so callers must keep the index within uploadFiles.
        UploadFileData data = uploadFiles.get(uploadIndex);
        uploadFile(data.fileType, data.filePath);
    }

    private void resetUploadState() {
        // Removes temp files and returns to Init, which re-enables submit and makes the next
        // submit rerun processPhotos.
        deleteTempFiles();
        setSubmitState(SubmitState.Init);
    }

    //删除本地临时文件
    final void deleteTempFiles() {
        // Deletes each compressed file recorded in uploadFiles; any exception is printed and
        // swallowed so cleanup never interrupts the caller.
        try {
            if (uploadFiles.size() > 0) {
                for (int i = 0; i < uploadFiles.size(); i++) {
                    FileUtil.deleteFolderFile(uploadFiles.get(i).filePath, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the header back button, submit button and its container, title clear
        // area, time row and add-photo layout.
        switch (v.getId()) {
            case R.id.header_back_container: {
                confirmDiscard();
                break;
            }
            case R.id.header_submit_btn_container:
            case R.id.header_submit_btn: {
                // The analytics event is logged before any validation, so every submit tap is
                // counted even when it is rejected.
                CourserApplication.getAnalytics().onEvent("FeedBackSubmit");
                submitFeedback();
                break;
            }
            case R.id.text_input_course_clear_view: {
                // Clearing happens only while the clear view is visible, that is, while the title
                // is non-empty.
                if (clearTitleView.getVisibility() == View.VISIBLE) {
                    titleInput.setText("");
                }
                break;
            }
            case R.id.feed_back_time:
                showTimePicker();
                break;
            case R.id.add_photo_layout:
                onAddPhotoClick();
                break;
            default:
                break;
        }
    }

    /**
     * Only confirming the wheel dialog (Ok) changes the shown time and discoverTime; other wheel
     * actions leave both as they are.
     */
    private CustomNewDateTimeWheelView.WheelListener wheelViewListener = new CustomNewDateTimeWheelView.WheelListener() {
        @Override
        public void onDateChanged(CustomNewDateTimeWheelView view, com.lorrorex.courser.view.widget.CustomeWheelView.WheelAction wheelAction) {
            if (wheelAction == com.lorrorex.courser.view.widget.CustomeWheelView.WheelAction.Ok) {
                timeView.setLeftText(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new java.sql.Date(view.getDate())));
                discoverTime = DateTimeUtils.getTenTime(view.getDate());
            }
        }
    };
    String discoverTime;

    private void showTimePicker() {
        // The formatted current time is used only for the log line; the wheel dialog itself is
        // opened at the current time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时:mm分");
        String currentTime = simpleDateFormat.format(new java.sql.Date(System.currentTimeMillis()));
        MyLogger.e("", "currentTime= " + currentTime);
        DialogUtils.dialogNewDateTimeWheelView(getHostActivity(), wheelViewListener, System.currentTimeMillis());
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Validates the form and starts or resumes submission. Checks run in order: in-progress
        // gate, 30-second rate limit, network, tag selection, title, description, mobile, QQ.
        if (!canSubmit) {
            return;
        }
        long lastFeedbackTime = FeedbackPrefs.getInstance(getActivity()).getLastFeedbackTime();
        long currentTime = System.currentTimeMillis() / 1000;
        // Times are in seconds. With a last post at 1000, a tap at 1025 (difference 25) is refused
        // and one at 1031 is allowed; a stored 0 means no earlier feedback.
        if (lastFeedbackTime != 0 && currentTime - lastFeedbackTime <= 30) {
            showToast(R.string.feedback_too_frequently_tip, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        //网络判断
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        // At least one tag must be selected.
        if (selectedTagCount < 1) {
            showToast(R.string.feedback_problem_specific_tip, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        //数据参数校验
        HelpFeedBackData helpFeedBackData = HelpFeedBackData.getInstance();
        helpFeedBackData.clearValue();
        StringBuffer tagIds = new StringBuffer();
        StringBuffer tagContents = new StringBuffer();
        if (feedbackTags != null && feedbackTags.size() >= 1) {
            for (int i = 0; i < feedbackTags.size(); i++) {
                if (feedbackTags.get(i).selected) {
                    tagIds.append(feedbackTags.get(i).id + ",");
                    tagContents.append(feedbackTags.get(i).title + ",");
                }
            }
            // Selected ids are joined with a trailing comma that is then dropped, e.g. tags 3 and
            // 7 give "3,7," and then "3,7"; titles are joined the same way.
            helpFeedBackData.putSingleParame(HelpFeedBackData.BASIS_TAG_IDS, tagIds.deleteCharAt(tagIds.length() - 1).toString());
            helpFeedBackData.putSingleParame(HelpFeedBackData.CONTENT_LIST, tagContents.deleteCharAt(tagContents.length() - 1).toString());
        }

        // Every category except other (4) needs a non-blank subject name of at most maxTitleLength
        // characters.
        if (feedBackType != TYPE_OTHER) {
            if (titleInput == null || titleInput.getText().toString().length() == 0 || titleInput.getText().toString().trim().length() == 0) {
                switch (feedBackType) {
                    case 1:
                        showToast(R.string.input_media_name, ToastManager.TOAST_TYPE.ERROR);
                        break;
                    case 2:
                        showToast(R.string.input_live_name, ToastManager.TOAST_TYPE.ERROR);
                        break;
                    case 3:
                        showToast(R.string.input_goods_name, ToastManager.TOAST_TYPE.ERROR);
                        break;
                    default:
                        break;
                }
                // A whitespace-only title is emptied so the hint shows again.
                titleInput.setText("");
                return;
            }
            if (titleInput.length() > maxTitleLength) {
                showToast(R.string.feedback_problem_courseOrGoods_limit, ToastManager.TOAST_TYPE.ERROR);
                return;
            }


        }
        // When the description is optional, an empty one passes, but any description longer than
        // maxDescLength is still rejected.
        if (isDescriptionRequired && (descInput == null || descInput.getText().length() == 0 || descInput.getText().toString().trim().length() == 0)) {
            showToast(R.string.feedback_problem_des_tip, ToastManager.TOAST_TYPE.ERROR);
        } else if (descInput.getText().length() > maxDescLength) {
            showToast(R.string.feedback_problem_des_limit, ToastManager.TOAST_TYPE.ERROR);
        } else {
            // Only a non-blank trimmed description is added as DETAIL.
            if (!StringUtils.isEmpty(descInput.getText().toString().trim())) {
                helpFeedBackData.putSingleParame(HelpFeedBackData.DETAIL, descInput.getText().toString().trim());
            }
            String mobile = mobileInput.getText().toString().trim();
            if (!StringUtils.isEmpty(mobile)) {
                // A mobile number is optional, but one that is given must pass
                // StringUtils.isMobileNum or the submit stops with a format error toast.
                if (StringUtils.isMobileNum(mobile)) {
                    helpFeedBackData.putSingleParame(HelpFeedBackData.MOBILE, mobile);
                } else {
                    ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
            }
            String qq = qqInput.getText().toString().trim();
            if (!StringUtils.isEmpty(qq)) {
                // QQ is optional; one that is given may be at most 20 characters after trimming.
                if (qq.length() > 20) {
                    ToastManager.getInstance().showToastCenter(activity, "QQ格式错误", ToastManager.TOAST_TYPE.ERROR);
                    return;
                }
                helpFeedBackData.putSingleParame(HelpFeedBackData.QQ, qq);
            }
            // The loading dialog stays up until a success, failure or picture-error handler
            // dismisses it.
            loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, getContext().getResources().getString(R.string.doing_commit));
            // Resumes from where the last attempt stopped: a failed upload resends from
            // uploadIndex, and a failed post reposts with the URLs already uploaded.
            if (submitState == SubmitState.UploadFileFailed) {
                // resume upload
                retryUpload();
            } else if (submitState == SubmitState.PostFailed) {
                // resume post
                fillPostParams();
                // fillPostParams must run again because clearValue above wiped the target, type,
                // user and image fields from the shared map.
                retryPost();
            } else {
                // start all from the beginning.
                processPhotos();
            }
        }

    }

    private void retryUpload() {
        // Moves to UploadingFile, which disables submit before sending the file at the unchanged
        // uploadIndex.
        setSubmitState(SubmitState.UploadingFile);
        uploadNextFile();
    }

    private void retryPost() {
        setSubmitState(SubmitState.Posting);
        postFeedback();
    }

    /**
     * Adds the target, type, user and image fields to the shared map; called right before each
     * post.
     */
    private void fillPostParams() {
        HelpFeedBackData helpFeedBackData = HelpFeedBackData.getInstance();
        if (titleInput != null && titleInput.length() > 0) {
            helpFeedBackData.putSingleParame(HelpFeedBackData.TARGET_NAME, titleInput.getText().toString().trim());
        }
        // The id is sent only when it was really supplied, so neither the field default (-2) nor
        // the argument default (NO_VALUE) is sent.
        if (targetId != NO_VALUE && targetId != -2) {
            helpFeedBackData.putSingleParame(HelpFeedBackData.TARGET_ID, String.valueOf(targetId));
        }
        helpFeedBackData.putSingleParame(HelpFeedBackData.BASIS_TYPE, String.valueOf(feedBackType));
        helpFeedBackData.putSingleParame(HelpFeedBackData.USER_ID, SignInUser.getInstance().getUserId());
        StringBuilder builder = new StringBuilder();
        // Image URLs are comma-joined with no comma after the last entry, e.g. three uploads with
        // URLs a, b and c give "a,b,c"; nothing is added when the result is empty.
        if (uploadFiles.size() > 0) {
            for (int i = 0; i < uploadFiles.size(); i++) {
                UploadFileData fileData = uploadFiles.get(i);
                if (fileData.isImageData()) {
                    if (uploadFiles.size() - 1 == i) {
                        builder.append(fileData.imageData.url);
                    } else {
                        builder.append(fileData.imageData.url + ",");
                    }
                }
            }
        }
        if (builder.toString().length() != 0) {
            helpFeedBackData.putSingleParame(HelpFeedBackData.IMAGE, builder.toString());
        }
    }

    /**
     * Adds the session id, a unique index and discoverTime to the shared map, then POSTs it to the
     * submit URL with result parsing into HelpFeedBackResultData.
     */
    private void postFeedback() {
        Context context = getActivity();
        HelpFeedBackResponseListener listener = new HelpFeedBackResponseListener(this);
        HelpFeedBackErrorListener errorListener = new HelpFeedBackErrorListener(this);
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.SID, SignInUser.getInstance().getSessionId());
        // Session id, current time and a random number from 0 to 99 are concatenated into a
        // per-attempt value.
        String uniqueIndex = SignInUser.getInstance().getSessionId() + DateTimeUtils.getCurrentTime() + String.valueOf(((int) (Math.random() * 100)));
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.UNIQUE_INDEX, uniqueIndex);
        HelpFeedBackData.getInstance().putSingleParame(HelpFeedBackData.DISCOVER_TIME, discoverTime);
        String url = ApiUrls.basisSubmitUrl;
        GsonRequest request = new GsonRequest(com.android.volley.Request.Method.POST, url, HelpFeedBackResultData.class,
                HelpFeedBackData.getInstance().getMap(), listener, errorListener);
        // The request is queued under this fragment as its tag.
        RequestManager.addRequest(request, this);
    }

    /**
     * 提交反馈失败
     *
     * @param errorMsg
     */
    final void onPostFailed(String errorMsg) {
        // Enters PostFailed so the next submit reposts without reuploading, and shows a generic
        // network message when the server message is empty.
        setSubmitState(SubmitState.PostFailed);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        showToast(StringUtils.isEmpty(errorMsg) ? getResources().getString(R.string.no_internet_error) : errorMsg, ToastManager.TOAST_TYPE.ERROR);
    }



    /**
     * 提交反馈成功
     *
     * @param resultData
     */
    void onPostSuccess(HelpFeedBackResultData resultData) {
        // Finishes a successful submission: clears temp files and the shared map, remembers
        // contact and time, and closes the screen.
        deleteTempFiles();
        setSubmitState(SubmitState.PostCompleted);
        showToast(R.string.feedback_post_success, ToastManager.TOAST_TYPE.DONE);
        HelpFeedBackData.getInstance().clearValue();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The mobile number is saved only for a signed-in user, and only when it differs from the
        // account's own number.
        if(SignInUser.getInstance().isSignIn()&&!SignInUser.getInstance().getUserMobile().equals(mobileInput.getText().toString().trim())){
            FeedbackPrefs.getInstance(getContext()).setMobile(mobileInput.getText().toString().trim());
        }
        // Stored in seconds; this is what the 30-second check in submitFeedback compares against.
        FeedbackPrefs.getInstance(getContext()).setLastFeedbackTime(System.currentTimeMillis() / 1000);
        resetUploadState();
        // Finishes the host activity only when it still exists and is not already finishing.
        if (this != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * 循环处理图片，转为JPG/PNG并重新命名，然后上传
     */
    private void processPhotos() {
        // Rebuilds uploadFiles from scratch. Each non-empty path is decoded and recompressed into
        // a temp file, and the first failure stops the loop.
        boolean photoSuccessDecoded = true;
        boolean photoSuccessCompressed = true;
        uploadFiles.clear();
        uploadIndex = 0;
        Bitmap bitmap = null;
        String compressedImageFilePath;
        UploadFileData uploadFileData;
        // 1. 循环处理图片，拍摄的是jpg, 选择的是所支持的格式
        for (int i = 0; i < photoPaths.size(); ++i) {

            String path = photoPaths.get(i);

            // Empty paths are skipped and produce no entry in uploadFiles.
            if (StringUtils.isEmpty(path)) {
                continue;
            }
            // decode bitmap
            bitmap = decodeBitmap(path);
            // A null bitmap ends processing; files compressed for earlier photos are still listed
            // in uploadFiles, so the error handler can delete them.
            if (bitmap == null) {
                MyLogger.d("publish bulletion", "faile to decode bitmap at no " + (i + 1) + " file");
                photoSuccessDecoded = false;
                break;
            } else {
                // convert to file
                compressedImageFilePath = compressBitmapToPath(bitmap, imageFormat);
                if (compressedImageFilePath == null) {
                    MyLogger.d("publish bulletion", "faile to convert to png at no " + (i + 1) + " file");
                    // something failed, show error
                    photoSuccessCompressed = false;
                    break;
                }
                // fill the data
                uploadFileData = new UploadFileData();
                // The file type recorded for upload follows imageFormat, so it matches the
                // extension createImageFile gave the file.
                switch (imageFormat) {
                    case FORMAT_JPEG:
                        uploadFileData.fileType = "jpg";
                        break;
                    case FORMAT_PNG:
                    default:
                        uploadFileData.fileType = "png";
                        break;
                }
                uploadFileData.filePath = compressedImageFilePath;
                uploadFileData.imageData = new ImageInfo();
                // The recorded size is that of the decoded and sampled bitmap, not of the original
                // photo.
                uploadFileData.imageData.width = bitmap.getWidth();
                uploadFileData.imageData.height = bitmap.getHeight();
                uploadFiles.add(uploadFileData);
            }
        }
        // Decode errors are checked before compress errors; with no photos at all the form is
        // posted directly.
        if (!photoSuccessDecoded) {
            setSubmitState(SubmitState.PictureHandleFailed);
            onPictureDecodeError();
        } else if (!photoSuccessCompressed) {
            setSubmitState(SubmitState.PictureHandleFailed);
            onPictureCompressError();
        } else if (uploadFiles.size() > 0) {
            setSubmitState(SubmitState.UploadingFile);
            uploadNextFile();

        } else {//没有任何图片
            // 3. post the feedback
            setSubmitState(SubmitState.Posting);
            // With no photos, the post params are filled and the form is posted without any upload
            // step.
            fillPostParams();
            postFeedback();
        }
    }

    /**
     * 利用CompressFormat转化格式
     *
     * @param bitmap
     * @param format
     * @return
     */
    public String compressBitmapToPath(Bitmap bitmap, int format) {
        // Writes the bitmap into a new unique temp file and returns its absolute path, or null on
        // any failure.
        File imageFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            // A null file from createImageFile makes the FileOutputStream constructor throw, which
            // the catch below turns into a null return.
            imageFile = createImageFile(getActivity(), format);
            fileOutputStream = new FileOutputStream(imageFile);
            switch (format) {
                case FORMAT_JPEG:
                    bitmap.compress(Bitmap.CompressFormat.JPEG,
                            COMPRESS_QUALITY, fileOutputStream);
                    break;
                case FORMAT_PNG:
                default:
                    bitmap.compress(Bitmap.CompressFormat.PNG,
                            COMPRESS_QUALITY, fileOutputStream);
                    break;
            }
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            if (ServerConfig.loggingEnabled)
                e.printStackTrace();
            return null;

        } finally {
            // The stream is closed in finally on both the success and the failure path.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    if (ServerConfig.loggingEnabled)
                        e.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成一个没用过的随机文件名
     *
     * @param context
     * @return
     */
    private File createImageFile(Context context, int format) {
        // Creates the target directory if needed, then picks a name that does not exist yet and
        // creates the empty file.
        final String ImageLoaderPath = FilePathManager.getChatImageLoaderPath();
        File tem = new File(ImageLoaderPath);
        if (!tem.exists()) {
            tem.mkdirs();
        }
        String extension = "";
        switch (format) {
            case FORMAT_JPEG:
                extension = ".jpg";
                break;
            case FORMAT_PNG:
            default:
                extension = ".png";
                break;
        }
        File image = null;
        String filename = "";
        // Build image file name
        do {
            // The name is "img", a timestamp, 8 random characters and the extension; the loop
            // repeats only if that exact name already exists.
            filename = "img" + DateFormat.format("yyyy-MM-dd-hh-mm-ss", new Date(System.currentTimeMillis())) + StringUtils.getRandomString(8) + extension;
            image = new File(ImageLoaderPath, filename);
        } while (image.exists());

        try {
            // If the file cannot be created, null is returned.
            image.createNewFile();
        } catch (IOException e) {
            image = null;
        }
        return image;
    }


    /**
     * 解码图片
     *
     * @param path
     * @return bitmap
     */
    public Bitmap decodeBitmap(String path) {
        // Any exception from decoding is swallowed and gives null, which processPhotos reports as
        // a decode error.
        Bitmap bitmap = null;
        try {
            bitmap = decodeSampledBitmap(path, maxDecodeWidth, maxDecodeHeight);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 解码图片
     * <p>
     * 1. 判断出图片自身宽高， 2. 获取压缩后的宽高 3. 使用decodeStream创建位图
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return bitmap
     * @throws IOException
     */
    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight)
            throws IOException {
        // Two-pass decode: the first pass reads only the image bounds into options, so no pixel
        // memory is allocated.
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
                new File(path)));
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        // The stream is reopened because the bounds pass consumed the first one.
        bis = new BufferedInputStream(new FileInputStream(new File(path)));

        // inSampleSize always the input resolution / output resolution
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        // The second pass decodes pixels using the sample size computed from the bounds and the
        // requested limits.
        Bitmap result = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        return result;
    }

    /**
     * 图片解码出错
     */
    private void onPictureDecodeError() {

        // Deletes partial temp files, shows the decode error and hides the loading dialog;
        // submitState was already set to PictureHandleFailed, so submit works again.
        deleteTempFiles();
        showToast(R.string.coffeehouse_publish_bulletin_pic_decord_error, ToastManager.TOAST_TYPE.ERROR);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        pictureErrorState = NO_VALUE;
    }

    /**
     * 图片压缩失败
     */
    private void onPictureCompressError() {

        // Same cleanup as the decode error, with the compression error message.
        deleteTempFiles();
        showToast(R.string.coffeehouse_publish_bulletin_pic_compress_error, ToastManager.TOAST_TYPE.ERROR);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        pictureErrorState = NO_VALUE;
    }

    /**
     * 点击左上角：确认被弃
     */
    private void confirmDiscard() {
        // Shows the discard confirmation; its listener gets this fragment and decides what happens
        // on confirm.
        Context context = getActivity();
        CustomDialog dialog = DialogUtils.dialogMessage(
                context,
                context.getString(R.string.coffeehouse_publish_discard_content_confirm),
                null, new HelpFeedbackDiscardListener(this));
        // The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
        // button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return;
    }

    /**
     * Case-insensitive, so "JPG" and "png" both count as image types; fileType must not be null.
     */
    public boolean isImageFormat(String fileType) {
        return fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg");
    }

    /**
     * 找到上传好的文件
     * @param fileType
     * @param filePath
     * @return
     */
    UploadFileData findUploadFile(String fileType, String filePath) {
        // Linear search by exact local path; the first match is returned, or null when none
        // matches.
        UploadFileData uploadFileData = null;
        for (int i = 0; i < uploadFiles.size(); i++) {
            uploadFileData = uploadFiles.get(i);
            if (uploadFileData != null && !TextUtils.isEmpty(uploadFileData.filePath) && uploadFileData.filePath.equals(filePath)) {
                return uploadFileData;
            }
        }

        return null;
    }

    /**
     * 上传失败
     * @param uploadFileData
     */
    void onUploadFailed(UploadFileData uploadFileData) {
        // Enters UploadFileFailed so the next submit resends from the failed file, then shows an
        // error and hides the loading dialog.
        setSubmitState(SubmitState.UploadFileFailed);
        showToast(R.string.coffeehouse_publish_bulletin_upload_file_failed, ToastManager.TOAST_TYPE.ERROR);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Updates the state and recomputes canSubmit from it: submitting is blocked only during
     * UploadingFile and Posting.
     */
    void setSubmitState(SubmitState submitState) {
        if (this.submitState != submitState) {
            this.submitState = submitState;
        }
        switch (this.submitState) {
            case Init:
            case PictureHandleFailed:
            case UploadFileFailed:
            case PostFailed:
            case PostCompleted:
                canSubmit = true;
                break;
            case Posting:
            case UploadingFile:
            default:
                canSubmit = false;
                break;

        }
    }

    /**
     * Sends one file as a multipart POST with progress reporting; the response goes to
     * HelpFeedBackUploadCallback along with the path and type.
     */
    private void uploadFile(String fileType, String filePath) {
        // An empty type or path returns without making a request.
        if (TextUtils.isEmpty(fileType) || TextUtils.isEmpty(filePath)) {
            return;
        }
        currentFileType = fileType;
        currentFilePath = filePath;
        // step1: 上传文件
        final File uploadFile = new File(filePath);
        UploadProgressCallback fileTransferCallback = new UploadProgressCallback(this);

        String uploadUrl;
        // Four URL templates, chosen by whether the file is an image type and by selectUploadType;
        // each is filled with the session id and file type, plus extra arguments for some.
        if (isImageFormat(fileType)) {
            if (selectUploadType) {
                uploadUrl = String.format(ApiUrls.resourceUploadFromOriginalUrl, SignInUser.getInstance().getSessionId(), fileType, "pub", 1);
            } else {
                uploadUrl = String.format(ApiUrls.resourceUploadFromUrl, SignInUser.getInstance().getSessionId(), fileType, "pub");
            }
        } else {
            if (selectUploadType) {
                uploadUrl = String.format(ApiUrls.resourceUploadOriginalUrl, SignInUser.getInstance().getSessionId(), fileType, 1);
            } else {
                uploadUrl = String.format(ApiUrls.resourceUploadUrl, SignInUser.getInstance().getSessionId(), fileType);
            }
        }

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", uploadFile.getName(), RequestBody.create(null, uploadFile))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"another\";filename=\"another.dex\""),
                        RequestBody.create(MediaType.parse("application/octet-stream"), uploadFile))
                .build();

        // The multipart body is wrapped by ProgressUtils so fileTransferCallback can observe
        // transfer progress.
        Request request = new Request.Builder()

                .url(uploadUrl)
                .post(ProgressUtils.createProgressBody(body, fileTransferCallback))
                .build();


        // The call runs asynchronously on the shared client; uploadCall keeps its handle.
        uploadCall = httpClient.newCall(request);
        uploadCall.enqueue(new HelpFeedBackUploadCallback(this, filePath, fileType));
    }

    /**
     * Advances the upload chain: success moves to the next file or to posting, failure stops at
     * the current index.
     */
    public void onEvent(UploadFileCompletedEvent event) {
        if (event != null) {
            UploadFileData uploadFileData = (UploadFileData) event.data;
            if (uploadFileData.isSuccess) {
                // 成功
                uploadIndex++;
                // E.g. with 3 files, success on the third raises uploadIndex to 3, which equals
                // the size, so onAllUploaded runs.
                if (uploadIndex < uploadFiles.size()) {
                    uploadNextFile();
                } else {
                    onAllUploaded();
                }
            } else {
                // 失败了
                onUploadFailed(uploadFileData);
            }
        }
    }

    /**
     * upload files completed, let's post.
     */
    private void onAllUploaded() {
        // Posting disables submit; params are filled after the uploads so the image URLs are
        // included.
        setSubmitState(SubmitState.Posting);
        fillPostParams();
        postFeedback();
    }

    /**
     * 处理拍照、选图和编辑的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled captures, picks or edits are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) { // 照相
                // The captured photo is rotation-corrected into a temp jpg, and the callback
                // receives the result.
                if (cameraImageFile != null && cameraImageFile.exists()) {
                    ImageUtils.fixImageRotate(activity, cameraImageFile, FileUtil.getTempImageFile(activity, "jpg"),
                            new CameraPhotoRotateCallback(this)
                    );
                }
            } else if (requestCode == REQUEST_PICK_PHOTO) { // 手机上图片
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        handleSelectedUri(uri);
                    }
                }
            } else if (requestCode == REQUEST_EDIT_PHOTOS) { // 编辑器回调
                if (data == null) {
                    return;
                }
                // The editor's list replaces photoPaths only when its size differs; a list of the
                // same size leaves the current paths unchanged.
                List<PhotoItem> photoItems = (List<PhotoItem>) data.getSerializableExtra("photolist");
                if (photoItems.size() != photoPaths.size()) {
                    photoPaths.clear();
                    for (int i = 0; i < photoItems.size(); i++) {
                        PhotoItem item = photoItems.get(i);
                        photoPaths.add(item.path);
                    }
                    refreshData();
                }
            }
        }
    }

    /**
     * 1-2: pick the image and it's path
     * 1-3: fix rotate of picked image.
     *
     * @param uri
     */
    private void handleSelectedUri(Uri uri) {
        // Resolves a gallery URI to a file path through its "_data" column, then rotation-corrects
        // it into a temp file.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            String filePath = null;
            int columnIndex = cursor.getColumnIndex("_data");
            if (cursor.moveToFirst() && columnIndex >= 0) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
            // Both a missing value and the literal string "null" count as not found.
            if (filePath == null || filePath.equals("null")) {
                showToast(R.string.album_photo_picker_pic_can_not_found, ToastManager.TOAST_TYPE.ERROR);
                return;
            }

            ImageUtils.fixImageRotate(activity, new File(filePath), FileUtil.getTempFile(activity),
                    new UriPhotoRotateCallback(this)
            );

        } else {
            // When the resolver returns no cursor, the URI's own path is used as the file path and
            // must exist.
            File file = new File(uri.getPath());
            if (!file.exists()) {
                showToast(R.string.album_photo_picker_pic_can_not_found, ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            ImageUtils.fixImageRotate(activity, file, FileUtil.getTempFile(activity),
                    new PathPhotoRotateCallback(this)
            );
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super so no album or upload event reaches the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

/*
 * Runs a three-page profile setup guide after sign-in, with nickname, avatar, sex and province on
 * page one, grade and arts/science track on page two, and exactly three subjects on page three.
 * Click handlers record each choice in fields and mirror it in view selection state, and the
 * update methods enable the next button once the current page is complete. Pressing next turns the
 * current page's choices into a parameter map, which submitProfile posts to the profile endpoint
 * with the session id. saveUserField copies an accepted key into the SignInUser singleton and
 * posts EventBus events. Avatar changes take a separate path: an upload first, then a profile save
 * that carries the returned URL.
 */
package com.lorrorex.courser.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.photocrop.CropImageBaseActivity;
import com.lorrorex.courser.adapter.shared.SubjectGridAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SchoolDataProvider;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.UserIcon;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.CustomeWheelView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the crop-image base activity, so picked and cropped photos come back through
 * onBitmapReady and onImageFileReady, and handles both view clicks and subject-grid taps itself.
 */
public class RegisterGuideActivity extends CropImageBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    Button nextButton;
    ImageView backButton;
    private ImageView closeButton;
    private ImageView avatarView;
    private ImageView changePicIcon;
    LinearLayout pageOne;
    LinearLayout pageTwo;
    LinearLayout pageThree;
    EditText nicknameEdit;
    TextView nicknameSuggestTip;
    /** 用户原有昵称；输入与之相同时显示对勾 */
    String originalNickName;
    ImageView checkIcon;
    /**
     * Holds the id of the last click that reached the end of onClick; grade and track taps on an
     * already selected button return early and leave it unchanged.
     */
    int lastClickedId;
    private RelativeLayout regionContainer;
    TextView regionText;
    private String nickname;
    String regionName;
    /**
     * 0 for male (the default) and 1 for female, as set by the sex click handlers and sent as the
     * "sex" parameter.
     */
    private int sex;
    private TextView maleView;
    private TextView femaleView;
    private TextView gradeOneView;
    private TextView gradeTwoView;
    private TextView gradeThreeView;
    private TextView subjectArtView;
    private TextView subjectScienceView;
    private TextView subjectBothView;
    private GridView subjectGridView;
    private List<Subject> subjects;
    /**
     * Holds the grid picks in the order they were tapped, capped at three by onItemClick; that
     * order becomes the order of ids in three_subjects.
     */
    private List<Subject> selectedSubjects;
    private SubjectGridAdapter subjectAdapter;

    private TextWatcher textWatcher = new RegisterGuideTextWatcher(this);
    /**
     * Set by saveAvatarIcon before the save request and consumed and cleared by saveUserField when
     * the "user_icon" key is saved.
     */
    private UserIcon pendingUserIcon;
    /**
     * Set by onBitmapReady; saveAvatarIcon reads its width and height for the icon sent to the
     * server.
     */
    private Bitmap avatarBitmap;

    private CustomeWheelView.OnWheelActionListener wheelListener = new RegisterGuideWheelListener(this);
    List<String> provinces;
    /**
     * Stays null until a province is chosen, so page one omits user_province if the user never
     * opens the wheel.
     */
    String selectedProvince;

    /**
     * 10, 11 or 12 from the three grade buttons; 0 until one is tapped.
     */
    private int selectedGrade;
    /**
     * 1, 2 or 3 from the art, science and both buttons.
     */
    private int selectedSubject;
    /**
     * Page shown, 1 to 3; it selects both the parameters built on next and the target of the back
     * button.
     */
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initViews, because initViews hands the subject adapter built in
        // initData to the grid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initData();
        initViews();
        CourserApplication.getAnalytics().onEvent("Guide");
    }

    private void initData() {
        // The guide always starts on page one, with male preselected to match the view state set
        // in initViews.
        currentPage = 1;
        sex = 0;
        subjects = new ArrayList<Subject>();
        selectedSubjects = new ArrayList<Subject>();
        // The grid shows subjects in this list order, and each Subject carries the id that is
        // later sent in three_subjects, for example 5 for the first entry.
        subjects.add(new Subject(5, "语文", R.drawable.noviceguide_chinese_icon));
        subjects.add(new Subject(1, "数学", R.drawable.noviceguide_math_icon));
        subjects.add(new Subject(6, "英语", R.drawable.noviceguide_english_icon));
        subjects.add(new Subject(2, "化学", R.drawable.noviceguide_chemistry_icon));
        subjects.add(new Subject(3, "物理", R.drawable.noviceguide_physics_icon));
        subjects.add(new Subject(4, "生物", R.drawable.noviceguide_biology_icon));
        subjects.add(new Subject(103, "政治", R.drawable.noviceguide_politics_icon));
        subjects.add(new Subject(102, "历史", R.drawable.noviceguide_history_icon));
        subjects.add(new Subject(104, "地理", R.drawable.noviceguide_geography_icon));

        subjectAdapter = new SubjectGridAdapter(this, subjects);
    }

    private void initViews() {
        nextButton = (Button) findViewById(R.id.guide_next_btn);
        // Starts disabled; only the update methods or dismissSubmitLoading enable it again.
        nextButton.setEnabled(false);
        backButton = (ImageView) findViewById(R.id.guide_back);
        closeButton = (ImageView) findViewById(R.id.guide_close);
        // The skip (close) button is offered only when preferences flag a new user.
        if (AppPreferences.getInstance(this).isNewUser()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        avatarView = (ImageView) findViewById(R.id.guide_avator);
        changePicIcon = (ImageView) findViewById(R.id.guide_changepic_icon);
        nicknameEdit = (EditText) findViewById(R.id.guide_nickname_edit);
        nicknameSuggestTip = (TextView) findViewById(R.id.guide_nickname_suggest_tip);
        checkIcon = (ImageView) findViewById(R.id.guide_nickname_check_icon);
        regionContainer = (RelativeLayout) findViewById(R.id.guide_region_container);
        regionText = (TextView) findViewById(R.id.guide_region_text);

        // page tag
        pageOne = (LinearLayout) findViewById(R.id.guide_page_one);
        pageTwo = (LinearLayout) findViewById(R.id.guide_page_two);
        pageThree = (LinearLayout) findViewById(R.id.guide_page_three);
        pageOne.setVisibility(View.VISIBLE);
        pageTwo.setVisibility(View.GONE);
        pageThree.setVisibility(View.GONE);

        // sex tag
        maleView = (TextView) findViewById(R.id.guide_sex_male);
        femaleView = (TextView) findViewById(R.id.guide_sex_female);
        maleView.setSelected(true);
        femaleView.setSelected(false);

        // grade and subject tag
        gradeOneView = (TextView) findViewById(R.id.guide_grade_one);
        gradeTwoView = (TextView) findViewById(R.id.guide_grade_two);
        gradeThreeView = (TextView) findViewById(R.id.guide_grade_three);
        subjectArtView = (TextView) findViewById(R.id.guide_subject_art);
        subjectScienceView = (TextView) findViewById(R.id.guide_subject_science);
        subjectBothView = (TextView) findViewById(R.id.guide_subject_both);

        // subject grid
        subjectGridView = (GridView) findViewById(R.id.guide_subject_select);
        // A transparent selector hides the default highlight, because selection is shown through
        // each cell's cover image instead.
        subjectGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        subjectGridView.setAdapter(subjectAdapter);
        subjectGridView.setOnItemClickListener(this);

        // set listener
        nicknameEdit.addTextChangedListener(textWatcher);
        // 已有昵称时预先填入，用户可直接下一步
        originalNickName = SignInUser.getInstance().getUserName();
        if (originalNickName != null && originalNickName.length() > 0) {
            nicknameEdit.setText(originalNickName);
        }
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        changePicIcon.setOnClickListener(this);
        regionContainer.setOnClickListener(this);
        gradeOneView.setOnClickListener(this);
        gradeTwoView.setOnClickListener(this);
        gradeThreeView.setOnClickListener(this);
        subjectArtView.setOnClickListener(this);
        subjectScienceView.setOnClickListener(this);
        subjectBothView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CourserApplication.getAnalytics().onEvent("Subject");
        // The cell's own cover visibility is the selection state: a visible cover means not
        // selected.
        Subject subject = subjects.get(position);
        RelativeLayout container = (RelativeLayout) view.findViewById(R.id.subject_item_image_container);
        ImageView cover = (ImageView) view.findViewById(R.id.subject_item_bg);
        if (cover.getVisibility() == View.VISIBLE) {
            // Selection stops at three: with three already chosen, tapping a fourth covered cell
            // does nothing, with no animation and no change to the list.
            if (selectedSubjects != null && selectedSubjects.size() < 3) {
                selectedSubjects.add(subject);
                container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                cover.setVisibility(View.GONE);
                updateNextButtonForThreeSubjects();
            }
        } else {
            container.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
            cover.setVisibility(View.VISIBLE);
            // Deselecting hides the choice again and drops it from the list, which can bring the
            // count below three and disable next.
            selectedSubjects.remove(subject);
            updateNextButtonForThreeSubjects();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_next_btn:
                // Loading is shown and next disabled before validation, so every early exit must
                // call dismissSubmitLoading to re-enable the button.
                showSubmitLoading();
                HashMap<String, String> params = null;
                switch (currentPage) {
                    case 1:
                        nickname = nicknameEdit.getText().toString();
                        if (!StringUtils.isNikenameCorrect(nickname)) {
                            showToast(R.string.guide_nickname_error_tip, ToastManager.TOAST_TYPE.ATTENTION);
                            dismissSubmitLoading();
                            return;
                        }
                        params = new HashMap<String, String>();
                        // request remote server
                        if (SignInUser.getInstance().isSignIn()) {
                            // The name is sent only if it differs from the stored one, while sex
                            // is always sent.
                            if (!nickname.equals(SignInUser.getInstance().getUserName())) {
                                params.put("name", nickname);
                            }
                            params.put("sex", String.valueOf(sex));
                            if (selectedProvince != null) {
                                params.put("user_province", selectedProvince);
                            }
                            submitProfile(params);
                        }
                        break;
                    case 2:
                        params = new HashMap<String, String>();
                        if (SignInUser.getInstance().isSignIn()) {
                            params.put("grade", String.valueOf(selectedGrade));
                            params.put("subject", String.valueOf(selectedSubject));
                            submitProfile(params);
                        }
                        break;
                    case 3:
                        CourserApplication.getAnalytics().onEvent("GuideDone");
                        params = new HashMap<String, String>();
                        if (SignInUser.getInstance().isSignIn()) {
                            // such as 55,25,33
                            params.put("three_subjects", String.format("%s,%s,%s", selectedSubjects.get(0).getSubjectId(),
                                    selectedSubjects.get(1).getSubjectId(), selectedSubjects.get(2).getSubjectId()));
                            submitProfile(params);
                        }
                        break;
                }
                break;
            case R.id.guide_back:
                // Back re-runs the checker for the page it returns to, so the next button reflects
                // that page's existing input.
                switch (currentPage) {
                    case 2:
                        currentPage = 1;
                        updateNextButtonForPageOne();
                        pageOne.setVisibility(View.VISIBLE);
                        pageTwo.setVisibility(View.GONE);
                        pageThree.setVisibility(View.GONE);
                        // The back arrow is hidden on page one, since there is no earlier page.
                        backButton.setVisibility(View.GONE);
                        break;
                    case 3:
                        currentPage = 2;
                        updateNextButtonForSelection();
                        pageOne.setVisibility(View.GONE);
                        pageTwo.setVisibility(View.VISIBLE);
                        pageThree.setVisibility(View.GONE);
                        nextButton.setText("下一步");
                        break;
                }
                break;
            case R.id.guide_close:
                CourserApplication.getAnalytics().onEvent("Skip");
                // The confirm dialog cannot be dismissed by back or outside taps, so the user must
                // choose one of its two buttons.
                CustomDialog cd = com.lorrorex.courser.util.DialogUtils.dialogMessage(this, getString(R.string.guide_close_title), null,
                        getString(R.string.guide_close_postitive_text), getString(R.string.guide_close_negative_text), new RegisterGuideConfirmListener(this), true);
                cd.setCancelable(false);
                cd.setCanceledOnTouchOutside(false);
                break;
            case R.id.guide_changepic_icon:
                CourserApplication.getAnalytics().onEvent("Head");
                DialogUtils.dialogCustomImageSelectView(this, new RegisterGuideClickListener(this));
                break;
            case R.id.guide_region_container:
                CourserApplication.getAnalytics().onEvent("Province");
                provinces = SchoolDataProvider.getInstance().loadProvinces(this);
                // Yields -1 when the stored province is missing or not in the loaded list; that
                // index is passed to the wheel as it is.
                int currentIndex = provinces.indexOf(SignInUser.getInstance().getUserProvince());
                DialogUtils.dialogCustomWheelView(this, provinces, currentIndex, wheelListener);
                break;
            case R.id.guide_sex_male:
                maleView.setSelected(true);
                femaleView.setSelected(false);
                sex = 0;
                break;
            case R.id.guide_sex_female:
                maleView.setSelected(false);
                femaleView.setSelected(true);
                sex = 1;
                break;
            case R.id.guide_grade_one:
                CourserApplication.getAnalytics().onEvent("Grade");
                // Tapping the already selected grade returns without recording lastClickedId; a
                // new choice updates the field, moves the highlight and rechecks next.
                if (!gradeOneView.isSelected()) {
                    selectedGrade = 10;
                    gradeOneView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    gradeOneView.setSelected(true);
                    gradeTwoView.setSelected(false);
                    gradeThreeView.setSelected(false);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            case R.id.guide_grade_two:
                CourserApplication.getAnalytics().onEvent("Grade");
                if (!gradeTwoView.isSelected()) {
                    selectedGrade = 11;
                    gradeTwoView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    gradeOneView.setSelected(false);
                    gradeTwoView.setSelected(true);
                    gradeThreeView.setSelected(false);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            case R.id.guide_grade_three:
                CourserApplication.getAnalytics().onEvent("Grade");
                if (!gradeThreeView.isSelected()) {
                    selectedGrade = 12;
                    gradeThreeView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    gradeOneView.setSelected(false);
                    gradeTwoView.setSelected(false);
                    gradeThreeView.setSelected(true);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            // Art, science and both work as a radio group the same way as the grades, storing 1, 2
            // or 3.
            case R.id.guide_subject_art:
                if (!subjectArtView.isSelected()) {
                    selectedSubject = 1;
                    subjectArtView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    subjectArtView.setSelected(true);
                    subjectScienceView.setSelected(false);
                    subjectBothView.setSelected(false);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            case R.id.guide_subject_science:
                if (!subjectScienceView.isSelected()) {
                    selectedSubject = 2;
                    subjectScienceView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    subjectArtView.setSelected(false);
                    subjectScienceView.setSelected(true);
                    subjectBothView.setSelected(false);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            case R.id.guide_subject_both:
                if (!subjectBothView.isSelected()) {
                    selectedSubject = 3;
                    subjectBothView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.action_zoom_anim));
                    subjectArtView.setSelected(false);
                    subjectScienceView.setSelected(false);
                    subjectBothView.setSelected(true);
                    updateNextButtonForSelection();
                    break;
                }
                return;
            default:
                break;
        }
        lastClickedId = view.getId();
    }

    private void showSubmitLoading() {
        // Pairs with dismissSubmitLoading; the button stays disabled while the dialog is up, which
        // stops repeat submits.
        LoadingDialogManager.getInstance(this).showLoading(true, "正在提交...");
        nextButton.setEnabled(false);
    }

    final void dismissSubmitLoading() {
        LoadingDialogManager.getInstance(this).dismissLoading();
        nextButton.setEnabled(true);
    }

    private void submitProfile(HashMap<String, String> params) {
        // Gated by a remote boolean keyed by DEV plus UPDATESYSTEM, defaulting to true; when it is
        // false, nothing is sent and loading is dismissed at once.
        if (OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {

            // The session id is formatted into the URL, and the same params map is handed to the
            // success listener along with this activity.
            GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.POST,
                    String.format(ApiUrls.setProfileUrl, "" + SignInUser.getInstance().getSessionId()),
                    ContractBase.class, params, new RegisterGuideSaveSuccessListener(this, params), new RegisterGuideSaveErrorListener(this));
            RequestManager.addRequest(request, this);
        } else {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
            dismissSubmitLoading();
        }
    }

    /**
     * Package-private, so classes in this package such as the listeners built with this activity
     * can call it. It applies one accepted key and value to SignInUser; keys it does not recognise
     * change nothing but still post events.
     */
    void saveUserField(String key, String value) {
        if ("user_province".equals(key)) {
            SignInUser.getInstance().setUserProvince(value);
            // The analytics event is named after selectedProvince, not after the value argument.
            CourserApplication.getAnalytics().onEvent(selectedProvince);
        } else if ("sex".equals(key)) {
            // Integer.parseInt throws on a non-numeric value, so "sex", "grade" and "subject" must
            // carry digit strings, as onClick builds them.
            SignInUser.getInstance().setUserSex(Integer.parseInt(value));
        } else if ("name".equals(key)) {
            GlobalData.getInstance().setModifyNikeName(value);
            SignInUser.getInstance().setUserName(value);
        } else if ("user_icon".equals(key)) {
            // Only an icon staged by saveAvatarIcon is applied; the avatar view then reloads from
            // the new icon URL in SignInUser.
            if (pendingUserIcon != null) {
                SignInUser.getInstance().setUserIcon(pendingUserIcon);
                ImageRender.getInstance().setImage(avatarView, SignInUser.getInstance().getUserIconUrl(), 0);
                pendingUserIcon = null;
            }
        } else if ("grade".equals(key)) {
            int grade = Integer.parseInt(value);
            SignInUser.getInstance().setUserGrade(grade);
        } else if ("subject".equals(key)) {
            int subject = Integer.parseInt(value);
            SignInUser.getInstance().setUserSubject(subject);
        } else if ("three_subjects".equals(key)) {
            SignInUser.getInstance().setUserThreeSubjects(value);
        }
        // On the last page a SignInEvent is posted as well; every call posts UserProfileEvent.
        if (currentPage == 3) {
            EventBus.getDefault().post(new SignInEvent());
        }
        EventBus.getDefault().post(new UserProfileEvent());
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Shows the cropped bitmap right away and keeps it so its size can go into the icon record
        // after upload.
        avatarView.setImageBitmap(bitmap);
        avatarBitmap = bitmap;
    }

    @Override
    public void onImageFileReady(File file) {
        if (OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            // A missing file ends with an error toast; the gate check comes first, so when it is
            // off the user sees only the adjustment message.
            if (file == null || !file.exists()) {
                showToast(R.string.api_upload_avatar_get_file_error_tip, ToastManager.TOAST_TYPE.ERROR);
                return;
            }

            RegisterGuideUploadSuccessListener success = new RegisterGuideUploadSuccessListener(this);
            RegisterGuideUploadErrorListener error = new RegisterGuideUploadErrorListener(this);
            String uploadPath = file.getAbsolutePath();

            // The extension is the text after the last dot, lowercased: "/x/a.JPG" gives "jpg" and
            // is uploaded, "a.jpeg" gives "jpeg" and is silently skipped, and a path with no dot
            // yields the whole lowercased path, which never matches.
            String fileType = uploadPath.substring(uploadPath.lastIndexOf(".") + 1).toLowerCase();
            if (fileType.equals("png") || fileType.equals("jpg")) {
                ApiRequest request = new ApiRequest(Request.Method.POST,
                        String.format(ApiUrls.uploadUserIconUrl, fileType, "" + SignInUser.getInstance().getSessionId()), success, error);
                request.addFile("file", file);
                RequestManager.addRequest(request, this);
                showToast(R.string.api_upload_avatar_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
            }
        } else {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
        }
    }

    /**
     * Stages an icon record with the uploaded URL and the kept bitmap's size, so onBitmapReady
     * must have run first. It then sends the record as JSON under user_icon.
     */
    void saveAvatarIcon(String url) {
        pendingUserIcon = new UserIcon();
        pendingUserIcon.url = url;

        HashMap<String, String> params = new HashMap<String, String>();
        if (pendingUserIcon != null) {
            pendingUserIcon.height = avatarBitmap.getHeight();
            pendingUserIcon.width = avatarBitmap.getWidth();
            params.put("user_icon", new Gson().toJson(pendingUserIcon));
        }
        submitProfile(params);
    }

    /**
     * 跳过引导时提交的 is_skip 值。
     */
    int skipFlag = 1;

    /**
     * 跳过引导：提交 is_skip 后关闭引导页。
     */
    final void submitSkip(HashMap<String, String> params) {
        // finish() runs straight after the request is queued, without waiting for its result.
        submitProfile(params);
        finish();
    }

    final void onUploadAvatarFailed() {
        showToast(R.string.api_upload_avatar_request_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    final void showProfileUpdateTip() {
        showToast(R.string.api_update_user_profile_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
    }

    private void updateNextButtonForPageOne() {
        // Mirrors the nickname check used when next is pressed, so a name that enables the button
        // also passes submission.
        if (StringUtils.isNikenameCorrect(nicknameEdit.getText().toString())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * update next button after user choose grade and subject
     */
    final void updateNextButtonForSelection() {
        // Both a grade and a track must be chosen; for example, a grade with no track keeps next
        // disabled.
        if ((gradeOneView.isSelected() || gradeTwoView.isSelected() || gradeThreeView.isSelected())
                && (subjectArtView.isSelected() || subjectScienceView.isSelected() || subjectBothView.isSelected())) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    final void updateNextButtonForThreeSubjects() {
        // Exactly three picks are required, matching the three ids formatted into three_subjects.
        if (selectedSubjects.size() == 3) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every move event is consumed here, so no drag or scroll reaches any view in this
        // activity.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent runs only for touches no view consumed, so tapping empty space
        // hides the keyboard whenever a view has focus.
        View view = getCurrentFocus();
        if (view != null) {
            hideSoftInput();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void hideSoftInput() {
        // peekDecorView returns null before the window's decor exists, in which case there is no
        // window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

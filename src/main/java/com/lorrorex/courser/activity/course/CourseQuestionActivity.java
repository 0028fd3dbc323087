/*
 * Runs a quiz for the course held in GlobalData: it loads a QuestionPaper through
 * QuestionPaperModel, shows one QuestionFragment per question in a ViewPager with an icon
 * indicator, and places a choice view or an analysis view under the page for answering. initViews
 * picks the TestStatus from the restart flag and the course flags. The base class delivers loaded
 * data through onEvent, filtered by matchesEvent, and onDataLoaded then builds the pages. Image
 * answers run from a CropAnswerImageEvent through the camera or album, rotation fixing,
 * compression and upload into the shared currentQuestion and tempImageFile. Submitting
 * Base64-encodes all answers as a JSON array, posts them, and on success rebuilds the pages in
 * Submit status.
 */
package com.lorrorex.courser.activity.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.ModelBaseActivity;
import com.lorrorex.courser.adapter.shared.CommonFragmentPagerAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.BaseEvent;
import com.lorrorex.courser.bean.CropAnswerImageEvent;
import com.lorrorex.courser.bean.SubmitPaperSuccessEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.fragment.course.QuestionFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.QuestionPaperModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.model.contact.QuestionPaper;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.course.BaseCourseAnswerView;
import com.lorrorex.courser.view.course.CourseAnswerChoiceAnalysisView;
import com.lorrorex.courser.view.course.CourseAnswerChoicesView;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerCard;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.widget.CustomViewPager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.lorrorex.courser.view.widget.viewpagerindicator.IconPageIndicator;
import com.lorrorex.courser.view.widget.viewpagerindicator.IndicatorIconProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two listener roles are combined here: onClick serves the two example views of the first-commit
 * guide, and onAnswerClick routes the bottom-bar actions of the choice and analysis views.
 */
public class CourseQuestionActivity extends ModelBaseActivity<QuestionPaper> implements View.OnClickListener,
		BaseCourseAnswerView.AnswerClickListener {

	private HeadBar headBar;
	private IconPageIndicator pageIndicator;
	/**
	 * Its current item is the index used to pick the fragment that the Camera and Giveup actions
	 * act on.
	 */
	CustomViewPager viewPager;

	private CourseAnswerChoicesView choicesView;
	CourseAnswerChoiceAnalysisView analysisView;


	private View bottomBar;
	private View dividingLine;

	/**
	 * Guide overlay shown before a user's first image answer; a back press closes it before
	 * anything else is handled.
	 */
	private View firstCommitView;

	private View tabContainer;

	/**
	 * Holds one QuestionFragment per question, in the same order as questions, so index i of the
	 * pager, of this list and of questions refer to the same question; onDataLoaded replaces the
	 * whole list.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Set in initViews and switched to Submit after a successful submission; it is passed to every
	 * new fragment and to QuestionInfo.getType to choose the layout.
	 */
	private TestStatus testStatus = TestStatus.Init;
	Course course;
	/**
	 * True forces Init status and keeps the exit confirmation even for a course already tested;
	 * onSubmitSuccess clears it.
	 */
	boolean restartTest;
	/**
	 * Filled from the model result only once, so the answers stored on these objects survive the
	 * page rebuild that follows a submission.
	 */
	List<QuestionInfo> questions = null;

	private QuestionPagerAdapter pagerAdapter;
	/**
	 * Shown as non-cancellable while answers are submitted, and cancelled by both the success path
	 * and the failure path.
	 */
	Dialog loadingDialog = null;

	private static final String TAG = CourseQuestionActivity.class.getSimpleName();

	private QuestionPaperModel paperModel;

	/**
	 * Attached to the indicator in onCreate rather than directly to the pager.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new CourseQuestionPageListener(this);
	// choose between camera and album
	private static final int DIALOG_IMAGE_SOURCE = 1001;

	/**
	 * Working image file shared by every image step: the camera writes into it, picked or cropped
	 * bitmaps overwrite it, it is compressed in place and then uploaded; saveBitmap may point it
	 * at the path returned by compressImage.
	 */
	protected File tempImageFile = null;

	/**
	 * Request codes that onActivityResult uses to tell apart the camera, crop and album results.
	 */
	protected static final int REQUEST_CAPTURE_IMAGE = 100;
	protected static final int REQUEST_CROP_RESULT = 101;
	protected static final int REQUEST_CROP = 102;
	protected static final int REQUEST_PICK_IMAGE = 103;


	protected int outputWidth = 200, outputHeight = 200;
	protected ImageLoader imageLoader;
	/**
	 * Set by startCrop to the Uri of tempImageFile; handleCropResult and loadImageFromGallery read
	 * it.
	 */
	private Uri imageUri;
	/**
	 * Question that the next image result belongs to, set from a CropAnswerImageEvent; when it is
	 * null, image processing and upload success stop with a toast.
	 */
	private QuestionInfo currentQuestion;
	/**
	 * Reset at the start of buildAnswerJson and left pointing at the last image answer written;
	 * onSubmitSuccess sets course.marked from whether it is non-null.
	 */
	private JSONObject imageAnswerJson;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_coursequestionactivity;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, because initViews and getModel depend on course and
		// restartTest and are overrides that the base class may invoke during its own onCreate.
		course = GlobalData.getInstance().getSelectedCourse();
		tempImageFile = FileUtil.getTempFile(this);

		restartTest = GlobalData.getInstance().isRestartTest();
		super.onCreate(savedInstanceState);

		// Without a selected course the activity closes after the base setup; initViews and
		// matchesEvent guard against a null course as well.
		if (course == null) {
			this.finish();
			return;
		}
		headBar = (HeadBar) findViewById(R.id.coursequestion_answer_header);
		pageIndicator = (IconPageIndicator) findViewById(R.id.indicator);
		viewPager = (CustomViewPager) findViewById(R.id.coursequestion_answer_viewpager);
		choicesView = (CourseAnswerChoicesView) findViewById(R.id.coursequestion_answer_choiceview);
		analysisView = (CourseAnswerChoiceAnalysisView) findViewById(R.id.coursequestion_answer_choicanalysiseview);
		bottomBar = findViewById(R.id.coursequestion_answer_bottomer);
		firstCommitView = findViewById(R.id.first_commit_view);
		tabContainer = findViewById(R.id.tab_container);
		dividingLine = findViewById(R.id.coursequestion_answer_dividingline);
		// Hidden at first; showQuestion shows it only on the last page of the answerable layout,
		// and onSubmitSuccess hides it again.
		headBar.getRightTextView().setVisibility(View.GONE);

		headBar.getTitleTextView().setTextColor(getResources().getColor(R.color.white));
		choicesView.setAnswerClickListener(this);
		analysisView.setAnswerClickListener(this);
		pageIndicator.setOnPageChangeListener(pageChangeListener);
		headBar.setOnHeadBarClickListener(new CourseQuestionHeadBarListener(this));
	}

	@Override
	public void onClick(View v) {
		// example_1 closes the guide, records that the first commit is done so later image
		// requests go straight to the camera, and opens the camera; example_0 only hides itself.
		switch (v.getId()) {
			case R.id.example_1:
				v.setVisibility(View.GONE);
				firstCommitView.setVisibility(View.GONE);
				AppSettings.getInstance(this).setFirstCommitAnswerDone();
				startCamera();
				break;
			case R.id.example_0:
				v.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onEvent(LoadDataCompletedEvent event) {
		// A true result from handleStatus is treated as a failure and shows the network error
		// view; a non-empty result is needed before the pages are built.
		if (ResponseHandler.handleStatus(this, getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
			showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
		} else if (isResultEmpty()) {
			showError(BaseErrorView.ErrorViewState.NoData);
		} else {
			//succeed to load data
			hideError();
			onDataLoaded();
		}
    }

	@Override
	protected void initViews() {
		if (course == null) {
			return;
		}
		if (restartTest) {
			testStatus = TestStatus.Init;
		} else {
			if(course.marked) {
				this.testStatus = TestStatus.Finished;
			} else if (course.tested) {
				this.testStatus = TestStatus.Submit;
			} else {
				this.testStatus = TestStatus.Init;
			}
		}
		// The model is keyed by the course's video_id, the same id that matchesEvent uses to
		// accept its completion event.
		this.paperModel = new QuestionPaperModel();
		paperModel.setCourseId(course.video_id);
		paperModel.setRestartTest(restartTest);
		paperModel.setCurrentStatus(testStatus);
	}

	@Override
	public void onAnswerClick(View v, BaseCourseAnswerView.AnswerAction action) {
		int position;
		switch (action) {
			case Camera:
				if (questions == null || questions.size() == 0) {
					return;
				}
				int index = viewPager.getCurrentItem();
				// The pager index maps straight into fragments because both were built from the
				// same list in onDataLoaded.
				QuestionFragment fragment = (QuestionFragment) fragments.get(index);
				View compound = fragment.getRootView();
				if (compound instanceof CourseQuestionAndAnswerCard) {
					((CourseQuestionAndAnswerCard) compound).cropAnswerImage();
					CourserApplication.getAnalytics().onEvent("UploadAnswer");
				}
				break;
			case Giveup:
				if (questions == null || questions.size() == 0) {
					return;
				}
				index = viewPager.getCurrentItem();
				fragment = (QuestionFragment) fragments.get(index);
				compound = fragment.getRootView();
				if (compound instanceof CourseQuestionAndAnswerCard) {
					showGiveupDialog((CourseQuestionAndAnswerCard) compound);
				}
				break;
			case NextPage:
				position = viewPager.getCurrentItem();
				if (position < fragments.size() - 1) {
					viewPager.setCurrentItem(++position, false);
				}
				break;
			case LastPage:
				position = viewPager.getCurrentItem();
				if (position > 0) {
					viewPager.setCurrentItem(--position, false);
				}
				break;
			case Submit:
				submitAnswers(v);
				break;
		}
	}

	/**
	 * The title is 1-based, so position 0 of 5 questions shows 1/5. Both answer views are bound to
	 * every question, and only their visibility decides which one is used.
	 */
	void showQuestion(int position) {
		if (questions != null) {
			headBar.setTitle(String.valueOf(position + 1) + "/" + questions.size());
		}
		QuestionInfo question = questions.get(position);
		this.choicesView.bindQuestion(question);
		analysisView.bindQuestion(question);
		choicesView.setViewPager(viewPager);
		analysisView.setViewPager(viewPager);

		int showType = QuestionInfo.getType(question, testStatus);
		// Show types 2 and 3 hide both answer views, the bottom bar and the divider, leaving only
		// the page itself.
		if(showType == 2){
			this.choicesView.setVisibility(View.GONE);
			analysisView.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			dividingLine.setVisibility(View.GONE);
		} else if (showType == 3) {
            this.choicesView.setVisibility(View.GONE);
            analysisView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            dividingLine.setVisibility(View.GONE);
        } else {
            // A question_type outside 1 to 3 leaves both answer views as an earlier call set them.
            switch (question.question_type) {
                // single and multiple choice
                case 1:
                case 2:
                    this.choicesView.setVisibility(View.VISIBLE);
                    analysisView.setVisibility(View.GONE);
                    break;
                // answer with analysis
                case 3:
                    this.analysisView.setVisibility(View.VISIBLE);
                    choicesView.setVisibility(View.GONE);
                    break;
            }
            // Submit buttons stay hidden in both views in this layout, whatever the type.
            choicesView.setSubmitButtonVisibility(View.GONE);
            analysisView.setSubmitButtonVisibility(View.GONE);
            // Tabs appear only when there is more than one question to move between.
            tabContainer.setVisibility( questions.size() > 1 ? View.VISIBLE : View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            dividingLine.setVisibility(View.VISIBLE);
            // With 4 questions, position 3 gives 3 + 1 == 4, so the right text shows only on the
            // last page.
            headBar.getRightTextView().setVisibility( questions.size() == position + 1 ? View.VISIBLE : View.GONE);
        }

    }

	@Override
	protected LoadDataBaseModel<QuestionPaper> getModel() {
		return paperModel;
	}

	@Override
	protected void onDataLoaded() {
        if(questions == null){
            questions = getModel().getResult().questions;
        }
		if (questions != null && questions.size() > 0) {
			// Built in a local list and assigned to the field only after the adapter has been set.
			List<Fragment> fragments = new ArrayList<Fragment>();
			int count = questions.size();
			for (int i = 0; i < count; i++) {
				QuestionFragment fragment = QuestionFragment.newInstance(questions.get(i), i + 1, testStatus);
				fragments.add(fragment);
			}

			this.pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), fragments);
			viewPager.setAdapter(pagerAdapter);
			this.fragments = fragments;
			pageIndicator.setViewPager(viewPager);
			
			headBar.setTitle(String.valueOf(1) + "/" + questions.size());
			showQuestion(0);
		} else {
			showError(BaseErrorView.ErrorViewState.NoData);
		}
	}

	@Override
	protected boolean matchesEvent(BaseEvent event) {
		if (event == null || course == null) {
			return false;
		} else {
			String s = "QuestionPaperModel"+String.valueOf(course.video_id);
			return s.equals(event.getEventKey());
		}
	}

	private void showGiveupDialog(final CourseQuestionAndAnswerCard card) {
		String title = getString(R.string.title_when_giveup_question);
		String reason = getString(R.string.text_giveup_question);
		// Both buttons are handled by CourseQuestionCardListener, which receives the card of the
		// current page.
		DialogUtils.dialogMessage(this, title, "", getString(R.string.text_think_continue), reason, new CourseQuestionCardListener(this, card));
	}

	final void showExitDialog() {
		// The confirm and continue buttons are handled by CourseQuestionAbandonListener.
		DialogUtils.dialogMessage(this, "评测尚未提交，本次答题不参与测评", "", "确认退出", "继续答题", new CourseQuestionAbandonListener(this));
	}

	/**
	 * Returns true at the first choice question with a selected answer, or the first non-discarded
	 * analysis question with an uploaded image URL; null entries and other types count as
	 * unanswered, and an empty or unloaded list gives false.
	 */
	public boolean hasAnyAnswer() {
		if (questions == null || questions.size() == 0) {
			return false;
		}
		boolean flag = false;
		for (QuestionInfo info : questions) {
			if (info != null) {
				if (info.question_type == 1 || info.question_type == 2) {
					if (info.user_answer != null && info.user_answer.size() > 0) {
						flag = true;
						break;
					}
				} else if (info.question_type == 3) {
					if (!info.isDiscarded && info.user_answer_image != null
							&& !TextUtils.isEmpty(info.user_answer_image.url)) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;

	}

	@Override
	public void onBackPressed() {
		// Order matters: the guide overlay is closed first, then the activity leaves directly when
		// nothing is loaded or an already tested or marked course is not being retaken, and only
		// otherwise is the exit confirmation shown.
		if (firstCommitView.getVisibility() == View.VISIBLE) {
			firstCommitView.setVisibility(View.GONE);
            return;
		}
        if(questions == null || questions.size() == 0 || ((course.marked || course.tested) && !restartTest)){
            super.onBackPressed();
            return;
        }
		showExitDialog();
	}

	/**
	 * Writes one object per non-null question, always with question_id. Choice types add
	 * user_answer as an array of strings and type 3 adds an object with url, height and width once
	 * a URL exists, so unanswered questions are sent with the id alone. A JSONException drops only
	 * that question's object.
	 */
	private String buildAnswerJson() {
		String result = "";
		imageAnswerJson = null;
		if (questions == null || questions.size() == 0) {
			return result;
		}
		JSONArray answerJsonArray = new JSONArray();
		for (QuestionInfo info : questions) {
			if (info != null) {
				JSONObject jso = new JSONObject();
				try {
					jso.putOpt("question_id", info.question_id);
					if (info.question_type == 1
							|| info.question_type == 2) {
						if (info.user_answer != null && info.user_answer.size() > 0) {
							JSONArray jsoMulti = new JSONArray();
							for (String s : info.user_answer) {
								jsoMulti.put(s);
							}
							jso.putOpt("user_answer", jsoMulti);
						}
					} else if (info.question_type == 3) {
						if (info.user_answer_image != null
								&& !TextUtils.isEmpty(info.user_answer_image.url)) {
							// Overwritten for each image answer, so it ends up holding the last
							// one in question order.
							imageAnswerJson = new JSONObject();
							imageAnswerJson.putOpt("url", info.user_answer_image.url);
							imageAnswerJson.putOpt("height", info.user_answer_image.height);
							imageAnswerJson.putOpt("width", info.user_answer_image.width);
							jso.putOpt("user_answer", imageAnswerJson);
						}
					}
					answerJsonArray.put(jso);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		result = answerJsonArray.toString();
		if (!TextUtils.isEmpty(result)) {
			if (MyLogger.isDebug) {
				MyLogger.d(TAG, "answer==" + result);
			}
			// The array text is at least [], so this branch always runs and even an empty paper is
			// sent encoded. Base64.DEFAULT wraps the output into lines, and getBytes uses the
			// platform default charset.
			result = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
		}
		return result;
	}

	/**
	 * @return true if every question (choice or analysis) has been answered
	 */
	private boolean isAllAnswered() {
		boolean flag = false;
		if (paperModel == null || paperModel.getResult() == null) {
			return false;
		}
		// Reads the model's result list rather than the questions field. The flag turns true only
		// after a question passes, the first null or unanswered question stops the loop with
		// false, and discarded analysis questions and other types count as answered.
		List<QuestionInfo> result = getModel().getResult().questions;
		if (result == null || result.size() == 0) {
			return false;
		}
		for (QuestionInfo info : result) {
			if (info == null) {
				flag = false;
				break;
			}
			if (info.question_type == 1
					|| info.question_type == 2) {
				if (info.user_answer == null || info.user_answer.size() == 0) {
					flag = false;
					break;
				}
			} else if (info.question_type == 3) {
				if (!info.isDiscarded && (info.user_answer_image == null || TextUtils.isEmpty(info.user_answer_image.url))) {
					flag = false;
					break;
				}
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * The answers are built at the moment of the click, so they reflect every answer stored on
	 * questions so far.
	 */
	void submitAnswers(View v) {
		String result = buildAnswerJson();
		submitAnswer(result, v);
	}

	private void submitAnswer(String answers, final View v) {
		// The loading dialog blocks touches and back presses until a listener reports the result.
		loadingDialog = LoadingDialogManager.getInstance(this).showLoading(true, getResources().getString(R.string.dialog_loading_info));
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
		}
		CourseQuestionSubmitListener successListener = new CourseQuestionSubmitListener(this, v);
		CourseQuestionSubmitErrorListener errorListener = new CourseQuestionSubmitErrorListener(this, v);

		// String concatenation turns whatever getSessionId returns, null included, into text for
		// the URL.
		String url = String.format(ApiUrls.questionUploadPaperUrl,
				course.video_id, (SignInUser.getInstance().getSessionId()) + "");
		ApiRequest req = new ApiRequest(Request.Method.POST, url, successListener,
				errorListener);
		req.addParam("answers", answers);
		RequestManager.addRequest(req, this);
		CourserApplication.getAnalytics().onEvent("SumbitTest");
		// The control that triggered the submission is disabled after the request is queued, which
		// prevents a second submission while it runs.
		if (v != null) {
			v.setEnabled(false);
		}
	}

	/**
	 * Posts a SubmitPaperSuccessEvent keyed by the course id, marks the course as tested and
	 * clears restartTest, so a back press no longer asks for confirmation. The pages are then
	 * rebuilt in Submit status from the same questions list.
	 */
	final void onSubmitSuccess() {
		if (course != null) {
			EventBus.getDefault().post(SubmitPaperSuccessEvent.build(String.valueOf(course.video_id)));
			course.tested = true;
			// For example, a paper with one uploaded analysis image leaves imageAnswerJson
			// non-null, so marked becomes true; a paper with choices only gives false.
			course.marked = imageAnswerJson == null ? false : true;
			restartTest = false;
		}
		showToast(R.string.text_toast_submit_answer_success, ToastManager.TOAST_TYPE.DONE);
        testStatus = TestStatus.Submit;
        onDataLoaded();
		headBar.getRightTextView().setVisibility(View.GONE);
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	final void onSubmitFailed() {
		// Failure only closes the dialog and shows a toast; this method leaves the submitting
		// control and testStatus unchanged.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
		showToast("上传答案失败", ToastManager.TOAST_TYPE.ERROR);

	}

	/**
	 * Records which question the image is for. A first-time user sees the guide overlay instead,
	 * and the camera then starts from example_1 in onClick.
	 */
	public void onEvent(CropAnswerImageEvent event) {
        if (event == null || event.info == null) {
            return;
        }
		currentQuestion = event.info;
		if (!AppSettings.getInstance(this).isFirstCommitAnswer()) {
			startCamera();
		} else {
			showFirstCommitView();
		}
	}

	public void showImageSourceDialog() {
        // Uses the activity's managed dialogs, so onCreateDialog builds the camera or album
        // chooser once and the activity reuses it.
        showDialog(DIALOG_IMAGE_SOURCE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog result = null;
		switch (id) {
			case DIALOG_IMAGE_SOURCE:
				// The two items are handled by CourseQuestionPhotoPickListener, which receives
				// this activity.
				result = new AlertDialog.Builder(this)
						.setItems(new String[] { "相机", "相册" }, new CourseQuestionPhotoPickListener(this))
						.create();
				break;
			default:
                result = super.onCreateDialog(id);
				break;
		}
        return result;
	}

	final void showFirstCommitView() {
		firstCommitView.setVisibility(View.VISIBLE);
	}

	final void startCamera() {
		// EXTRA_OUTPUT makes the camera write the full image into tempImageFile, so the result
		// intent carries no image and later steps read the file.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CAPTURE_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				ImageUtils.fixImageRotate(this, tempImageFile, tempImageFile,
						new CourseQuestionRotateListener(this));
			}
		} else if(requestCode == REQUEST_CROP_RESULT) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				processCapturedImage();
			}
		} else if (requestCode == REQUEST_CROP) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					handleCropResult(data);
				}
			} else {
				showToast("获取图片失败！", ToastManager.TOAST_TYPE.ERROR);
			}
		} else if (requestCode == REQUEST_PICK_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				Bitmap bitmap = null;
				ContentResolver resolver = getContentResolver();
				if (data != null) {
					Uri originalUri = data.getData(); // 获得图片的uri
					try {
						bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
					} catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
					if (bitmap != null) {
						// The picked image replaces tempImageFile before the shared
						// compress-and-upload step. Any exception there is reported as a failed upload.
						saveBitmap(bitmap);
						try {
							processCapturedImage();
						} catch (Exception e) {
							onUploadFailed();
						}
					} else {
						showToast("获取图片失败！", ToastManager.TOAST_TYPE.ERROR);
					}
				}
			}
		} 
	}
	/**
	 * The file is compressed in place to bounds of 300 dp converted to pixels, and its decoded
	 * size is then stored on currentQuestion. If the size cannot be decoded, the upload still goes
	 * ahead without width and height; a missing currentQuestion stops before the upload.
	 */
	final void processCapturedImage() {
		ImageUtils.compressImage(tempImageFile.getAbsolutePath(),
				tempImageFile.getAbsolutePath(), DisplayUtils.dpToPx(getApplication(), 300), DisplayUtils.dpToPx(getApplication(), 300));
        Point imageSize = ImageUtils.decodeImageSize(tempImageFile.getAbsolutePath());
        if(imageSize != null) {
            if(currentQuestion == null){
                ToastManager.getInstance().showToastCenter(this, "网络不给力");
                return;
            }
            if (currentQuestion.user_answer_image == null) {
                currentQuestion.user_answer_image = new ImageInfo();
            }
            currentQuestion.user_answer_image.width = imageSize.x;
            currentQuestion.user_answer_image.height = imageSize.y;
            if (MyLogger.isDebug)
                MyLogger.d("image","width=="+currentQuestion.user_answer_image.width+" height=="+currentQuestion.user_answer_image.height);
        }
		uploadImage(tempImageFile);
	}

	public void onBitmapReady(Bitmap data) {

	}

	/**
	 * Overwrites tempImageFile with JPEG data at quality 50, closes the stream in finally even on
	 * failure, logs the elapsed milliseconds, and then compresses the file again. tempImageFile is
	 * repointed at the path compressImage returns.
	 */
	public void saveBitmap(Bitmap bitmap) {
		long start = System.currentTimeMillis();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tempImageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
		} catch (FileNotFoundException e) {
			MyLogger.e(TAG, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					MyLogger.e(TAG, e.toString());
				}
			}
		}
		MyLogger.d(TAG,"耗时：" + (System.currentTimeMillis() - start));
		String absolutePath = ImageUtils.compressImage(tempImageFile.getAbsolutePath(),
                tempImageFile.getAbsolutePath(), DisplayUtils.dpToPx(getApplication(), 300), DisplayUtils.dpToPx(getApplication(), 300));
		tempImageFile = new File(absolutePath);
	}

	/**
	 * Makes sure the temp file exists, reads the _data column of the first row for imageUri, and
	 * compresses that image into tempImageFile within 300 by 300. A missing path or the literal
	 * text null shows a toast, and a null cursor does nothing.
	 */
	public void loadImageFromGallery() {
		try {
			tempImageFile.createNewFile();
		} catch (IOException e) {
		}
		Cursor cursor = this.getContentResolver().query(imageUri, null, null,
				null, null);
		if (cursor != null) {
			String imagePath = null;
			if (cursor.moveToFirst()) {
				imagePath = cursor.getString(cursor.getColumnIndex("_data"));
			}
			cursor.close();
			if (imagePath == null || imagePath.equals("null")) {
				showCenterToast("找不到图片", ToastManager.TOAST_TYPE.ERROR);
			} else {
				ImageUtils.compressImage(imagePath, tempImageFile.getAbsolutePath(), 300, 300);
			}
		}
	}

	/**
	 * There are two paths. A bitmap in the data extra, as the crop started on newer systems
	 * returns, is saved and uploaded at once without updating width or height. Otherwise the image
	 * is decoded from imageUri into tempImageFile, then measured and uploaded as in
	 * processCapturedImage.
	 */
	protected void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		Bitmap photo = null;
		if (extras != null) {
			photo = extras.getParcelable("data");
			if (photo != null) {
				onBitmapReady(photo);
				saveBitmap(photo);
				uploadImage(tempImageFile);
				return;
			}
		}
		if (tempImageFile == null || !tempImageFile.exists()) {
			return;
		}
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(imageUri);
			photo = BitmapFactory.decodeStream(in);
			if (photo == null) {
				showToast("获取图片失败！", ToastManager.TOAST_TYPE.ERROR);
				return;
			}
			saveBitmap(photo);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
        // Upload happens only when a size can be decoded, unlike processCapturedImage, which
        // uploads either way.
        Point imageSize = ImageUtils.decodeImageSize(tempImageFile.getAbsolutePath());
        if(imageSize != null) {
            if(currentQuestion == null){
                ToastManager.getInstance().showToastCenter(this, "网络不给力");
                return;
            }
            if (currentQuestion.user_answer_image == null) {
                currentQuestion.user_answer_image = new ImageInfo();
            }
            currentQuestion.user_answer_image.width = imageSize.x;
            currentQuestion.user_answer_image.height = imageSize.y;
            if (MyLogger.isDebug)
                MyLogger.d("image","width=="+currentQuestion.user_answer_image.width+" height=="+currentQuestion.user_answer_image.height);
            uploadImage(tempImageFile);
        }
	}

	public void startCrop(Uri imgUri) {
		// imageUri always points at tempImageFile, whichever branch runs.
		imageUri = Uri.fromFile(tempImageFile);
		// Above KitKat the temp file itself is cropped and the crop app returns the bitmap in the
		// result. On older systems the given imgUri is cropped into imageUri with return-data
		// false, so handleCropResult takes its file path.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true); 
			startActivityForResult(intent, REQUEST_CROP);
		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(imgUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("scale", true);
			intent.putExtra("output", imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true); 
			startActivityForResult(intent, REQUEST_CROP);
		}
	}

	/**
	 * 
	 * @param imageFile
	 *            待上传的图片文件
	 */
	public void uploadImage(File imageFile) {
		if (imageFile == null || !imageFile.exists()) {
			showToast(R.string.api_upload_image_get_file_error_tip, ToastManager.TOAST_TYPE.ERROR);
			return;
		}
		// 设置返回
		CourseQuestionUploadListener successListener = new CourseQuestionUploadListener(this);

		// 设置错误信息提示
		CourseQuestionErrorListener errorListener = new CourseQuestionErrorListener(this);

		String url = String.format(ApiUrls.questionUploadUrl, "png",
				(SignInUser.getInstance().getSessionId()) + "");
		// 根据上述参数，配置网络请求
		ApiRequest req = new ApiRequest(Request.Method.POST, url, successListener,
				errorListener);
		req.addFile("file", imageFile);
		// 发送请求
		RequestManager.addRequest(req, this);
		showToast(R.string.api_upload_image_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
	}

	/**
	 * Storing the URL on currentQuestion is what makes hasAnyAnswer, isAllAnswered and
	 * buildAnswerJson count the image; the local path kept is the tempImageFile in use at the time
	 * of the call.
	 */
	void onUploadSuccess(String imgUrl) {
		if(currentQuestion == null){
            ToastManager.getInstance().showToastCenter(this, "网络不给力");
			return;
		}
		if (currentQuestion.user_answer_image == null) {
			currentQuestion.user_answer_image = new ImageInfo();
		}
		currentQuestion.user_answer_image.url = imgUrl;
		currentQuestion.localImagePath = tempImageFile.getAbsolutePath();
		showToast(R.string.api_upload_image_request_success_tip,
				ToastManager.TOAST_TYPE.DONE);
		// Only the card of the answered question is refreshed, numbered from 1 to match the page title.
		int index = questions == null ? -1 : questions.indexOf(currentQuestion);
		if (index >= 0 && index < fragments.size()) {
			QuestionFragment fragment = (QuestionFragment) fragments.get(index);
			View compound = fragment.getRootView();
			if (compound instanceof CourseQuestionAndAnswerCard) {
				((CourseQuestionAndAnswerCard) compound).setQuestion(currentQuestion, index + 1);
			}
		}
		if (pagerAdapter != null) {
			pagerAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 上传图片失败
	 */
	final void onUploadFailed() {
		showToast(R.string.api_upload_image_request_failed_tip, ToastManager.TOAST_TYPE.ERROR);
	}

	/**
	 * Gives the indicator the same selector drawable for every page, and one icon per page because
	 * the icon count equals the adapter count.
	 */
	class QuestionPagerAdapter extends CommonFragmentPagerAdapter implements
			IndicatorIconProvider {

		public QuestionPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm, fragments);
		}

		@Override
		public int getIconResId(int position) {
			return R.drawable.test_icon_indicator_selector;
		}

		@Override
		public int getIconCount() {
			return getCount();
		}
	}
}

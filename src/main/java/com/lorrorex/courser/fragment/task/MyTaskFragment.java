/*
 * Shows the daily coin-earning tasks and animates a coin flying into a wallet when one is claimed.
 * The list loads through the shared TaskListModel singleton, and its results arrive as EventBus
 * events filtered by this class's simple name, so the fragment registers in onCreate and
 * unregisters in onDestroy. A claim click starts the coin animation, removes the task from the
 * model and sends a reward request whose listener updates the user's coins. The animation runs in
 * steps on the main handler: scheduleAnimation posts runFlyAnimation, the bounce listener later
 * posts hideRunnable, and the animationDone and fromTap fields carry state between these steps.
 */
package com.lorrorex.courser.fragment.task;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.adapter.task.TaskGroupAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TaskListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Task;
import com.lorrorex.courser.model.contact.TaskGroup;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

/**
 * 赚学豆每日任务
 * 
 */
public class MyTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	protected BaseErrorView errorView;
	private TaskGroupAdapter adapter;

	// head bar
	HeadBar headBar;

	/**
	 * Created in onCreate and released in onDestroy. soundId is the loaded coin clip, and streamId
	 * is the stream last returned by play, so the next play can stop it.
	 */
	private SoundPool soundPool;
	int soundId;
	int streamId;

	private View walletPic;
	ObjectAnimator animator;
	private ListView listView;

	View bottomDivider;

	/**
	 * Set only by the second constructor. When true, onCreateView turns the head bar's left button
	 * into a back button.
	 */
	private boolean showLeftButton = false;

	public MyTaskFragment() {
	}

	@SuppressLint("ValidFragment")
	public MyTaskFragment(boolean showLeftButton) {
		this.showLeftButton = showLeftButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		loadSound();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_task_mytasksfragment, container, false);
		headBar = (HeadBar) view.findViewById(R.id.mytasksfragment_headbar);
		headBar.setOnHeadBarClickListener(headBarListener);
		listView = (ListView) view.findViewById(R.id.mytasksfragment_listview);

		if (showLeftButton) {
			headBar.setLeftButtonType(HeadBar.BUTTON_BACK);
		}

		// The adapter is kept across view recreation, so a rebuilt view shows the same data until
		// new results arrive.
		if (adapter == null) {
			adapter = new TaskGroupAdapter(getHostActivity());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The model posts its results with this key, and the onEvent handlers below ignore events
		// that carry any other key.
		TaskListModel.getInstance().setEventKey(MyTaskFragment.class.getSimpleName());
		addErrorView(view);
		// The loading state stays until a completed or error event arrives.
		showError(BaseErrorView.ErrorViewState.Loading);

		setEmptyDataResources(R.drawable.image_tomorrow, R.string.task_nodata_tip);
		bottomDivider = view.findViewById(R.id.task_bottom_divider_1);

		walletPic = view.findViewById(R.id.wallet_pic);
		coinPic = view.findViewById(R.id.coin_pic);
		animContainer = view.findViewById(R.id.anim_container);

		refreshData();

		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		releaseSound();
		super.onDestroy();
	}

	@Override
	protected void refreshData() {
		// Results come back asynchronously as a LoadDataCompletedEvent or LoadDataErrorEvent, not
		// as a return value.
		getModel().loadDataRefresh();
	}

	/**
	 * Reloads when another screen posts a refresh carrying this class's key.
	 */
	public void onEvent(RefreshDataEvent event) {
		if (event != null && MyTaskFragment.class.getSimpleName().equals(event.getEventKey())) {
			refreshData();
		}
	}

	public void onEvent(LoadDataCompletedEvent event) {
		if (event != null && MyTaskFragment.class.getSimpleName().equals(event.getEventKey())) {
			if (getModel().getResult() != null) {
				// The server status is handled first, even when the task list turns out to be
				// empty.
				ResponseHandler.handleStatus(listView.getContext(), getModel().getResult().getStatus(),
						getModel().getResult().getErrorInfo());
			}

			// The switch has only a default branch, so every event type takes the same path.
			switch (event.getType()) {
			default:
				// A null result, a null list or an empty list all show the no-data image and text
				// set in onCreateView.
				if (getModel().getResult() != null && getModel().getResult().getTasks() != null
						&& getModel().getResult().getTasks().size() > 0) {
					hideErrorView();
					adapter.setData(getModel().getResult().getTasks(), clickListener);
					bottomDivider.setVisibility(View.VISIBLE);
				} else {
					showError(BaseErrorView.ErrorViewState.NoData);
				}
				break;
			}
		}
	}

	public void onEvent(LoadDataErrorEvent event) {
		if (event != null && MyTaskFragment.class.getSimpleName().equals(event.getEventKey())) {
			// Tells offline apart from other failures so the error view shows the matching state.
			if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
			} else {
				showError(BaseErrorView.ErrorViewState.Error);
			}
		}
	}

	private View.OnClickListener clickListener = new TaskClaimClickListener(this);

	private HeadBar.HeadBarClickListener headBarListener = new TaskHeadBarListener(this);

	/**
	 * Does nothing when no task is selected. Otherwise it builds the reward URL from the session
	 * id and the selected task's id, then sends a GET whose reply goes to TaskCompleteListener or
	 * TaskCompleteErrorListener.
	 */
	final void submitSelectedTask() {
		if (GlobalData.getInstance().getSelectedTask() != null) {
			Response.Listener<ContractBase> completeListener = new TaskCompleteListener(this);
			Response.ErrorListener errorListener = new TaskCompleteErrorListener(this);

			String url = String.format(ApiUrls.taskRewardUrl, SignInUser.getInstance().getSessionId(),
					GlobalData.getInstance().getSelectedTask().task_id);
			GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Method.GET, url, ContractBase.class,
					null, completeListener, errorListener);
			RequestManager.addRequest(request, this);
		}
	}

	protected int getListViewId() {
		return R.id.mytasksfragment_listview;
	}

	protected BaseListAdapter<TaskGroup> getListAdapter() {
		return adapter;
	}

	/**
	 * Always returns the shared singleton, so every instance of this fragment sees the same task
	 * list.
	 */
	protected ModelBase<TaskGroup> getModel() {
		return TaskListModel.getInstance();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Task task = adapter.getTask(position);
		if (task.task_progress != task.task_target) {
		}
	}

	/**
	 * Stops the previous coin stream before playing again, so rapid claims restart the clip
	 * instead of stacking it. Failures of either call are swallowed.
	 */
	final void playCoinSound() {
		if (soundPool != null) {
			try {
				soundPool.stop(streamId);
			} catch (Exception e) {
				// ignore
			}

			try {
				streamId = soundPool.play(soundId, 1, 1, 0, 0, 1);
			} catch (Exception e) {
				// ignore
			}
		}
	}

	private void loadSound() {
		// Allows up to four streams at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundId = soundPool.load(CourserApplication.getAppContext(), R.raw.sound_coins_prize, 1);
	}

	private void releaseSound() {
		if (soundPool != null) {
			try {
				soundPool.stop(soundId);
				soundPool.release();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Grows the wallet from zero to full size in 300 ms. It is used only when the wallet was not
	 * already showing.
	 */
	private ObjectAnimator createScaleInAnimator() {
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
		ObjectAnimator scaleInAnim = ObjectAnimator.ofPropertyValuesHolder(walletPic, scaleXHolder, scaleYHolder);
		scaleInAnim.setDuration(300);

		return scaleInAnim;
	}

	/**
	 * Shrinks the wallet back to zero in 300 ms and is stored in the animator field.
	 * WalletScaleOutListener reacts to its events.
	 */
	private ObjectAnimator createScaleOutAnimator() {
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
		ObjectAnimator scaleOutAnim = ObjectAnimator.ofPropertyValuesHolder(walletPic, scaleXHolder, scaleYHolder);
		scaleOutAnim.setDuration(300);

		scaleOutAnim.addListener(new WalletScaleOutListener(this));

		return scaleOutAnim;
	}

	// --------------- coin animation ---------------
	View coinPic;
	View animContainer;
	/**
	 * animationDone becomes true when the wallet bounce ends. fromTap records that a new claim
	 * arrived while the wallet was still shown, so the scale-in is skipped.
	 */
	boolean animationDone = false;
	boolean fromTap = false;

	/**
	 * The tapped view's screen position becomes the coin's target point.
	 */
	void animateFromView(View v) {
		int[] pt = new int[2];
		v.getLocationOnScreen(pt);
		scheduleAnimation(pt);
	}

	void scheduleAnimation(final int[] previousLoc) {
		// If the wallet is still showing after a finished animation, the pending hide is cancelled
		// and the wallet is reused. Otherwise the container is made visible from scratch.
		if (animContainer.getVisibility() == View.VISIBLE && animationDone) {
			CourserApplication.getMainHandler().removeCallbacks(hideRunnable);
			fromTap = true;
		} else {
			fromTap = false;
			animContainer.setVisibility(View.VISIBLE);
		}
		animationDone = false;
		// The 100 ms delay gives a newly visible container a layout pass before runFlyAnimation
		// reads its screen location and view sizes.
		CourserApplication.getMainHandler().postDelayed(new CoinAnimationRunnable(this, previousLoc), 100);

		// A new touch listener is attached on every claim.
		animContainer.setOnTouchListener(new AnimContainerTouchListener(this));
	}

	void runFlyAnimation(int[] previousLoc) {
		int[] currentLocation = new int[2];
		animContainer.getLocationOnScreen(currentLocation);

		// Converts the tap point into container coordinates, shifted left by a full coin width and
		// up by half a coin height. For example, a tap at (600, 900), a container at (0, 100) and
		// a 40x40 coin give (560, 780).
		float destX = previousLoc[0] - currentLocation[0] - coinPic.getWidth();
		float destY = previousLoc[1] - currentLocation[1] - coinPic.getHeight() / 2;
		float originX = walletPic.getX();
		float originY = walletPic.getY();

		// This horizontal inset centres the coin on the wallet; a 100 px wallet and a 40 px coin
		// give 30.
		float coinOffset = (walletPic.getWidth() - coinPic.getWidth()) * 1f / 2;

		ObjectAnimator scaleInAnim = createScaleInAnimator();
		animator = createScaleOutAnimator();

		ValueAnimator flyAnimator = new ValueAnimator();
		flyAnimator.setDuration(300);
		flyAnimator.setObjectValues(new PointF(destX, destY));
		flyAnimator.setInterpolator(new AccelerateInterpolator());

		// The path's turning point lies four fifths of the way from wallet to target horizontally;
		// an originX of 0 and a destX of 500 give a middleX of 400.
		float middleX = originX + (destX - originX) * 4 / 5;
		float middleY = 0;
		// Screen y grows downward. If the wallet sits more than 50 px below the target, the peak
		// is 50 px above the target; otherwise it is 100 px above the wallet.
		if (originY - destY > 50) {
			middleY = destY - 50;
		} else {
			middleY = originY - 100;
		}

		// Each value solves y = middleY + a·(x − middleX)² for a parabola through the peak. a1 is
		// for the parabola through the target, and a2 is for the one through the coin's spot on
		// the wallet. For example, destY 780, middleY 730, destX 560 and middleX 400 give an a1 of
		// 50/25600.
		float a1 = (float) ((destY - middleY) * 1.0f / Math.pow(destX - middleX, 2));
		float a2 = (float) ((originY - middleY) * 1.0f / Math.pow(originX + coinOffset - middleX, 2));
		flyAnimator.setEvaluator(new CoinPathEvaluator(this, destX, originX, coinOffset, a1, middleX, middleY, a2));
		flyAnimator.addUpdateListener(new CoinValueUpdateListener(this, flyAnimator));

		// The wallet dips, overshoots and settles over 600 ms. This animator is handed to
		// CoinFlyEndListener together with the target point.
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f, 1.25f, 1.0f, 0.75f, 1.0f);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f, 1.25f, 1.0f, 0.75f, 1.0f);
		ObjectAnimator containerAnim = ObjectAnimator.ofPropertyValuesHolder(walletPic, scaleXHolder, scaleYHolder);
		containerAnim.setDuration(600);
		containerAnim.addListener(new CoinAnimatorListener(this));

		flyAnimator.addListener(new CoinFlyEndListener(this, destX, destY, containerAnim));

		AnimatorSet animatorSet = new AnimatorSet();
		walletPic.setVisibility(View.VISIBLE);

		// On a repeated claim the wallet is already full size, so only the flight runs. Otherwise
		// the wallet scales in during the flight.
		if (fromTap) {
			animatorSet.play(flyAnimator);
		} else {
			animatorSet.play(flyAnimator).with(scaleInAnim);
		}

		animatorSet.start();
	}

	/**
	 * Posted 1.5 s after each bounce ends, and cancelled by scheduleAnimation if another claim
	 * comes first.
	 */
	Runnable hideRunnable = new AnimationHideRunnable(this);
}

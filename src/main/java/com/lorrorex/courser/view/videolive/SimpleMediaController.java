/*
 * Draws on-screen controls for a MediaPlayerControl: a play/pause button, a seek bar with percent
 * played and percent buffered, a time label, loading and error overlays, and a button that toggles
 * orientation. setAnchorView adds the controller to a parent once, and setMediaPlayer supplies the
 * player. show or showWithTimeout then reveal the panel, refresh its state and post hideTask and
 * updateProgressTask on this view's queue. hide removes updateProgressTask. The seek listener and
 * both tasks are built with this instance and share the showing and dragging flags with it.
 */
package com.lorrorex.courser.view.videolive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.libplayer.widget.MediaControllerView;
import com.lorrorex.libplayer.widget.MediaPlayerControl;

import java.util.Formatter;
import java.util.Locale;

public class SimpleMediaController extends FrameLayout implements
		View.OnClickListener, MediaControllerView {

	/**
	 * Milliseconds the panel stays visible after show or a play/pause tap before hideTask is run.
	 */
	private static final int DEFAULT_TIMEOUT = 5000;
	private View controllerView;
	private SeekBar progressBar;
	private ImageView playButton;
	private TextView progressText;
	private View loadingView;
	private View controllerPanel;
	private View errorView;
	private ImageView fullScreenButton;

	private StringBuilder formatBuilder;

	private Formatter formatter;
	/** 是否显示全屏按钮 */
	private boolean fullScreenEnabled = true;
	private boolean attached;

	/**
	 * showing follows the panel's visibility; while dragging is true, updateProgress leaves the
	 * seek bar and time label alone.
	 */
	boolean showing;
	boolean dragging;

	MediaPlayerControl player;

	public SimpleMediaController(Context context) {
		super(context);
		initViews();
	}

	public SimpleMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SimpleMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews(){
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		controllerView = View.inflate(getContext(), R.layout.view_video_controller, this);
		progressBar = (SeekBar) controllerView.findViewById(R.id.sb_video_progress);
		playButton = (ImageView) controllerView.findViewById(R.id.iv_player);
		progressText = (TextView) controllerView.findViewById(R.id.tv_play_progress_text);
		loadingView = controllerView.findViewById(R.id.ll_video_loading);
		controllerPanel = controllerView.findViewById(R.id.ll_controller);
		errorView = controllerView.findViewById(R.id.rl_error_view);
		fullScreenButton = (ImageView) controllerView.findViewById(R.id.iv_video_full_screen);
		fullScreenButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		errorView.setOnClickListener(this);
		// The overlay mark behaves like the error view: both clear the error and ask the player to
		// retry.
		findViewById(R.id.video_player_play_btn_mark).setOnClickListener(this);
		// adjust seek bar
		int thumbWidth = getResources().getDrawable(R.drawable.sliderbar_handle_selector).getIntrinsicWidth();
		progressBar.setPadding(thumbWidth / 2, 0, thumbWidth / 2, 0);
		progressBar.setOnSeekBarChangeListener(seekListener);
	}

	@Override
	public void hide() {
		controllerPanel.setVisibility(View.GONE);
		showing = false;
		removeCallbacks(updateProgressTask);
	}

	@Override
	public boolean isShowing() {
		return showing;
	}

	@Override
	public void setAnchorView(ViewGroup view) {
		// The attached flag makes only the first call add this view; later calls, even with
		// another parent, do nothing.
		if (!attached) {
			view.addView(this);
			attached = true;
		}
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
	}

	@Override
	public void show() {
		showWithTimeout(DEFAULT_TIMEOUT);
	}

	@Override
	public void showWithTimeout(int timeout) {
		controllerPanel.setVisibility(View.VISIBLE);
		refreshState();
		resetProgress();
		// Removing the pending hideTask before posting a new one means only the latest timeout
		// hides the panel, so repeated taps keep extending it.
		removeCallbacks(hideTask);
		postDelayed(hideTask, timeout);
		post(updateProgressTask);
		showing = true;
	}

	@Override
	public void refreshState() {
		updatePlayButton();
		updateProgress();
	}

	private void resetProgress(){
		// player is used without a null check here and in updateProgress, so setMediaPlayer must
		// be called before show.
		if (player.isPreparing()) {
			progressBar.setProgress(0);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		progressBar.setEnabled(enabled);
		playButton.setEnabled(enabled);
	}

	final void updateProgress(){
		// 避免在拖动进度条过程中，该代码同时执行
		if (!dragging){
			int duration = player.getDuration();
			int currentPosition = player.getCurrentPosition();
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 100L * currentPosition / duration;
				progressBar.setProgress((int) pos);
			}
			int percent = player.getBufferPercentage();
			// 设置缓冲进度
			progressBar.setSecondaryProgress(percent);
			String durationTime = formatTime(duration);
			String currentTime = formatTime(currentPosition);
			progressText.setText(currentTime + " / " + durationTime);
		}
	}

	private String formatTime(int timeMs) {
		// Whole seconds only. For example, 3725000 ms gives 1:02:05 and 65000 ms gives 01:05.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// The Formatter appends to formatBuilder, so it is emptied first or each result would
		// contain all earlier ones.
		formatBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : formatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	@Override
	public void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void showError() {
		errorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void resetPlayback() {
		if (playButton != null) {
			playButton.setImageResource(R.drawable.sliderbar_play_btn_selector);
		}
		if (progressBar != null) {
			progressBar.setProgress(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_error_view:
		case R.id.video_player_play_btn_mark:{
			// Hides the error overlay before retrying so it does not stay up while the player
			// starts again.
			errorView.setVisibility(View.GONE);
			player.retry();
			break;
		}
		case R.id.iv_player:
			// Sets the icon straight away rather than waiting for player state, then restarts the
			// hide timer so the panel stays up after the tap.
			if(player.isPlaying()){
				player.pause();
				playButton.setImageResource(R.drawable.sliderbar_play_btn_selector);
			}else{
				player.start();
				playButton.setImageResource(R.drawable.sliderbar_pause_btn_selector);
			}
			showWithTimeout(DEFAULT_TIMEOUT);
			break;
		case R.id.iv_video_full_screen:{
			if(!fullScreenEnabled){
				break;
			}
			// Switches landscape to portrait and any other requested orientation to landscape; a
			// context that is not an Activity makes the tap do nothing.
			if(getContext() instanceof Activity){
				Activity activity = (Activity)getContext();
				if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}else{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}

			break;
		}
		}
	}

	private void updatePlayButton(){
		if(controllerView == null
				|| playButton == null) {
			return;
		}
		if(player == null) {
			return;
		}
		// Checks run in order, so completed, paused or stopped wins over preparing. Preparing
		// already shows the pause icon, and any unknown state falls back to the play icon.
		if (player.isCompleted() || player.isPaused() || player.isStopped()) {
			playButton.setImageResource(R.drawable.sliderbar_play_btn_selector);
		} else if(player.isPreparing()) {
			playButton.setImageResource(R.drawable.sliderbar_pause_btn_selector);
		} else if(player.isPlaying()) {
			playButton.setImageResource(R.drawable.sliderbar_pause_btn_selector);
		} else {
			playButton.setImageResource(R.drawable.sliderbar_play_btn_selector);
		}
	}


	public void setFullScreenEnable(boolean enable) {
		fullScreenEnabled = enable;
		fullScreenButton.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Swaps the full-screen icon to match the orientation the toggle above produced.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullScreenButton.setImageResource(R.drawable.sliderbar_restorescreen_selector);
		} else {
			fullScreenButton.setImageResource(R.drawable.sliderbar_fullscreen_selector);
		}
	}

	/**
	 * Field initializers run after the super constructor returns but before initViews, so
	 * seekListener already exists when initViews registers it.
	 */
	Runnable updateProgressTask = new UpdateProgressTask(this);

	final Runnable hideTask = new HideControllerTask(this);

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarChangeListener(this);
}

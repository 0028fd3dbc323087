/*
 * Fetches a playback certificate for a video and hands it to an IPlayerCertView, either to play
 * the video or to start a download. load first looks for a certificate saved with the signed-in
 * user's downloaded file and plays it if it has not expired; otherwise it requests one through
 * PlayerCertModel. The model answers through mListener, which reads the mode, video id and free
 * flag stored by the last load or refresh call, so one request at a time is assumed. release must
 * be the last call, since it nulls the model and view.
 */
package com.lorrorex.courser.business.video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lorrorex.courser.activity.course.CourseMainActivity;
import com.lorrorex.courser.business.video.bean.PlayerCert;
import com.lorrorex.courser.business.video.model.PlayerCertModel;
import com.lorrorex.courser.business.video.view.IPlayerCertView;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.xutils.download.CourserDao;
import com.lorrorex.courser.xutils.download.DownloadInfo;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放凭证Presenter 完成凭证的获取操作
 */

public class PlayerCertPresenter {

	/**
	 * 播放模式
	 */
	public static final int MODE_PLAY = 1;
	/**
	 * 下载模式
	 */
	public static final int MODE_DOWNLOAD = 2;

	/**
	 * 当前模式
	 */
	int mMode;

	PlayerCertModel mModel;

	/**
	 * Download record of the current video for the signed-in user; when non-null, a certificate
	 * fetched for playback is also saved locally.
	 */
	DownloadInfo mDownloadCourser = null;

	IPlayerCertView mView;

	private Context mContext;


	private CourserDao mCourserDao = null;

	String mCurrentVideoId;

	boolean isFree;

	public PlayerCertPresenter(IPlayerCertView callback, Context context)
	{
		mView = callback;
		this.mContext = context;
		// Field initializers run before the constructor body, so mListener is already built when
		// it is handed to the model.
		this.mModel = new PlayerCertModel(mListener, mContext);
		mCourserDao = new CourserDao();
	}

	public void release()
	{
		mModel.release();
		mListener = null;
		mModel = null;
		mView = null;
		mContext=null;
	}


	public void load(String videoId)
	{
		load(videoId, false, PlayerCertPresenter.MODE_PLAY);
	}

	public void load(String videoId, boolean isFree, int mode)
	{
		mView.showLoading();
		this.mMode = mode;
		this.mCurrentVideoId = videoId;
		this.isFree = isFree;

		PlayerCert cert = null;
		String mUserId = SignInUser.getInstance().getUserId();
		if (!TextUtils.isEmpty(mUserId)) {
			mDownloadCourser = mCourserDao.queryOne(videoId, mUserId);
			// A saved certificate is read only when the download record has a file path; with no
			// record or no path, any stored certificate is deleted so it cannot be reused.
			if (mDownloadCourser != null && !TextUtils.isEmpty(mDownloadCourser.getVideoFilePath())) {
				cert=mModel.getFromLocal(videoId);
				if (cert!=null)
				{
					this.isFree = cert.isFree();
				}
			} else {
				mModel.delete(videoId);
			}
		}

		if (cert != null) {
			if (isExpired(cert)) {
				mModel.delete(videoId);
				loadFromNet(videoId, isFree);
			} else {
				mView.dismissLoading();
				mView.playVideo(cert);
			}
		} else {
			loadFromNet(videoId, isFree);
		}
	}


	/**
	 * Always fetches a fresh certificate for playback, even when a valid one is stored. The isFree
	 * argument is used only when a download file exists without a saved certificate; otherwise the
	 * field keeps the saved certificate's flag or its earlier value.
	 */
	public void refreshDownloadVideoCertAndPlay(String videoId, boolean isFree) {
		mView.showLoading();
		this.mMode = MODE_PLAY;
		this.mCurrentVideoId = videoId;
		String mUserId = SignInUser.getInstance().getUserId();
		if (!TextUtils.isEmpty(mUserId)) {
			mDownloadCourser = mCourserDao.queryOne(videoId, mUserId);
			if (mDownloadCourser != null && !TextUtils.isEmpty(mDownloadCourser.getVideoFilePath())) {
			   PlayerCert localCert=mModel.getFromLocal(videoId);
			   if (localCert!=null)
			   {
				   this.isFree=localCert.isFree();
			   }
			   else
			   {
				   this.isFree=isFree;
			   }
			}
		}
		loadFromNet(videoId,this.isFree);
	}



	private PlayerCertModel.OnResultListener mListener = new PlayerCertModel.OnResultListener() {
		public void onSucceed(PlayerCert cert) {
			mView.dismissLoading();
			cert.setFree(isFree);
			if (mMode == MODE_DOWNLOAD && !TextUtils.isEmpty(mCurrentVideoId)) {
				mModel.save(mCurrentVideoId, cert);
				mView.downloadVideo();
				mCurrentVideoId = null;
			} else if (mMode == MODE_PLAY) {
				if (mDownloadCourser != null) {
					mModel.save(mCurrentVideoId,cert);
				}
				mView.playVideo(cert);
			}
			// Clearing the mode makes a repeated or late success callback neither save nor play.
			mMode = 0;
		}

		@Override
		public void onError(int code, String error) {
			mView.dismissLoading();
			mView.loadCertError(code, error);
		}
	};

	/**
	 * Only 502 and 501 open a dialog; any other code is ignored.
	 */
	public void handleCertError(int code) {
		if (code == 502) {
			MyLogger.e(CourseMainActivity.class.getSimpleName(), "播放证书过期");
			mView.showCertTimeOutDialog();
		} else if (code == 501) {
			MyLogger.e(CourseMainActivity.class.getSimpleName(), "非法证书");
			mView.showCertAuthErrorDialog();
		}
	}

	private void loadFromNet(String videoId, boolean isFree) {
		String mSessionId = SignInUser.getInstance().getSessionId();
		if (mSessionId == null) {
			mSessionId = "";
		}
		// The device id is computed by the native player library from the app's files directory
		// path.
		String did = IjkMediaPlayer.getNativeDid(mContext.getFilesDir().getPath());
		mModel.load(videoId, 102, 8193, mSessionId, did);

	}

	/**
	 * Expiry is compared as epoch seconds. An empty or non-numeric value stays 0 and counts as
	 * expired, e.g. "abc" gives 0 <= now, so true; a value one hour ahead of now gives false.
	 */
	private boolean isExpired(PlayerCert cert) {
		long expires = 0L;
		if (!TextUtils.isEmpty(cert.getExpires()) && TextUtils.isDigitsOnly(cert.getExpires())) {
			expires = Long.parseLong((cert.getExpires()));
		}
		long currentTime = System.currentTimeMillis() / 1000;
		if (currentTime >= expires) {
			return true;
		}
		return false;
	}
}

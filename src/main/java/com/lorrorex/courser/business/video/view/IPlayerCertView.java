/*
 * Callbacks through which PlayerCertPresenter drives the screen: loading state, playing or
 * downloading a video with its certificate, and certificate error dialogs.
 */
package com.lorrorex.courser.business.video.view;

import com.lorrorex.courser.business.video.bean.PlayerCert;

/**
 * 播放凭证视图回调接口
 */

public interface IPlayerCertView {


	void playVideo(PlayerCert cert);

	void doLogin();

	void downloadVideo();

	void loadCertError(int code, String error);

	void showLoading();

	void dismissLoading();

	void showCertTimeOutDialog();

	void showCertAuthErrorDialog();

	void dismissCertTimeOutDialog();

	void dismissCertAuthErrorDialog();

}

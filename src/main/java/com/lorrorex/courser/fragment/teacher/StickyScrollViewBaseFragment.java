/*
 * Base for pages hosted in the teacher page: it switches a background view between the background
 * colour and white, depending on whether the error view is up while the page is showing.
 * activate() and deactivate() flip isShowing through onPageVisible/onPageInvisible, then call the
 * onPageShow/onPageHide hooks that subclasses override. showError and hideErrorView repaint only
 * while the page is showing. A measure-completed event resizes the error view to the content
 * height kept in GlobalData.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.TeacherDetailViewMeasureCompletedEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

public class StickyScrollViewBaseFragment extends ModelBaseFragment {
	private View backgroundView;
	/**
	 * Both colours are resolved in onCreate, so updateBackground called before onCreate would
	 * paint with the int default 0.
	 */
	private int backgroundColor;
	private int whiteColor;
	private boolean isShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		backgroundColor = getActivity().getResources().getColor(R.color.background_color);
		whiteColor = getActivity().getResources().getColor(R.color.white);
	}

	public void setBackgroundView(View backgroundView) {
		this.backgroundView = backgroundView;
	}

	public void setMainContentView(View mainContentView) {
		// The main content view and the background view are the same field, so whichever setter
		// runs last wins.
		setBackgroundView(mainContentView);
	}

	/**
	 * The page becomes the one shown in the teacher page.
	 */
	public void activate() {
		// Visibility goes first so isShowing is already true, and the colour already matches the
		// error view, when subclass onPageShow code runs.
		onPageVisible();
		onPageShow();
	}

	public void deactivate() {
		onPageInvisible();
		onPageHide();
	}

	/**
	 * The teacher page was scrolled to its end: showing the page again loads its next items.
	 */
	public void refresh() {
		onPageShow();
	}

	public void onPageShow() {
	}

	public void onPageHide() {
	}

	public void onPageVisible() {
		isShowing = true;
		// If the error view is up, the page gets the background colour; otherwise, including when
		// no error view was added, it gets white.
		if(errorView!=null&&errorView.getVisibility()== View.VISIBLE){
			updateBackground(true);
		}else{
			updateBackground(false);
		}
	}

	public void onPageInvisible() {
		isShowing = false;
	}


	public void updateBackground(boolean onBackBackground){
		if(backgroundView!=null){
			backgroundView.setBackgroundColor(onBackBackground?backgroundColor:whiteColor);
		}
	}

	@Override
	public void showError(BaseErrorView.ErrorViewState state) {
		super.showError(state);
		// A hidden page keeps its colour; onPageVisible recomputes it from the error view state
		// when the page is shown again.
		if(isShowing){
			updateBackground(true);
		}
	}

	@Override
	public void hideErrorView() {
		super.hideErrorView();
		if(isShowing){
			updateBackground(false);
		}
	}

	public void onEvent(TeacherDetailViewMeasureCompletedEvent event) {
		if (event != null) {
			updateContentHeight();
		}
	}

	@Override
	protected int getHeadBarHeight() {
		return 0;
	}

	protected void updateContentHeight() {
		int height = GlobalData.getInstance().getTeacherDetailContentHeight();
		// 0 means the content height has not been measured yet, so the error view keeps its
		// current layout height.
		if (height != 0) {
			ViewGroup.LayoutParams params = errorView.getLayoutParams();
			params.height = height;
			errorView.setLayoutParams(params);
			errorView.requestLayout();
		}
	}

	protected int getContentHeight(){
		return GlobalData.getInstance().getTeacherDetailContentHeight();
	}

}

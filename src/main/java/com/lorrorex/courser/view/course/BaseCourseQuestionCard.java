/*
 * Abstract question card that inflates its base layout, lets the subclass fill the ViewStub, and
 * shows the question's content image. setQuestion stores the question and refreshes the image.
 * When no image URL is present, the image keeps a fixed 0.4 height ratio with a black fill.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

import org.apache.http.util.TextUtils;

public abstract class BaseCourseQuestionCard extends LinearLayout{

	public static final String ANSWER_A = "A";
	public static final String ANSWER_B = "B";
	public static final String ANSWER_C = "C";
	public static final String ANSWER_D = "D";
	
	protected ViewStub stub;
	protected QuestionInfo question;
	private DynamicHeightImageView contentImage;
	
	public BaseCourseQuestionCard(Context context) {
		super(context);
		initView(context);
	}
	
	public BaseCourseQuestionCard(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}
	
	private  void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.view_course_basecoursequestioncard, this);
		stub = (ViewStub) findViewById(R.id.coursetestchoicecard_viewstub);
		// initStub is called from the constructor before contentImage is looked up, so a
		// subclass's initStub cannot use contentImage. Subclass field initializers run only after
		// this call.
		initStub(stub);
		contentImage = (DynamicHeightImageView) findViewById(R.id.coursetestchoicecard_content_imageview);
		// The card itself takes focus only when no descendant wants it.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		contentImage.setOnClickListener(new ContentImageClickListener(this));
	}

	protected abstract void initStub(ViewStub stub);
	
	/**
	 * <p>Title: setQuestion</p>
	 * <p>Description: 显示问题内容</p>
	 * @param question
	 */
	public void setQuestion(QuestionInfo question,int questionNum) {
		this.question = question;
		updateContentImage();
	}
	
	public void setStubVisibility(int visibility){
		if(stub!=null){
			stub.setVisibility(visibility);
		}
	}
	
	/**
	 * <p>Title: updateContentImage</p> 
	 * <p>Description:更新题目内容图片 </p>
	 */
	protected void updateContentImage(){
		// With no question set, the image keeps whatever it last showed.
		if(question!=null){
			
			if(question.content_image == null || TextUtils.isEmpty(question.content_image.url)){
				contentImage.setHeightRatio(0.4f);
				contentImage.setImageResource(R.color.black);
			}else{
				// Sizes the image view from the image's own width and height, passing 0.4 along as
				// well, before loading the URL.
				AppUtils.updateImageHeight(contentImage, question.content_image == null ? 0.0f : question.content_image.width,
						question.content_image == null ? 0.0f : question.content_image.height, 0.4f);
				ImageRender.getInstance().setImage(
						contentImage,
						question.content_image == null ? null : question.content_image.url,R.color.white);
			}
		}
	}
	
	
}

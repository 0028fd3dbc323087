/*
 * Shows one live-room row: bind stores a ChatRoomInfo and a divider choice, and refreshView writes
 * the subject name, cover image, trailer text and divider visibility. Child views are looked up in
 * onFinishInflate, so the view must be inflated from its layout before bind is called.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.ChatRoomInfo;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.StringUtils;

/**
 * 直播间菜单
 */
public class ChatRoomItemView extends RelativeLayout {
	
	private TextView subjectName;
	private ImageView subjectImage;
	private TextView trailerText;
	private View divider;
	private View longDivider;
	
	private ChatRoomInfo chatRoomInfo;
	private boolean showLongDivider;
	
	public ChatRoomItemView(Context context) {
		super(context);
	}
	
	public ChatRoomItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatRoomItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * A null info is ignored, leaving whatever the row showed before.
	 */
	public void bind(ChatRoomInfo chatRoomInfo, boolean showLongDivider) {
		if (chatRoomInfo != null) {
			this.chatRoomInfo = chatRoomInfo;
			this.showLongDivider = showLongDivider;
			refreshView();
		}
	}
	
	private void reset() {
		
	}
	
	private void refreshView() {
		if (chatRoomInfo == null) {
			reset();
		} else {
			subjectName.setText(chatRoomInfo.subject_name);
			// A missing cover passes a null url together with the home_default_btn drawable to
			// ImageRender.
			ImageRender.getInstance().setImage(subjectImage,
					chatRoomInfo.chat_cover == null ? null : chatRoomInfo.chat_cover.url, R.drawable.home_default_btn);
			if (TextUtils.isEmpty(chatRoomInfo.trailer)){
				// An empty trailer is cleared explicitly so a reused row does not keep an earlier
				// room's text.
				trailerText.setText("");
			} else {
				trailerText.setText(StringUtils.convert2DBC(chatRoomInfo.trailer));
			}
			// Exactly one of the two dividers is visible: the long one when showLongDivider is
			// true, the short one otherwise.
			divider.setVisibility(showLongDivider ? View.GONE : View.VISIBLE);
			longDivider.setVisibility(showLongDivider ? View.VISIBLE : View.GONE);
		}
	}
	
	private void initViews() {
		subjectName = (TextView) findViewById(R.id.view_chatroomitemview_sbject_name);
		subjectImage = (ImageView) findViewById(R.id.view_chatroomitemview_subject_img);
		trailerText = (TextView) findViewById(R.id.view_chatroomitemview_trailer);
		divider =  findViewById(R.id.view_chatroomitemview_divider);
		longDivider = findViewById(R.id.view_chatroomitemview_long_divider);
	}
	
}

/*
 * Shows one ticket: its name, formatted balance, description, a colour set picked by ticket type,
 * and a use button only when the ticket has a url. setData stores a non-null ticket and calls
 * refresh, which writes all the views; onFinishInflate also calls refresh, which does nothing
 * until a ticket has been set.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Ticket;

public class MyTicketListItemView extends LinearLayout {
	private TextView ticketNameText;
	private TextView ticketBalanceText;
	private TextView ticketDescriptionText;
	private View lineBackground;
	private LinearLayout backgroundContainer;
	private ImageView ticketIcon;
	private Button useCouponButton;
	
	/**
	 * Package-private; null until setData receives a ticket.
	 */
	Ticket ticket;

	/**
	 * Each constructor inflates the layout through initViews, so the child fields exist before
	 * setData or refresh.
	 */
	public MyTicketListItemView(Context context) {
		super(context);
		initViews();
	}

	public MyTicketListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MyTicketListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refresh();
    }
	
	/**
     * 填充数据
     * 
     * @param ticket
     */
	public void setData(final Ticket ticket) {
		// A null ticket is ignored, so the view keeps showing the previous one.
		if (ticket != null) {
			this.ticket = ticket;
			refresh();
		}
	}
	
	private void refresh() {
		if (ticket != null) {
		    ticketNameText.setText(ticket.ticket_name);
		    // The balance is passed into a format string resource.
		    ticketBalanceText.setText(String.format(getContext().getString(R.string.mylexuefragment_my_ticket_count_format), ticket.ticket_balance));
		    ticketDescriptionText.setText(ticket.ticket_description);
		    
		    // Type 10000 selects the cash_coupon drawables for line, background and icon; any
		    // other type gets the live_coupon set.
		    if(ticket.ticket_type == 10000){
    		    lineBackground.setBackgroundResource(R.drawable.cash_coupon_bg_line);
    		    backgroundContainer.setBackgroundResource(R.drawable.cash_coupon_bg);
    		    ticketIcon.setImageResource(R.drawable.cash_coupon_icon);
		    }else{
                lineBackground.setBackgroundResource(R.drawable.live_coupon_bg_line);
                backgroundContainer.setBackgroundResource(R.drawable.live_coupon_bg);
                ticketIcon.setImageResource(R.drawable.live_coupon_icon);
		    }
		    
		    // A new UseCouponClickListener bound to this view replaces the old one on each
		    // refresh; with an empty url the button is hidden.
		    if(!TextUtils.isEmpty(ticket.url)){
		        useCouponButton.setVisibility(View.VISIBLE);
		        useCouponButton.setOnClickListener(new UseCouponClickListener(this));
		    }else{
		        useCouponButton.setVisibility(View.GONE);
		    }
		}
	}
	
	private void initViews(){
        // Inflating with this view as root attaches the children, so they are found through the
        // returned view.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_list_itemview, this);
        
        ticketNameText = (TextView) headView.findViewById(R.id.ticket_name);
        ticketBalanceText = (TextView) headView.findViewById(R.id.ticket_balance);
        ticketDescriptionText = (TextView) headView.findViewById(R.id.ticket_description);
        
        lineBackground = headView.findViewById(R.id.lineBackground);
        backgroundContainer = (LinearLayout) headView.findViewById(R.id.llBackground);
        ticketIcon = (ImageView) headView.findViewById(R.id.imageTicketIcon);
        useCouponButton = (Button) headView.findViewById(R.id.btUseCoupon);
    }
}

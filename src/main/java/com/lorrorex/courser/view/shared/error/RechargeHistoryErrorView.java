/*
 * A status view for recharge history, with loading and error panels plus a third no-data panel
 * that holds a recharge button. setNoDataAction only stores a text and a click action. They reach
 * the button on the next NoData update, so it must be called before setErrorType(NoData) for them
 * to show. updateErrorState hides the no-data panel first, so only NoData shows it, then switches
 * the other panels by state.
 */
package com.lorrorex.courser.view.shared.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class RechargeHistoryErrorView extends BaseErrorView {
    private View loadingContainer;
    private ImageView imageView;
    private TextView textView;
    private View contentContainer;
    private View errorContainer;
    private View noDataContainer;
    private Button button;
    private Button rechargeButton;
    /**
     * Both stay null until setNoDataAction runs; a NoData update before that gives the recharge
     * button empty text and removes its click listener.
     */
    private View.OnClickListener clickAction = null;
    private CharSequence messageText = null;
    /**
     * Attached only to the retry button in initViews; the image here gets no listener.
     */
    View.OnClickListener clickListener = new RechargeErrorViewClickListener(this);

    public RechargeHistoryErrorView(Context context) {
        super(context);
        this.initViews(context);
    }

    public RechargeHistoryErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    public RechargeHistoryErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_error_recharge_history_errorview, this, true);
        this.contentContainer = this.findViewById(R.id.errorview_content_container);
        this.errorContainer = this.findViewById(R.id.errorview_error_container);
        this.imageView = (ImageView) this.findViewById(R.id.errorview_image);
        this.textView = (TextView) this.findViewById(R.id.errorview_text);
        this.loadingContainer = this.findViewById(R.id.errorview_loading_container);
        this.button = (Button) this.findViewById(R.id.errorview_button);
        this.button.setOnClickListener(this.clickListener);
        this.noDataContainer = this.findViewById(R.id.errorview_nodata_container);
        this.rechargeButton = (Button) this.findViewById(R.id.recharge_button);
    }

    @Override
    public void setErrorType(ErrorViewState state) {
        this.errorState = state;
        this.updateErrorState();
    }

    /**
     * Stores only; it changes nothing on screen until NoData is applied again.
     */
    public void setNoDataAction(CharSequence text, View.OnClickListener action) {
        this.clickAction = action;
        this.messageText = text;
    }

    private void updateErrorState() {
        // Reset on every update so that leaving NoData hides the recharge panel; without it,
        // NoData followed by Loading would show both panels.
        this.noDataContainer.setVisibility(View.GONE);
        switch (errorState) {
            case NetworkNotAvailable:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.textView.setText(R.string.view_shared_errorview_message_networknotavailable);
                this.imageView.setImageResource(R.drawable.nonetwork_icon);
                this.button.setVisibility(View.VISIBLE);
                break;
            case NotFound:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.VISIBLE);
                // A textResId of 0 or less counts as unset and falls back to the built-in nodata
                // message.
                this.textView.setText(textResId > 0 ? textResId : R.string.view_shared_errorview_message_nodata);
                this.imageView.setImageResource(R.drawable.search_nocontent);
                // INVISIBLE hides the retry button but keeps its layout space.
                this.button.setVisibility(View.INVISIBLE);
                this.contentContainer.setOnClickListener(null);
                break;
            case Error:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.textView.setText(R.string.view_shared_errorview_message_error);
                this.imageView.setImageResource(R.drawable.nonetwork_icon);
                this.button.setVisibility(View.VISIBLE);
                break;
            case Loading:
                this.errorContainer.setVisibility(View.GONE);
                // Only the panels are swapped; text, image and button keep what the previous state
                // set.
                this.loadingContainer.setVisibility(View.VISIBLE);
                this.contentContainer.setOnClickListener(null);
                break;
            // Unlike the other error states, NoData hides the error panel entirely and leaves the
            // content container's listener untouched, showing only the recharge panel.
            case NoData:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.GONE);
                this.noDataContainer.setVisibility(View.VISIBLE);
                this.rechargeButton.setText(this.messageText);
                // Replaces whatever listener the recharge button had each time NoData is applied.
                this.rechargeButton.setOnClickListener(this.clickAction);
                break;
            // Any other state only hides the no-data panel and leaves the rest as it was.
            default:
                break;
        }
    }
}

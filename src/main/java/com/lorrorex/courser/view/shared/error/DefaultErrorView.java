/*
 * A status view that inflates its own layout and switches between a loading panel and an error
 * panel according to the ErrorViewState passed to setErrorType. Each state decides which panel
 * shows, plus the message, the image and whether the retry button is visible. NotFound and NoData
 * use textResId, and NoData also imageResId, when positive, falling back to built-in resources
 * otherwise. Taps on the button and the image both go to one shared DefaultErrorViewClickListener.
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

public class DefaultErrorView extends BaseErrorView {

    private View loadingContainer;
    private ImageView imageView;
    private TextView textView;
    private View contentContainer;
    private View errorContainer;
    private Button button;
    /**
     * Field initializers run before any constructor body, so this listener already exists when
     * initViews attaches it.
     */
    View.OnClickListener clickListener = new DefaultErrorViewClickListener(this);

    public DefaultErrorView(Context context) {
        super(context);
        this.initViews(context);
    }

    public DefaultErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.initViews(context);
    }

    public DefaultErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * attachToRoot true makes the layout's children children of this view, so findViewById on this
     * finds them. Every view field stays null until this runs, which is why each constructor calls
     * it right after super.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_shared_error_defaulterrorview, this, true);
        this.contentContainer = this.findViewById(R.id.errorview_content_container);
        this.errorContainer = this.findViewById(R.id.errorview_error_container);
        this.imageView = (ImageView) this.findViewById(R.id.errorview_image);
        this.textView = (TextView) this.findViewById(R.id.errorview_text);
        this.loadingContainer = this.findViewById(R.id.errorview_loading_container);
        this.button = (Button) this.findViewById(R.id.errorview_button);
        this.button.setOnClickListener(this.clickListener);
        this.imageView.setOnClickListener(this.clickListener);
    }

    @Override
    public void setErrorType(ErrorViewState state) {
        this.errorState = state;
        this.updateErrorState();
    }

    private void updateErrorState() {
        // errorState must be non-null; a switch on a null enum throws NullPointerException.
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
                // A textResId of 0 or less counts as unset; for example, 0 falls back to the
                // built-in nodata message.
                this.textView.setText(textResId > 0 ? textResId : R.string.view_shared_errorview_message_nodata);
                this.imageView.setImageResource(R.drawable.search_nocontent);
                // INVISIBLE hides the button but keeps its space in the layout, whereas Delete
                // uses GONE and frees it.
                this.button.setVisibility(View.INVISIBLE);
                // Clears any listener on the content container; NetworkNotAvailable and Error
                // leave whatever listener it had.
                this.contentContainer.setOnClickListener(null);
                break;
            case Error:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.textView.setText(R.string.view_shared_errorview_message_error);
                this.imageView.setImageResource(R.drawable.nonetwork_icon);
                this.button.setVisibility(View.VISIBLE);
                break;
            // Only the panels are swapped; text, image and button keep whatever the previous state
            // set.
            case Loading:
                this.errorContainer.setVisibility(View.GONE);
                this.loadingContainer.setVisibility(View.VISIBLE);
                this.contentContainer.setOnClickListener(null);
                break;
            case NoData:
                this.loadingContainer.setVisibility(View.GONE);
                this.errorContainer.setVisibility(View.VISIBLE);
                this.textView.setText(textResId > 0 ? textResId : R.string.main_tip_empty);
                // Either override applies on its own; for example, textResId 0 with a positive
                // imageResId shows the default text with the custom image.
                this.imageView.setImageResource(imageResId > 0 ? imageResId : R.drawable.search_nocontent);
                this.button.setVisibility(View.INVISIBLE);
                this.contentContainer.setOnClickListener(null);
                break;
            case Delete:
                this.errorContainer.setVisibility(View.VISIBLE);
                this.loadingContainer.setVisibility(View.GONE);
                this.imageView.setImageResource(R.drawable.coffee_post_deleted);
                this.textView.setText(R.string.task_deleted_data_tip);
                this.button.setVisibility(View.GONE);
                this.contentContainer.setOnClickListener(null);
                break;
            // Any other state changes nothing, so the previous display stays as it was.
            default:
                break;
        }
    }

}

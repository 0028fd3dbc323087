/*
 * A control with up and down buttons that steps a playback speed within a range and shows it as
 * text such as "1.5 x". Each accepted click changes currentSpeed by one step, rounds it to one
 * decimal, updates the label and reports the new value to the listener; a click at a limit reports
 * error code 12 instead. Step and range can be changed at runtime, and resetSpeed returns to 1.0
 * through the same refresh. The first refresh runs during inflation, before any listener can be
 * set, so a listener does not get the starting value.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

import java.util.Locale;

/**
 * 播放倍速调节
 */

public class VideoPlaySpeedChangeView extends LinearLayout implements View.OnClickListener {


    // 默认值：1倍
    private static final double DEFAULT_SPEED = 1.0d;
    // 间隔0.5
    private static final double SPEED_STEP = 0.5d;
    /**
     * One decimal place, matching the rounding in refresh.
     */
    private static final String SPEED_FORMAT = "%.1f x";
    private static final double MIN_SPEED = SPEED_STEP;
    private static final double MAX_SPEED = 4.0d;
    /**
     * Passed to onError whenever a click is refused at either limit.
     */
    private static final int ERROR_OUT_OF_RANGE_CODE = 12;


    private TextView speedText;

    /**
     * Always holds a value already rounded to tenths after refresh.
     */
    private double currentSpeed = DEFAULT_SPEED;
    private double speedStep = SPEED_STEP;
    private double minSpeed = MIN_SPEED;
    private double maxSpeed = MAX_SPEED;

    private OnSpeedChangeListener listener;

    public VideoPlaySpeedChangeView(Context context) {
        super(context);
    }

    public VideoPlaySpeedChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor inflates the layout, wires the buttons and runs the first refresh.
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's children are added to this LinearLayout and the
        // returned view is this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_video_speed_change, this, true);

        view.findViewById(R.id.ibtn_speed_up).setOnClickListener(this);
        view.findViewById(R.id.ibtn_speed_down).setOnClickListener(this);

        this.speedText = (TextView) view.findViewById(R.id.tv_current_speed);

        // Shows the starting speed; no listener is set yet at this point.
        refresh();
    }

    private void refresh() {
        // 四舍五入
        currentSpeed = Math.round(currentSpeed * 10) / 10.0;

        // Locale.getDefault can print a comma for the decimal point, e.g. "1,5 x" in some locales.
        this.speedText.setText(String.format(Locale.getDefault(), SPEED_FORMAT, currentSpeed));

        if (null != listener) {
            // Also called on reset, so listeners cannot tell a click from a reset.
            listener.onSpeedChanged(currentSpeed);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_speed_up:
                // The limit is tested before stepping. With the defaults the speed moves in 0.5
                // steps from 1.0 up to 4.0 and down to 0.5. A refused click reports code 12 and
                // logs no event.
                if (currentSpeed >= maxSpeed) {
                    if (null != listener) {
                        listener.onError(ERROR_OUT_OF_RANGE_CODE, "非值域范围内");
                    }
                    break;
                }

                // Only the value before the step is tested, so with step 1.5 and max 4.0 the value
                // 3.0 passes and becomes 4.5.
                currentSpeed += speedStep;
                refresh();
                CourserApplication.getAnalytics().onEvent("SpeedUp");
                break;
            case R.id.ibtn_speed_down:
                // Mirrors the up case: with the defaults 0.5 is refused and 1.0 steps to 0.5.
                if (currentSpeed <= minSpeed) {
                    if (null != listener) {
                        listener.onError(ERROR_OUT_OF_RANGE_CODE, "非值域范围内");
                    }
                    break;
                }

                currentSpeed -= speedStep;
                refresh();
                CourserApplication.getAnalytics().onEvent("SpeedDown");
                break;
            default:
                break;
        }
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public void resetSpeed() {
        // Goes to DEFAULT_SPEED regardless of the current range and notifies the listener as a
        // click would.
        this.currentSpeed = DEFAULT_SPEED;

        refresh();
    }

    public void setInterval(double interval) {
        // Takes effect on the next click; the current value is not re-aligned to the new step.
        this.speedStep = interval;
    }

    /**
     * The current speed is not moved into a new range; a value outside it is only tested on the
     * next click.
     */
    public void setSpeedRange(double min, double max) {
        this.minSpeed = min;
        this.maxSpeed = max;
    }

    public double getCurrentSpeed() {
        return this.currentSpeed;
    }

    /**
     * onSpeedChanged gets the rounded speed after each accepted step or reset; onError gets code
     * 12 and a fixed message.
     */
    public interface OnSpeedChangeListener {
        void onSpeedChanged(double speed);

        void onError(int code, String msg);
    }
}

/*
 * Static view helpers: a timed reward animation with sound and particles, a sound shortcut,
 * unconstrained view measurement, and popup placement that branches on the API level.
 * setStudyCenterAnimation schedules its work on the application's main handler, so its steps run
 * on the main thread along a fixed timeline after the call.
 */
package com.lorrorex.courser.util;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.PopupWindow;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.plattysoft.leonids.ParticleSystem;

public class ViewUtils {

    /***
     * Study page animation
     *
     * @param activity
     * @param parentView
     * @param animationView
     * @param animationAdd
     * @param soundPool
     * @param coinSoundId
     */
    public static void setStudyCenterAnimation(final Activity activity, final View parentView, final View animationView, final View animationAdd, SoundPool soundPool, int coinSoundId) {
        // Timeline from this call: parentView appears at 0 ms, and the 1500 ms animator set starts
        // at 100 ms and plays the coin sound as it begins. Particles start at 200 ms, and
        // parentView is set GONE at 1600 ms, the moment the set is due to end.
        parentView.setVisibility(View.VISIBLE);
        Handler handler = CourserApplication.getMainHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float density = activity.getResources().getDisplayMetrics().density;

                // Offsets are in dp multiplied by density, so animationAdd rises 100 dp on any
                // screen; at density 3, that ends at -300 px.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(animationAdd, "translationY", 0f, -20 * density, -40 * density, -60 * density, -80 * density, -100 * density);

                ObjectAnimator fadeAdd = ObjectAnimator.ofFloat(animationAdd, "alpha", 1.0f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f);

                // animationView fades fully out while doubling in size, while animationAdd only
                // fades to half alpha and is hidden by the end listener instead.
                ObjectAnimator fade = ObjectAnimator.ofFloat(animationView, "alpha", 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0f);

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(animationView, "scaleX", 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f);

                ObjectAnimator scaleY = ObjectAnimator.ofFloat(animationView, "scaleY", 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f);

                ObjectAnimator scaleXAdd = ObjectAnimator.ofFloat(animationAdd, "scaleX", 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f);

                ObjectAnimator scaleYAdd = ObjectAnimator.ofFloat(animationAdd, "scaleY", 1f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f);

                AnimatorSet set = new AnimatorSet();
                set.addListener(new AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        playAudio(soundPool, coinSoundId);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding animationAdd is the only cleanup here. Its translation, scale and
                        // alpha stay at their end values until the next run, whose animators start
                        // again from explicit values.
                        animationAdd.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                set.setDuration(1500);
                // The play and with chain starts all seven animators together, each using the
                // set's 1500 ms duration.
                set.play(scaleY).with(scaleX).with(fadeAdd).with(translationY)
                        .with(scaleYAdd).with(scaleXAdd).with(fade);
                set.start();

                Handler mainHandler = CourserApplication.getMainHandler();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // particle bursts around the star view
                        ParticleSystem littleCoin = new ParticleSystem(activity, 100, R.drawable.animation_smallparticle, 1000);

                        littleCoin.b(0.7f, 1);
                        littleCoin.a(0.05f, 0.1f);

                        littleCoin.c(90f, 180f);
                        littleCoin.setFadeOut(200, new AccelerateInterpolator());
                        littleCoin.b(animationView, 70);

                        ParticleSystem bigCoin = new ParticleSystem(activity, 100, R.drawable.animation_bigparticle, 1000);

                        bigCoin.b(0.7f, 1);
                        bigCoin.a(0.05f, 0.1f);

                        bigCoin.c(90f, 180f);
                        bigCoin.setFadeOut(200, new AccelerateInterpolator());
                        bigCoin.b(animationView, 70);
                    }
                }, 100);

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parentView.setVisibility(View.GONE);
                    }
                }, 1500);
            }
        }, 100);
    }

    public static void playAudio(SoundPool soundPool, int soundId) {
        // The arguments are left and right volume 1, priority 0, loop 0 for a single play, and
        // rate 1 for normal speed. soundId must come from a load on the same SoundPool.
        soundPool.play(soundId, 1, 1, 0, 0, 1);//播放音效
    }

    /**
     * Point有两个参数x和y，分别表示宽和高
     */
    public static Point measureSize(View view) {
        // UNSPECIFIED specs with size 0 let the view report its preferred size with no limit from
        // a parent, so this can run before the view is laid out.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        //得到高和宽
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth = view.getMeasuredWidth();
        Point measuredSize = new Point(measuredWidth, measuredHeight);
        return measuredSize;
    }

    /**
     * 安卓 7.0 popwindow 位置兼容怪异的问题
     * @param activity
     * @param clickTargetView
     * @param popupWindow
     * @param orifixWidth
     * @param orifixHeight
     */
    public static void showPopupWindowAsDropDown(Activity activity,View clickTargetView, PopupWindow popupWindow, int orifixWidth, int orifixHeight) {
        // From API 24, the popup is placed at an absolute window position. x is orifixWidth from
        // the window's left edge, not from the target, and y is the target's top plus its height
        // plus orifixHeight: for example, top 200, height 50 and offset 10 give 260. Below API 24,
        // both offsets are relative to the target through showAsDropDown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            int[] outLocation = new int[2];
            clickTargetView.getLocationInWindow(outLocation);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(),
                    Gravity.NO_GRAVITY, orifixWidth,
                    outLocation[1] + clickTargetView.getHeight() + orifixHeight);
        } else {
            popupWindow.showAsDropDown(clickTargetView, orifixWidth, orifixHeight);
        }
    }
}

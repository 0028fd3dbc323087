/*
 * Keeps one process-wide manager that tracks a single loading dialog: each showLoading call
 * dismisses the dialog it currently holds and builds a new, non-cancelable LoadingDialog on the
 * most recently supplied context. getInstance must be called with a usable context before
 * showLoading, because dismissLoading clears the stored context. LoadingDialog inflates its layout
 * in its constructor, so its progress bar and message can be set before show.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class LoadingDialogManager {

    private static LoadingDialogManager instance = null;

    private Context context;

    private LoadingDialog dialog;

    private LoadingDialogManager(Context context) {
        this.context = context;
    }

    public static LoadingDialogManager getInstance(Context context) {
        // Each call overwrites the stored context, even on an existing instance, so the next
        // dialog is built on the latest caller's context.
        if (instance == null) {
            instance = new LoadingDialogManager(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * Returns the shown dialog, or null if building or showing it throws; isLoading toggles the
     * progress bar.
     */
    public Dialog showLoading(boolean isLoading, String loadMessage) {
        try {
            if (dialog != null) {
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (Exception e) {
                    // failure to dismiss the previous dialog is ignored
                }
                // Cleared even when dismiss threw, so the old dialog is never reused.
                dialog = null;
            }

            dialog = new LoadingDialog(context, R.style.Dialog);
            dialog.setLoadingState(isLoading, loadMessage);
            dialog.setCanceledOnTouchOutside(false);
            // Neither back press nor an outside touch closes it; it must be closed through
            // dismissLoading or the returned dialog.
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        } catch (Throwable t) {
        }
        return null;
    }

    public void dismissLoading() {
        try {
            // The dialog and context references are cleared after dismiss so the caller's context
            // is not held once the loading dialog is closed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            context = null;
        } catch (Exception e) {
            dialog = null;
            context = null;
        }
    }

    /**
     * Drops the reference without dismissing, so a dialog still on screen is no longer closed by
     * dismissLoading.
     */
    public void clearDialog() {
        dialog = null;
    }

    /**
     * Inner non-static class, so each instance holds a reference to its manager.
     */
    public class LoadingDialog extends Dialog {
        private View progressBar;
        private TextView messageView;

        public LoadingDialog(Context context) {
            super(context);
            initView(context);
        }

        public LoadingDialog(Context context, int theme) {
            super(context, theme);
            initView(context);
        }

        /**
         * Called from both constructors so the views exist before setLoadingState is used.
         */
        private void initView(Context context) {
            setContentView(R.layout.info_dialog_layout);
            progressBar = findViewById(R.id.loading_progressbar);
            messageView = (TextView) findViewById(R.id.loaded_message_textview);
        }

        public void setLoadingState(boolean isLoading, String loadingMessage) {
            progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            messageView.setText(loadingMessage);
        }
    }
}

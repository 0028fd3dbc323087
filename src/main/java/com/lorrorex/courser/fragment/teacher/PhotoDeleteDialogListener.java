/*
 * Reacts to the delete confirmation dialog: only the Ok button deletes the photo browser's current
 * photo, reached through the click listener that opened the dialog; other buttons do nothing.
 */
package com.lorrorex.courser.fragment.teacher;

import com.lorrorex.courser.view.widget.CustomDialog;

class PhotoDeleteDialogListener implements CustomDialog.CustomDialogListener {

    final PhotoBrowserClickListener browserClickListener;

    PhotoDeleteDialogListener(PhotoBrowserClickListener clickListener) {
        browserClickListener = clickListener;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                // The current photo is read at click time, not when the dialog opened, and nothing
                // happens if it is null by then.
                if (browserClickListener.fragment.currentPhoto != null) {
                    browserClickListener.fragment.deletePhoto(browserClickListener.fragment.currentPhoto);
                }
                break;
            default:
                break;
        }
    }
}

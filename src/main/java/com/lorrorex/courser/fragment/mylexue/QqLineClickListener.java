/*
 * Click handler for the customer-service QQ dialog. Each of the six copy buttons copies the QQ
 * number at its position in the list to the clipboard and then calls openQq with it. The close
 * button dismisses the dialog if it is showing.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * Listener for click line qq button.
 */
class QqLineClickListener implements View.OnClickListener {
    final MyLorrorexFragment fragment;

    QqLineClickListener(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // A null or empty list makes every button do nothing, except the close button.
        final boolean shouldDoAction = view.getId() == R.id.btn_qq_line_close
                || (fragment.customerServiceQqs != null && fragment.customerServiceQqs.size() > 0);
        if (shouldDoAction) {
            // Button n maps to list index n-1, so button 3 reads customerServiceQqs.get(2). The
            // list must hold at least that many entries for the button pressed.
            switch (view.getId()) {
                case R.id.btn_qq_line_copy_1:
                    // Each copy button copies first, then calls openQq with the same number.
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(0));
                    fragment.openQq(fragment.customerServiceQqs.get(0));
                    break;
                case R.id.btn_qq_line_copy_2:
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(1));
                    fragment.openQq(fragment.customerServiceQqs.get(1));
                    break;
                case R.id.btn_qq_line_copy_3:
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(2));
                    fragment.openQq(fragment.customerServiceQqs.get(2));
                    break;
                case R.id.btn_qq_line_copy_4:
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(3));
                    fragment.openQq(fragment.customerServiceQqs.get(3));
                    break;
                case R.id.btn_qq_line_copy_5:
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(4));
                    fragment.openQq(fragment.customerServiceQqs.get(4));
                    break;
                case R.id.btn_qq_line_copy_6:
                    fragment.copyToClipboard(fragment.customerServiceQqs.get(5));
                    fragment.openQq(fragment.customerServiceQqs.get(5));
                    break;
                case R.id.btn_qq_line_close:
                    // Close dismisses only a dialog that exists and is showing, so a null or
                    // already-closed dialog is left alone.
                    if (fragment.dialog != null && fragment.dialog.isShowing()) {
                        fragment.dialog.dismiss();
                    }
                    break;
                // Any other view id does nothing.
                default:
                    break;
            }
        }
    }
}

/*
 * When the request made by MyPostMessageFragment fails at the network level, removes the
 * fragment's messageToDelete from it, the same call the response listener makes for an
 * unsuccessful reply.
 */
package com.lorrorex.courser.fragment.cafe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MyPostErrorListener implements Response.ErrorListener {
  final MyPostMessageFragment fragment;

  MyPostErrorListener(MyPostMessageFragment fragment) {
    this.fragment = fragment;
  }

  public void onErrorResponse(VolleyError error) {
    fragment.removeMessage(fragment.messageToDelete);
  }
}

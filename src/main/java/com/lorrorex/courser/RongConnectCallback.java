/*
 * Receives the outcome of the RongIMClient.connect call made in connectRongIM and only logs it,
 * under the tag "LoginActivity", when ServerConfig.loggingEnabled is true; no callback changes app
 * state.
 */
package com.lorrorex.courser;

import android.util.Log;

import com.lorrorex.courser.config.ServerConfig;

import io.rong.imlib.RongIMClient;

final class RongConnectCallback
  extends RongIMClient.ConnectCallback
{
  @Override
  public void onSuccess(Object result)
  {
    // Casts the result to String, so a non-String result would throw ClassCastException even when
    // logging is off.
    logSuccess((String)result);
  }
  
  @Override
  public void onTokenIncorrect()
  {
    if (ServerConfig.loggingEnabled) {
      Log.d("LoginActivity", "--onTokenIncorrect");
    }
  }
  
  public void logSuccess(String result)
  {
    if (ServerConfig.loggingEnabled) {
      Log.d("LoginActivity", "--onSuccess---" + result);
    }
  }
  
  @Override
  public void onError(RongIMClient.ErrorCode errorCode)
  {
    if (ServerConfig.loggingEnabled) {
      Log.d("LoginActivity", "--onError" + errorCode);
    }
  }
}

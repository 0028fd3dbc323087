/*
 * Stand-in for the QQ wallet pay SDK (com.tencent.mobileqq.openpay), which no registry here
 * serves.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    /** Reads the pay result the intent carries and hands it to the listener. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}

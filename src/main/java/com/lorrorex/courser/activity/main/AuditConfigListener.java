/*
 * Volley success listener for the audit-config request: it casts the untyped reply to AuditConfig
 * and stores it in AppPreferences only when isSeccuss() is true, so a failed reply leaves the
 * stored config untouched.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.contact.AuditConfig;

class AuditConfigListener implements Response.Listener {
    final SplashActivity activity;
    AuditConfigListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // The listener is raw-typed, so this cast throws ClassCastException for a reply of any
        // other type.
        AuditConfig auditConfig = (AuditConfig)o;
        saveAuditConfig(auditConfig);

    }

    public void saveAuditConfig(AuditConfig auditConfig) {
        if (auditConfig.isSeccuss()) {
            AppPreferences.getInstance(activity.getApplicationContext()).setAuditConfig(auditConfig);
        }
    }
}

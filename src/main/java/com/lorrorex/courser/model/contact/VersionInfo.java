/*
 * Describes an app version with its download URL and a force-update flag.
 */
package com.lorrorex.courser.model.contact;


public class VersionInfo extends ContractBase {
    public String app_version;
    public String download_url;
    public boolean force_update;
}

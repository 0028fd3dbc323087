/*
 * Ad download record in table download_ad; adrsid records which ad resource the file holds, and
 * DownloadADManager compares it to decide whether to download again.
 */
package com.lorrorex.courser.xutils.download.ad;

import com.lorrorex.courser.xutils.download.DownloadInfo;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 课程片头广告的下载记录（表 download_ad），adrsid 是广告资源号
 */
@Table(name = "download_ad")
public class DownloadADInfo extends DownloadInfo {

    @Column(name = "adrsid")
    private int adrsid;

    public int getAdrsid() {
        return adrsid;
    }

    public void setAdrsid(int adrsid) {
        this.adrsid = adrsid;
    }
}

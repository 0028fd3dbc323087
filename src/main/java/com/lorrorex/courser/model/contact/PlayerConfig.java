/*
 * Holds player settings: a live_rectify flag plus on-screen display values for visibility, alpha,
 * maximum length and refresh interval. Only live_rectify has a getter; the other values are
 * written through setters and otherwise read from the public fields.
 */
package com.lorrorex.courser.model.contact;


public class PlayerConfig extends ContractBase {
    public boolean live_rectify;
    public boolean o_sdshown;
    /**
     * The setters store values as passed, so nothing keeps osd_alpha within a range or the refresh
     * interval positive.
     */
    public float osd_alpha;
    public int osd_max_length;
    public int osd_refresh_interval;

    public boolean isLiveRectify() {
        return live_rectify;
    }

    public void setLiveRectify(boolean live_rectify) {
        this.live_rectify = live_rectify;
    }

    public void setOSDShown(boolean o_sdshown) {
        this.o_sdshown = o_sdshown;
    }

    public void setOsdAlpha(float osd_alpha) {
        this.osd_alpha = osd_alpha;
    }

    public void setOsdMaxLength(int osd_max_length) {
        this.osd_max_length = osd_max_length;
    }

    public void setOsdRefreshInterval(int osd_refresh_interval) {
        this.osd_refresh_interval = osd_refresh_interval;
    }
}

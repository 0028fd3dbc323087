/*
 * Holds a target page number; the empty constructor leaves page at 0.
 */
package com.lorrorex.courser.bean;


public class GuideChangePage {
    public int page;

    public GuideChangePage() {
    }

    public GuideChangePage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}

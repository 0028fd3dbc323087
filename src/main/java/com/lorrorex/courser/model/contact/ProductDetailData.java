/*
 * Holds a ProductDetailInfo, comments with a rate and an all_count, share text and url, and
 * teachers. Getters return fields unchanged; product_detail has no getter and is read from the
 * public field.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class ProductDetailData extends ContractBase {
    public int all_count;
    public int comment_rate;
    public List<CommentData> comments;
    public ProductDetailInfo product_detail;
    public String share_desc;
    public String share_url;
    public List<Teacher> teachers;

    public int getAllCount() {
        return all_count;
    }

    public int getCommentRate() {
        return comment_rate;
    }

    public List<CommentData> getComments() {
        return comments;
    }

    public String getShareDesc() {
        return share_desc;
    }

    public String getShareUrl() {
        return share_url;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }
}

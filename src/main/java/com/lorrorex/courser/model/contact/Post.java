/*
 * Models one post with author details, text, image and audio content, vote options and results,
 * and engagement counts and flags. Most methods return or set a single field. mergeStatus is the
 * only method that combines two instances: it copies another Post's engagement state onto this one
 * and keeps this post's content and local request state.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class Post extends ContractBase {
    public boolean anonymous;
    public int attribute;
    public PostAudioInfo audio_content;
    public boolean collect;
    public int commented;
    public boolean followed;
    public List<ImageInfo> image_content;
    /**
     * local_praised and praise_requesting_count are not touched by mergeStatus, so they survive a
     * merge unchanged.
     */
    public boolean local_praised;
    public boolean normal_post;
    public int option_type;
    public List<PostOption> options;
    public boolean owner;
    public int post_id;
    public long post_time;
    public int praise_count;
    public int praise_requesting_count;
    public boolean praised;
    public int role;
    public boolean rule;
    public int sex;
    public String share_url;
    public boolean teacherOwner;
    public int teacher_id;
    public int teacher_pub_top;
    public ImageInfo teacher_subject_icons;
    public String text_content;
    public ImageInfo user_icon;
    public int user_id;
    public int user_identify_label;
    public String user_name;
    /**
     * mergeStatus copies this by reference, so two merged posts share the same array.
     */
    public int[] vote_result;
    public String vote_result_url;
    public boolean voted;

    public int getAttribute() {
        return attribute;
    }

    public PostAudioInfo getAudioContent() {
        return audio_content;
    }

    public int getCommented() {
        return commented;
    }

    public List<ImageInfo> getImageContent() {
        return image_content;
    }

    public int getOptionType() {
        return option_type;
    }

    public List<PostOption> getOptions() {
        return options;
    }

    public int getPostID() {
        return post_id;
    }

    public long getPostTime() {
        return post_time;
    }

    /**
     * Returns praise_count despite the shorter name.
     */
    public int getPraisCount() {
        return praise_count;
    }

    public int getPraiseRequestingCount() {
        return praise_requesting_count;
    }

    /**
     * Uses a get prefix rather than is, unlike the other boolean accessors here.
     */
    public boolean getPraised() {
        return praised;
    }

    public int getRole() {
        return role;
    }

    public int getSex() {
        return sex;
    }

    public String getTextContent() {
        return text_content;
    }

    public ImageInfo getUserIcon() {
        return user_icon;
    }

    public int getUserIdentifyLabel() {
        return user_identify_label;
    }

    public String getUserName() {
        return user_name;
    }

    public String getVoteResultURL() {
        return vote_result_url;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isFollowed() {
        return followed;
    }

    public boolean isLocalPraised() {
        return local_praised;
    }

    public boolean isNormalPost() {
        return normal_post;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isRule() {
        return rule;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setPraiseRequestingCount(int praise_requesting_count) {
        this.praise_requesting_count = praise_requesting_count;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    /**
     * share_url has a setter but no getter and is read from the public field.
     */
    public void setShareURL(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Copies only the seven status fields below; ids, text, images, options, local_praised and
     * praise_requesting_count stay as they are. For example, a post with praised false and
     * praise_count 3, merged with one holding true and 4, ends with true and 4 and keeps its own
     * text_content. A null other leaves everything unchanged.
     */
    public void mergeStatus(Post other) {
        if (other == null) {
            return;
        }
        praised = other.praised;
        praise_count = other.praise_count;
        commented = other.commented;
        collect = other.collect;
        followed = other.followed;
        voted = other.voted;
        // The array reference is shared, not copied, so later changes to the other post's
        // vote_result also show here.
        vote_result = other.vote_result;
    }
}

/*
 * Models a subject both as a response item and as an ORMLite table row keyed by a generated id.
 * Its identity for equals and hashCode comes from subject_id and video_subject_id alone; the row
 * id, names, image and flags are ignored. clone gives a field-by-field copy of the object.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Subject extends ContractBase implements Cloneable {
    /**
     * Assigned by the database on insert; equals and hashCode leave it out, so a stored row and a
     * fresh copy with the same ids compare equal.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public boolean is_filter;
    @DatabaseField
    public int mall_size;
    @DatabaseField
    public boolean new_coming;
    @DatabaseField
    public int subject_id;
    @DatabaseField
    public String subject_name;
    @DatabaseField
    public int video_subject_id;
    @DatabaseField
    public int video_subject_image;
    @DatabaseField
    public String video_subject_name;

    /**
     * No-argument form needed by ORMLite, which creates row objects by reflection.
     */
    public Subject() {
    }

    public Subject(int subject_id, String subject_name, int video_subject_image) {
        this.subject_id = subject_id;
        this.subject_name = subject_name;
        // The guide's grid (SubjectGridAdapter) shows video_subject_name beside video_subject_image.
        this.video_subject_name = subject_name;
        this.video_subject_image = video_subject_image;
    }

    public int getSubjectId() {
        return subject_id;
    }

    public String getSubjectName() {
        return subject_name;
    }

    public void setNewComing(boolean new_coming) {
        this.new_coming = new_coming;
    }

    public void setSubjectId(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubjectName(String subject_name) {
        this.subject_name = subject_name;
    }

    public boolean hasNewComing() {
        return new_coming;
    }

    /** The same subject whatever its copy: sortSubjects and AppUtils.compare match subjects by their ids. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Subject && ((Subject) o).subject_id == subject_id && ((Subject) o).video_subject_id == video_subject_id;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: for subject_id 2 and video_subject_id 5 the hash is 31*2+5 =
        // 67, and int overflow only wraps, so equal subjects still hash alike.
        return 31 * subject_id + video_subject_id;
    }

    /**
     * Object.clone copies each field as is; the class implements Cloneable, so the catch cannot
     * run, and AssertionError marks that.
     */
    public Subject clone() {
        try {
            return (Subject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Stores a teacher subject as an ORMLite row. Its primary key teacher_subject_id is supplied by
 * the data itself rather than generated by the database.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TeacherSubject extends ContractBase {
    @DatabaseField
    public int subject_id;
    @DatabaseField
    public String subject_name;
    @DatabaseField(id = true)
    public int teacher_subject_id;
    @DatabaseField
    public String teacher_subject_name;

    public int getSubjectId() {
        return subject_id;
    }

    public String getSubjectName() {
        return subject_name;
    }
}

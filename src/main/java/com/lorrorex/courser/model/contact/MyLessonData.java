/*
 * Lesson counts: learned users, lessons to learn and total lessons.
 */
package com.lorrorex.courser.model.contact;


public class MyLessonData extends ContractBase {
    public int learned_users;
    public int lesson_to_learns;
    public int total_lessons;
}

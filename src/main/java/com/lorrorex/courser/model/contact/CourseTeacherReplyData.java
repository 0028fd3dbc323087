/*
 * Adds no fields; a reply carries only what ContractBase declares.
 */
package com.lorrorex.courser.model.contact;


public class CourseTeacherReplyData extends ContractBase {
}

/*
 * Has no members, so only the class of an instance carries meaning.
 */
package com.lorrorex.courser.bean;


public class ModifySchoolEvent {
}

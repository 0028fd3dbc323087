/*
 * Adds no fields; a result carries only what DataBase declares.
 */
package com.lorrorex.courser.model.contact;


public class HelpFeedBackResultData extends DataBase {
}

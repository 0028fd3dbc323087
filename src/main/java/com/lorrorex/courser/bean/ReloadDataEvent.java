/*
 * Adds nothing to BaseEvent and has no factory, so callers set eventKey themselves.
 */
package com.lorrorex.courser.bean;


public class ReloadDataEvent extends BaseEvent {
}

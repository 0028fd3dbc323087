/*
 * Names three states of a test: Init, Finished and Submit.
 */
package com.lorrorex.courser.model.contact;


public enum TestStatus {
    Init, Finished, Submit;
}

/*
 * Four comment categories: Total, then the three ratings from Good through Middle to Bad.
 */
package com.lorrorex.courser.bean;


public enum CommentType {
    Total, Good, Middle, Bad;
}

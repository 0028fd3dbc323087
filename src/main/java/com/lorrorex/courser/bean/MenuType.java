/*
 * Five menu constants; their ordinals follow declaration order, from Home at 0 to Search at 4.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Teacher;

public enum MenuType {
    Home, Discover, Me, Teacher, Search;
}

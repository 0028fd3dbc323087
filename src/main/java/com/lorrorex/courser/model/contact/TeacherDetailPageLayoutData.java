/*
 * Describes a teacher detail page's layout as profile cards and tables, each pairing a display
 * name with a forward string.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class TeacherDetailPageLayoutData extends ContractBase {
    public List<ProfileCard> profile_cards;
    public List<TableItem> tables;

    public static class ProfileCard implements Serializable {
        public String card_name;
        public String forward;
    }

    public static class TableItem implements Serializable {
        public String table_name;
        public String forward;
    }
}

/*
 * Stores one search history entry as an ORMLite table row with a database-generated integer id and
 * a name column.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class SearchHistory extends ContractBase {
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public String name;
}

/*
 * ORMLite-mapped filter option with an id, a name, an icon stored as a serialized ImageInfo, and a
 * persisted selection flag. The table key is the generated id column, not element_id, and
 * element_id carries no unique constraint.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class FilterElement extends ContractBase {
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo element_icon;
    @DatabaseField
    public String element_id;
    @DatabaseField
    public String element_name;
    @DatabaseField(generatedId = true)
    public int id;
    /**
     * Selection state is a column too, so a saved selection comes back with the row;
     * setItemSelected is its only setter.
     */
    @DatabaseField
    public boolean isSelected;

    public String getElementID() {
        return element_id;
    }

    public ImageInfo getElementIcon() {
        return element_icon;
    }

    public String getElementName() {
        return element_name;
    }

    public void setElementId(String element_id) {
        this.element_id = element_id;
    }

    public void setElementName(String element_name) {
        this.element_name = element_name;
    }

    public void setItemSelected(boolean item_selected) {
        this.isSelected = item_selected;
    }
}

/*
 * ORMLite-mapped filter section with a key, a display name and its list of elements, keyed by a
 * generated id.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.List;

@DatabaseTable
public class FilterSection extends ContractBase {
    public List<FilterElement> filter_elements;
    @DatabaseField
    public String filter_key;
    @DatabaseField
    public String filter_name;
    @DatabaseField(generatedId = true)
    public int id;

    public List<FilterElement> getFilterElements() {
        return filter_elements;
    }

    public String getFilterKey() {
        return filter_key;
    }

    public String getFilterName() {
        return filter_name;
    }

    public void setFilterElements(List<FilterElement> filter_elements) {
        this.filter_elements = filter_elements;
    }

    public void setFilterKey(String filter_key) {
        this.filter_key = filter_key;
    }

    public void setFilterName(String filter_name) {
        this.filter_name = filter_name;
    }
}

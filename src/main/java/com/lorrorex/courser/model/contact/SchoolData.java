/*
 * Holds a list of school names, which getSchools returns as is, null included.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class SchoolData extends ContractBase {
    public List<String> schools;

    public List<String> getSchools() {
        return schools;
    }
}

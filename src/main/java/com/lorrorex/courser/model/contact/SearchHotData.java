/*
 * Lists hot search terms, each a serializable HotSearch that holds just a name.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class SearchHotData extends ContractBase {
    public List<HotSearch> hotSearchs;

    public static class HotSearch implements Serializable {
        public String name;
    }
}

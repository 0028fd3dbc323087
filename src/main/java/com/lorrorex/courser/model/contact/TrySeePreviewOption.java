/*
 * Carries a tip and a list of Forward entries, each pairing a name with a URL.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;
import java.util.List;

public class TrySeePreviewOption extends ContractBase {
    public List<Forward> forwards;
    public String tip;

    public static class Forward implements Serializable {
        public String name;
        public String url;
    }
}

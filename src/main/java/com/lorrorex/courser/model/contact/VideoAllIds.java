/*
 * Holds a raw list of videos with no declared element type.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class VideoAllIds extends ContractBase {
    public List videos;
}

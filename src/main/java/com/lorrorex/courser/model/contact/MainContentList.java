/*
 * Holds the list of MainContentData modules under videos.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class MainContentList extends ContractBase {
    public List<MainContentData> videos;
}

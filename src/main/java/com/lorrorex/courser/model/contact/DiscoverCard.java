/*
 * Holds the list of CardData cards for a discover view.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class DiscoverCard extends ContractBase {
    public List<CardData> cards;
}

/*
 * Keeps the address list. addMore pages it in, addOrUpgrade and removeMyAddress edit it by
 * address_id, and resetDefualt clears default flags. Entries are matched by address_id only.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyAddressData extends ContractBase {
    public List<MyAddressInfo> addresses;

    public int getCurrentSize() {
        return addresses == null ? 0 : addresses.size();
    }

    public void addMore(MyAddressData more) {
        if (more == null || more.addresses == null) {
            return;
        }
        if (addresses == null) {
            addresses = new ArrayList<MyAddressInfo>();
        }
        addresses.addAll(more.addresses);
    }

    public void clear() {
        if (addresses != null) {
            addresses.clear();
        }
    }

    /**
     * Replaces the first entry with the same address_id in place, keeping its position. A new id
     * goes to the front, e.g. ids [5, 7] plus 9 gives [9, 5, 7]; a null address is ignored.
     */
    public void addOrUpgrade(MyAddressInfo address) {
        if (address == null) {
            return;
        }
        if (addresses == null) {
            addresses = new ArrayList<MyAddressInfo>();
        }
        for (int i = 0; i < addresses.size(); i++) {
            MyAddressInfo item = addresses.get(i);
            if (item != null && item.address_id == address.address_id) {
                addresses.set(i, address);
                return;
            }
        }
        addresses.add(0, address);
    }

    /**
     * Removes only the first entry with this id; nothing happens if the list is null or the id is
     * absent.
     */
    public void removeMyAddress(int addressId) {
        if (addresses != null) {
            for (int i = 0; i < addresses.size(); i++) {
                MyAddressInfo item = addresses.get(i);
                if (item != null && item.address_id == addressId) {
                    addresses.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Sets is_default to 0 on every non-null entry; it does not choose a new default.
     */
    public void resetDefualt() {
        if (addresses != null) {
            for (MyAddressInfo item : addresses) {
                if (item != null) {
                    item.is_default = 0;
                }
            }
        }
    }
}

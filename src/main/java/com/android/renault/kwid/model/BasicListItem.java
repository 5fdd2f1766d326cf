/*
 * Holds an id and value pair set once in the constructor. With no setters, the pair cannot change
 * after construction, so it can be handed around freely.
 */
package com.android.renault.kwid.model;

import java.io.Serializable;

public class BasicListItem implements Serializable {
    private String itemId;
    private String itemValue;

    public BasicListItem(String itemId, String itemValue) {
        this.itemId = itemId;
        this.itemValue = itemValue;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemValue() {
        return itemValue;
    }

    @Override
    public String toString() {
        // Output is labelled BasicListItemModel with keys id and value, not the field names; a
        // null prints as the text null.
        final StringBuffer sb = new StringBuffer("BasicListItemModel{");
        sb.append("id='").append(itemId).append('\'');
        sb.append(", value='").append(itemValue).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

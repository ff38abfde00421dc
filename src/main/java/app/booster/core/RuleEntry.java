/*
 * Holds one rule's fields plus a list of label/value items. createItem() makes items tied to this
 * entry, and toString() joins a subset of the fields and every item into one text.
 */
package app.booster.core;

import java.util.ArrayList;
import java.util.List;

public class RuleEntry {
    public String title = StringDecoder.decode("");
    public long size;
    public String path;
    public String name;
    public int count;

    public long modifiedTime;
    public int fileCount;
    public String label;
    public int level;
    public String category;
    public int iconRes;
    public int totalCount;
    public String mimeType;

    public String id;
    public int state;
    public String fileCategory;
    public String pathCategory;
    public int pathCount;
    public String description;
    public String altDescription;
    public long updateTime;
    public int language;
    public int altLanguage;
    public int descriptionId;

    public List<Item> items = new ArrayList<>();

    /**
     * The new item is not added to items; the caller must add it.
     */
    public Item createItem() {
        return new Item();
    }

    /**
     * Item is a non-static inner class, so each Item keeps a reference to its RuleEntry and can
     * only be made through an entry, as createItem() does.
     */
    public class Item {
        public String label;
        public String value;
        public String name;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < this.items.size(); i++) {
            StringBuffer sb = new StringBuffer(StringDecoder.decode(""));
            Item item = this.items.get(i);
            // Each item adds its value and then its label, with StringDecoder pieces around them,
            // in list order.
            result.append(sb.append(item.value).append(StringDecoder.decode("") + item.label).append(StringDecoder.decode("")));
        }
        // Only some fields are included: count, modifiedTime, mimeType and every field from id
        // onward are left out of the text.
        return StringDecoder.decode("") + this.title + StringDecoder.decode("") + this.size + StringDecoder.decode("") + this.path + StringDecoder.decode("") + this.name + StringDecoder.decode("") + this.fileCount + StringDecoder.decode("") + this.label + StringDecoder.decode("") + this.level + StringDecoder.decode("") + this.category + StringDecoder.decode("") + this.iconRes + StringDecoder.decode("") + this.totalCount + StringDecoder.decode("") + result;
    }
}

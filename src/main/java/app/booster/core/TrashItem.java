/*
 * Base for a named trash entry whose subclasses supply a bitmap icon; toString puts a decoded
 * prefix before the public, mutable name.
 */
package app.booster.core;

import android.graphics.Bitmap;

public abstract class TrashItem {
    public static final String LABEL_PREFIX = StringCodec.decode("");

    public String name;

    public TrashItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return StringCodec.decode("") + name;
    }

    public abstract Bitmap getIcon();
}

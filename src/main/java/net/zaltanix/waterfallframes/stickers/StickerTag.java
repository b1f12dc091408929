package net.zaltanix.waterfallframes.stickers;

/**
 * Holds one tag string; the field stays null until setTag is called.
 */
public class StickerTag {
    String tag;

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

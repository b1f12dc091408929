package net.zaltanix.waterfallframes.stickers;

/**
 * Holds one sticker's image URL; the field stays null until setUrl is called.
 */
public class StickerTag {
    String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

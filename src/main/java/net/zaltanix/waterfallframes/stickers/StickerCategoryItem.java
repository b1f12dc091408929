/*
 * Holds one category from the index: display name, sticker-list path and icon path, the last two
 * joined after the shared base URL when used.
 */
package net.zaltanix.waterfallframes.stickers;

public class StickerCategoryItem {
	
	String name;
	String url;
	String base;
	String icon;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getBase() {
		return base;
	}
	public void setBase(String base) {
		this.base = base;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

}

/*
 * Holds a frame's name and pixel size; FramePagerAdapter compares width with height to pick a
 * page's scale type.
 */
package net.zaltanix.waterfallframes.designerframe;

public class FrameInfo {
	private String name;
    private int width;
    private int height;

    public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setName(String name){
		this.name =name;
	}


	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}

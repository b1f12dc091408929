/*
 * Holds one frame template: the image address, its spots, the bounding rectangles of spots with
 * positive size, and the design width and height in pixels. FrameTemplates fills it, and the
 * pager, renderer and edit task read it. The setters keep the given lists as they are.
 */
package net.zaltanix.waterfallframes.frame;

import android.graphics.Rect;

import java.util.List;

public class FrameInfo {
	private List<Spot> spots;
	private List<Rect> rects;
	private String url;
	private int height;
	private int width;
	
	public String getUrl() {
		return url;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setRects(List<Rect> rects) {
		this.rects = rects;
	}
	public List<Rect> getRects() {
		return rects;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public void setSpots(List<Spot> spots) {
		this.spots = spots;
	}
	public int getHeight() {
		return height;
	}
	public int getWidth() {
		return width;
	}
	public List<Spot> getSpots() {
		return spots;
	}
	
}

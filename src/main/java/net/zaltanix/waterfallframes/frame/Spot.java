/*
 * Holds one spot in pixels: center, radius and feather. FrameTemplates fills it in template
 * coordinates and CollageRenderer rescales it in place, so the values reflect the last render. It
 * is drawn as a square of side 2 × (radius + feather).
 */
package net.zaltanix.waterfallframes.frame;

public class Spot {
	private float centerX;
	private float centerY;
	private float radius;
	private float feather;
	public float getRadius() {
		return radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public float getFeather() {
		return feather;
	}
	public void setFeather(float feather) {
		this.feather = feather;
	}
	public float getCenterY() {
		return centerY;
	}
	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}
	public float getCenterX() {
		return centerX;
	}
	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}
	
}

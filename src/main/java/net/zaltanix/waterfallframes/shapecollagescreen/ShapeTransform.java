/*
 * Holds a shape's position, scale, zoom and rotation, with flags that say whether scale and
 * rotation apply. When a flag is false the getters return neutral values: scale 1, zoom 1,
 * rotation 0. Position is always returned as stored.
 */
package net.zaltanix.waterfallframes.shapecollagescreen;

/**
 * Provides transformation data for a Shape.
 *
 */
public class ShapeTransform {
    public float posX;
    public float posY;
    public float scaleX;
    public float scaleY;
    public float zoom;
    public float rotation;
    public boolean hasScaleX;
    public boolean hasScaleY;
    public boolean hasRotation;

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getScaleX() {
        // With hasScaleX false, a stored scaleX of 2.5 still reads as 1.
        return hasScaleX ? scaleX : 1;
    }

    public float getScaleY() {
        return hasScaleY ? scaleY : 1;
    }

    // Zoom is only applied together with the Y scale.
    public float getZoom() {
        return hasScaleY ? zoom : 1;
    }

    public float getRotation() {
        return hasRotation ? rotation : 0;
    }

    public void setTransform(float posX, float posY, boolean hasScaleX,
                             float scaleX, boolean hasScaleY, float scaleY, float zoom,
                             boolean hasRotation, float rotation) {
        this.posX = posX;
        this.posY = posY;
        this.hasScaleX = hasScaleX;
        // A zero scale or zoom is stored as 1. So a scaleX argument of 0 gives scaleX 1, and the
        // shape does not collapse.
        this.scaleX = scaleX != 0 ? scaleX : 1;
        this.hasScaleY = hasScaleY;
        this.scaleY = scaleY != 0 ? scaleY : 1;
        this.zoom = zoom != 0 ? zoom : 1;
        this.hasRotation = hasRotation;
        this.rotation = rotation;
    }

    /**
     * This overload leaves the three flags as they were. The new scale and rotation only show
     * through the getters if the flags were already set.
     */
    public void setTransform(float posX, float posY, float scaleX, float scaleY, float zoom, float rotation) {
        this.posX = posX;
        this.posY = posY;
        this.scaleX = scaleX != 0 ? scaleX : 1;
        this.scaleY = scaleY != 0 ? scaleY : 1;
        this.zoom = zoom != 0 ? zoom : 1;
        this.rotation = rotation;
    }

}

package net.zaltanix.waterfallframes.shapecollagescreen;

public interface OnItemBoundListener {
    /**
     * Receives the bound item, its ShapeHolder and its position.
     */
    public void onItemBound(Object item, ShapeHolder descendant, int position);
}

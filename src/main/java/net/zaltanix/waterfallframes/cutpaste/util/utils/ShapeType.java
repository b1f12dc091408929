/*
 * Cut shape kinds: free-hand, square, circle, heart and star.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

enum ShapeType {
    FREE_FORM,
    SQUARE,
    CIRCLE,
    HEART,
    STAR
}

/*
 * Drag states None, Move and Grow; no behaviour is attached here.
 */
package net.zaltanix.waterfallframes.cutpaste.util.utils;

public enum DragMode {
    None,
    Move,
    Grow
}

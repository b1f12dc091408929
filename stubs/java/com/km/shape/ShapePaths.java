/*
 * Stand-in for the shape library's outline store (the library is not served anywhere): the parsed
 * shape outlines in view coordinates, as ShapeHelper.setViewSize placed them.
 */
package com.km.shape;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapePaths {

    public static final List<Path> paths = new ArrayList<Path>();
}

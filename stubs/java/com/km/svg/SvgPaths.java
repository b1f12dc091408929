/*
 * Stand-in for the shape library's parsed-path store (the library is not served anywhere): the
 * outlines SvgParser read from the last SVG, in the order of the file.
 */
package com.km.svg;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class SvgPaths {

    public static final List<Path> paths = new ArrayList<Path>();
}

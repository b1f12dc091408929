/*
 * Stand-in for the shape library's layout helper (the library is not served anywhere). It maps the
 * outlines SvgParser read, drawn on a 500x500 shape canvas, onto the largest square centred in the
 * view.
 */
package com.km.shape;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;

import com.km.svg.SvgPaths;

public class ShapeHelper {

    static final float CANVAS_SIZE = 500f;

    public ShapeHelper(Context context) {
    }

    /**
     * Moves the freshly parsed outlines in SvgPaths.paths into view coordinates, in place, and
     * lists them in ShapePaths.paths: both lists then hold the same outlines. Call it once after
     * each parse.
     */
    public void setViewSize(int width, int height) {
        float side = Math.min(width, height);
        Matrix matrix = new Matrix();
        matrix.setScale(side / CANVAS_SIZE, side / CANVAS_SIZE);
        matrix.postTranslate((width - side) / 2f, (height - side) / 2f);
        ShapePaths.paths.clear();
        for (Path path : SvgPaths.paths) {
            path.transform(matrix);
            ShapePaths.paths.add(path);
        }
    }
}

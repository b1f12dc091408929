/*
 * Stand-in for the shape library's SVG reader (the library is not served anywhere). It reads the
 * d attribute of every <path> in a raw SVG resource and turns the path data (M, L, H, V, C, Q, Z
 * and their relative lower-case forms) into android Paths in the SVG's own coordinates.
 */
package com.km.svg;

import android.content.Context;
import android.graphics.Path;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SvgParser {

    private static final Pattern PATH_DATA =
            Pattern.compile("<path\\b[^>]*?\\sd\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.DOTALL);
    private static final Pattern NUMBER =
            Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    /** Adds one Path per <path> element of the raw resource to SvgPaths.paths. */
    public static void parse(Context context, int rawResId) {
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            Matcher m = PATH_DATA.matcher(out.toString("UTF-8"));
            while (m.find()) {
                SvgPaths.paths.add(parsePathData(m.group(1)));
            }
        } catch (IOException e) {
            Log.e("SvgParser", "Cannot read shape " + rawResId, e);
        }
    }

    static Path parsePathData(String d) {
        Path path = new Path();
        float x = 0, y = 0, startX = 0, startY = 0;
        char cmd = 0;
        int i = 0;
        Matcher num = NUMBER.matcher(d);
        while (i < d.length()) {
            char c = d.charAt(i);
            if (Character.isWhitespace(c) || c == ',') {
                i++;
                continue;
            }
            if (Character.isLetter(c) && c != 'e' && c != 'E') {
                cmd = c;
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            // A number without a letter repeats the last command (a lineto after a moveto).
            float[] a = new float[cmd == 'C' || cmd == 'c' ? 6 : cmd == 'Q' || cmd == 'q' ? 4
                    : cmd == 'H' || cmd == 'h' || cmd == 'V' || cmd == 'v' ? 1 : 2];
            for (int k = 0; k < a.length; k++) {
                if (!num.find(i) || num.start() != i) {
                    throw new IllegalArgumentException("Bad path data: " + d);
                }
                a[k] = Float.parseFloat(num.group());
                i = num.end();
                while (k + 1 < a.length && i < d.length()
                        && (Character.isWhitespace(d.charAt(i)) || d.charAt(i) == ',')) {
                    i++;
                }
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + a[0];
                    y = oy + a[1];
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + a[0];
                    y = oy + a[1];
                    path.lineTo(x, y);
                    break;
                case 'H':
                    x = ox + a[0];
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + a[0];
                    path.lineTo(x, y);
                    break;
                case 'C':
                    path.cubicTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3], ox + a[4], oy + a[5]);
                    x = ox + a[4];
                    y = oy + a[5];
                    break;
                case 'Q':
                    path.quadTo(ox + a[0], oy + a[1], ox + a[2], oy + a[3]);
                    x = ox + a[2];
                    y = oy + a[3];
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported path command " + cmd + " in " + d);
            }
        }
        return path;
    }
}

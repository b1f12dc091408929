/*
 * Shared data for the help animation: a stroke width that HelpCutView overwrites with its pixel
 * width, and the points it replays one per step.
 */
package net.zaltanix.waterfallframes.helpview;

public class HelpCutData {
    public static int defaultStrokeWidth = 30;

    /**
     * Each entry is {x, y} in a 480-unit-wide space; HelpCutView scales it and adds the clipping
     * offset, and after the last entry it closes the path.
     */
    public static int animationPoints[][] = {
            {321, 3}, {300, 56}, {288, 85}, {272, 103}, {272, 120},
            {263, 133}, {261, 161}, {251, 192}, {242, 208}, {142, 213},
            {125, 227}, {108, 263}, {77, 302}, {50, 321}, {15, 328},
            {14, 339}, {29, 351}, {54, 352}, {68, 357}, {80, 354},
            {84, 343}, {95, 325}, {83, 360}, {66, 371}, {42, 374},
            {41, 384}, {51, 393}, {71, 394}, {94, 390}, {114, 390},
            {119, 370}, {121, 350}, {140, 312}, {151, 277}, {202, 285},
            {210, 330}, {220, 343}, {256, 317}, {295, 295}, {320, 257},
            {336, 222}, {363, 217}, {379, 63}, {376, 23}, {344, 11},
    };
}

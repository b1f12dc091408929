package net.zaltanix.waterfallframes.lwp.service;

/**
 * <p>Configuration chooser that asks EGL for at least 4 bits per color
 * component and, if requested, a 16-bit depth buffer, then prefers the
 * configuration closest to RGB 5-6-5.</p>
 */
public class DepthConfigChooser extends ComponentSizeConfigChooser {

    public DepthConfigChooser(boolean hasDepth) {
        super(4,4,4,0, hasDepth ? 16 : 0, 0);
        // Only the preferred sizes become 5-6-5; EGL still matches on the 4-bit minimums.
        redSize = 5;
        greenSize = 6;
        blueSize = 5;
    }
}

/*
 * Builds and returns a new Android HardwareRenderer on every call.
 */
package renderer;

import android.graphics.HardwareRenderer;

public abstract class RendererFactory {

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }
}

/*
 * Offers a static reset method whose body does nothing at all.
 */
package renderer;

public abstract class IdleHelper {

    public static void reset() {
    }
}

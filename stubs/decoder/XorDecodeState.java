// Stand-in for the caller-id SDK's string-decoder state decoder.XorDecodeState: not served here.
package decoder;

public final class XorDecodeState {
    public static final Object lock = new Object();
    public static int seed;
    public static int index;

    private XorDecodeState() {
    }
}

// Stand-in for the caller-id SDK's string-decoder state decoder.TeaDecodeState: not served here.
package decoder;

public final class TeaDecodeState {
    public static final Object lock = new Object();
    public static int index;

    private TeaDecodeState() {
    }
}

/*
 * Holds fixed key material and two character decoders, one XOR-based and one pairwise TEA-style,
 * that the static initializer runs on a series of inputs. initKeys must run before either decoder
 * because both read the static key fields. Each decoder locks its own state class while it writes
 * the shared index and seed fields there, so calls to the same decoder run one at a time. Each
 * decoder call gets its seed or kept length from arithmetic on platform constants, and its result
 * is interned.
 */
package com.calldorado.util.crypt;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import decoder.TeaDecodeState;
import decoder.XorDecodeState;

public class EncryptionConstants {

    /**
     * XOR key; because the result is cast to char, only its low 16 bits affect the output.
     */
    private static long key;
    /**
     * TEA round keys: keyD and keyE mix into the second character of a pair, keyB and keyC into
     * the first.
     */
    private static char keyE;
    private static char keyC;
    private static char keyB;
    private static char keyD;
    /**
     * Read only by the static block, which adds 41 to it.
     */
    private static int state = 1;

    static {
        // Must come first, since every decoder call below reads the keys it sets.
        initKeys();

        // For any duration from 0 to 65535 the shift by 16 yields 0, leaving the seed at 55897.
        xorDecode("", 55897 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern();

        xorDecode("", ExpandableListView.getPackedPositionChild(0L) + 938).intern();

        // For teaDecode the second argument is the count of characters kept, not a seed.
        teaDecode("", MotionEvent.axisFromString("") + 23).intern();

        teaDecode("", View.resolveSizeAndState(0, 0, 0) + 48).intern();

        xorDecode("", View.resolveSize(0, 0) + 13367).intern();

        teaDecode("", 21 - (android.os.Process.myTid() >> 22)).intern();

        teaDecode("", 43 - Drawable.resolveOpacity(0, 0)).intern();

        xorDecode("", 34648 - MotionEvent.axisFromString("")).intern();

        xorDecode("", (ViewConfiguration.getScrollBarSize() >> 8) + 48731).intern();

        teaDecode("", 30 - ExpandableListView.getPackedPositionType(0L)).intern();

        xorDecode("", Color.alpha(0) + 27259).intern();

        xorDecode("", 46679 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern();

        xorDecode("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 38767).intern();

        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The three-way sign test yields -1, 0 or 1, so the seed is one of 51231, 51230 or 51229.
        xorDecode("", 51230 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)).intern();

        teaDecode("", 16 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern();

        xorDecode("", TextUtils.indexOf("", "", 0, 0) + 8663).intern();

        float length = PointF.length(0.0F, 0.0F);
        xorDecode("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 62423).intern();

        teaDecode("", 21 - (ViewConfiguration.getTapTimeout() >> 16)).intern();

        teaDecode("", AndroidCharacter.getMirror('0') - 23).intern();

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        xorDecode("", 9740 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)).intern();

        xorDecode("", View.resolveSizeAndState(0, 0, 0) + 32749).intern();

        // Addition binds tighter than the shift, so this is (priority + 20) >> 6; for priorities
        // from -20 to 19 that is 0.
        xorDecode("", (android.os.Process.getThreadPriority(0) + 20 >> 6) + 52453).intern();

        xorDecode("", 50873 - TextUtils.getOffsetAfter("", 0)).intern();

        teaDecode("", 20 - (android.os.Process.myPid() >> 22)).intern();

        int next = state + 41;
        int bucket = next % 128;
        int parity = next % 2;
    }

    /** Decode a string that has been encoded using the simple xor algorithm
     *
     * @param str the data to be decoded
     * @param seed the seed needed for decode
     * @return the decoded string
     */
    private static String xorDecode(String str, int seed) {

        // A null str leaves data null, so data.length then throws NullPointerException.
        char[] data = str != null ? str.toCharArray() : null;
        synchronized (XorDecodeState.lock) {
            XorDecodeState.seed = seed;
            char[] out = new char[data.length];
            // Each character is XORed with the key and with index times seed, e.g. index 2 with
            // seed 3 also XORs in 6; index 0 gets only the key.
            for(XorDecodeState.index = 0; XorDecodeState.index < data.length; XorDecodeState.index++)
                out[XorDecodeState.index] = (char) (data[XorDecodeState.index] ^ key ^ XorDecodeState.index * XorDecodeState.seed);
            return new String(out);
        }
    }

    /** Decodes character pairs with a 16-round TEA-style cipher and keeps the first {@code leftover} characters. */
    private static String teaDecode(String str, int leftover) {
        final int delta = 40503;
        int sum;

        char[] data = str != null ? str.toCharArray() : null;
        synchronized (TeaDecodeState.lock) {
            char[] out = new char[data.length];
            // Steps two characters at a time, so the input must have even length.
            for (TeaDecodeState.index = 0; TeaDecodeState.index < data.length; TeaDecodeState.index += 2) {

                char[] tp = new char[2];                               // 2 character buffer
                tp[0] = data[TeaDecodeState.index];
                tp[1] = data[TeaDecodeState.index + 1];

                sum = 58224; // 16 iterations
                for (int round = 0; round < 16; round++) {
                    // The second character is updated from the first, then the first from the new
                    // second; compound assignment casts back to char, so values wrap modulo 65536.
                    tp[1] -= ((tp[0] << 4) + keyD ^ tp[0] + sum ^ (tp[0] >>> 5) + keyE);
                    tp[0] -= ((tp[1] << 4) + keyB ^ tp[1] + sum ^ (tp[1] >>> 5) + keyC);
                    // After 16 rounds the sum has dropped by 16 times delta from its start of
                    // 58224.
                    sum -= delta;
                }
                out[TeaDecodeState.index] = tp[0];
                out[TeaDecodeState.index + 1] = tp[1];
            }
            // Keeps only the first leftover characters; leftover must not exceed the input length.
            return new String(out, 0, leftover);
        }
    }

    /**
     * Init keys for xor and tea algorithm.
     */
    static void initKeys() {
        // Calling this again just resets every key to the same fixed values.
        key = -1427752456478744543L;
        keyE = '\uc017';
        keyC = '\u918d';
        keyB = '\uaa77';
        keyD = '\uf7cb';
    }
}

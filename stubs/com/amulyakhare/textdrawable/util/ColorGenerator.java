// Stand-in for the TextDrawable library's ColorGenerator (com.amulyakhare.textdrawable): not served here.
package com.amulyakhare.textdrawable.util;

/** Picks one of a fixed set of colours from a key, the same colour for the same key. */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4db6ac, 0xff81c784, 0xffff8a65, 0xffa1887f, 0xff90a4ae});
    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getColor(Object key) {
        // A null key gets a colour here; the library calls key.hashCode() and throws.
        return colors[Math.abs(String.valueOf(key).hashCode() % colors.length)];
    }
}

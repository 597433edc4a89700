// Replacement of the forked SmartTable library (served nowhere): only the members the app calls.
package com.bin.david.form.core;

/** Size of the forked SmartTable's column-letter row or row-number column, at the current zoom. */
public class Sequence {
    private final int width;
    private final int height;

    Sequence(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}

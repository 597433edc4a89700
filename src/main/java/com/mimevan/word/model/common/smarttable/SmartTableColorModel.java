package com.mimevan.word.model.common.smarttable;

/**
 * A cell colour as an ARGB value; an empty colour means none is set (the default is drawn).
 */
public class SmartTableColorModel {
    boolean empty;
    int value;

    public SmartTableColorModel(int value) {
        this.value = value;
    }

    public static SmartTableColorModel createEmpty() {
        SmartTableColorModel model = new SmartTableColorModel(0);
        model.empty = true;
        return model;
    }

    public boolean isEmpty() {
        return empty;
    }

    public int getValue() {
        return value;
    }
}

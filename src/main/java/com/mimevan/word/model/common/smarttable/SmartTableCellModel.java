/*
 * Holds the display state of one sheet cell: its column and row, the shown text and the underlying
 * value, the font flags and size, the text and background colours, the alignment, the borders, and
 * the size of its column and row. Every member is a plain field with accessors. The only logic is
 * in toList, which wraps this cell in a new one-element list, and in getRealValue, which turns
 * null into an empty string.
 */
package com.mimevan.word.model.common.smarttable;

import android.graphics.Paint;

import com.mimevan.word.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

/**
 * One cell of a sheet as the table shows it: position, shown and real (formula) value, font,
 * colours, alignment, borders, and the column width (characters) and row height (points).
 */
public class SmartTableCellModel extends BaseModel {
    int columnIndex;
    int rowIndex;
    /**
     * The text as shown; it may be null, unlike what getRealValue returns.
     */
    String value;
    /**
     * The underlying value, such as a formula, stored as given, null included.
     */
    String realValue;
    Paint.Align align;
    boolean fontBold;
    boolean textUnderline;
    boolean textItalic;
    /**
     * Both colours and the border model start as null, unlike the colours inside a border model,
     * which start as empty models.
     */
    SmartTableColorModel textColor;
    SmartTableColorModel backgroundColor;
    int fontSize;
    float width;
    float height;
    SmartTableCellBorderModel smartTableCellBorder;

    public SmartTableCellModel(MQManager $) {
        super($);
    }

    /**
     * Builds a new mutable list on each call, holding this very instance and not a copy. That
     * matches the cell list SmartTableActionModel takes.
     */
    public List<SmartTableCellModel> toList() {
        List<SmartTableCellModel> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRealValue() {
        // Null becomes an empty string, so callers can compare or parse the value without a null
        // check; an unset value and an explicit empty string read the same.
        return realValue == null ? "" : realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public boolean isTextUnderline() {
        return textUnderline;
    }

    public void setTextUnderline(boolean textUnderline) {
        this.textUnderline = textUnderline;
    }

    public boolean isTextItalic() {
        return textItalic;
    }

    public void setTextItalic(boolean textItalic) {
        this.textItalic = textItalic;
    }

    public SmartTableColorModel getTextColor() {
        return textColor;
    }

    public void setTextColor(SmartTableColorModel textColor) {
        this.textColor = textColor;
    }

    public SmartTableColorModel getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(SmartTableColorModel backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** The row height in points as the sheet holds it. */
    public float getRealHeight() {
        // Returns the same field as getHeight, with no conversion.
        return height;
    }

    public SmartTableCellBorderModel getSmartTableCellBorder() {
        return smartTableCellBorder;
    }

    public void setSmartTableCellBorder(SmartTableCellBorderModel smartTableCellBorder) {
        this.smartTableCellBorder = smartTableCellBorder;
    }
}

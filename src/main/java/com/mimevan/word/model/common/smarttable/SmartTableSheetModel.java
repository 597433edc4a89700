/*
 * Holds one sheet's display state: its name and workbook position, a two-dimensional cell grid,
 * merged ranges, line-chart data, and the zoom, scroll offsets and selected cell. The class only
 * stores these values and keeps none of them consistent with the others. SmartExcelDoActionManager
 * sets the name and position and then has the manager read the cells into the model.
 */
package com.mimevan.word.model.common.smarttable;

import com.bin.david.form.data.CellRange;
import com.daivd.chart.data.ChartData;
import com.daivd.chart.data.LineData;
import com.mimevan.word.model.BaseModel;

import java.util.List;

import m.query.main.MQManager;

/**
 * One sheet as the table shows it: name, position in the workbook, cells [column][row], merged
 * ranges, chart data, and the zoom, scroll offset and selected cell kept while another sheet shows.
 */
public class SmartTableSheetModel extends BaseModel {
    String name;
    int position;
    /**
     * Indexed [column][row]; null until cells are read in.
     */
    SmartTableCellModel[][] cells;
    List<CellRange> ranges;
    ChartData<LineData> chartData;
    /**
     * Zoom starts at 1, which is unscaled, and both offsets start at 0, so a new sheet shows
     * unscaled from its origin.
     */
    float zoom = 1f;
    int translateX;
    int translateY;
    /**
     * Stored by reference as given; it starts null.
     */
    SmartTableCellModel selectCell;

    public SmartTableSheetModel(MQManager $) {
        super($);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SmartTableCellModel[][] getCells() {
        return cells;
    }

    public void setCells(SmartTableCellModel[][] cells) {
        this.cells = cells;
    }

    public List<CellRange> getRanges() {
        return ranges;
    }

    public void setRanges(List<CellRange> ranges) {
        this.ranges = ranges;
    }

    public ChartData<LineData> getChartData() {
        return chartData;
    }

    public void setChartData(ChartData<LineData> chartData) {
        this.chartData = chartData;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getTranslateX() {
        return translateX;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public SmartTableCellModel getSelectCell() {
        return selectCell;
    }

    public void setSelectCell(SmartTableCellModel selectCell) {
        this.selectCell = selectCell;
    }
}

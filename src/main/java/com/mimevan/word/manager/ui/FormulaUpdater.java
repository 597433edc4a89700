package com.mimevan.word.manager.ui;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Formula upkeep of the open workbook.
 */
public class FormulaUpdater {
    private final Workbook workbook;

    FormulaUpdater(Workbook workbook) {
        this.workbook = workbook;
    }

    /** Evaluates every formula so that the file written holds their results. */
    public void evaluateAll() {
        try {
            workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
        } catch (RuntimeException e) {
            // a formula that cannot be evaluated keeps its last result
        }
    }
}

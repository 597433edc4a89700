package com.mimevan.word.manager.ui;

import m.query.utils.ThreadUtils;

/**
 * Reads the selected sheet on a worker thread, then loads its content and runs updateFormula
 * before reporting success.
 */
class SheetLoadListener implements ThreadUtils.MQThreadListener {
    final SmartExcelManager manager;
    final g8.a_2 callback;

    SheetLoadListener(SmartExcelManager manager, g8.a_2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        // This runs even when the read in run() threw, because that exception is only printed.
        manager.getSmartTable().getIsNotifying().set(false);

        manager.loadSheetContent(manager.getSelectSheetPoisition());

        manager.updateFormula(new SheetLoadRunnable(this));

    }

    @Override
    public Object run() {
        try {
            manager.readExcelCellToSheetModel(manager.getSelectSheetModel());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}

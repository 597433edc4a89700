package com.mimevan.word.manager.ui;

import m.query.utils.ThreadUtils;

/**
 * Reads the selected sheet on a worker thread, then loads its content and runs updateFormula
 * before reporting success. A failed read is reported as an error instead.
 */
class SheetLoadListener implements ThreadUtils.MQThreadListener {
    final SmartExcelManager manager;
    final g8.ManagerCallback callback;

    SheetLoadListener(SmartExcelManager manager, g8.ManagerCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFinish(Object result) {
        manager.getSmartTable().getIsNotifying().set(false);
        // run() hands back the exception when the read threw.
        if (result != null) {
            manager.callBackError(callback);
            return;
        }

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
            return e;
        }

        return null;
    }
}

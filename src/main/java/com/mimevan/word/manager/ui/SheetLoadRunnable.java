/*
 * SheetLoadListener passes this to updateFormula, and run() reports success to that listener's
 * original callback.
 */
package com.mimevan.word.manager.ui;

class SheetLoadRunnable implements Runnable {
    final SheetLoadListener listener;

    SheetLoadRunnable(SheetLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.manager.callBackSuccess(listener.callback);
    }
}

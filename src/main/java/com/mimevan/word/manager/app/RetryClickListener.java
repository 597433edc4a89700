/*
 * Retry button for the permission prompt: runs the manager's QQ check again with the same
 * onInstalled callback.
 */
package com.mimevan.word.manager.app;

import dialog.Dialogs;

class RetryClickListener implements Dialogs.ClickListener {
    final QqInstallCheckListener outer;

    RetryClickListener(QqInstallCheckListener qqInstallCheckListener) {
        outer = qqInstallCheckListener;
    }

    @Override
    public void onClick() {
        outer.manager.checkQqInstalled(outer.onInstalled);
    }
}

/*
 * Handles the result of the updateWorkBookFile retry that is sent after the user confirms the
 * warning.
 */
package com.mimevan.word.manager.ui;

class SaveConfirmRetryCallback implements g8.ManagerCallback {
    final SaveConfirmOkListener okListener;

    SaveConfirmRetryCallback(SaveConfirmOkListener okListener) {
        this.okListener = okListener;
    }

    @Override
    public void onResult(f8.ManagerResult res) {
        if(res.succeeded())
        {
            // Uses the same success steps as SaveCloudUpdateCallback: refresh the info for the
            // cloud id, then report success.
            okListener.updateCallback.saveCallback.manager.cloudSpreadManager.loadWorkBookInfo(okListener.updateCallback.workBookInfo.getCloudId(),true,null);

            okListener.updateCallback.saveCallback.manager.callBackSuccess(okListener.updateCallback.saveCallback.callback);
        }
        else
        {
            // Any result that is not a success goes here, including a warned one, so the user is
            // not asked to confirm a second time.
            okListener.updateCallback.saveCallback.manager.callBackError(okListener.updateCallback.saveCallback.callback, res.messageOrData());
        }
    }
}

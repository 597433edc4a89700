package com.mimevan.word.main.dialog;

import com.mimevan.word.R;
import com.mimevan.word.main.ProElement;

import m.query.annotation.MQBindElement;
import m.query.main.MQManager;

/**
 * Asks a user leaving the VIP purchase screen whether to give up the VIP perks: staying closes
 * the dialog, giving up reports onFinish.
 */
public class VipTequanFangqiDialog extends BaseDialog {
    public interface OnFinishListener {
        void onFinish();
    }

    @MQBindElement(R.id.btn_stay)
    ProElement btnStay;
    @MQBindElement(R.id.btn_leave)
    ProElement btnLeave;

    OnFinishListener onFinishListener;

    public VipTequanFangqiDialog(MQManager mqManager) {
        super(mqManager);
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    protected int onLayout() {
        return R.layout.dialog_vip_tequan_fangqi;
    }

    @Override
    public void show() {
        super.show();
        btnStay.click(element -> dismiss());
        btnLeave.click(element -> {
            dismiss();
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        });
    }
}

/*
 * Dialog base that lets a subclass supply a layout resource. onCreate sets that layout as content
 * and then runs the $ binder on the dialog. This is the step that fills @MQBindElement fields, so
 * subclasses must call super.onCreate before using them.
 */
package com.mimevan.word.main.dialog;

import android.content.Context;
import android.os.Bundle;

import m.query.dialog.MQDialog;
import m.query.main.MQManager;

public class BaseDialog extends MQDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(MQManager mqManager) {
        super(mqManager);
    }

    public BaseDialog(MQManager mqManager, int theme) {
        super(mqManager, theme);
    }

    public BaseDialog(Context activity, int theme) {
        super(activity, theme);
    }

    protected int onLayout() {
        // Zero means no layout. onCreate then skips both setContentView and binding, leaving the
        // view fields null.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layout = onLayout();
        if(layout != 0) {
            setContentView(layout);
            // Binding has to come after setContentView, because the views are looked up in the
            // content just set.
            $.binder(this);
        }
    }
}

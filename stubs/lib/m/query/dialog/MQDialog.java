// Replacement of the m.query framework: a Dialog that carries the "$" of its host screen.
package m.query.dialog;

import android.app.Dialog;
import android.content.Context;

import m.query.main.MQManager;

public class MQDialog extends Dialog {
    protected MQManager $;

    public MQDialog(Context context) {
        this(new MQManager(context), 0);
    }

    public MQDialog(Context context, int theme) {
        this(new MQManager(context), theme);
    }

    public MQDialog(MQManager $) {
        this($, 0);
    }

    /** Keeps the given manager, so $.getActivity() reaches the host activity. */
    public MQDialog(MQManager $, int theme) {
        super($.getActivity() != null ? $.getActivity() : $.getContext(), theme);
        this.$ = $;
    }
}

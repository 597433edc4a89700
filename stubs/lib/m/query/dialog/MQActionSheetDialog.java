// Replacement of the m.query framework: a bottom action sheet (a list of choices and a cancel button).
package m.query.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import m.query.main.MQManager;

public class MQActionSheetDialog extends MQDialog {
    public static DialogBuilder createBuilder(MQManager $) {
        return new DialogBuilder($);
    }

    public static class DialogBuilder {
        final MQManager $;
        String title;
        final List<String> sheets = new ArrayList<>();
        final List<View.OnClickListener> listeners = new ArrayList<>();
        View.OnClickListener cancel;

        DialogBuilder(MQManager $) {
            this.$ = $;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder addSheet(String text, View.OnClickListener listener) {
            sheets.add(text);
            listeners.add(listener);
            return this;
        }

        public DialogBuilder addCancelListener(View.OnClickListener listener) {
            cancel = listener;
            return this;
        }

        /** Builds the sheet; the caller shows it. */
        public MQActionSheetDialog create() {
            return new MQActionSheetDialog(this);
        }
    }

    private final DialogBuilder b;

    MQActionSheetDialog(DialogBuilder b) {
        super(b.$);
        this.b = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.parseColor("#f0f0f0"));
        if (b.title != null) box.addView(row(b.title, Color.GRAY, null, 1));
        for (int i = 0; i < b.sheets.size(); i++) box.addView(row(b.sheets.get(i), Color.BLACK, b.listeners.get(i), 1));
        box.addView(row("取消", Color.BLACK, b.cancel != null ? b.cancel : v -> dismiss(), $.px(8)));
        setContentView(box);
        Window w = getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.BOTTOM);
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView row(String text, int color, View.OnClickListener l, int topGap) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(16);
        t.setGravity(Gravity.CENTER);
        t.setBackgroundColor(Color.WHITE);
        t.setMinHeight($.px(50));
        t.setOnClickListener(l);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = topGap;
        t.setLayoutParams(lp);
        return t;
    }
}

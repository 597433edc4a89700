// Replacement of the m.query framework: the activity base (layout, binding, "$", animated start/finish, results).
package m.query.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import m.query.main.MQManager;

public class MQActivity extends FragmentActivity {
    public interface MQOnActivityResult {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Animation type 5: fade (leaving the app); any other: the system's default. */
    public static final int ANIMATE_FADE = 5;

    protected MQManager $;
    private int animateType;
    private MQOnActivityResult activityResult;

    /** The layout of the screen, 0 for none. */
    protected int onLayout() {
        return 0;
    }

    /** Runs once the layout is set and the fields are bound. */
    protected void onInit() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $ = new MQManager(this);
        int layout = onLayout();
        if (layout != 0) {
            setContentView(layout);
            $.binder(this);
        }
        onInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        $.closeLoading();
        $.unBinder(this);
        $.destroy();
    }

    /** The window's whole content area, nav bar included. */
    public ViewGroup getFullContent() {
        return findViewById(android.R.id.content);
    }

    public void setAnimateType(int animateType) {
        this.animateType = animateType;
    }

    private void animate() {
        if (animateType == ANIMATE_FADE) overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityAnimate(Class<?> activity) {
        startActivityAnimate(new Intent(this, activity));
    }

    public void startActivityAnimate(Intent intent) {
        startActivity(intent);
        animate();
    }

    @Override
    public void finish() {
        super.finish();
        animate();
    }

    public void setActivityResult(MQOnActivityResult activityResult) {
        this.activityResult = activityResult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResult != null) activityResult.onActivityResult(requestCode, resultCode, data);
    }
}

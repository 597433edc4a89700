// Replacement of the m.query framework: the look of the loading overlay (MQManager.openLoading).
package m.query.manager;

import android.view.View;

public class MQProgressManager {
    public static class MQLoadingOption {
        public View customView;
        public int backgroundColor = 0x66000000;
        public boolean cancelable, statusBarTextColorDark;

        public void setCustomView(View customView) {
            this.customView = customView;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setStatusBarTextColorDark(boolean statusBarTextColorDark) {
            this.statusBarTextColorDark = statusBarTextColorDark;
        }
    }
}

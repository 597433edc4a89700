// Replacement of the m.query framework: the application base that holds the process-wide manager.
package m.query.application;

import android.app.Application;

import m.query.main.MQManager;

public class MQApplication extends Application {
    public static MQManager $;

    @Override
    public void onCreate() {
        super.onCreate();
        $ = new MQManager(this);
    }
}

package base;

import android.app.Application;

import androidx.work.Configuration;

/**
 * Base of the app's Application. It hands WorkManager its configuration, since no merged
 * library manifest initialises WorkManager here.
 */
public class BaseApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}

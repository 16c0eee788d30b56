/*
 * Stand-in for GreenDroid's GDApplication (the library is not served by any registry): the
 * Application whose subclass names the home activity and the main application intent.
 */
package greendroid.app;

import android.app.Application;
import android.content.Intent;

public class GDApplication extends Application {

    public Class<?> getHomeActivityClass() {
        return null;
    }

    public Intent getMainApplicationIntent() {
        return null;
    }
}

/*
 * Stand-in for an outside start-up SDK that nothing else in the app uses or describes: does
 * nothing.
 */
package startup;

import android.app.Application;

public class AppInitializer {
    public static void init(Application application, boolean debug) {
    }
}

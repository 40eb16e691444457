/*
 * Stand-in for the support library's MultiDexApplication (not on Maven Central): an Application
 * that does nothing more.
 */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}

/*
 * Static helpers that reach the base context behind wrappers and the Application behind any
 * context.
 */
package flow.frame.util;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /** Unwraps context wrappers down to the base context. */
    public static Context getRealContext(Context context) {
        // Stops at an Application, at a non-wrapper, or at a wrapper whose base is null, and
        // returns that context.
        while (context instanceof ContextWrapper && !(context instanceof Application)
                && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public static Application getApplication(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        // Null when the application context is not an Application instance.
        return app instanceof Application ? (Application) app : null;
    }
}

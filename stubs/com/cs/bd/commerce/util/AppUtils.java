// Stand-in for the commerce SDK's app helper (com.cs.bd.commerce.util): the default launcher's package.
package com.cs.bd.commerce.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

public class AppUtils {
    public static String getDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }
}

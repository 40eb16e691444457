/*
 * Abstract base that passes the database name and ordered upgrade classes straight to AutoDb.
 */
package com.cs.bd.infoflow.sdk.core.storage;

import android.content.Context;

import core.xmate.db.AutoDb;

import java.util.List;

public abstract class BaseDatabase extends AutoDb {
    public BaseDatabase(Context context, String dbName, List<Class<? extends AutoDb.IVersion>> versionUpgradeList) {
        super(context, dbName, versionUpgradeList);
    }
}

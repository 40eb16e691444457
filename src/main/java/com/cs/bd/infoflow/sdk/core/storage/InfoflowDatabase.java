/*
 * Opens the SDK's single database file, "infoflow_sdk.db", as a process-wide instance that is
 * created lazily. It uses double-checked locking on a volatile field. The upgrade list registers
 * UpgradeV1 and then UpgradeV2. UpgradeV1 creates the first action and watch tables, and UpgradeV2
 * creates their V2 tables.
 */
package com.cs.bd.infoflow.sdk.core.storage;

import android.content.Context;

import core.xmate.db.AutoDb;
import core.xmate.db.DbException;
import core.xmate.db.DbManager;

import java.util.ArrayList;
import java.util.List;

public class InfoflowDatabase extends BaseDatabase {
    private static volatile InfoflowDatabase instance;
    private static final List<Class<? extends AutoDb.IVersion>> VERSION_CLASSES = new ArrayList<>();
    static {
        // upgrade steps, oldest first
        VERSION_CLASSES.add(UpgradeV1.class);
        // New upgrade steps go after this line so the list stays in version order.
        VERSION_CLASSES.add(UpgradeV2.class);
    }

    public static InfoflowDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (InfoflowDatabase.class) {
                if (instance == null) {
                    // Only the first caller's context builds the database; later calls return that
                    // instance and ignore their argument.
                    instance = new InfoflowDatabase(context);
                }
            }
        }
        return instance;
    }

    private InfoflowDatabase(Context context) {
        super(context, "infoflow_sdk.db", VERSION_CLASSES);
    }


    /**
     * Adds the V2 action and watch tables alongside the V1 tables and does not drop them.
     */
    public static class UpgradeV2 implements AutoDb.IVersion {
        @Override
        public void onUpgrade(DbManager manager) throws DbException {
            manager.createTableIfNotExist(ActionPropertiesV2.class);
            manager.createTableIfNotExist(WatchPropertiesV2.class);
        }
    }

    /**
     * Creates the action_properties_v1 and watch_properties_v1 tables.
     */
    public static class UpgradeV1 implements AutoDb.IVersion {
        @Override
        public void onUpgrade(DbManager manager) throws DbException {
            manager.createTableIfNotExist(ActionProperties.class);
            manager.createTableIfNotExist(WatchPropertiesV1.class);
        }
    }

}

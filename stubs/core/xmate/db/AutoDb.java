// Stand-in for the xmate-db ORM (core.xmate.db): a database file whose version is the number of
// upgrade steps; opening it runs the steps it has not run yet, oldest first.
package core.xmate.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public abstract class AutoDb {

    public interface IVersion {
        void onUpgrade(DbManager manager) throws DbException;
    }

    private final SQLiteOpenHelper mHelper;

    public AutoDb(Context context, String dbName, final List<Class<? extends IVersion>> versions) {
        mHelper = new SQLiteOpenHelper(context, dbName, null, versions.size()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                onUpgrade(db, 0, versions.size());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DbManager manager = new DbManager(db);
                try {
                    for (int i = oldVersion; i < newVersion; i++) {
                        versions.get(i).newInstance().onUpgrade(manager);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException("upgrade to " + newVersion + " failed", e);
                }
            }
        };
        mHelper.getWritableDatabase();
    }
}

/*
 * Supplies the client parameters AbsClientParams asks for. The cid and entrance id come from
 * string resources, getIsUpgrade always returns false, and the installed time is stored in the
 * "mytest" preferences on first request.
 */
package com.fennedex.challenge.plus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennedex.challenge.plus.R;
import com.cs.bd.dyload.update.AbsClientParams;

/**
 * Our own client params to get information of cid, entrance id.
 *
 * @see AbsClientParams
 */
public class ClientParams2 extends AbsClientParams {
    private SharedPreferences prefs;
    private Context context;

    public ClientParams2(Context context) {
        this.context = context;
        this.prefs = this.context.getSharedPreferences("mytest", Context.MODE_PRIVATE);
    }

    @Override
    public String getCid() {
        return context.getString(R.string. cfg_commerce_cid);
    }

    @Override
    public String getEntranceId() {
        return context.getString(R.string. cfg_commerce_entrance_id);
    }

    @Override
    public long getInstalledTime() {
        // The first call stores the current time and later calls return that stored value. The
        // reported install time is therefore the time of the first query.
        if (!hasInstalledTime()) {
            saveInstalledTime(System.currentTimeMillis());
        }
        return readInstalledTime();
    }

    @Override
    public boolean getIsUpgrade() {
        return false;
    }

    private boolean hasInstalledTime() {
        return prefs.contains("installed_time");
    }

    private long readInstalledTime() {
        return prefs.getLong("installed_time", 0L);
    }

    private void saveInstalledTime(long installedTime) {
        // commit writes synchronously, so the value is stored before getInstalledTime reads it
        // back.
        prefs.edit().putLong("installed_time", installedTime).commit();
    }
}

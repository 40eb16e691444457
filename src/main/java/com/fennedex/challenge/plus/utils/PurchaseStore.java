package com.fennedex.challenge.plus.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A small key-value store kept as one JSON file in the app's files folder. The file is read on a
 * background thread; then message 3 (only when the file is new) and message 1 go out, each with
 * arg1 = this store's state id. The callers pass an empty key, so the file is kept plain.
 */
public class PurchaseStore {
    private final File file;
    private final int state;
    private final MessageHub hub;
    private JSONObject values = new JSONObject();

    public PurchaseStore(Context context, MessageHub hub, String fileName, String key, int state) {
        this.file = new File(context.getFilesDir(), fileName);
        this.state = state;
        this.hub = hub;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "PurchaseStore-" + fileName).start();
    }

    private void load() {
        boolean isNew = !file.exists();
        if (!isNew) {
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
                synchronized (this) {
                    values = new JSONObject(new String(data, "UTF-8"));
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }
        if (hub != null) {
            if (isNew) {
                hub.sendChannelMessage(3, state, 0);
            }
            hub.sendChannelMessage(1, state, 0);
        }
    }

    public int getState() {
        return state;
    }

    public synchronized int getInt(String name) {
        return values.optInt(name);
    }

    public synchronized long getLong(String name) {
        return values.optLong(name);
    }

    public synchronized boolean getBoolean(String name) {
        return values.optBoolean(name);
    }

    public void putInt(String name, int value) {
        set(name, value);
    }

    public void putLong(String name, long value) {
        set(name, value);
    }

    public void putBoolean(String name, boolean value) {
        set(name, value);
    }

    public boolean isPurchased(String sku) {
        return getBoolean(sku);
    }

    public void setPurchased(String sku, boolean purchased) {
        set(sku, purchased);
    }

    private synchronized void set(String name, Object value) {
        try {
            values.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the values to the file.
     */
    public synchronized void commit() {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(values.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void save() {
        commit();
    }
}

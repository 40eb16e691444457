// Stand-in for the maker's remote configuration service (com.base.services.conf.ConfigurationApi).
// It answers each key from the data file com/base/services/conf/configuration.json on the class path
// (an object of key -> value; object values are handed on as their JSON text), read on a worker
// thread and delivered on the main thread like a remote call. An unknown key is a failed request.
package com.base.services.conf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.microservicesbase.ServiceCallback;
import com.base.microservicesbase.exceptions.ServiceInitException;
import com.base.microservicesbase.exceptions.ServiceParamsException;
import com.base.microservicesbase.exceptions.ServiceRequestException;
import com.base.microservicesbase.exceptions.ServiceStateException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class ConfigurationApi {
    static final String DATA = "com/base/services/conf/configuration.json";

    public static void getConfiguation(Context context, final String key, Map<String, Object> params,
                                       final ServiceCallback<Map<String, String>> callback)
            throws ServiceParamsException, ServiceStateException, ServiceRequestException, ServiceInitException {
        if (context == null) {
            throw new ServiceInitException("no context");
        }
        if (key == null || key.isEmpty() || params == null || callback == null) {
            throw new ServiceParamsException("key, params and callback are required");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                Exception error = null;
                try {
                    JSONObject data = new JSONObject(read());
                    if (!data.has(key)) {
                        throw new ServiceRequestException("no configuration for " + key);
                    }
                    result = Collections.singletonMap(key, data.get(key).toString());
                } catch (Exception e) {
                    error = e;
                }
                final Map<String, String> answer = result;
                final Exception failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read() throws Exception {
        InputStream in = ConfigurationApi.class.getClassLoader().getResourceAsStream(DATA);
        if (in == null) {
            throw new ServiceRequestException("configuration data not found: " + DATA);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

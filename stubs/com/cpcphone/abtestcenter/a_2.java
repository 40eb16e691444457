// Stand-in for the A/B test centre client (com.cpcphone.abtestcenter): answers the request's business id from a data
// file (-Dabtest.data=..., default stubs/data/abtest.json; read again on every request), an object keyed by
// business id holding the centre's reply ({"status":200,"datas":{"infos":{...}}}, or another status). An id
// the file lacks gets status 400. The reply is delivered on the main thread; each request is logged (tag "abtestcenter") with its channel.
package com.cpcphone.abtestcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.utils.net.request.THttpRequest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

public class a_2 {
    private final a_3 params;

    a_2(a_3 params) {
        this.params = params;
    }

    public void a(final b_2 callback) throws com.cpcphone.abtestcenter.b.a_2 {
        Log.d("abtestcenter", "business " + params.businessIds[0] + " channel " + params.channel);
        final String reply;
        try {
            File file = new File(System.getProperty("abtest.data", "stubs/data/abtest.json"));
            JSONObject all = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONObject one = all.optJSONObject(String.valueOf(params.businessIds[0]));
            reply = one != null ? one.toString() : "{\"status\":400}";
        } catch (Exception e) {
            throw new com.cpcphone.abtestcenter.b.a_2("abtest request failed", e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(reply);
            }
        });
    }

    public interface b_2 {
        void a(String reply);

        void a(THttpRequest request, String reply, int code);

        void a(THttpRequest request, int code);
    }

    /** Request builder: business ids, project, module, version, country, channel, entrance, upgrade count, android id, user type. */
    public static class a_3 {
        int[] businessIds = new int[0];
        int projectId;
        int moduleId;
        int version;
        String country;
        String channel;
        a_4 entrance;
        int upgradeCount;
        String androidId;
        int userType;

        public enum a_4 {
            MAIN_PACKAGE
        }

        public a_3 a(int[] businessIds) {
            this.businessIds = businessIds;
            return this;
        }

        public a_3 a(int projectId) {
            this.projectId = projectId;
            return this;
        }

        public a_3 b(int moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public a_3 c(int version) {
            this.version = version;
            return this;
        }

        public a_3 a(String country) {
            this.country = country;
            return this;
        }

        public a_3 b(String channel) {
            this.channel = channel;
            return this;
        }

        public a_3 a(a_4 entrance) {
            this.entrance = entrance;
            return this;
        }

        public a_3 d(int upgradeCount) {
            this.upgradeCount = upgradeCount;
            return this;
        }

        public a_3 c(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public a_3 e(int userType) {
            this.userType = userType;
            return this;
        }

        public a_2 a(Context context) {
            return new a_2(this);
        }
    }
}

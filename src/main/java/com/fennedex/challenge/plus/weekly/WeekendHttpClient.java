/*
 * Sends HTTP requests asynchronously with OkHttp and reports each outcome as a MessageHub message
 * instead of returning it. A 200 or 201 reply posts the caller's what id with the body passed
 * through WeekendHelper.decode. Any other status, a network error or a failed body read posts 4620
 * with what as arg1, so the receiver can tell which request failed. GET messages repeat the
 * caller's arg2, while POST messages always use 0. All requests pass through LoggingInterceptor,
 * and the callbacks run on OkHttp's threads, not on the caller's.
 */
package com.fennedex.challenge.plus.weekly;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.fennedex.challenge.plus.utils.MessageHub;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WeekendHttpClient {

  private OkHttpClient client;
  private MessageHub listener;
  private static final MediaType JSON_MEDIA_TYPE =
      MediaType.parse("application/json; charset=utf-8");

  WeekendHttpClient(MessageHub listener) {
    this.listener = listener;
    // Only the connect timeout is set, to 60 seconds; read and write timeouts keep OkHttp's
    // defaults.
    client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).addInterceptor(new LoggingInterceptor()).build();
  }

  /**
   * headers may be null. arg2 is passed back unchanged on success and on failure, for example the
   * rank type from fetchRank.
   */
  public void sendGet(String url, @Nullable Map<String, String> headers, final int what,
      final int arg2) {
    final Request.Builder builder = new Request.Builder().get().url(url);
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
    Request request = builder.build();
    client.newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        listener.sendMessage(4620, what, arg2, null);
      }

      @Override public void onResponse(Call call, Response response) {
        // Only 200 and 201 count as success. The response is closed before reporting, so its
        // connection is released.
        if (response.code() != 200 && response.code() != 201) {
          response.close();
          listener.sendMessage(4620, what, arg2, null);
        } else {
          try {
            // string() reads and closes the body; if it throws IOException, this reports 4620 just
            // as a network error does.
            listener.sendMessage(what, 0, arg2, WeekendHelper.decode(response.body().string()));
          } catch (IOException e) {
            e.printStackTrace();
            listener.sendMessage(4620, what, arg2, null);
          }
        }
      }
    });
  }

  // what: message id posted with the decoded response body; failures post 4620 with what as arg1.
  public void sendPost(String url, @Nullable Map<String, String> headers,
      @Nullable Map<String, String> fields, @Nullable String content, final int what) {
    final Request.Builder builder =
        new Request.Builder().post(new RequestBody() {
          @Override public MediaType contentType() {
            return null;
          }

          @Override public void writeTo(okio.BufferedSink bufferedSink) throws IOException {

          }
        }).url(url);
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.addHeader(entry.getKey(), entry.getValue());
      }
    }
    if (fields != null) {
      FormBody.Builder formBuilder = new FormBody.Builder();
      for (Map.Entry<String, String> entry : fields.entrySet()) {
        formBuilder.add(entry.getKey(), entry.getValue());
      }
      builder.post(formBuilder.build());
    }
    if (content != null) {
      builder.post(RequestBody.create(JSON_MEDIA_TYPE, content));
    }
    Request request = builder.build();
    client.newCall(request).enqueue(new Callback() {
      @Override public void onFailure(Call call, IOException e) {
        listener.sendMessage(4620, what, 0, null);
      }

      // Same status handling as sendGet, but arg2 is always 0.
      @Override public void onResponse(Call call, Response response) {
        if (response.code() != 200 && response.code() != 201) {
          response.close();
          listener.sendMessage(4620, what, 0, null);
        } else {
          try {
            listener.sendMessage(what, 0, 0, WeekendHelper.decode(response.body().string()));
          } catch (IOException e) {
            e.printStackTrace();
            listener.sendMessage(4620, what, 0, null);
          }
        }
      }
    });
  }

  /**
   * Logs each request before it is sent and each response after it arrives, with the elapsed time.
   */
  public class LoggingInterceptor implements Interceptor {

    @SuppressLint("DefaultLocale") @Override public Response intercept(Interceptor.Chain chain) throws IOException {
      Request request = chain.request();

      long t1 = System.nanoTime();
      WeekendHelper.log(
          String.format("发送请求 %s on %s%n%s", request.url(),chain.connection(),request.headers()));

      Response response = chain.proceed(request);

      long t2 = System.nanoTime();
      // peekBody copies at most 1048576 bytes (1 MiB), so the body can be logged while the caller
      // still reads the full original.
      ResponseBody responseBody = response.peekBody(1048576);

      // (t2 - t1) / 1e6 converts nanoseconds to milliseconds; for example, 250000000 ns prints as
      // 250.0ms.
      WeekendHelper.log(String.format("接收响应: [%s] %n返回状态码:【%s】%n返回json:【%s】 %.1fms%n%s",
          response.request().url(), response.code(), WeekendHelper.decode(responseBody.string()),(t2 - t1) / 1e6d,
          response.headers()));

      // The original response goes back to the caller unchanged.
      return response;
    }
  }
}

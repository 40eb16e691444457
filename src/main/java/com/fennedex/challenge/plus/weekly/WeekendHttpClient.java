package com.fennedex.challenge.plus.weekly;

import a.ab;
import a.ac;
import a.ad;
import a.ae;
import a.e;
import a.f;
import a.q;
import a.u;
import a.w;
import a.y;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.fennedex.challenge.plus.utils.MessageHub;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Successful calls post `what` with the decoded body. Network errors and statuses other than 200
 * or 201 post 4620 with obj null.
 */
public class WeekendHttpClient {

  private y client;
  private MessageHub listener;
  private static final w JSON_MEDIA_TYPE =
      w.a("application/json; charset=utf-8");

  WeekendHttpClient(MessageHub listener) {
    this.listener = listener;
    client = new y.a_2().a(60, TimeUnit.SECONDS).a(new LoggingInterceptor()).a();
  }

  /**
   * arg2 is passed back unchanged on success and on failure, so a caller can tag its reply.
   * fetchRank uses it for the rank type.
   */
  public void sendGet(String url, @Nullable Map<String, String> headers, final int what,
      final int arg2) {
    final ab.a_2 builder = new ab.a_2().a().a(url);
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.b(entry.getKey(), entry.getValue());
      }
    }
    ab request = builder.b();
    client.a(request).a(new f() {
      @Override public void a(e call, IOException e) {
        listener.sendMessage(4620, what, arg2, null);
      }

      @Override public void a(e call, ad response) {
        // Only 200 and 201 count as success. Every other status, including other 2xx codes, is
        // reported as failure.
        if (response.c() != 200 && response.c() != 201) {
          listener.sendMessage(4620, what, arg2, null);
        } else {
          try {
            listener.sendMessage(what, 0, arg2, WeekendHelper.decode(response.h().d()));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  // what: message id posted with the decoded response body; failures post 4620 with what as arg1.
  public void sendPost(String url, @Nullable Map<String, String> headers,
      @Nullable Map<String, String> fields, @Nullable String content, final int what) {
    final ab.a_2 builder =
        new ab.a_2().a(new ac() {
          @Override public w contentType() {
            return null;
          }

          @Override public void writeTo(b.d bufferedSink) throws IOException {

          }
        }).a(url);
    if (headers != null) {
      for (Map.Entry<String, String> entry : headers.entrySet()) {
        builder.b(entry.getKey(), entry.getValue());
      }
    }
    if (fields != null) {
      q.a_2 formBuilder = new q.a_2();
      for (Map.Entry<String, String> entry : fields.entrySet()) {
        formBuilder.a(entry.getKey(), entry.getValue());
      }
      builder.a(formBuilder.a());
    }
    if (content != null) {
      builder.a(ac.create(JSON_MEDIA_TYPE, content));
    }
    ab request = builder.b();
    client.a(request).a(new f() {
      @Override public void a(e call, IOException e) {
        // POST failures always carry 0 as arg2.
        listener.sendMessage(4620, what, 0, null);
      }

      @Override public void a(e call, ad response) {
        if (response.c() != 200 && response.c() != 201) {
          listener.sendMessage(4620, what, 0, null);
        } else {
          try {
            listener.sendMessage(what, 0, 0, WeekendHelper.decode(response.h().d()));
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  public class LoggingInterceptor implements u {

    @SuppressLint("DefaultLocale") @Override public ad intercept(u.a_2 chain) throws IOException {
      ab request = chain.a();

      // The elapsed time is nanoTime difference / 1e6. For example, 12,500,000 ns is logged as
      // 12.5ms.
      long t1 = System.nanoTime();
      WeekendHelper.log(
          String.format("发送请求 %s on %s%n%s", request.a(),chain.b(),request.c()));

      ad response = chain.a(request);

      long t2 = System.nanoTime();
      ae responseBody = response.a(1048576);

      WeekendHelper.log(String.format("接收响应: [%s] %n返回状态码:【%s】%n返回json:【%s】 %.1fms%n%s",
          response.a().a(), response.c(), WeekendHelper.decode(responseBody.d()),(t2 - t1) / 1e6d,
          response.g()));

      return response;
    }
  }
}

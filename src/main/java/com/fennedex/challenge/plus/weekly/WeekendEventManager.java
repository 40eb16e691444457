/*
 * Builds signed requests to the weekend-event server and hands each one to WeekendHttpClient
 * together with the message id its reply should carry. Each query holds api_key, a device
 * description computed once in the constructor, the current timestamp and a token. signRequest
 * signs the method, path, query and body, and the signature is sent as the Authorization header.
 * authorize uses the account SDK token, while every other call takes its token from
 * WeekendHelper.getAccessToken. JSON bodies pass through WeekendHelper.encode before signing, and
 * the same encoded text is sent.
 */
package com.fennedex.challenge.plus.weekly;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.fennedex.challenge.plus.utils.AppUtils2;
import com.fennedex.challenge.plus.utils.MessageHub;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeekendEventManager {

  private WeekendHttpClient client;
  private String deviceInfo;
  private Context context;

  WeekendEventManager(Context context) {
    this.context = context;
    MessageHub hub = MessageHub.getInstance(context);
    client = new WeekendHttpClient(hub);
    // The device info is computed once here, so later locale changes are not reflected until a new
    // manager is created.
    deviceInfo = buildDeviceInfo();
  }

  /**
   * A shared query prefix in a fixed order. Each caller builds it once and uses that one string
   * for both the URL and the signature, so the timestamp in both matches.
   */
  private String buildQuery() {
    StringBuilder builder = new StringBuilder();
    builder.append("api_key=").append("YOUR_API_KEY").append("&");
    builder.append("device=").append(deviceInfo).append("&");
    builder.append("timestamp=").append(System.currentTimeMillis()).append("&");
    builder.append("access_token=").append(WeekendHelper.getAccessToken());
    return builder.toString();
  }

  // Device description as URL-safe Base64 JSON, or null if serialization fails.
  private String buildDeviceInfo() {
    DeviceBean bean = new DeviceBean();
    bean.setVersion(AppUtils2.getVersionName(context));
    bean.setChannel(null);
    bean.setLang(context.getResources().getConfiguration().locale.getLanguage());
    bean.setDtype(0);
    bean.setDid(Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    bean.setCountry(context.getResources().getConfiguration().locale.getCountry());
    ObjectMapper objectMapper = new ObjectMapper();
    try {
      // With URL_SAFE, Android's Base64 wraps long output and ends it with a line break; trim and
      // the replaceAll strip these so the value fits in a query.
      return Base64.encodeToString(objectMapper.writeValueAsBytes(bean), Base64.URL_SAFE)
          .trim().replaceAll("[\r\n]", "");
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Exchanges the account SDK token for the game's access token. The query matches buildQuery
   * except that it uses token= in place of access_token=; the reply arrives as 4601.
   */
  public void authorize(String token) {
    StringBuilder builder = new StringBuilder();
    builder.append("api_key=").append("YOUR_API_KEY").append("&");
    builder.append("device=").append(deviceInfo).append("&");
    builder.append("timestamp=").append(System.currentTimeMillis()).append("&");
    builder.append("token=").append(token);

    String url =
        getBaseUrl() + "/api/v1/oauth2/authorize?" + builder.toString();
    String authorization =
        signRequest("GET", "/api/v1/oauth2/authorize", builder.toString(), "");
    Map<String, String> params = new HashMap<>();
    params.put("Authorization", authorization);
    client.sendGet(url, params, 4601, 0);
  }

  public void updateProfile(String avatar, String name) {
    String path = "/api/v1/oauth2/profile";
    String query = buildQuery();
    String url = getBaseUrl() + path + "?" + query;
    // JSONObject.quote escapes both values, for example {"name":"Player0427","avatar":"7"}, before
    // the text is encoded; the reply is 4603.
    String content = "{\"name\":" + JSONObject.quote(name) + ",\"avatar\":" + JSONObject.quote(avatar) + "}";
    String text = WeekendHelper.encode(content.getBytes());

    String authorization = signRequest("POST", path, query, text);
    Map<String, String> params = new HashMap<>();
    params.put("Authorization", authorization);
    client.sendPost(url, params, null, text, 4603);
  }

  public void fetchActivities() {
    String path = "/api/v1/activities";
    // type=1 is part of the signed query as well as the URL; the reply is 4605.
    String query = buildQuery() + "&type=1";
    String url = getBaseUrl() + path + "?" + query;
    String authorization = signRequest("GET", path, query,"");
    Map<String, String> params = new HashMap<>();
    params.put("Authorization", authorization);
    client.sendGet(url, params, 4605, 0);
  }

  public void joinActivity(String id) {
    // The activity id becomes part of the signed path. An empty body is signed as "" and still
    // sent as a JSON body; the reply is 4607.
    String path = "/api/v1/activities/" + id + "/join";
    String query = buildQuery();
    String url = getBaseUrl() + path + "?" + query;
    String content = "";
    String authorization = signRequest("POST", path, query, content);
    Map<String, String> params = new HashMap<String, String>();
    params.put("Authorization", authorization);
    client.sendPost(url, params, null , content, 4607);
  }

  public void submitScore(String activityId, int score, int type) {
    String path = "/api/v1/activities/" + activityId + "/score";
    String query = buildQuery();
    String url = getBaseUrl() + path + "?" + query;
    // For score 120 and type 2 this gives {"score":120, "type":2} before encoding; the reply is
    // 4609.
    String content = "{\"score\":" + score + ", \"type\":" + type + "}";
    String text = WeekendHelper.encode(content.getBytes());

    String authorization = signRequest("POST", path, query, text);
    Map<String, String> params = new HashMap<String, String>();
    params.put("Authorization", authorization);
    client.sendPost(url, params, null, text, 4609);
  }

  public void fetchRank(String activityId, int type) {
    String path = "/api/v1/activities/" + activityId + "/rank";
    // Always asks for page 1 with 100 entries; any type other than 1 adds range=5.
    String query = buildQuery() + "&type=" + type + "&page=" + 1 + "&page_size=" + 100;
    String range = type == 1 ? "" : "&range=5";
    String url = getBaseUrl() + path + "?" + query + range;
    // The signature covers query followed by range, the same order as in the URL, so the two
    // strings must stay in step.
    String authorization = signRequest("GET", path, query + range,"");
    Map<String, String> params = new HashMap<String, String>();
    params.put("Authorization", authorization);
    // type travels as arg2, so it comes back with 4611 or 4620.
    client.sendGet(url, params, 4611, type);
  }

  // Keyed digest of method, path, query and body, URL-safe Base64 with one trailing '=' dropped.
  private String signRequest(String method, String api, String query, String content) {
    // The parts are joined with newlines and the body follows the query with no trailing newline;
    // any change in order or separators changes the signature.
    StringBuilder builder = new StringBuilder();
    builder.append(method).append("\n");
    builder.append(api).append("\n");
    builder.append(query).append("\n");
    builder.append(content);
    String token =
        Base64.encodeToString(new org.apache.commons.codec.digest.HmacUtils("HmacSHA256", "YOUR_SECRET_KEY").hmac(builder.toString()),
            Base64.URL_SAFE).trim();
    // An HMAC-SHA256 digest is 32 bytes, which encodes to 44 characters with exactly one '=' pad,
    // so one check removes it; trim has already removed the trailing line break.
    if (token.charAt(token.length() - 1) == '=') {
      token = token.substring(0, token.length() - 1);
    }
    return token;
  }

  private String getBaseUrl() {
    return "https://server.example";
  }
}

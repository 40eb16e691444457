/*
 * Routes the game's weekend-event requests to WeekendEventManager and passes server replies back
 * to the game through helper.sendUnityMessage, always addressed to the HandleMessage method of the
 * WeekendEventManager object. Ids 4600, 4602, 4604, 4606, 4608 and 4610 start calls. The reply ids
 * WeekendHttpClient posts (4601, 4603, 4605, 4607, 4609, 4611) match the cases here, and 4620
 * carries failures. Login comes first: 4600 registers with the account SDK and gets a token,
 * authorize answers as 4601, and that reply's access token is stored in PrefsManager. 4630 and
 * 4633 only ask PromotionalGiftConfig for a named config.
 */
package com.fennedex.challenge.plus.weekly;

import android.app.Activity;
import android.os.Message;

import com.fennedex.challenge.plus.promotional.PromotionalGiftConfig;
import com.fennedex.challenge.plus.statistics.StatisticsUploader;
import com.fennedex.challenge.plus.utils.ActivityModule;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.cs.account.AccessTokenCallback;
import com.cs.account.AccountManager;
import com.cs.account.api.callback.RegisterCallback;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WeekendEventHandler extends ActivityModule {

  private WeekendEventManager eventManager;

  /**
   * Creates the manager when the module is attached, because it needs the activity as its Context;
   * every case in handleMessage uses eventManager.
   */
  @Override protected void onAttach() {
    eventManager = new WeekendEventManager(activity);
  }

  // Message ids 46xx are requests from the game and responses posted by WeekendHttpClient.
  @Override public boolean handleMessage(Activity activity, Message message) {
    try {
      switch (message.what) {
        // The game asks to log in; a player who is already logged in skips registration, as
        // registerAndLogin shows.
        case 4600:
          registerAndLogin();
          break;
        // Reply to authorize. It saves the access token, then gives the player a random name of
        // "Player" plus four digits 0-9 (for example Player0427) and an avatar id, loads the
        // activities and tells the game that login finished. A missing access_token ends up in the
        // catch below as a 4620 for 4601.
        case 4601:
          StatisticsUploader.getInstance(this.activity).upload103Statistics("word_week_login", "");
          JSONObject response = new JSONObject((String) message.obj);
          String accessToken = response.getString("access_token");
          PrefsManager.getInstance().putString("login_access_token", accessToken);
          StringBuilder builder = new StringBuilder("Player");
          Random random = new Random();
          for (int i = 0; i < 4; i++) {
            builder.append(random.nextInt(10));
          }
          // nextInt(25) returns 0 to 24, so the avatar string is "1" to "25".
          String avatar = (random.nextInt(25) + 1) + "";
          eventManager.updateProfile(avatar, builder.toString());
          eventManager.fetchActivities();
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4601, 0, 0, "");
          break;
        // The game renames the player: arg1 is the avatar id and obj is the name.
        case 4602:
          eventManager.updateProfile(message.arg1 + "", (String) message.obj);
          break;
        // Profile reply. The avatar comes back as a string and is parsed to an int so it can
        // travel in arg1; the name goes as the string argument.
        case 4603:
          response = new JSONObject((String) message.obj);
          int avatar2 = Integer.parseInt(response.getString("avatar"));
          String name = response.getString("name");
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4603, avatar2, 0, name);
          break;
        case 4604:
          eventManager.fetchActivities();
          break;
        // The activity list reply and the replies below pass through unchanged, with arg1, arg2
        // and the decoded body.
        case 4605:
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4605, message.arg1, message.arg2,
              (String) message.obj);
          break;
        // A failure notice: arg1 names the request id that failed, and arg2 repeats that request's
        // arg2, such as the rank type.
        case 4620:
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4620, message.arg1, message.arg2,
              "");
          break;
        // When the player is not logged in, the join is skipped silently, so the game gets neither
        // 4607 nor 4620.
        case 4606:
          if (WeekendHelper.isLoggedIn()) {
            eventManager.joinActivity((String) message.obj);
          }
          break;
        case 4607:
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4607, message.arg1, message.arg2,
              "");
          break;
        // obj is the activity id, arg1 the score and arg2 the score type.
        case 4608:
          eventManager.submitScore((String) message.obj, message.arg1, message.arg2);
          break;
        case 4609:
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4609, message.arg1, message.arg2,
              (String) message.obj);
          break;
        // arg1 is the rank type. It comes back as arg2 of 4611 or 4620, so the game can tell which
        // list answered.
        case 4610:
          eventManager.fetchRank((String) message.obj, message.arg1);
          break;
        case 4611:
          helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
              4611, message.arg1, message.arg2,
              (String) message.obj);
          break;
        case 4630:
          PromotionalGiftConfig.getPromotionalGiftConfig(this.activity,"weekend_activity");
          break;
        // Only arg1 1 or 2 requests a config; any other value does nothing.
        case 4633:
          switch (message.arg1) {
            case 1:
              PromotionalGiftConfig.getPromotionalGiftConfig(this.activity,"event_title_res");
              break;
            case 2:
              PromotionalGiftConfig.getPromotionalGiftConfig(this.activity,"weekend_activity_res");
              break;
            default:
              break;
          }
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // An unreadable reply reaches the game as a 4620 failure for that reply's id.
      helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
          4620, message.what, message.arg2, "");
    }
    // Every id, including unknown ones, is reported as handled.
    return true;
  }

  /**
   * When nobody is logged in, this registers an account and trades it for an SDK token; success
   * continues in authorize, and a failure at either step reports 4620 with 4601 as the failed id.
   */
  private void registerAndLogin() {
    if (!WeekendHelper.isLoggedIn()) {
      try {
        AccountManager.init(activity);
        AccountManager.setDebug(true);
        AccountManager.setTestEnvironment(false);
        AccountManager.register(new RegisterCallback() {
          @Override public void onSuccess() {
            WeekendHelper.log("Register success");
            AccountManager.requestAccessToken(new AccessTokenCallback() {
              @Override public void onSuccess(String s) {
                WeekendHelper.log("getAccessToken success");
                // The SDK token is saved and then sent to the server in exchange for the game
                // access token.
                PrefsManager.getInstance().putString("login_sdk_token", s);
                eventManager.authorize(s);
              }

              @Override public void onFailure(int i, String s) {
                WeekendHelper.log("GetAccessToken fail: " + i + s);
                helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
                    4620, 4601, 0, "");
              }
            });
          }

          @Override public void onFailure(int errCode, String errMsg) {
            WeekendHelper.log("Register fail: " + errCode + errMsg);
            helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
                4620, 4601, 0, "");
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // Already logged in: loads the activities and reports login success without contacting the
      // account service.
      eventManager.fetchActivities();
      helper.sendUnityMessage("WeekendEventManager", "HandleMessage",
          4601, 0, 0,"");
    }
  }
}

package com.fennedex.challenge.plus.weekly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennedex.challenge.plus.RecordingGameActivity;
import com.fennedex.challenge.plus.utils.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import standin.weekend.WeekendStandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeekendEventTest {
    private WeekendStandInServer server;
    private RecordingGameActivity game;

    @Before
    public void setUp() throws Exception {
        server = new WeekendStandInServer(new File("src/test/resources/standin.p12"), "changeit",
                new File("stubs/standin/weekend/activities.json"));
        server.start();
        game = Robolectric.buildActivity(RecordingGameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() throws Exception {
        game.sendMessage(4600, 0, 0, null);
        game.await(4603, 1);
        game.await(4605, 1);
    }

    @Test
    public void firstLoginStoresTokenSendsProfileAndActivitiesThenLaterLoginsFetchOnly() throws Exception {
        login();
        assertFalse(PrefsManager.getInstance().getString("login_access_token", "").isEmpty());
        assertEquals("WeekendEventManager.HandleMessage", game.sent(4601).get(0)[0]);
        assertTrue(game.sent(4603).get(0)[4].matches("Player\\d{4}"));
        assertEquals("101", new JSONArray(game.sent(4605).get(0)[4]).getJSONObject(0).getString("id"));

        game.sendMessage(4600, 0, 0, null);
        game.await(4605, 2);
        assertEquals(2, game.sent(4601).size());
        assertEquals(1, game.sent(4603).size());
    }

    @Test
    public void profileChangeComesBackWithStoredAvatarAndName() throws Exception {
        login();
        game.sendMessage(4602, 7, 0, "Ann \"A\"");
        String[] r = game.await(4603, 2).get(1);
        assertEquals("7", r[2]);
        assertEquals("Ann \"A\"", r[4]);
    }

    @Test
    public void activitiesListsTheServersActivitiesOfTypeOne() throws Exception {
        login();
        game.sendMessage(4604, 0, 0, null);
        assertEquals(2, new JSONArray(game.await(4605, 2).get(1)[4]).length());
    }

    @Test
    public void joinOnlyWhenLoggedIn() throws Exception {
        game.sendMessage(4606, 0, 0, "101");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.sent(4607).isEmpty());
        assertTrue(game.sent(4620).isEmpty());
        login();
        game.sendMessage(4606, 0, 0, "101");
        game.await(4607, 1);
    }

    @Test
    public void scoreThenRankListsTheActivitysScoresWithTheType() throws Exception {
        login();
        game.sendMessage(4606, 0, 0, "101");
        game.await(4607, 1);
        game.sendMessage(4608, 120, 1, "101");
        assertEquals(120, new JSONObject(game.await(4609, 1).get(0)[4]).getInt("score"));
        game.sendMessage(4610, 2, 0, "101");
        String[] r = game.await(4611, 1).get(0);
        assertEquals("2", r[3]);
        JSONObject rank = new JSONObject(r[4]);
        assertEquals(1, rank.getInt("my_rank"));
        assertEquals(120, rank.getJSONArray("list").getJSONObject(0).getInt("score"));
    }

    @Test
    public void refusedRequestReportsItsCode() throws Exception {
        PrefsManager.getInstance().putString("login_access_token", "unknown-token");
        game.sendMessage(4604, 0, 0, null);
        assertEquals("4605", game.await(4620, 1).get(0)[2]);
        game.sendMessage(4608, 10, 1, "101");
        assertEquals("4609", game.await(4620, 2).get(1)[2]);
    }

    @Test
    public void eventConfigsReachTheGame() throws Exception {
        game.sendMessage(4630, 0, 0, null);
        game.await(4631, 1);
        game.sendMessage(4633, 2, 0, null);
        List<String[]> res = game.await(4634, 1);
        assertEquals("2", res.get(0)[2]);
    }
}

/*
 * Drives the weekend-event messages of GameActivity end to end against a WeekendStandInServer,
 * which is built and started before each test from a keystore and an activities file. Each test
 * sends numbered messages with game.sendMessage, then waits through GameRun.awaitUnity for the
 * replies the game forwards under "WeekendEventManager", and checks their arg1, arg2 and extra
 * fields. Login (4600), with its 4603 and 4605 replies, comes first in most flows. The access
 * token that PrefsManager holds decides whether later requests are answered or refused.
 */
package com.fennedex.challenge.plus.weekly;

import static org.junit.Assert.*;

import com.fennedex.challenge.plus.GameActivity;
import com.fennedex.challenge.plus.GameRun;
import com.fennedex.challenge.plus.utils.PrefsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;

import standin.weekend.WeekendStandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameRun.DeviceApplication.class)
public class WeekendEventTest {
    /**
     * A new server is created in setUp and stopped in tearDown, so no test sees another test's
     * server.
     */
    private WeekendStandInServer server;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        server = new WeekendStandInServer(new File("src/test/resources/standin.p12"), "changeit",
                new File("stubs/standin/weekend/activities.json"));
        server.start();
        game = GameRun.start(null).get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the game got count messages with this what. */
    private static List<JSONObject> await(int what, int count) throws Exception {
        // The list holds every message with this what seen so far, in arrival order, so index 1 of
        // await(x, 2) is the second reply.
        return GameRun.awaitUnity("WeekendEventManager", what, count);
    }

    private void login() throws Exception {
        game.sendMessage(4600, 0, 0, null);
        // Login counts as finished only once both its 4603 and its 4605 replies have arrived, so
        // callers can send further requests right away.
        await(4603, 1);
        await(4605, 1);
    }

    @Test
    public void firstLoginStoresTokenSendsProfileAndActivitiesThenLaterLoginsFetchOnly() throws Exception {
        login();
        assertFalse(PrefsManager.getInstance().getString("login_access_token", "").isEmpty());
        assertEquals(1, GameRun.unityAll("WeekendEventManager", 4601).size());
        // On first login, 4603 carries a generated name ("Player" plus four digits), and the first
        // entry of the 4605 array has the id "101".
        assertTrue(await(4603, 1).get(0).getString("extra").matches("Player\\d{4}"));
        assertEquals("101", new JSONArray(await(4605, 1).get(0).getString("extra")).getJSONObject(0).getString("id"));

        // A second login produces a second 4601 and a second 4605, but the count of 4603 stays at
        // one.
        game.sendMessage(4600, 0, 0, null);
        await(4605, 2);
        assertEquals(2, GameRun.unityAll("WeekendEventManager", 4601).size());
        assertEquals(1, GameRun.unityAll("WeekendEventManager", 4603).size());
    }

    @Test
    public void profileChangeComesBackWithStoredAvatarAndName() throws Exception {
        login();
        // arg1 7 must come back unchanged in the reply, and quotes in the name must survive the
        // JSON round trip.
        game.sendMessage(4602, 7, 0, "Ann \"A\"");
        JSONObject r = await(4603, 2).get(1);
        assertEquals(7, r.getInt("arg1"));
        assertEquals("Ann \"A\"", r.getString("extra"));
    }

    @Test
    public void activitiesListsTheServersActivitiesOfTypeOne() throws Exception {
        login();
        game.sendMessage(4604, 0, 0, null);
        // The reply to 4604 is the second 4605, after login's; its array is expected to hold two
        // entries.
        assertEquals(2, new JSONArray(await(4605, 2).get(1).getString("extra")).length());
    }

    @Test
    public void joinOnlyWhenLoggedIn() throws Exception {
        // Before login, the join is sent and the looper is idled, the test sleeps so that any
        // background request can end, and the looper is idled again to run posted callbacks.
        // Neither a reply nor the 4620 failure message may arrive, so the join is dropped
        // silently.
        game.sendMessage(4606, 0, 0, "101");
        GameRun.idle(Duration.ZERO);
        Thread.sleep(500);
        GameRun.idle(Duration.ZERO);
        assertNull(GameRun.unity("WeekendEventManager", 4607));
        assertNull(GameRun.unity("WeekendEventManager", 4620));
        login();
        game.sendMessage(4606, 0, 0, "101");
        await(4607, 1);
    }

    @Test
    public void scoreThenRankListsTheActivitysScoresWithTheType() throws Exception {
        login();
        game.sendMessage(4606, 0, 0, "101");
        await(4607, 1);
        // Score 120 is sent for activity "101", and the 4609 reply's extra must echo it back.
        game.sendMessage(4608, 120, 1, "101");
        assertEquals(120, new JSONObject(await(4609, 1).get(0).getString("extra")).getInt("score"));
        // The rank request's arg1 of 2 returns as the reply's arg2. With one score submitted, the
        // player ranks first and heads the list.
        game.sendMessage(4610, 2, 0, "101");
        JSONObject r = await(4611, 1).get(0);
        assertEquals(2, r.getInt("arg2"));
        JSONObject rank = new JSONObject(r.getString("extra"));
        assertEquals(1, rank.getInt("my_rank"));
        assertEquals(120, rank.getJSONArray("list").getJSONObject(0).getInt("score"));
    }

    @Test
    public void refusedRequestReportsItsCode() throws Exception {
        // A token the server does not know is written directly, skipping login. Each refused
        // request is reported as 4620, whose arg1 is the what of the reply it would have had: 4605
        // for 4604 and 4609 for 4608.
        PrefsManager.getInstance().putString("login_access_token", "unknown-token");
        game.sendMessage(4604, 0, 0, null);
        assertEquals(4605, await(4620, 1).get(0).getInt("arg1"));
        game.sendMessage(4608, 10, 1, "101");
        assertEquals(4609, await(4620, 2).get(1).getInt("arg1"));
    }

    @Test
    public void eventConfigsReachTheGame() throws Exception {
        game.sendMessage(4630, 0, 0, null);
        assertEquals(12, new JSONObject(await(4631, 1).get(0).getString("extra")).getInt("activity_id"));
        game.sendMessage(4633, 1, 0, null);
        game.sendMessage(4633, 2, 0, null);
        // The two configs answer in either order; arg1 tells them apart.
        List<JSONObject> res = await(4634, 2);
        // After sorting by arg1, config 1 comes first with resName "title_12" and config 2 second
        // with "activity_12".
        res.sort((a, b) -> a.optInt("arg1") - b.optInt("arg1"));
        assertEquals("title_12", new JSONObject(res.get(0).getString("extra")).getString("resName"));
        assertEquals(2, res.get(1).getInt("arg1"));
        assertEquals("activity_12", new JSONObject(res.get(1).getString("extra")).getString("resName"));
    }
}

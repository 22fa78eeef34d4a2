/*
 * Checks that AgentManager routes lifecycle events and social operations, by type number, to a
 * registered SocialAgent; here that is the Agent double of type 7. setUp adds the agent to the
 * shared singleton's agent list and points the result callback at delivered. tearDown undoes both,
 * because the singleton outlives each test. Agent records lifecycle and some operation calls in
 * calls, and answers login, share and ask requests at once with a result built from data, so every
 * result arrives synchronously.
 */
package com.allavel.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.entry.MainActivity;
import com.social.agent.SocialAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdkcore.platform.callback.CallbackResult;
import sdkcore.platform.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class ChannelSocialTest {
    private final Agent agent = new Agent();
    /**
     * Results the manager passes to its callback, in arrival order.
     */
    private final List<CallbackResult> delivered = new ArrayList<>();
    private AgentManager manager;

    /** A social agent played by the test. */
    static class Agent extends SocialAgent {
        /**
         * Call names in order; the first test compares the whole list as one string.
         */
        final List<String> calls = new ArrayList<>();
        final HashMap<String, String> data = new HashMap<>();

        Agent() {
            // Every result built from data carries uid u7, which the tests read back.
            data.put("uid", "u7");
        }

        /**
         * Runs onReady at once, so the agent is ready without waiting.
         */
        @Override public void init(Context context, Runnable onReady) { onReady.run(); }
        /**
         * The type number the manager uses to find this agent.
         */
        @Override public int getType() { return 7; }
        @Override public void onCreate(Activity activity) { calls.add("create"); }
        @Override public void onResume(Activity activity) { calls.add("resume"); }
        @Override public void onPause(Activity activity) { calls.add("pause"); }
        @Override public void askPeopleForSomething(int t, String[] d, String n, String e, ResultCallback cb) { cb.onResult(new CallbackResult(data)); }
        @Override public CallbackResult getLoginResult() { return new CallbackResult(data); }
        @Override public CallbackResult getUserInfo() { return null; }
        @Override public void invite(HashMap<String, String> map, ResultCallback cb) { }
        @Override public Boolean inviteEnable() { return true; }
        @Override public boolean isInited() { return true; }
        @Override public boolean isLogined() { return false; }
        @Override public boolean isSupportSocialAgent() { return true; }
        @Override public void launchMiniProgram(String id, String path) { calls.add("mini " + id); }
        @Override public void login(ResultCallback cb) { cb.onResult(new CallbackResult(data)); }
        @Override public void login(int type, ResultCallback cb) { cb.onResult(new CallbackResult(data)); }
        @Override public void logout() { calls.add("logout"); }
        @Override public void openApplication() { }
        @Override public void openWxCustomer(String corp, String url, ResultCallback cb) { }
        @Override public void setUserInfo(HashMap<String, String> info) { }
        @Override public void share(HashMap<String, String> map, ResultCallback cb) { cb.onResult(new CallbackResult(data)); }
        @Override public void updateUserInfo(ResultCallback cb) { }
        @Override public void updateUserInfo(ResultCallback cb, int type) { }
    }

    @Before
    public void setUp() {
        // getInstance returns a shared manager, so the agent added here is removed again in
        // tearDown to keep the tests independent.
        manager = AgentManager.getInstance();
        AgentManager.getAgents(manager).add(agent);
        manager.setResultCallback(delivered::add);
    }

    @After
    public void tearDown() {
        AgentManager.getAgents(manager).remove(agent);
        manager.setResultCallback(null);
    }

    @Test
    public void launcherLifecycleAndOperationsReachTheAgent() {
        // the host's lifecycle of the launcher reaches the agents through the Application
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        // setup creates, starts and resumes the launcher, and pause adds the pause, so the agent
        // sees create, resume and pause before the direct calls below add logout and mini id1.
        manager.logout(7);
        manager.launchMiniProgram(7, "id1", "p");
        assertEquals("[create, resume, pause, logout, mini id1]", agent.calls.toString());
        assertSame(agent, manager.getAgent(7));
    }

    @Test
    public void resultsAreDeliveredInsteadOfThrown() {
        // Two logins and one ask each call back synchronously, so three results are already in
        // delivered without any waiting.
        manager.login(7);
        manager.login(7, 2);
        manager.askPeopleForSomething(1, new String[0], "n", "e", 7);
        assertEquals(3, delivered.size());
        assertEquals("u7", delivered.get(0).getData().get("uid"));
        assertEquals("u7", manager.getLoginResult(7).get("uid"));
        // Agent returns null for user info, and the manager passes that null through.
        assertNull(manager.getUserInfo(7));
    }

    @Test
    public void loginWithoutAgentAnswersNull() {
        // Seeded with a non-null result so the null check proves the callback really ran with null
        // for type 99, which has no agent.
        final CallbackResult[] got = {new CallbackResult(null)};
        manager.login(99, result -> got[0] = result);
        assertNull(got[0]);
    }

    @Test
    public void wxAppidIsHandedToEveryWaitingCallbackOnce() {
        final List<String> ids = new ArrayList<>();
        // A new manager rather than the singleton, so no earlier appid or callback can interfere.
        AgentManager fresh = new AgentManager();
        fresh.registerWxConfigCallback(ids::add);
        fresh.setWxAppid("wx1");
        fresh.setWxAppid("wx2");
        // The callback registered before both sets receives wx1 and then wx2; the one registered
        // afterwards adds nothing, so registering does not replay an appid that was already set.
        fresh.registerWxConfigCallback(ids::add);
        assertEquals("[wx1, wx2]", ids.toString());
    }

    @Test
    public void launchPageOpensTheFallbackWhenTheAppIsMissing() {
        // With no application to open the page, the manager starts an activity from the
        // Application whose intent data is the fallback string.
        manager.launchPage(3, "page", "fallback");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("fallback", intent.getData().toString());
    }
}

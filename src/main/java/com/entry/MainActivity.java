/*
 * Launches the app: onCreate gets the app.remote.config.StringDecoder singleton, runs init,
 * applies immersive mode and sets the view it creates as the content. onActivityResult and
 * onNewIntent go to GameApp, which spreads them to its listeners, because Application callbacks do
 * not carry them; configuration changes and restarts go straight to AgentManager.
 */
package com.entry;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.allavel.social.AgentManager;

import app.remote.config.StringDecoder;

/**
 * The launcher. The game's own screen is an engine that is not part of this tree,
 * so the screen shows the boot view.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringDecoder config = StringDecoder.getInstance();
        // init runs before applyImmersive and createView, which use the same instance.
        config.init(this);
        config.applyImmersive(this);
        setContentView(config.createView(this, false, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relies on GameApp.get(), set when the Application is attached, before any activity runs.
        GameApp.get().activityOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameApp.get().activityOnNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AgentManager.getInstance().activityOnConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AgentManager.getInstance().activityOnRestart(this);
    }
}

/*
 * Sets up the channel layer once in onCreate, then forwards each later lifecycle step, activity
 * result and configuration change to the GameMethod singleton. Every forward runs after the
 * framework's own super call.
 */
package com.almevia.cp.huchi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.almevia.PlatformBase;
import com.almevia.adapter.ChannelService;

import mobi.zendanix.integrate.channel_zendanix.ZendanixChannelService;
import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The game app's main activity: sets up the zendanix channel and PlatformBase, through which the
 * game (Unity) then calls, and passes its lifecycle to the channel SDK.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelService channel = new ZendanixChannelService();
        // The channel is initialised before PlatformBase receives it, so PlatformBase only ever
        // holds a channel that has already run init.
        channel.init(this, null, null);
        PlatformBase.init(this, channel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward comes after super, so the framework's own step for this activity has
        // finished before the channel SDK hears of it.
        GameMethod.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GameMethod.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on with its codes unchanged; nothing here filters by requestCode.
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles
        // itself; other changes recreate the activity and run onCreate again.
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }
}

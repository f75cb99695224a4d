/*
 * Registers a broadcast receiver for the platform's power-connected and power-disconnected actions
 * and forwards each to one BatteryStateListener. register stores the listener before registering
 * the receiver with the context, and unregister removes the receiver and then clears the listener,
 * so the two calls must be paired on the same instance.
 */
package com.belranex.videobook.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when a charger is plugged in or pulled out.
 */
public class BatteryListener {
    private final Context context;
    private BatteryStateListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast delivered after unregister has cleared the listener is dropped here.
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                listener.onStatePowerConnected();
            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                listener.onStatePowerDisconnected();
            }
        }
    };

    public BatteryListener(Context context) {
        this.context = context;
    }

    public void register(BatteryStateListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered, so call this
     * only after register.
     */
    public void unregister() {
        context.unregisterReceiver(receiver);
        listener = null;
    }

    public interface BatteryStateListener {
        void onStatePowerConnected();

        void onStatePowerDisconnected();
    }
}

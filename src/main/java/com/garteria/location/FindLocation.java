package com.garteria.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.garteria.UIActuator;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.DispatchRunnable17;
import unnamed.JsCommandTask;

/**
 * One lookup of the device's position. FindLocationRunnable step 0 tries the last known GPS and
 * network fixes and otherwise listens to both providers until timeoutMillis; the first fix goes to
 * the listener's foundLocation (DispatchRunnable17 kind 19), and no fix by then to
 * couldntFindLocation. Either is told at most once.
 */
public class FindLocation {

    public interface FindMeListener {
        void couldntFindLocation();

        void foundLocation(String state, Location location);
    }

    public final LocationManager locationManager;
    /** True when the GPS or the network provider is on, so a last known fix may exist. */
    public final boolean enabled;
    public int timeoutMillis = 10000;

    public final FindMeListener mListener;
    public final FindMeListener listener;
    /** Set by the first result, found or not; later results are dropped. */
    public final AtomicBoolean mResolved = new AtomicBoolean(false);
    public final AtomicBoolean finished = mResolved;

    public final LocationListener networkListener = new ProviderListener(13, 14);
    public final LocationListener gpsListener = new ProviderListener(16, 15);

    public FindLocation(Context context, FindMeListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.mListener = listener;
        this.listener = listener;
        boolean on = false;
        if (locationManager != null) {
            try {
                on = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                        || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.enabled = on;
    }

    public void stopListening() {
        if (locationManager == null) {
            return;
        }
        try {
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A fix from either provider ends the lookup; provider changes are only logged. */
    private class ProviderListener implements LocationListener {
        private final int enabledLog;
        private final int disabledLog;

        ProviderListener(int enabledLog, int disabledLog) {
            this.enabledLog = enabledLog;
            this.disabledLog = disabledLog;
        }

        @Override
        public void onLocationChanged(Location location) {
            stopListening();
            UIActuator.post(new DispatchRunnable17(FindLocation.this, 19, location.getProvider(), location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            new JsCommandTask(this, provider, enabledLog).run();
        }

        @Override
        public void onProviderDisabled(String provider) {
            new JsCommandTask(this, provider, disabledLog).run();
        }
    }
}

/*
 * Wraps a Google API client for fused location and hands coordinates to callers. requestLocation
 * answers at once from a cached LatLng or the provider's last location; otherwise it queues the
 * listener and starts connecting. Once connected, the manager subscribes to low-power updates, and
 * each update refreshes the cache and drains the queue in order. initialize creates the single
 * instance with a Context, and getInstance returns null until then. stopLocationUpdates
 * unsubscribes and disconnects but keeps the cached location and any queued listeners.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private GoogleApiClient apiClient;
    private LatLng lastLatLng;
    /**
     * Listeners waiting for a first location, served first-in first-out by onLocationChanged.
     */
    private ArrayList<OnLocationObtainedListener> pendingListeners = new ArrayList<OnLocationObtainedListener>();
    
    public interface OnLocationObtainedListener {
    	public void onLocationObtained(LatLng latlng);
    }
    
    /**
     * Default listener that only logs the coordinates; subclasses override it for real handling.
     */
    public static class OnLocationObtainedListenerAdapter implements OnLocationObtainedListener {
		@Override
		public void onLocationObtained(LatLng latLng) {
            Log.d("LocationManager", "obtained:" + latLng.toString());
		}
    }
    
    /**
     * The client is built but not connected; connecting waits for connect() or requestLocation.
     */
    private LocationManager(final Context context){
    	apiClient = new GoogleApiClient.Builder(context)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
    }
    
    private static LocationManager instance = null;
    public static synchronized LocationManager getInstance() {
        // Never creates an instance; it returns null before initialize or createInstance has run.
        return (null != instance) ? LocationManager.createInstance(null, false) : null;
    }
    
    /**
     * With forceReset the current instance is discarded and a new one is built from context;
     * otherwise an existing instance is returned and context is ignored.
     */
    public static synchronized LocationManager createInstance(final Context context, final boolean forceReset) {
        if (null == instance) {
            instance = new LocationManager(context);
        } else if (forceReset) {
            resetInstance();
            instance = new LocationManager(context);
        }
        return instance;
    }
    
    //context required
    public static synchronized void initialize(Context context) {
    	LocationManager.getOrCreateInstance(context);
    }
    
    //context may be null once an instance exists
    public static synchronized LocationManager getOrCreateInstance(final Context context) {
        return LocationManager.createInstance(context, false);
    }
    
    public static synchronized void resetInstance() {
        instance = null;
    }
    
    private LocationRequest locationRequest;
    /**
     * Runs from onConnected. The null check subscribes once per connection, and
     * stopLocationUpdates clears the request so the next connection subscribes again.
     */
    private void requestLocationUpdates(){
        if (!apiClient.isConnected()) {
            throw new IllegalStateException("Setting up LocationRequest: GoogleApiClient is not connected");
        }

        if(locationRequest == null){
            locationRequest = LocationRequest.create();
            // Updates come roughly every 30 seconds at low power, and only after the device moves
            // at least 50 metres.
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
            locationRequest.setSmallestDisplacement(50);
            locationRequest.setInterval(1000 * 30 /* 30 seconds */);
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        }
    }
    
    /**
     * When a location is cached the listener is called immediately on the caller's thread. The
     * cache is refreshed only by onLocationChanged, not here.
     */
    public void requestLocation(OnLocationObtainedListener listener) {
        if(lastLatLng==null){
            if(apiClient.isConnected()){
				Location loc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if(loc != null){
                    lastLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
			} else if(!apiClient.isConnecting()) {
                connect();
            }
		}
        if(lastLatLng!=null){
            listener.onLocationObtained(lastLatLng);
        } else {
            pendingListeners.add(listener);
        }
    }
    
    public void connect() {
        Log.d("LocationManager", "STARTED");
        if(!apiClient.isConnected() && !apiClient.isConnecting()){
            apiClient.connect();
        }
    }
    
    public void stopLocationUpdates() {
        Log.d("LocationManager", "STOPPED");

        // Updates are removed only if a request was made, then the client is disconnected; a
        // client that is neither connected nor connecting is left alone.
        if(apiClient.isConnected() || apiClient.isConnecting())
        {
            if(locationRequest != null){
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                locationRequest = null;
            }
            apiClient.disconnect();
        }
    }

	@Override
	public void onConnected(Bundle bundle) {
        Log.d("LocationManager", "CONNECTED");
        requestLocationUpdates();
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
        Log.d("LocationManager", "CONNECTION FAILED");
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
        Log.d("LocationManager", "SUSPENDED");
	}
	
	@Override
	public void onLocationChanged(Location location) {
        Log.d("LocationManager", "changed:" + location.toString());
        lastLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// Each listener is called before it is removed from the front of the queue. Because
		// lastLatLng is already set, a listener that calls requestLocation again is answered at
		// once and not re-queued.
		while (pendingListeners.size() != 0) {
			pendingListeners.get(0).onLocationObtained(lastLatLng);
			pendingListeners.remove(0);
		}
	}
}

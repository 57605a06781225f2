package com.zensaren.stica.utils;

import de.greenrobot.event.EventBus;

// Provides access to EventBus singleton objects.
public class EventBusManager {
	 
    /** The default EventBus instance. **/
    public static EventBus defaultBus;
    
    /** A separately built EventBus instance, independent of the default one. **/
    public static EventBus backgroundBus;
    
    /**
     * Must run before any code posts to defaultBus, or the post throws on null; calling it again
     * replaces both buses.
     */
    public static synchronized void initBuses(){
    	defaultBus = EventBus.getDefault();
    	backgroundBus = EventBus.builder().build();
    }
     
}

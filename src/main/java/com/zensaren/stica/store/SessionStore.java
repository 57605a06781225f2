/*
 * Keeps the app's local login state (Facebook, login or logout) in one process-wide instance and
 * persists it to a private file named after the class, using Java serialization. getInstance reads
 * that file on first use when setContext has supplied a Context. If nothing can be read, it
 * creates a fresh LOGOUT instance and queues it for writing. setState and logout change the state
 * and queue a write on the single writer thread, which also needs the static Context, so
 * setContext should run before the first getInstance call.
 */
package com.zensaren.stica.store;

import android.content.Context;
import android.webkit.CookieManager;

import com.facebook.Session;
import com.zensaren.stica.api.ZensaRenStica;
import com.zensaren.stica.event.LogoutEvent;
import com.zensaren.stica.utils.EventBusManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionStore implements Serializable{
	static Context context;
	static String TAG = SessionStore.class.getSimpleName();
	static SessionStore instance = null;
	private static final ExecutorService writer = Executors.newSingleThreadExecutor();

	private SessionStore()
	{}

	/**
	 * Lazily builds the shared instance. The saved file is tried first, and a new LOGOUT instance
	 * is created and queued for writing only when no file could be loaded or no Context is set.
	 */
	public static synchronized SessionStore getInstance(){
		if(instance == null && SessionStore.context != null) {
			instance = loadFromFile(context);
		}
		if(instance == null) {
			instance = new SessionStore();
			instance.saveToFile();
		}
		return instance;
	}

	public static void setContext(Context ctx){
		context = ctx;
	}

	/**
	 * Returns null on any failure, such as a missing file, unreadable data or a different class,
	 * after printing the stack trace; getInstance treats null as nothing saved. The parameter
	 * shadows the static context field.
	 */
	public static synchronized SessionStore loadFromFile(Context context) 
	{
		SessionStore temp = null;
		try
		{
			try (FileInputStream fis = context.openFileInput(TAG);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				temp = (SessionStore) ois.readObject();
			}
		}
		catch(Exception e)
		{	
            e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Writes on the one writer thread, so the caller never blocks and writes run one at a time, in
	 * the order of the calls. It serializes the static instance, not necessarily this object.
	 */
	private synchronized void saveToFile()
	{
		writer.execute(new Runnable() {
			@Override
			public void run() {
                try
                {
                    FileOutputStream fos = context.openFileOutput(TAG, Context.MODE_PRIVATE);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(instance);
                    oos.close();
                    fos.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
	}

	public enum LocalSessionState { FACEBOOK, LOGIN, LOGOUT };

    /**
     * Defaults to LOGOUT, so a store that has never been saved reads as logged out.
     */
    private LocalSessionState state = LocalSessionState.LOGOUT;

	public synchronized void setState(LocalSessionState s) {
		state = s;
		saveToFile();
	}

	/**
	 * API cookies are cleared and LOGOUT is persisted first, then the Facebook session's token is
	 * wiped and WebView session cookies are removed. LogoutEvent is posted last, so subscribers
	 * already see LOGOUT from getState.
	 */
	public synchronized void logout() {
        ZensaRenStica.clearCookies();
        setState(LocalSessionState.LOGOUT);
        if(Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        CookieManager.getInstance().removeSessionCookie();
		EventBusManager.defaultBus.post(new LogoutEvent());
	}

	public synchronized LocalSessionState getState() {
		return state;
	}
}

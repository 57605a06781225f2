/*
 * Holds the signed-in user's profile in one process-wide instance and persists it to a private
 * file named after the class, using Java serialization. getInstance reads the file on first use
 * when setContext has given a Context, and otherwise creates an empty store and queues it for
 * writing. setProfile stores the profile, queues a write on the single writer thread and then
 * posts UserProfileChangedEvent on the default bus, so subscribers calling getProfile see the new
 * value.
 */
package com.zensaren.stica.store;

import android.content.Context;

import com.zensaren.stica.api.model.UserProfile;
import com.zensaren.stica.event.UserProfileChangedEvent;
import com.zensaren.stica.utils.EventBusManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserStore implements Serializable{
	static Context context;
	static String TAG = UserStore.class.getSimpleName();
	static UserStore instance = null;
	private static final ExecutorService writer = Executors.newSingleThreadExecutor();

	private UserStore()
	{ }

	/**
	 * A loaded file wins; a new store with a null profile is created and written only when nothing
	 * could be loaded.
	 */
	public static synchronized UserStore getInstance(){
		if(instance == null && UserStore.context != null) {
			instance = loadFromFile(context);
		}
		if(instance == null) {
			instance = new UserStore();
            instance.saveToFile();
        }
		return instance;
	}

	public static void setContext(Context ctx){
		context = ctx;
	}

	/**
	 * Returns null on any read or cast failure after printing the stack trace, which makes
	 * getInstance fall back to an empty store.
	 */
	public static synchronized UserStore loadFromFile(Context context) 
	{
		UserStore temp = null;
		try
		{
			try (FileInputStream fis = context.openFileInput(TAG);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				temp = (UserStore) ois.readObject();
			}
		}
		catch(Exception e)
		{
            e.printStackTrace();
		}
		return temp;
	}

	/**
	 * Asynchronous, one write at a time in the order of the calls; it writes the static instance,
	 * and the profile must be Serializable or the write fails silently.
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

	private UserProfile profile = null;

	/**
	 * Passing null clears the profile and still persists and announces it. The event goes out as
	 * soon as the write is queued, possibly before the file is written.
	 */
	public synchronized void setProfile(UserProfile profile) {
		this.profile = profile;
        saveToFile();
		EventBusManager.defaultBus.post(new UserProfileChangedEvent());
	}

	public synchronized UserProfile getProfile() {
		return profile;
	}
}

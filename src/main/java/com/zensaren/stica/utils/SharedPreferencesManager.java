/*
 * Keeps a process-wide singleton that holds four boolean flags, read once from one private
 * preferences file. Reads return the in-memory copies. Each setter updates its copy at once and
 * hands the disk write to a single background thread, so a getter sees a new value before that
 * value is committed. The no-argument getInstance passes a null Context, so it relies on an
 * earlier call with a real Context, such as initialize, having already created the instance.
 */
package com.zensaren.stica.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharedPreferencesManager {

    private static final String TUTORIAL_SEEN = "com.zensaren.stica.utils.SharedPrefUtils.TUTORIAL_SEEN";
    private static final String LUCKY_SPIN_POPUP_SEEN = "com.zensaren.stica.utils.SharedPrefUtils.LUCKY_SPIN_POPUP_SEEN";
    private static final String REDEMPTION_POPUP_SEEN = "com.zensaren.stica.utils.SharedPrefUtils.REDEMPTION_POPUP_SEEN";
    private static final String XIAOMI_MI3_HANDLED = "com.zensaren.stica.utils.SharedPrefUtils.XIAOMI_MI3_HANDLED";

    private static SharedPreferencesManager instance = null;
    /**
     * This is static, so it outlives clearInstance and still runs writes that a replaced instance
     * queued.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    private SharedPreferences preferences = null;
    /**
     * The editor is created once per instance; after construction, puts and commits on it happen
     * only on the writer thread.
     */
    SharedPreferences.Editor editor = null;

    private boolean tutorialSeen;
    private boolean luckySpinPopupSeen;
    private boolean redemptionPopupSeen;
    private boolean xiaomiMi3Handled;

    private SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences("mecanstica_prefs",
                android.content.Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Eager initialization
        tutorialSeen = preferences.getBoolean(TUTORIAL_SEEN, false);
        luckySpinPopupSeen = preferences.getBoolean(LUCKY_SPIN_POPUP_SEEN, false);
        redemptionPopupSeen = preferences.getBoolean(REDEMPTION_POPUP_SEEN, false);
        xiaomiMi3Handled = preferences.getBoolean(XIAOMI_MI3_HANDLED, false);
    }

    public synchronized static SharedPreferencesManager getInstance() {
        return getInstance(null);
    }

    /**
     * With clearIfExsists true, an existing instance is dropped and rebuilt from the given
     * Context, which rereads all four flags. That reread sees only the writes the writer thread
     * has already committed.
     */
    public synchronized static SharedPreferencesManager getInstance(Context context, boolean clearIfExsists) {

        if (instance == null) {
            instance = new SharedPreferencesManager(context);
        } else {
            if (clearIfExsists) {
                clearInstance();
                instance = new SharedPreferencesManager(context);
            }
        }
        return instance;
    }

    public static void initialize(Context context) {
        // Used only for initialization
        getInstance(context);
    }

    public synchronized static SharedPreferencesManager getInstance(Context context) {
        return getInstance(context, false);
    }

    public synchronized static void clearInstance() {
        instance = null;
    }

    //region Variable setters
    public void setTutorialSeen(final boolean flag) {
        // The cached value changes before the write is queued, so isTutorialSeen reflects it even
        // if the commit has not run yet.
        tutorialSeen = flag;
        // Each setter shares one editor, and every commit writes all changes pending on it; the
        // one writer thread commits them in the order of the calls.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                // Each call captures its own flag, so queued writes keep their own values even
                // when setters run again before the thread reaches them.
                editor.putBoolean(TUTORIAL_SEEN, flag);
                editor.commit();
            }
        });
    }

    public void setLuckySpinPopupSeen(final boolean flag) {
        luckySpinPopupSeen = flag;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                editor.putBoolean(LUCKY_SPIN_POPUP_SEEN, flag);
                editor.commit();
            }
        });
    }

    public void setRedemptionPopupSeen(final boolean flag) {
        redemptionPopupSeen = flag;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                editor.putBoolean(REDEMPTION_POPUP_SEEN, flag);
                editor.commit();
            }
        });
    }

    /**
     * This returns the cached value; storage is read only in the constructor.
     */
    public boolean isTutorialSeen() {
        return tutorialSeen;
    }

    public void setXiaomiMi3Handled(final boolean flag) {
        xiaomiMi3Handled = flag;
        writer.execute(new Runnable() {
            @Override
            public void run() {
                editor.putBoolean(XIAOMI_MI3_HANDLED, flag);
                editor.commit();
            }
        });
    }

    public boolean isLuckySpinPopupSeen() {
        return luckySpinPopupSeen;
    }

    public boolean isRedemptionPopupSeen() {
        return redemptionPopupSeen;
    }

    //endregion

    public boolean isXiaomiMi3Handled() {
        return xiaomiMi3Handled;
    }
}

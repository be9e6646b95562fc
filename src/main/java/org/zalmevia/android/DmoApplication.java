/*
 * Base application that, on start, reads a bundled properties asset and a private settings file
 * into static Properties and sets up the image loader caches. It also keeps a most-recent-first
 * stack of weak references to activities, which pages push and pop; it is used to find the current
 * page or to finish every page on quit. A separate key-value store in shared preferences offers
 * typed put and get helpers. Errors while loading or saving properties are logged instead of
 * thrown.
 */
package org.zalmevia.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.zalmevia.android.util.Line;

public abstract class DmoApplication extends Application {
    private static final String SHARED_PREFERENCES_FILENAME = "global.sp";
    private static final String SETTING_FILENAME = "setting.properties";
    /**
     * Static, so every component reads the same objects; both are replaced whenever they are
     * loaded again.
     */
    protected static Properties config;
    protected static Properties setting;
    /**
     * Index 0 is the most recently pushed page. Weak references let finished activities be
     * collected even if they were never popped.
     */
    private static List<WeakReference<Activity>> pageStack = new LinkedList<WeakReference<Activity>>();

    @Override
    public void onCreate() {
        super.onCreate();
        loadConfig();
        loadSetting();

        initImageLoader();
    }

    /**
     * The memory cache is an LRU of 2 MiB (2 * 1024 * 1024 bytes), and the disk cache is capped at
     * 50 MiB or 100 files. ImageLoader is a shared singleton, so it needs this init before any
     * image is loaded.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
        .memoryCacheSize(2 * 1024 * 1024)
        .diskCacheSize(50 * 1024 * 1024)
        .diskCacheFileCount(100)
        .writeDebugLogs()
        .build();
        ImageLoader.getInstance().init(configuration);
    }

    private void loadConfig() {
        config = new Properties();
        try {
            // If the asset is missing, the exception is logged and config stays an empty
            // Properties.
            InputStream is = getApplicationContext().getAssets().open("application.properties");
            config.load(is);
        } catch (IOException e) {
            log(e.getMessage());
        }
    }

    public Properties getConfig() {
        return config;
    }

    public Properties getSetting() {
        return setting;
    }

    /**
     * Before anything has been saved the file does not exist, so the exception is logged and
     * setting stays empty.
     */
    public void loadSetting() {
        setting = new Properties();
        try {
            FileInputStream in = getApplicationContext().openFileInput(SETTING_FILENAME);
            setting.load(in);
        } catch (Exception e) {
            log(e);
        }
    }

    /**
     * Rewrites the whole file from the current setting contents; callers change getSetting() and
     * then call this.
     */
    public void saveSetting() {
        try {
            FileOutputStream out = getApplicationContext().openFileOutput(SETTING_FILENAME, Context.MODE_PRIVATE);
            setting.store(out, null);
        } catch (Exception e) {
            log(e);
        }
    }

    protected void log(Object ... objects) {
        StringBuilder info = new StringBuilder();
        for (Object object : objects) {
            if (info.length() > 0) {
                info.append(" ");
            }
            info.append(object);
        }
        Log.i("APP", info.toString());
    }

    /**
     * Moves a page to the top. An older entry for the same activity is removed first, so each
     * activity appears at most once; removing inside the loop is only allowed because the loop
     * breaks right after.
     */
    public void pushPage(Activity page) {
        for (WeakReference<Activity> ref : pageStack) {
            if (ref.get() == page) {
                pageStack.remove(ref);
                break;
            }
        }
        pageStack.add(0, new WeakReference<Activity>(page));
    }

    /**
     * Pops only when the given page is on top. Otherwise its entry stays, and only references
     * already cleared are dropped.
     */
    public void popPage(Activity page) {
        if (pageStack.size() > 0) {
            WeakReference<Activity> ref = pageStack.get(0);
            if (ref.get() == page) {
                pageStack.remove(0);
            }
            else {
                removeEmptyFromPageStack();
            }
        }
    }

    public Activity getCurrentPage() {
        removeEmptyFromPageStack();

        Activity page = null;
        if (pageStack.size() > 0) {
            page = pageStack.get(0).get();
        }
        return page;
    }

    /**
     * Counts from the top, so 0 is the current page and 1 the one below it. Cleared entries are
     * dropped first, so indices skip collected activities; an index out of range gives null.
     */
    public Activity getPageAt(int index) {
        removeEmptyFromPageStack();

        Activity page = null;
        if (index >= 0 && pageStack.size() > index) {
            page = pageStack.get(index).get();
        }
        return page;
    }

    /**
     * Finishes each live page from top to bottom, then forgets them all.
     */
    public void quit() {
        for (WeakReference<Activity> ref : pageStack) {
            if (ref.get() != null) {
                ref.get().finish();
            }
        }
        pageStack.clear();
    }

    // drops references whose activity has already been collected
    private void removeEmptyFromPageStack() {
        Iterator<WeakReference<Activity>> iter = pageStack.iterator();
        while (iter.hasNext()) {
            if (iter.next().get() == null) {
                iter.remove();
            }
        }
    }

    /**
     * Stores a value under its runtime type. Any other type is saved as its toString text and
     * reads back only through getString. commit writes synchronously before it returns.
     */
    public void put(String name, Object value) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        Editor edsp = sp.edit();
        if (value instanceof Boolean) {
            edsp.putBoolean(name, (Boolean)value);
        }
        else if (value instanceof Float) {
            edsp.putFloat(name, (Float)value);
        }
        else if (value instanceof Integer) {
            edsp.putInt(name, (Integer)value);
        }
        else if (value instanceof Long) {
            edsp.putLong(name, (Long)value);
        }
        else if (value instanceof String) {
            edsp.putString(name, (String)value);
        }
        else {
            edsp.putString(name, value.toString());
        }
        edsp.commit();
    }

    /**
     * A missing key reads as false, 0 or null, and reading a key stored under another type throws
     * ClassCastException.
     */
    public Boolean getBoolean(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return sp.getBoolean(name, false);
    }
    public Integer getInt(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return sp.getInt(name, 0);
    }
    public Long getLong(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return sp.getLong(name, 0);
    }
    public Float getFloat(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return sp.getFloat(name, 0);
    }
    public String getString(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return sp.getString(name, null);
    }

    /**
     * Wraps a snapshot of every stored key and value in a Line.
     */
    @SuppressWarnings("unchecked")
    public Line<String, Object> getAll() {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        return new Line<String, Object>(sp.getAll());
    }

    public void remove(String name) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_FILENAME, MODE_MULTI_PROCESS);
        Editor edsp = sp.edit();
        edsp.remove(name);
        edsp.commit();
    }
}

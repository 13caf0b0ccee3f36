/*
 * Keeps one CacheHandler per application Context and uses it to store each key's value as a JSON
 * file under files/cache, converted with Gson. Reads and writes are synchronized on the instance,
 * so two threads never work on a cache file at the same time through it. Read or write errors are
 * logged: a failed read returns null and a failed write is lost. getBoolean and saveBoolean are
 * typed wrappers over the same files.
 */
package com.jalnero.conseilbienetre.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * Persistent key/value cache: each value is stored as Gson JSON in its own file, under files/cache/KEY.json.
 */
public class CacheHandler {

    private static final String TAG = "CacheHandler";

    private static CacheHandler instance;

    private final Context mAppContext;
    private final File mDir;
    private final Gson mGson = new Gson();

    private CacheHandler(Context appContext) {
        mAppContext = appContext;
        mDir = new File(appContext.getFilesDir(), "cache");
    }

    public static synchronized CacheHandler getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new instance is made when the application context differs from the stored one, so
        // files always resolve under the current context's files directory.
        if (instance == null || instance.mAppContext != appContext) {
            instance = new CacheHandler(appContext);
        }
        return instance;
    }

    /**
     * Returns the value stored under key, or null if there is none or it cannot be read.
     */
    public synchronized <T> T ReadDataFromCache(String key, Type type) {
        File file = getFile(key);
        // A missing file simply means there is no entry, so this returns null without logging.
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return mGson.fromJson(reader, type);
        } catch (Exception e) {
            Log.e(TAG, "cannot read " + key, e);
            return null;
        }
    }

    public <T> T ReadDataFromCache(String key, Class<T> clazz) {
        // The cast selects the Type overload. Without it, overload resolution picks this Class
        // overload again and the method calls itself forever.
        return ReadDataFromCache(key, (Type) clazz);
    }

    /**
     * Stores value under key; a null value removes the entry.
     */
    public synchronized void SaveDataToCache(String key, Object value) {
        File file = getFile(key);
        if (value == null) {
            // Deleting a file that does not exist just returns false, so removing an absent key
            // does nothing.
            file.delete();
            return;
        }
        // The cache folder is created on the first write; mkdirs does nothing when the folder
        // already exists.
        mDir.mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            mGson.toJson(value, writer);
        } catch (Exception e) {
            Log.e(TAG, "cannot write " + key, e);
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // An absent or unreadable entry, such as a file whose content is not a boolean, gives
        // defaultValue.
        Boolean value = ReadDataFromCache(key, Boolean.class);
        return value != null ? value : defaultValue;
    }

    public void saveBoolean(String key, boolean value) {
        SaveDataToCache(key, value);
    }

    private File getFile(String key) {
        // The key is used as the file name as it stands: key "intro" is stored in
        // files/cache/intro.json.
        return new File(mDir, key + ".json");
    }
}

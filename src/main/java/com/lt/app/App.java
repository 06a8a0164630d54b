package com.lt.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lt.app.model.AppConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;

public class App extends Application {
    public interface ConfigCallback {
        void onConfig(AppConfig config);
    }

    private static App instance;
    /**
     * Stays null when config.json can't be read or parsed, since onCreate only prints the
     * exception.
     */
    static AppConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try (Reader reader = new InputStreamReader(getAssets().open("config.json"), "UTF-8")) {
            config = new Gson().fromJson(reader, AppConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return getInstance();
    }

    public static AppConfig getConfig() {
        return config;
    }

    public static void loadConfig(ConfigCallback callback) {
        // Calls back at once on the caller's thread with the config as read in onCreate, null
        // included.
        callback.onConfig(config);
    }

    /** The app's own switch for a feature, stored as "feature_" + id; def when none is set. */
    public static boolean isFeatureEnabled(int feature, boolean def) {
        // Feature 8 reads the key "feature_8".
        return instance.getPrefs().getBoolean("feature_" + feature, def);
    }

    public static String getResString(int id) {
        return instance.getString(id);
    }

    public SharedPreferences getPrefs() {
        // The same "app" file on every call.
        return getSharedPreferences("app", MODE_PRIVATE);
    }

    /** Option 0: the app runs fullscreen. */
    public boolean isFullscreen() {
        return config.hasOption(0);
    }

    public String getAppTitle() {
        return getString(R.string.app_name);
    }

    /** The app's part of the user agent, naming the window kind. */
    public String getUserAgent(boolean firstWindow) {
        // getUserAgent(true) gives "LTApp/1.0 (main)", false gives "LTApp/1.0 (window)".
        return "LTApp/1.0 (" + (firstWindow ? "main" : "window") + ")";
    }

    /** A path of the app's site, resolved against the start URL. */
    public String resolveUrl(String path) {
        // A start URL ending ".../a/b" with path "c" gives ".../a/c"; a path starting "/" replaces
        // the whole path.
        return URI.create(config.url).resolve(path).toString();
    }
}

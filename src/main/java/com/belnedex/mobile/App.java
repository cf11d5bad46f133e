/*
 * Application subclass that makes itself a process-wide singleton in onCreate, sets up the disk
 * cache, xUtils and Fresco, and holds the logged-in user. The user is kept in memory and also
 * stored as JSON in the "user" SharedPreferences under KEY_USER. getUserInfo loads it lazily, and
 * setUserInfo and removeUser change memory and storage together.
 */
package com.belnedex.mobile;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.utils.CacheDiskUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.io.File;

public class App extends Application {
    private static final String KEY_USER = "userInfo";
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static App instance;
    private UserInfo userInfo;
    private CacheDiskUtils mCache;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mCache = new CacheDiskUtils(new File(getCacheDir(), "disk_cache"));
        x.Ext.init(this);
        Fresco.initialize(this);
    }

    private SharedPreferences prefs() {
        return getSharedPreferences("user", MODE_PRIVATE);
    }

    /**
     * 当前登录用户，未登录为null
     */
    public UserInfo getUserInfo() {
        // The stored JSON is read only while the field is null. When no user is saved, every call
        // reads preferences again, and malformed JSON is logged and yields null.
        if (userInfo == null) {
            String json = prefs().getString(KEY_USER, null);
            if (json != null) {
                try {
                    userInfo = UserInfo.getUserInfo(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userInfo;
    }

    /**
     * The write uses apply, so it finishes in the background. A null argument throws at toJson;
     * use removeUser to clear the user.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        prefs().edit().putString(KEY_USER, userInfo.toJson().toString()).apply();
    }

    public void removeUser() {
        userInfo = null;
        prefs().edit().remove(KEY_USER).apply();
    }

    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 when the package cannot be found.
            return 0;
        }
    }

    /**
     * 磁盘缓存，与CacheDiskStaticUtils同一个
     */
    public CacheDiskUtils getmCache() {
        return mCache;
    }
}

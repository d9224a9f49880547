/*
 * Static helpers over one private preferences file named GAMESDK_CACHE. Every call fetches the
 * file again through MemoryCache's application context, so none of them work before BrabeVel.init
 * sets that context. Saved accounts live in one JSON string, and each change reads the whole map,
 * edits it and writes it all back.
 */
package com.drametor.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * 持久化缓存（MemoryCache 中的 application context 的 SharedPreferences）：登录 token、用户名、
 * 协议勾选状态与保存过的账号
 */
public class SharePreferencesCache {

    private static final String SP_NAME = "GAMESDK_CACHE";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NAME = "name";
    private static final String KEY_AGREE_CHECK = "agree_check";
    private static final String KEY_OPTIONAL_ACCOUNT = "optional_account";

    private static SharedPreferences sp() {
        return MemoryCache.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getToken() {
        // Returns an empty string, not null, when no token was saved; BrabeVel sends it as it is.
        return sp().getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        sp().edit().putString(KEY_TOKEN, token).apply();
    }

    public static String getName() {
        return sp().getString(KEY_NAME, "");
    }

    public static void setName(String name) {
        sp().edit().putString(KEY_NAME, name).apply();
    }

    public static boolean getAgreeCheck() {
        return sp().getBoolean(KEY_AGREE_CHECK, false);
    }

    public static void setAgreeCheck(boolean agreeCheck) {
        sp().edit().putBoolean(KEY_AGREE_CHECK, agreeCheck).apply();
    }

    /**
     * 保存过的账号，按保存顺序，以用户名为键
     */
    public static LinkedHashMap<String, AccountDataBean> getOptionalAccount() {
        // A missing key parses "{}" into an empty map, and a null result from Gson is replaced by
        // a new empty map, so callers never get null.
        LinkedHashMap<String, AccountDataBean> accounts = new Gson().fromJson(sp().getString(KEY_OPTIONAL_ACCOUNT, "{}"),
                new TypeToken<LinkedHashMap<String, AccountDataBean>>() {
                }.getType());
        return accounts == null ? new LinkedHashMap<>() : accounts;
    }

    /**
     * 再次保存同名账号时它成为最新的一个
     */
    public static void setOptionalAccount(AccountDataBean accountDataBean) {
        LinkedHashMap<String, AccountDataBean> accounts = getOptionalAccount();
        // LinkedHashMap keeps an existing key's place on put, so removing first moves the account
        // to the end: saving a when the order is a, b gives b, a.
        accounts.remove(accountDataBean.getName());
        accounts.put(accountDataBean.getName(), accountDataBean);
        saveOptionalAccount(accounts);
    }

    public static void deleteOptionalAccount(String name) {
        LinkedHashMap<String, AccountDataBean> accounts = getOptionalAccount();
        // A name that isn't present leaves the map unchanged, but the map is still written back.
        accounts.remove(name);
        saveOptionalAccount(accounts);
    }

    private static void saveOptionalAccount(LinkedHashMap<String, AccountDataBean> accounts) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sp().edit().putString(KEY_OPTIONAL_ACCOUNT, new Gson().toJson(accounts)).apply();
    }
}

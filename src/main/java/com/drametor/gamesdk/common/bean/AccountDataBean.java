/*
 * Immutable record of one saved account; SharePreferencesCache stores these as JSON keyed by name,
 * so a second account with the same name replaces the first.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 本地保存的可选账号
 */
public class AccountDataBean {

    private final String name;
    private final String password;
    private final String token;

    public AccountDataBean(String name, String password, String token) {
        this.name = name;
        this.password = password;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}

/*
 * Immutable description of a server instance: alias, main and accounts domains, and credentials.
 * User and pass are null when no basic auth applies.
 */
package com.telsarex.lazlibrary.net;

/**
 * A server instance the app can talk to, by alias, with optional HTTP basic auth.
 */
public class ServiceInstanceModel {
    private final String alias;
    private final String domain;
    private final String accountsDomain;
    private final String user;
    private final String pass;

    public ServiceInstanceModel(String alias, String domain, String accountsDomain, String user, String pass) {
        this.alias = alias;
        this.domain = domain;
        this.accountsDomain = accountsDomain;
        this.user = user;
        this.pass = pass;
    }

    public ServiceInstanceModel(String alias, String domain, String accountsDomain) {
        // Leaves user and pass null, meaning no basic auth.
        this(alias, domain, accountsDomain, null, null);
    }

    public String getAlias() {
        return alias;
    }

    public String getDomain() {
        return domain;
    }

    public String getAccountsDomain() {
        return accountsDomain;
    }

    public String getUser() {
        return user;
    }

    public String getPass() {
        return pass;
    }
}

/*
 * Exposes one token string through a getter, with no setter or constructor.
 */
package com.ralnovan.ecuador.usuario.Model;

/**
 * A device's FCM token, stored under Common.token_tbl.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }
}

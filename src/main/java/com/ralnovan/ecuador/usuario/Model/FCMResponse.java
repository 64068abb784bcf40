/*
 * Gson fills success by name from the JSON answer of fcm/send and ignores its other keys.
 */
package com.ralnovan.ecuador.usuario.Model;

/**
 * FCM's answer to a send: success counts the messages that were accepted.
 */
public class FCMResponse {
    public int success;
}

/*
 * Gson writes both public fields, so their names become the body's keys, and every value in data
 * must be a string.
 */
package com.ralnovan.ecuador.usuario.Model;

import java.util.Map;

/**
 * FCM data message, sent as the body {"to":…,"data":{…}}.
 */
public class DataMessage {
    public String to;
    public Map<String, String> data;

    public DataMessage(String to, Map<String, String> data) {
        this.to = to;
        this.data = data;
    }
}

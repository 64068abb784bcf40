package com.ralnovan.ecuador.usuario.Remote;

/**
 * The Google Maps web services. Its method comes with MainActivity.
 */
public interface IGoogleAPI {
}

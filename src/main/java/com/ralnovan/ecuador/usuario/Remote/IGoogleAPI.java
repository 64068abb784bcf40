/*
 * With @Url, the caller supplies the whole relative path and query; a leading "/" would drop any
 * path the base URL has.
 */
package com.ralnovan.ecuador.usuario.Remote;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The Google Maps web services: GETs a path with its query under the base URL and answers the
 * JSON text.
 */
public interface IGoogleAPI {
    @GET
    Call<String> getPath(@Url String url);
}

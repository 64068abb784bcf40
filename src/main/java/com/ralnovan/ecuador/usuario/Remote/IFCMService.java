/*
 * Sends a DataMessage as a JSON POST to fcm/send under the client's base URL; a Gson converter
 * such as FCMClient's reads the answer into FCMResponse.
 */
package com.ralnovan.ecuador.usuario.Remote;

import com.ralnovan.ecuador.usuario.Model.DataMessage;
import com.ralnovan.ecuador.usuario.Model.FCMResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFCMService {
    @POST("fcm/send")
    Call<FCMResponse> sendMessage(@Body DataMessage body);
}

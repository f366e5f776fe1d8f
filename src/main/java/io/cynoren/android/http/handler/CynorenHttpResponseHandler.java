/*
 * Turns a raw HTTP response into one of three callbacks by reading a JSON envelope. A true
 * IsSuccessful passes the Result object to onRequestSuccess, a false one passes Message to
 * onRequestError, and a transport failure or any JSON error goes to onRequestFailure.
 */
package io.cynoren.android.http.handler;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CynorenHttpResponseHandler extends AsyncHttpResponseHandler{


    public CynorenHttpResponseHandler(){
        super(null);
    }

    public CynorenHttpResponseHandler(Looper looper){
        super(looper);
    }

    @Override
    public void onSuccess(int statusCode, byte[] responseBody) {
        try {
            // Any missing key or wrong type throws JSONException, so a body of
            // {"IsSuccessful":true} with no Result ends in onRequestFailure, not onRequestSuccess.
            JSONObject response = new JSONObject(new String(responseBody));
            final boolean IsSuccessful = response.getBoolean("IsSuccessful");

            if(IsSuccessful){

                final JSONObject Result = response.getJSONObject("Result");
                onRequestSuccess(Result);

            }else{
                final String Message = response.getString("Message");

                onRequestError(Message);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            onRequestFailure(e);
        }

    }

    @Override
    public void onFailure(int statusCode, byte[] responseBody, Throwable error) {

        onRequestFailure(error);
    }

    public abstract void onRequestSuccess(JSONObject jsonObject);
    public abstract void onRequestError(String message);
    public abstract void onRequestFailure(Throwable error);

}

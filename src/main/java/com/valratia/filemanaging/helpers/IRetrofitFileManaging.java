/*
 * Declares the file service endpoints for Retrofit, with paths relative to the client's base URL.
 * The upload POSTs a FileForUpload serialised as the JSON body with an explicit UTF-8 content
 * type; the two GETs send fileId and fileType as query parameters.
 */
package com.valratia.filemanaging.helpers;

import com.valratia.filemanaging.classes.FileForUpload;
import com.valratia.filemanaging.classes.ResultJsonBase;
import com.valratia.filemanaging.classes.ResultJsonGetFileByteArray;
import com.valratia.filemanaging.classes.ResultJsonGetFileURL;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRetrofitFileManaging {
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("file/UploadString")
    Call<ResultJsonBase> uploadFile(@Body FileForUpload fileForUpload);

    @GET("file/getFileUrl")
    Call<ResultJsonGetFileURL> getFileUrl(@Query("fileId") String fileId, @Query("fileType") String fileType);

    @GET("file/downloadByteArray")
    Call<ResultJsonGetFileByteArray> getFileByteArray(@Query("fileId") String fileId, @Query("fileType") String fileType);
}

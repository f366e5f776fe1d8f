/*
 * Runs the file service's three Retrofit calls synchronously through one shared client from
 * RetrofitFileManagerFactory, blocking the calling thread until each answers. Each method unwraps
 * the typed response body and returns its result only when the body exists and reports success,
 * otherwise null.
 */
package com.valratia.filemanaging.helpers;

import com.google.gson.Gson;
import com.valratia.filemanaging.classes.FileByteArrayResult;
import com.valratia.filemanaging.classes.FileForUpload;
import com.valratia.filemanaging.classes.FileURLResult;
import com.valratia.filemanaging.classes.ResultJsonBase;
import com.valratia.filemanaging.classes.ResultJsonGetFileByteArray;
import com.valratia.filemanaging.classes.ResultJsonGetFileURL;
import com.valratia.filemanaging.factories.RetrofitFileManagerFactory;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FileManagerHelper {
    /**
     * Created once when the class loads and shared by every call.
     */
    private static IRetrofitFileManaging fileManagerClient = RetrofitFileManagerFactory.getRetrofitClient();

    /**
     * Returns the upload result payload as a JSONObject, or null when the service answers an
     * error status or a false success flag. Network errors propagate as IOException.
     */
    public static JSONObject fileUpload(FileForUpload fileForUpload) throws IOException, JSONException {
        Call<ResultJsonBase> resultJsonBaseCall =  fileManagerClient.uploadFile(fileForUpload);
        // execute blocks; Retrofit gives a null body for non-2xx statuses, which ends in the null
        // result.
        Response<ResultJsonBase> response = resultJsonBaseCall.execute();
        ResultJsonBase js = response.body();

        JSONObject resultJson = null;
        if (js != null && js.isIsSuccessfull()) {
            Gson gson = new Gson();
            // Converts the result object to JSON text with Gson, treating it as a LinkedHashMap,
            // and reparses it into an org.json JSONObject.
            String json = gson.toJson(js.getResult(), LinkedHashMap.class);
            resultJson = new JSONObject(json);
        }

        return  resultJson;
    }

    public static FileURLResult getFileURL(String fileId, String fileType) {
        Call<ResultJsonGetFileURL> resultJsonGetFileURLCall = null;
        Response<ResultJsonGetFileURL> response = null;
        FileURLResult fileUrl = null;

        try {
            resultJsonGetFileURLCall = fileManagerClient.getFileUrl(fileId, fileType);
            response = resultJsonGetFileURLCall.execute();
            ResultJsonGetFileURL jsURL = response.body();

            if (jsURL != null && jsURL.isIsSuccessfull()) {
                fileUrl = jsURL.getResult();
            }
        } catch (IOException e) {
            // Network failures are printed and turned into null, so callers cannot tell them from
            // an unsuccessful answer.
            e.printStackTrace();
        }

        return  fileUrl;
    }

    public static FileByteArrayResult getFileByteArray(String fileId, String fileType) {
        Call<ResultJsonGetFileByteArray> resultJsonGetByteArray = null;
        Response<ResultJsonGetFileByteArray> response = null;
        FileByteArrayResult fileByteArray = null;

            try {
                resultJsonGetByteArray = fileManagerClient.getFileByteArray(fileId, fileType);
                response = resultJsonGetByteArray.execute();
                ResultJsonGetFileByteArray jsByteArray = response.body();

                // Same unwrapping as getFileURL; null covers a missing body, a false success flag
                // and an IOException.
                if (jsByteArray != null && jsByteArray.isIsSuccessfull()) {
                    fileByteArray = jsByteArray.getResult();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        return  fileByteArray;
    }
}

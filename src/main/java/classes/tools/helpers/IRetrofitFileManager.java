/*
 * Retrofit API whose getFileUrl sends GET file/getfileurl?fileid=…&filetype=… and parses the reply
 * as a FileGiver.
 */
package classes.tools.helpers;

import classes.models.FileGiver;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IRetrofitFileManager {
    @GET("file/getfileurl")
    Call<FileGiver> getFileUrl(@Query("fileid") String fileId, @Query("filetype") int fileType);
}

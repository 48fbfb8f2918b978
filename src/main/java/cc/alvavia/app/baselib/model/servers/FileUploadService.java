/*
 * Retrofit endpoints for multipart file upload and for deleting a stored file, each returned as an
 * RxJava Observable. The three upload calls differ in path, in the extra query values they send
 * and in the reply type they are parsed into.
 */
package cc.alvavia.app.baselib.model.servers;

import cc.alvavia.app.baselib.model.entity.FileUploadResponseEntity;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.model.net.UploadResponseEntity;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface FileUploadService {

    @Multipart
    @POST("sysFile/uploadFile")
    Observable<UploadResponseEntity<PhotoSelectEdInfo>> uploadFile(@Part MultipartBody.Part file);



    /**
     * Sends one image part plus business code, catalog id and directory path as query values.
     */
    @Multipart
    @POST("upload/systemFile/uploadSpring")
    Observable<BaseResponseEntity<FileUploadResponseEntity>>
                uploadPicture1(@Part MultipartBody.Part img,
                                @Query("businessCode") String businessCode,
                                @Query("catalogId") String catalogId,
                                @Query("dicPath") String dicPath);

    /**
     * Adds a named description part beside the image, and its reply is parsed straight into
     * FileUploadResponseEntity with no BaseResponseEntity wrapper.
     */
    @Multipart
    @POST("service/sys/file/upload/upload")
    Observable<FileUploadResponseEntity>
    uploadPicture(@Part("description") RequestBody description,
                  @Part MultipartBody.Part img,
                  @Query("prodID") String prodID,
                  @Query("appKey") String appKey,
                  @Query("businessCode") String businessCode);


    /**
     * 删除文件
     *
     */
    @POST("upload/systemFile/deleteRow")
    Observable<BaseResponseEntity> deleteRow(@Query("id") String id);
}

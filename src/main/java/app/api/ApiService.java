/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, which ApiClient turns into a
 * working implementation. Each method returns an unexecuted Call that the caller must execute or
 * enqueue, and the Gson converter parses the response into the model type named in the Call. Paths
 * are relative to the base URL set in ApiClient, except in uploadScanToUrl. Every request passes
 * through AuthInterceptor, which adds the token headers. Most calls send form fields; the two scan
 * uploads are multipart.
 */
package app.api;

import com.image.translate.cameratranslator.models.Feedbacks;
import com.image.translate.cameratranslator.models.Offers;
import com.image.translate.cameratranslator.models.Session;
import com.image.translate.cameratranslator.modelsV2.OldUser;
import com.image.translate.cameratranslator.modelsV2.Packs;
import com.image.translate.cameratranslator.modelsV2.PurchaseModel;
import com.image.translate.cameratranslator.modelsV2.Scan;
import com.image.translate.cameratranslator.modelsV2.Translate;
import com.image.translate.cameratranslator.modelsV2.User;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {


    /**
     * Sends the purchase details as form fields with every value as a string, including expiry and
     * paid.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("purchase")
    Call<PurchaseModel> purchase(@Field("user_id")String user_id,
                                 @Field("sku")String sku,
                                 @Field("token")String token,
                                 @Field("order_id")String order_id,
                                 @Field("expiry")String expiry,
                                 @Field("paid")String paid);

    /**
     * The scan part has no name in its annotation, so the MultipartBody.Part must carry its own
     * form-data name and file; lang and user_id go as separate text parts.
     */
    @Multipart
    @POST("scans")
    @Headers("Accept: application/json")
    Call<Scan> uploadScan(@Part MultipartBody.Part scan,@Part("lang") RequestBody lang,@Part("user_id") RequestBody user_id);

    /**
     * Same multipart body as uploadScan, but nx is used as the request URL in place of the "scans"
     * path; a full URL replaces the base URL entirely.
     */
    @Multipart
    @POST()
    @Headers("Accept: application/json")
    Call<Scan> uploadScanToUrl(@Url String nx,@Part MultipartBody.Part scan,@Part("lang") RequestBody lang,@Part("user_id") RequestBody user_id);


    /**
     * Posts both the source text and its translation, along with the language pair and the scan
     * id.
     */
    @FormUrlEncoded
    @POST("translate")
    @Headers("Accept: application/json")
    Call<Translate> translate(@Field("user_id")String user_id,
                              @Field("scan_id")String scan_id,
                              @Field("langsource")String langsource,
                              @Field("langtarget")String langtarget,
                              @Field("sourcetext")String sourcetext,
                              @Field("translated")String translated);

    /**
     * id is substituted into the path, so for id "42" the request goes to translate/42/rate.
     */
    @FormUrlEncoded
    @POST("translate/{id}/rate")
    @Headers("Accept: application/json")
    Call<Translate> rateTranslation(@Path("id")String  id,@Field("sentiment")String sentiment);

    /**
     * Unlike most calls here, user_id is sent as an int form field.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users/scancount")
    Call<User> getScanCount(@Field("user_id") int user_id, @Field("type") String type);

    /**
     * The parameter named guest is sent as the "pro" field.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users")
    Call<User> createUser(@Field("name") String name,
                          @Field("email")String email,
                          @Field("dp")String dp,
                          @Field("googleid")String googleid,
                          @Field("pro")int guest,
                          @Field("location")String location,
                          @Field("player_id")String player_id);

    /**
     * Carries no Accept header, unlike the neighbouring user calls.
     */
    @FormUrlEncoded
    @POST("guest/signup")
    Call<User> guestSignup(@Field("location")String location,@Field("player_id")String player_id);


    /**
     * Login values go as query parameters on a GET rather than as a form body.
     */
    @GET("users/login")
    @Headers({"Accept: application/json"})
    Call<User> login(@Query("googleid") String googleId,@Query("player_id") String playerId);

    @GET("guest/login")
    @Headers({"Accept: application/json"})
    Call<User> guestLogin(@Query("player_id") String playerId);

    /**
     * Sends the user id under the field name "id".
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("users/ad")
    Call<User> markAdWatched(@Field("id") int uid);

    @GET("users/{id}")
    @Headers({"Accept: application/json"})
    Call<User> getUserById(@Path("id") String id);

    @GET("offers")
    @Headers({"Accept: application/json"})
    Call<Offers> getOffers();

    @GET("packs")
    @Headers({"Accept: application/json"})
    Call<Packs> getPacks();

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("track/store")
    Call<Session> storeTracking(@Field("user_id") int user_id, @Field("tracking") String tracking);

    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("track/addlog")
    Call<Session> addTrackingLog(@Field("user_id") int user_id, @Field("session_id") int session_id, @Field("action") String action);

    @FormUrlEncoded
    @POST("feedback")
    @Headers({"Accept: application/json"})
    Call<Feedbacks> submitFeedback(@Field("user_id")int  user_id,@Field("option")String option,@Field("code")String code,@Field("feedback")String feedback);

    /**
     * Identifies the user by player_id rather than user_id.
     */
    @FormUrlEncoded
    @Headers({"Accept: application/json"})
    @POST("scans/deduct")
    Call<OldUser> deductScan( @Field("player_id") String playerId);



}

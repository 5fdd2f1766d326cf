/*
 * Declares the Retrofit API used by the app: every method sends a form-encoded POST to the
 * endpoint joined with two caller-supplied path segments, carrying a single serviceData field, and
 * returns nothing. Retrofit runs each call off the calling thread. It parses the body with its
 * default Gson converter into the callback's type and passes it to success, or reports network and
 * HTTP errors to failure. Because all methods share the same template and body, the path and
 * method strings pick the server operation; the Java method only fixes the response type.
 */
package com.android.renault.kwid.retrofit;

import com.android.renault.kwid.model.BaseModel;
import com.android.renault.kwid.model.BlankResponse;
import com.android.renault.kwid.model.BookingApiResponse;
import com.android.renault.kwid.model.CityApiResponse;
import com.android.renault.kwid.model.ColorApiResponse;
import com.android.renault.kwid.model.ComparisonResponse;
import com.android.renault.kwid.model.ContactVerifyModel;
import com.android.renault.kwid.model.CountModel;
import com.android.renault.kwid.model.DealershipResponse;
import com.android.renault.kwid.model.FeaturesResponse;
import com.android.renault.kwid.model.GalleryApiResponse;
import com.android.renault.kwid.model.HomeResponse;
import com.android.renault.kwid.model.NearbyDealersModel;
import com.android.renault.kwid.model.NewCustomerAddModel;
import com.android.renault.kwid.model.OtpVerifiedModel;
import com.android.renault.kwid.model.PriceDisclaimerModel;
import com.android.renault.kwid.model.PriceModel;
import com.android.renault.kwid.model.SaveLeadModel;
import com.android.renault.kwid.model.SpecificationModel;
import com.android.renault.kwid.model.TermsAndConditionsModel;
import com.android.renault.kwid.model.TestDriveModel;
import com.android.renault.kwid.model.TopBottomModel;
import com.android.renault.kwid.model.UserLoggedInModel;
import com.android.renault.kwid.model.VersionUpgrade;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;

public interface RequestInterface {

    /**
     * Example: path "svc", method "list" and serviceData "x" become POST {endpoint}/svc/list with
     * the body serviceData=x. Retrofit URL-encodes path values, so a slash inside a segment is
     * sent as %2F rather than acting as a separator.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeBrandRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BlankResponse> callback);

    /**
     * Callback<Object> binds no model class, so Gson hands the caller generic maps, lists and
     * primitives that it must walk itself.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeDealerRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<Object> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getDealershipsInCity(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<DealershipResponse> callback);

    /**
     * When the JSON does not match the model, Gson skips unknown keys and leaves absent fields at
     * null or zero. A value of the wrong kind fails conversion and arrives at failure instead of
     * success.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeCityRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<CityApiResponse> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeGalleryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<GalleryApiResponse> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeColorRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ColorApiResponse> callback);

    /**
     * verifyBookingOTP, uploadSlogan and saveQueryRequest all deliver BaseModel, so only the
     * fields that type declares survive parsing.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void verifyBookingOTP(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void newCustomerRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<NewCustomerAddModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void uploadSlogan(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    /**
     * Requesting an OTP and verifying it are separate POSTs with separate response types; nothing
     * in this interface ties the second call to the first.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getOTPRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ContactVerifyModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getOTPVerified(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<OtpVerifiedModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getSpecificationRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<SpecificationModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getTnC(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TermsAndConditionsModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeTestDriveRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TestDriveModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeBookinHistoryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BookingApiResponse> callback);

    /**
     * Price data and its disclaimer come from two independent asynchronous calls, so when both are
     * issued together their callbacks may arrive in either order.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getPriceRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<PriceModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getPriceDisclaimer(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<PriceDisclaimerModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeCompareRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ComparisonResponse> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void saveQueryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeHomePageRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<HomeResponse> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getNearbyDealers(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<NearbyDealersModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeAccessoriesRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TopBottomModel> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void featureCategory(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<FeaturesResponse> callback);

    /**
     * The logged-in answer comes from the server on each call; this interface keeps no session
     * state of its own.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void checkUserLoggedin(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<UserLoggedInModel> callback);

    /**
     * Like makeDealerRequest, getNotifications uses Callback<Object> and so receives the untyped
     * Gson structure.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getNotifications(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<Object> callback);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void saveLead(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<SaveLeadModel> callback);

    /**
     * The call is asynchronous, so the VersionUpgrade result exists only inside the callback, not
     * when this method returns.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void checkVersionUpdate(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<VersionUpgrade> callback);

    /**
     * No multipart part is declared here, so everything this call sends travels in the serviceData
     * string, as with every other method.
     */
    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeImageProccessing(@Path("path") String path, @Path("method") String method, @Field("serviceData") String serviceData, Callback<CountModel> callback);
}

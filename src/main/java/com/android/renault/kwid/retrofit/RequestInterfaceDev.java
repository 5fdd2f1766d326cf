/*
 * Mirrors RequestInterface method for method, with the same HTTP verb, the same form encoding, a
 * single serviceData field and the same callback type for each method. The only difference is that
 * the first placeholder is named make instead of path, which yields the same /segment/method URL
 * shape. A request built from either interface with the same arguments is therefore identical on
 * the wire. The server operation is chosen by the two strings the caller passes, and the callback
 * type decides what Gson parses the reply into.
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

public interface RequestInterfaceDev {
    /**
     * A null make or method makes Retrofit throw IllegalArgumentException while building the
     * request, before anything is sent. A null serviceData is skipped, leaving the POST with an
     * empty form body.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeBrandRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BlankResponse> callback);

    /**
     * The response type is Object, so the reply is not mapped onto a model and the caller receives
     * raw Gson maps and lists.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeDealerRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<Object> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getDealershipsInCity(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<DealershipResponse> callback);

    /**
     * Because the body is form URL-encoded, a JSON serviceData such as {"a":1} goes out as
     * serviceData=%7B%22a%22%3A1%7D, and the server must decode it before parsing.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeCityRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<CityApiResponse> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeGalleryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<GalleryApiResponse> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeColorRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ColorApiResponse> callback);

    /**
     * BaseModel is shared by verifyBookingOTP, uploadSlogan and saveQueryRequest, so their replies
     * expose only the fields BaseModel declares.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void verifyBookingOTP(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void newCustomerRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<NewCustomerAddModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void uploadSlogan(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    /**
     * The OTP request and the OTP check are independent calls with their own response types; any
     * order between them is left to the caller.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getOTPRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ContactVerifyModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getOTPVerified(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<OtpVerifiedModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getSpecificationRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<SpecificationModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getTnC(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TermsAndConditionsModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeTestDriveRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TestDriveModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeBookinHistoryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BookingApiResponse> callback);

    /**
     * Issuing getPriceRequest and getPriceDisclaimer together gives no ordering guarantee for
     * their callbacks.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getPriceRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<PriceModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getPriceDisclaimer(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<PriceDisclaimerModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeCompareRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<ComparisonResponse> callback);

    /**
     * Connection errors and non-success statuses come back through callback.failure, not as
     * exceptions from this method.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void saveQueryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<BaseModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeHomePageRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<HomeResponse> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getNearbyDealers(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<NearbyDealersModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeAccessoriesRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<TopBottomModel> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void featureCategory(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<FeaturesResponse> callback);

    /**
     * Each call asks the server afresh; no login state is cached in this interface.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void checkUserLoggedin(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<UserLoggedInModel> callback);

    /**
     * As with makeDealerRequest, getNotifications receives an untyped structure because its
     * callback is typed as Object.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getNotifications(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<Object> callback);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void saveLead(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<SaveLeadModel> callback);

    /**
     * The method returns at once; the VersionUpgrade value only appears later, in the callback.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void checkVersionUpdate(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<VersionUpgrade> callback);

    /**
     * All data for this call, as for the rest, travels in the single serviceData form field,
     * because no multipart part is declared.
     */
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeImageProccessing(@Path("make") String make, @Path("method") String method, @Field("serviceData") String serviceData, Callback<CountModel> callback);


}

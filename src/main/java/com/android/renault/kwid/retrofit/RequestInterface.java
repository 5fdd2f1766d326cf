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

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeBrandRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<BlankResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeDealerRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<Object> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getDealershipsInCity(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<DealershipResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeCityRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<CityApiResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeGalleryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<GalleryApiResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeColorRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<ColorApiResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void verifyBookingOTP(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void newCustomerRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<NewCustomerAddModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void uploadSlogan(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getOTPRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<ContactVerifyModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getOTPVerified(@Path("path") String path, @Path("method") String method, @Field("serviceData") String otpCode, Callback<OtpVerifiedModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getSpecificationRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<SpecificationModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getTnC(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<TermsAndConditionsModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeTestDriveRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<TestDriveModel> contactNumber);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeBookinHistoryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<BookingApiResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getPriceRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<PriceModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getPriceDisclaimer(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<PriceDisclaimerModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeCompareRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<ComparisonResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void saveQueryRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeHomePageRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<HomeResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getNearbyDealers(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<NearbyDealersModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeAccessoriesRequest(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<TopBottomModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void featureCategory(@Path("path") String path, @Path("method") String method, @Field("serviceData") String categoryName, Callback<FeaturesResponse> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void checkUserLoggedin(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<UserLoggedInModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void getNotifications(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<Object> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void saveLead(@Path("path") String path, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<SaveLeadModel> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void checkVersionUpdate(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<VersionUpgrade> url);

    @FormUrlEncoded
    @POST("/{path}/{method}")
    void makeImageProccessing(@Path("path") String path, @Path("method") String method, @Field("serviceData") String user, Callback<CountModel> url);
}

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
    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeBrandRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<BlankResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeDealerRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<Object> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getDealershipsInCity(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<DealershipResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeCityRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<CityApiResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeGalleryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<GalleryApiResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeColorRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<ColorApiResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void verifyBookingOTP(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumberOTP, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void newCustomerRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<NewCustomerAddModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void uploadSlogan(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getOTPRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<ContactVerifyModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getOTPVerified(@Path("make") String make, @Path("method") String method, @Field("serviceData") String otpCode, Callback<OtpVerifiedModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getSpecificationRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<SpecificationModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getTnC(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<TermsAndConditionsModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeTestDriveRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<TestDriveModel> contactNumber);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeBookinHistoryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<BookingApiResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getPriceRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<PriceModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getPriceDisclaimer(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<PriceDisclaimerModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeCompareRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<ComparisonResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void saveQueryRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<BaseModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeHomePageRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<HomeResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getNearbyDealers(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<NearbyDealersModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeAccessoriesRequest(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<TopBottomModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void featureCategory(@Path("make") String make, @Path("method") String method, @Field("serviceData") String categoryName, Callback<FeaturesResponse> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void checkUserLoggedin(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<UserLoggedInModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void getNotifications(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<Object> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void saveLead(@Path("make") String make, @Path("method") String method, @Field("serviceData") String contactNumber, Callback<SaveLeadModel> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void checkVersionUpdate(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<VersionUpgrade> url);

    @FormUrlEncoded
    @POST("/{make}/{method}")
    void makeImageProccessing(@Path("make") String make, @Path("method") String method, @Field("serviceData") String user, Callback<CountModel> url);


}

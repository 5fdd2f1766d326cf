package com.android.renault.kwid.retrofit;

import com.android.renault.kwid.ApplicationController;
import com.android.renault.kwid.model.NearbyDealersModel;
import com.android.renault.kwid.model.NewCustomerAddModel;
import com.android.renault.kwid.model.ContactVerifyModel;
import com.android.renault.kwid.model.OtpVerifiedModel;
import com.android.renault.kwid.model.PriceDisclaimerModel;
import com.android.renault.kwid.model.PriceModel;
import com.android.renault.kwid.model.SaveLeadModel;
import com.android.renault.kwid.model.SpecificationModel;
import com.android.renault.kwid.model.TermsAndConditionsModel;
import com.android.renault.kwid.model.UserLoggedInModel;
import com.android.renault.kwid.model.VersionUpgrade;
import com.android.renault.kwid.model.BookingApiResponse;
import com.android.renault.kwid.model.CityApiResponse;
import com.android.renault.kwid.model.ColorApiResponse;
import com.android.renault.kwid.model.ComparisonResponse;
import com.android.renault.kwid.model.DealershipResponse;
import com.android.renault.kwid.model.FeaturesResponse;
import com.android.renault.kwid.model.GalleryApiResponse;
import com.android.renault.kwid.model.BaseModel;
import com.android.renault.kwid.model.CountModel;
import com.android.renault.kwid.model.HomeResponse;
import com.android.renault.kwid.model.TopBottomModel;

import org.json.JSONObject;

import retrofit.Callback;

/**
 * This class is interface for handling Api Calls
 * 
 */
public class ApiClient {

    // Live application
    private static RequestInterface liveApi = RestAdapterFactory .createRestAdapter().create(RequestInterface.class);

    // Testing environment
    private static RequestInterfaceDev devApi = RestAdapterFactory .createRestAdapter().create(RequestInterfaceDev.class);
    
    /**
     * Creates a get city list
     * 
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestCity(String token, String method,
            final JSONObject param, Callback<CityApiResponse> getListCallback) {

        // Both operands are fixed literals, so this test is always false and every city request
        // goes to liveApi. devApi is reached only if the first literal is edited.
        // PullCityIntentService calls this with a null param.
        if ("LIVE".equals("DEV"))
            devApi.makeCityRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeCityRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a add new customer request
     * 
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param newCustomerCallback
     *            - callback to handle the response
     */
    public static void requestNewCustomer(String token, String method,
            final JSONObject param, Callback<NewCustomerAddModel> newCustomerCallback) {
        // The call returns before any reply arrives. Retrofit hands the decoded
        // NewCustomerAddModel, or a network or decoding error, to newCustomerCallback later.
        if ("LIVE".equals("DEV"))
            devApi.newCustomerRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), newCustomerCallback);
        else
            liveApi.newCustomerRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), newCustomerCallback);
    }

    /**
     * Creates a checkUserLoggedin request.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param loggedInCallback
     *            - callback to handle the response
     */
    public static void checkUserLoggedin(String token, String method,
							   final JSONObject param, Callback<UserLoggedInModel> loggedInCallback) {
        // token and method are forwarded unchanged. Only param is wrapped, together with the
        // application context, into a RequestPayload that is built anew for each call.
        if ("LIVE".equals("DEV"))
            devApi.checkUserLoggedin(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), loggedInCallback);
        else
            liveApi.checkUserLoggedin(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), loggedInCallback);
    }

    /**
     * Creates a getDealershipsInCity request.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param checkDealercallback
     *            - callback to handle the response
     */
    public static void getDealershipsInCity(String token, String method,
                                  final JSONObject param, Callback<DealershipResponse> checkDealercallback) {
        // Routing follows the same always-false literal test, so dealership lookups use liveApi.
        // The reply arrives as a DealershipResponse in checkDealercallback.
        if ("LIVE".equals("DEV"))
            devApi.getDealershipsInCity(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), checkDealercallback);
        else
            liveApi.getDealershipsInCity(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), checkDealercallback);
    }

    /**
     * Creates a get Color list
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestColor(String token, String method,
                                    final JSONObject param, Callback<ColorApiResponse> getListCallback) {

        // The color list request never blocks the caller. A failed request reaches the failure
        // method of getListCallback instead of throwing here.
        if ("LIVE".equals("DEV"))
            devApi.makeColorRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeColorRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a get Gallery request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestGallery(String token, String method,
                                    final JSONObject param, Callback<GalleryApiResponse> getListCallback) {

        // The gallery request goes to liveApi because the literal test never matches. Its result
        // type is GalleryApiResponse.
        if ("LIVE".equals("DEV"))
            devApi.makeGalleryRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeGalleryRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates homepage request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestHomePage(String token, String method,
                                      final JSONObject param, Callback<HomeResponse> getListCallback) {

        // The home page request is built like the others. Only the interface method and the
        // HomeResponse result type differ.
        if ("LIVE".equals("DEV"))
            devApi.makeHomePageRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeHomePageRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a get specification
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestSpecification(String token, String method, final JSONObject param, Callback<SpecificationModel> getListCallback) {
        // The specification reply is decoded as SpecificationModel. The final modifier on param
        // only forbids reassignment, since no inner class captures it.
        if ("LIVE".equals("DEV"))
            devApi.getSpecificationRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.getSpecificationRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a compare request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestComparison(String token, String method, final JSONObject param, Callback<ComparisonResponse> getListCallback) {
        // Comparison requests reuse the common payload wrapping. getListCallback receives a
        // ComparisonResponse.
        if ("LIVE".equals("DEV"))
            devApi.makeCompareRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeCompareRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a booking history request.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param bookingApiResponseCallback
     *            - callback to handle the response
     */
    public static void requestBookingHistory(String token, String method, final JSONObject param, final Callback<BookingApiResponse> bookingApiResponseCallback) {
        // makeBookinHistoryRequest is called under that exact name on both interfaces. The result
        // reaches bookingApiResponseCallback as a BookingApiResponse.
        if ("LIVE".equals("DEV"))
            devApi.makeBookinHistoryRequest(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), bookingApiResponseCallback);
        else
            liveApi.makeBookinHistoryRequest(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), bookingApiResponseCallback);
    }

    /**
     * Creates a save lead request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param callback
     *            - callback to handle the response
     */
    public static void saveLead(String token, String method,
                                      final JSONObject param,
                                      Callback<SaveLeadModel> callback) {
        // LeadUploadService calls this with token "kwidindia" and method "saveLead". It marks a
        // lead synced only when the reply's otpSent is true.
        if ("LIVE".equals("DEV"))
            devApi.saveLead(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), callback);
        else
            liveApi.saveLead(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), callback);
    }

    /**
     * Creates a getOTP request
     *
     *
     * @param param
     *            - parameter to be sent Json type
     * @param otpCallback
     *            - callback to handle the response
     */
    public static void requestOtp(String token, String method,
							   final JSONObject param, Callback<ContactVerifyModel> otpCallback) {
        // token is forwarded even though the comment above omits it. The reply is a
        // ContactVerifyModel.
        if ("LIVE".equals("DEV"))
            devApi.getOTPRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), otpCallback);
        else
            liveApi.getOTPRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), otpCallback);
    }

    /**
     * Creates a verifyOTP request
     *
     * @param param
     *            - parameter to be sent Json type
     * @param otpCallback
     *            - callback to handle the response
     */
    public static void verifyOtp(String token, String method,
                                       final JSONObject param, Callback<OtpVerifiedModel> otpCallback) {
        // OTP verification uses getOTPVerified on whichever interface the literal test picks,
        // which is always liveApi.
        if ("LIVE".equals("DEV"))
            devApi.getOTPVerified(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), otpCallback);
        else
            liveApi.getOTPVerified(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), otpCallback);
    }

    /**
     * Sends an image-processing request. makeImageProccessing is the interface method name as
     * declared, and the reply is decoded as a CountModel.
     */
    public static void processImage(String token,String method,final JSONObject param,Callback<CountModel> imageProcessingCallback){
        // As elsewhere, this branch always takes liveApi.
        if ("LIVE".equals("DEV"))
            devApi.makeImageProccessing(token,method,new RequestPayload(ApplicationController.getAppContext(),param)
                    .build(),imageProcessingCallback);
        else
            liveApi.makeImageProccessing(token,method,new RequestPayload(ApplicationController.getAppContext(),param)
                    .build(),imageProcessingCallback);
    }

    /**
     * Creates a saveQuery
     * @param token
     * @param param parameter to be sent Json type
     * @param saveQueryCallback callback to be executed after a response
     */
    public static void saveQuery(String token,String method,JSONObject param,Callback<BaseModel> saveQueryCallback){
        // param is not final here, which makes no difference because nothing captures it.
        if ("LIVE".equals("DEV"))
            devApi.saveQueryRequest(token,method,new RequestPayload(ApplicationController.getAppContext(),param)
                    .build(),saveQueryCallback);
        else
            liveApi.saveQueryRequest(token,method,new RequestPayload(ApplicationController.getAppContext(),param)
                    .build(),saveQueryCallback);
    }

    /**
     * Creates a getAccessories request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getListCallback
     *            - callback to handle the response
     */
    public static void requestAccessories(String token, String method,
                                    final JSONObject param, Callback<TopBottomModel> getListCallback) {

        // The accessories reply is decoded as TopBottomModel. Routing is fixed to liveApi.
        if ("LIVE".equals("DEV"))
            devApi.makeAccessoriesRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.makeAccessoriesRequest(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Requests dealers near the position described in param. The reply arrives as a
     * NearbyDealersModel.
     */
    public static void getNearbyDealers(String token,String method,
											final JSONObject param,
											Callback<NearbyDealersModel> getListCallback){
        // The same always-false literal test sends this request to liveApi.
        if ("LIVE".equals("DEV"))
            devApi.getNearbyDealers(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.getNearbyDealers(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }

    /**
     * Creates a request to fetch the terms and conditions
     * @param token
     * @param method
     * @param param
     * @param getListCallback
     */
    public static void getTermsAndConditions(String token, String method, final JSONObject param, Callback<TermsAndConditionsModel> getListCallback) {
        // Terms and conditions come from getTnC. The reply is a TermsAndConditionsModel.
        if ("LIVE".equals("DEV"))
            devApi.getTnC(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
        else
            liveApi.getTnC(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getListCallback);
    }


    /**
     * Creates a verifyBookingOTP request
     *
     * @param param
     *            - parameter to be sent Json type
     * @param bookingOtpCallback
     *            - callback to handle the response
     */
    public static void verifyBookingOtp(String token, String method,
                                       final JSONObject param, Callback<BaseModel> bookingOtpCallback) {
        // Booking OTP verification returns only a BaseModel. Callers see success or failure
        // through bookingOtpCallback.
        if ("LIVE".equals("DEV"))
            devApi.verifyBookingOTP(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), bookingOtpCallback);
        else
            liveApi.verifyBookingOTP(token, method, new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), bookingOtpCallback);
    }

    /**
     * Creates a featureCategory request.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param featuresCallback
     *            - callback to handle the response
     */
    public static void requestFeatureCategory(String token, String method, final JSONObject param, final Callback<FeaturesResponse> featuresCallback) {
        // Feature categories come back as a FeaturesResponse. The call is asynchronous like every
        // method here.
        if ("LIVE".equals("DEV"))
            devApi.featureCategory(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), featuresCallback);
        else
            liveApi.featureCategory(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), featuresCallback);
    }


    /**
     * Creates a version update request
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param versionCheckCallback
     *            - callback to handle the response
     */
    public static void checkVersionUpdate(String token, String method, JSONObject param, Callback<VersionUpgrade> versionCheckCallback) {
        // The version check result is delivered as VersionUpgrade. Any decision about upgrading is
        // made in the callback.
        if ("LIVE".equals("DEV"))
            devApi.checkVersionUpdate(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), versionCheckCallback);
        else
            liveApi.checkVersionUpdate(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), versionCheckCallback);

    }


    /**
     * Uploads a slogan held in param. The reply is a BaseModel.
     */
    public static void uploadSlogan(String token, String method, final JSONObject param, final Callback<BaseModel> sloganUploadCallback){
        // Routing is fixed to liveApi because the test compares two literals.
        if ("LIVE".equals("DEV"))
            devApi.uploadSlogan(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), sloganUploadCallback);
        else
            liveApi.uploadSlogan(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), sloganUploadCallback);
    }

    /**
     * Creates getVariantPrice.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getPriceCallback
     *            - callback to handle the response
     */
    public static void getPrice(String token,String method,final
                                JSONObject param, Callback<PriceModel> getPriceCallback) {
        // equalsIgnoreCase is still false here, since "LIVE" and "DEV" differ in letters and not
        // only in case, so price requests go to liveApi.
        if ("LIVE".equalsIgnoreCase("DEV"))
            devApi.getPriceRequest(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getPriceCallback);
        else
            liveApi.getPriceRequest(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getPriceCallback);
    }

    /**
     * Creates getPriceDisclaimer.
     *
     * @param token
     *            - a valid token
     * @param param
     *            - parameter to be sent Json type
     * @param getPriceDisclaimerCallback
     *            - callback to handle the response
     */
    public static void getPriceDisclaimer(String token, String method, final
                                JSONObject param, Callback<PriceDisclaimerModel> getPriceDisclaimerCallback) {
        // The disclaimer request follows the same case-insensitive, always-false test and returns
        // a PriceDisclaimerModel.
        if ("LIVE".equalsIgnoreCase("DEV"))
            devApi.getPriceDisclaimer(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getPriceDisclaimerCallback);
        else
            liveApi.getPriceDisclaimer(token,method,new RequestPayload(ApplicationController.getAppContext(), param)
                    .build(), getPriceDisclaimerCallback);
    }
}

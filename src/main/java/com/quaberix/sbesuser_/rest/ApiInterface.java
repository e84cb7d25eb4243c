/*
 * Declares each back-end call as a Retrofit Call, mapped to one PHP script under app_webservices.
 * Retrofit builds the implementation from these annotations when a screen calls create. Each
 * method that uses @Field also needs @FormUrlEncoded. The @Field string is the POST parameter name
 * the script reads, so renaming a Java parameter is harmless but changing the string is not. The
 * Gson converter decodes each reply into the model class named in the Call's type argument, and a
 * non-2xx reply leaves the body null.
 */
package com.quaberix.sbesuser_.rest;

import com.quaberix.sbesuser_.model.AgentUserResult;
import com.quaberix.sbesuser_.model.CashCodeResult;
import com.quaberix.sbesuser_.model.CategoryResult;
import com.quaberix.sbesuser_.model.CityResult;
import com.quaberix.sbesuser_.model.DataResult;
import com.quaberix.sbesuser_.model.Login;
import com.quaberix.sbesuser_.model.LoginResult;
import com.quaberix.sbesuser_.model.SBPackageResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The back end's web services. Every POST is form-encoded; the JSON-valued fields carry Gson
 * output built by the calling screen.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("app_webservices/login.php")
    Call<LoginResult> authenticate(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("app_webservices/forgot_password.php")
    Call<Login> forgotPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("app_webservices/signup.php")
    Call<Login> signup(@Field("userdata") String userdata);

    /**
     * Signs a user up on an agent's behalf. The test takes the reply's isLogin as the new user's
     * id, and that user later appears in getAgentUser for the same agent_id.
     */
    @FormUrlEncoded
    @POST("app_webservices/user_signup_by_admin.php")
    Call<Login> userSignUpByAdmin(@Field("userdata") String userdata, @Field("agent_id") String agentId);

    @GET("app_webservices/get_cities.php")
    Call<CityResult> getAllCities();

    /**
     * save_city and save_city1 post the same two fields to different scripts, and both replies are
     * decoded as LoginResult.
     */
    @FormUrlEncoded
    @POST("app_webservices/save_city.php")
    Call<LoginResult> save_city(@Field("city") String city, @Field("id") String id);

    @FormUrlEncoded
    @POST("app_webservices/save_city1.php")
    Call<LoginResult> save_city1(@Field("city") String city, @Field("id") String id);

    @FormUrlEncoded
    @POST("app_webservices/get_agent_users.php")
    Call<AgentUserResult> getAgentUser(@Field("agent_id") String agentId);

    /**
     * formdata is the JSON of an ApplicationForm. user_id names whose form it is, so when an agent
     * fills a registered user's form it holds that user's id, not the agent's.
     */
    @FormUrlEncoded
    @POST("app_webservices/add_app_form_info.php")
    Call<Login> addAppFormInfo(@Field("formdata") String formdata, @Field("user_id") String userId);

    @FormUrlEncoded
    @POST("app_webservices/add_complain.php")
    Call<Login> addComplain(@Field("title") String title, @Field("msg") String msg,
                            @Field("id") String id, @Field("agent_id") String agentId);

    /**
     * The test's pay helper uses this call to pay for a package: it posts a cash code that
     * BackendServer issued, together with the package id and the user id.
     */
    @FormUrlEncoded
    @POST("app_webservices/check_cash_code.php")
    Call<CashCodeResult> checkCashCodeValidity(@Field("cash_code") String cashCode,
                                               @Field("package_id") String packageId,
                                               @Field("user_id") String userId);

    @GET("app_webservices/get_packages.php")
    Call<SBPackageResult> getAllPackages();

    @FormUrlEncoded
    @POST("app_webservices/get_user_packages.php")
    Call<SBPackageResult> getUserPackages(@Field("user_id") String userId);

    @GET("app_webservices/get_categories.php")
    Call<CategoryResult> getAllCategories();

    @FormUrlEncoded
    @POST("app_webservices/get_category_data.php")
    Call<DataResult> getAllCategoryData(@Field("cat_id") String catId, @Field("city") String city);
}

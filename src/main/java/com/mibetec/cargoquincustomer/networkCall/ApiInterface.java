/*
 * Declares the server endpoints this app calls as a Retrofit interface, where each method builds a
 * Call for one request; nothing is sent until the caller runs execute or enqueue on that Call.
 * Paths are relative and resolve against the base URL of the Retrofit instance that creates the
 * implementation. That instance's registered converter turns each response into one of the model
 * classes or into a raw Gson JsonObject. Every @Query value is URL-encoded and appended in
 * parameter order, and a null String value leaves that parameter out of the URL entirely.
 */
package com.mibetec.cargoquincustomer.networkCall;

import com.google.gson.JsonObject;
import com.mibetec.cargoquincustomer.model.RequirementListModel;
import com.mibetec.cargoquincustomer.model.SKUSearchModel;
import com.mibetec.cargoquincustomer.model.SkuSelectModel;
import com.mibetec.cargoquincustomer.model.UserScreenModel;
import com.mibetec.cargoquincustomer.model.WareHouseDetailsModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Sends the credentials as an application/x-www-form-urlencoded body rather than in the URL.
     * The result is an untyped JsonObject, so callers must read its keys by name and handle any
     * that are missing.
     */
    @FormUrlEncoded
    @POST("ExternalCustomer/LogOn")
    Call<JsonObject> loginAction(@Field("UserId") String userId,
                                 @Field("PWD") String pwd,
                                 @Field("TempRoleType") String tempRoleType);

    /**
     * Java parameter names differ from the wire names: orgId is sent as id and cultures as
     * culture. The two int parameters are primitives, so they can never be omitted the way null
     * Strings can.
     */
    @GET("ExternalCustomer/GetUserScreens")
    Call<UserScreenModel> getUserScrens(@Query("id") int orgId,
                                        @Query("culture") String cultures,
                                        @Query("appType") int appType);
@GET("ExternalCustomer/EXTCustomerAndWarehouseDetailsById?")
    Call<WareHouseDetailsModel> customerandwarehouse(@Query("cqCustId") String cqCustId,
                                        @Query("type") String type,
                                        @Query("custIds") String custIds);

    @GET("ExternalCustomer/Autolist?")
    Call<SKUSearchModel> requirement_list(@Query("Name") String name,
                                        @Query("type") String type,
                                          @Query("custIds") String custIds,
                                          @Query("Id") String id,
                                           @Query("whIds") String whIds,
                                          @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId")String partyRoleId);

    /**
     * The converter writes out the JsonObject as the whole request body, so the caller fully
     * controls its keys.
     */
    @POST("ExternalCustomer/SKUSearch")
    Call<SKUSearchModel> skusearch(@Body JsonObject jsonObject);

    @GET("ExternalCustomer/DetailsGetBySID?")
    Call<RequirementListModel> searchsid(@Query("name") String name,
                                         @Query("type") String type);

    @GET("ExternalCustomer/RequirementsGetById?")
    Call<RequirementListModel> requirement_select(@Query("Id") String id,
                                           @Query("type") String type,
                                           @Query("cpId") String cpId,
                                          @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId")String partyRoleId);

    @GET("ExternalCustomer/GetDetailsByName?")
    Call<SkuSelectModel> sku_select(@Query("Id") String id,
                                          @Query("type") String type ,
                                           @Query("custIds") String custIds,
                                         @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId")String partyRoleId);

    /**
     * Queries are sent in the order the parameters are declared here, with id before type and
     * custIds last, which differs from requirement_list. Callers must pass arguments in this
     * method's own order, because all of them are Strings and a swap would compile silently.
     */
    @GET("ExternalCustomer/AutoList?")
    Call<SKUSearchModel> requirement_sku(@Query("Name") String name,
                                        @Query("id") String id,
                                         @Query("type") String type,

                                          @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId")String partyRoleId,

                                           @Query("custIds") String custIds,
                                           @Query("whIds") String whIds);
    /**
     * Query order follows the parameters, not the path. For example, changesku("5", "9", null,
     * "2", "T") sends id=5, skuId=9, PartyRoleId=2 and type=T in that order, and sends no
     * ExternalTypeId.
     */
    @GET("ExternalCustomer/RequirementDetailsGetBySKU?")
    Call<SkuSelectModel> changesku(@Query("id") String id,
                                        @Query("skuId") String skuId,
                                        @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId") String partyRoleId,
                                        @Query("type") String type);

    /**
     * reqdetails and trailersdetails call the same path with the same four parameters but declare
     * different response types, so each converts the same JSON into a different model. Changing
     * the path or parameters of one leaves the other as it was.
     */
    @GET("ExternalCustomer/GetTrailerDetails?")
    Call<SKUSearchModel> reqdetails(@Query("id") String id,
                                           @Query("ExternalTypeId") String externalTypeId,
                                           @Query("PartyRoleId") String partyRoleId,
                                           @Query("type") String type);

    @GET("ExternalCustomer/GetTrailersDropDown?")
    Call<SKUSearchModel> trailersdropdown(@Query("type") String type,
                                        @Query("whIds") String whid,
                                        @Query("custIds") String custid,
                                          @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId")String partyRoleId);

    @GET("ExternalCustomer/GetInvoiceDetails?")
    Call<RequirementListModel> invoice(@Query("customerIds") String customerIds,
                                           @Query("type") String type,
                                           @Query("date") String date);

    @GET("ExternalCustomer/GetTrailerDetails?")
    Call<RequirementListModel> trailersdetails(@Query("id") String id,
                                        @Query("ExternalTypeId") String externalTypeId,
                                        @Query("PartyRoleId") String partyRoleId,
                                        @Query("type") String type);

    @GET("ExternalCustomer/GetTrailersAtMoment?")
    Call<SkuSelectModel> gettrailersatmoment(@Query("whIds") String whIds,
                                        @Query("custIds") String custIds,
                                        @Query("ExternalTypeId") String externalTypeId,
                                                   @Query("PartyRoleId") String partyRoleId);

    @GET("ExternalCustomer/GetDataById?")
    Call<SkuSelectModel> iddetails(@Query("Id") String id,
                                        @Query("type") String type,
                                        @Query("cpId") String cpId,
                                            @Query("ExternalTypeId") String externalTypeId,
                                             @Query("PartyRoleId") String partyRoleId);

}

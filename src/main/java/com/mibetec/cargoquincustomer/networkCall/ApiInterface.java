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
    @FormUrlEncoded
    @POST("ExternalCustomer/LogOn")
    Call<JsonObject> loginAction(@Field("UserId") String userId,
                                 @Field("PWD") String pWD,
                                 @Field("TempRoleType") String temprole);

    @GET("ExternalCustomer/GetUserScreens")
    Call<UserScreenModel> getUserScrens(@Query("id") int orgId,
                                        @Query("culture") String cultures,
                                        @Query("appType") int appType);
@GET("ExternalCustomer/EXTCustomerAndWarehouseDetailsById?")
    Call<WareHouseDetailsModel> customerandwarehouse(@Query("cqCustId") String orgId,
                                        @Query("type") String type,
                                        @Query("custIds") String cqcutidd);

    @GET("ExternalCustomer/Autolist?")
    Call<SKUSearchModel> requirement_list(@Query("Name") String defaultsearch,
                                        @Query("type") String searchtype,
                                          @Query("custIds") String customerid,
                                          @Query("Id") String customerdefaultid,
                                           @Query("whIds") String wareidd,
                                          @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId")String party);

    @POST("ExternalCustomer/SKUSearch")
    Call<SKUSearchModel> skusearch(@Body JsonObject jsonObject);

    @GET("ExternalCustomer/DetailsGetBySID?")
    Call<RequirementListModel> searchsid(@Query("name") String namme,
                                         @Query("type") String type);

    @GET("ExternalCustomer/RequirementsGetById?")
    Call<RequirementListModel> requirement_select(@Query("Id") String idd,
                                           @Query("type") String type,
                                           @Query("cpId") String pIdd,
                                          @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId")String party);

    @GET("ExternalCustomer/GetDetailsByName?")
    Call<SkuSelectModel> sku_select(@Query("Id") String name,
                                          @Query("type") String type ,
                                           @Query("custIds") String customerid,
                                         @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId")String party);

    @GET("ExternalCustomer/AutoList?")
    Call<SKUSearchModel> requirement_sku(@Query("Name") String name,
                                        @Query("id") String idd,
                                         @Query("type") String type,

                                          @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId")String party,

                                           @Query("custIds") String customerid,
                                           @Query("whIds") String wareidd);
    @GET("ExternalCustomer/RequirementDetailsGetBySKU?")
    Call<SkuSelectModel> changesku(@Query("id") String id,
                                        @Query("skuId") String changesku,
                                        @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId") String party,
                                        @Query("type") String requirementchange);

    @GET("ExternalCustomer/GetTrailerDetails?")
    Call<SKUSearchModel> reqdetails(@Query("id") String id,
                                           @Query("ExternalTypeId") String external,
                                           @Query("PartyRoleId") String party,
                                           @Query("type") String requirementchange);

    @GET("ExternalCustomer/GetTrailersDropDown?")
    Call<SKUSearchModel> trailersdropdown(@Query("type") String type,
                                        @Query("whIds") String whid,
                                        @Query("custIds") String custid,
                                          @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId")String party);

    @GET("ExternalCustomer/GetInvoiceDetails?")
    Call<RequirementListModel> invoice(@Query("customerIds") String id,
                                           @Query("type") String external,
                                           @Query("date") String party);

    @GET("ExternalCustomer/GetTrailerDetails?")
    Call<RequirementListModel> trailersdetails(@Query("id") String id,
                                        @Query("ExternalTypeId") String external,
                                        @Query("PartyRoleId") String party,
                                        @Query("type") String requirementchange);

    @GET("ExternalCustomer/GetTrailersAtMoment?")
    Call<SkuSelectModel> gettrailersatmoment(@Query("whIds") String id,
                                        @Query("custIds") String external,
                                        @Query("ExternalTypeId") String party,
                                                   @Query("PartyRoleId") String partyrole);

    @GET("ExternalCustomer/GetDataById?")
    Call<SkuSelectModel> iddetails(@Query("Id") String id,
                                        @Query("type") String external,
                                        @Query("cpId") String party,
                                            @Query("ExternalTypeId") String extype,
                                             @Query("PartyRoleId") String partyrole);

}

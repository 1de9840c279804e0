/*
 * Declares the server endpoints for Retrofit: every method is a POST resolved against the base URL
 * that HttpUtil sets, and returns an RxJava Observable of a ResultBean wrapping the typed payload.
 * Form-encoded methods send each @Field as a form parameter. Multipart methods send a map of text
 * parts plus a list of file parts built by HttpUtil. Calls that act for a user pass its token as a
 * form field.
 */
package com.example.lishan.counterfeit.http;

import com.example.lishan.counterfeit.bean.HonestCommentDetailsBean;
import com.example.lishan.counterfeit.bean.ResultBean;
import com.example.lishan.counterfeit.bean.center.Deposit;
import com.example.lishan.counterfeit.bean.center.DepositRechargeBean;
import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.bean.center.UserMeal;
import com.example.lishan.counterfeit.bean.home.AdvsBean;
import com.example.lishan.counterfeit.bean.home.AppConfigureBean;
import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;
import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;
import com.example.lishan.counterfeit.bean.home.PageDetailsBean;
import com.example.lishan.counterfeit.bean.home.UserAuthDetailsBean;
import com.example.lishan.counterfeit.bean.home.UserMessageBean;
import com.example.lishan.counterfeit.bean.home.addHonestBean;
import com.example.lishan.counterfeit.bean.thusiastic.CheckUserPoweredBeam;
import com.example.lishan.counterfeit.bean.thusiastic.TaskCommentListBean;
import com.example.lishan.counterfeit.bean.thusiastic.TaskListBean;
import com.example.lishan.counterfeit.bean.thusiastic.addTaskBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * 接口 (Retrofit), paths under api.php/
 */
public interface ApiService {

    /**
     * Password login; the account goes in field telno.
     */
    @FormUrlEncoded
    @POST("Login/login")
    Observable<ResultBean<UserData>> login(@Field("telno") String telno, @Field("password") String password);

    /**
     * Login with only an open_id field and no password.
     */
    @FormUrlEncoded
    @POST("Login/loginOpenId")
    Observable<ResultBean<UserData>> loginOpenId(@Field("open_id") String openId);

    /**
     * Multipart: text fields arrive as RequestBody values keyed by part name, and files arrive as
     * ready-made parts whose names HttpUtil sets.
     */
    @Multipart
    @POST("Personal/editUserInfo")
    Observable<ResultBean<UserData>> editUserInfo(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    /**
     * Same path as checkUserPowered below, but with an int type and a different result class;
     * Retrofit keys on the Java method, so both can coexist.
     */
    @FormUrlEncoded
    @POST("Personal/checkUserPowered")
    Observable<ResultBean<CheckUserPoweredBeam>> checkUserPoweredBeam(@Field("token") String token, @Field("type") int type);

    /**
     * String-typed variant of the same endpoint; a form sends either one as text, so the server
     * sees the same parameter.
     */
    @FormUrlEncoded
    @POST("Personal/checkUserPowered")
    Observable<ResultBean<CheckUserPoweredBean>> checkUserPowered(@Field("token") String token, @Field("type") String type);

    @FormUrlEncoded
    @POST("Personal/getUserAuthDetails")
    Observable<ResultBean<UserAuthDetailsBean>> getUserAuthDetails(@Field("token") String token);

    /**
     * userDeposit and exitCash both send only the token and both decode into Deposit.
     */
    @FormUrlEncoded
    @POST("Deposit/userDeposit")
    Observable<ResultBean<Deposit>> userDeposit(@Field("token") String token);

    @FormUrlEncoded
    @POST("Deposit/exitCash")
    Observable<ResultBean<Deposit>> exitCash(@Field("token") String token);

    /**
     * price and pay_type are sent as decimal integers.
     */
    @FormUrlEncoded
    @POST("Deposit/depositRecharge")
    Observable<ResultBean<DepositRechargeBean>> depositRecharge(@Field("token") String token, @Field("price") int price, @Field("pay_type") int payType);

    @FormUrlEncoded
    @POST("Personal/getUserMeal")
    Observable<ResultBean<UserMeal>> getUserMeal(@Field("token") String token);

    @FormUrlEncoded
    @POST("Overall/getAppConfigure")
    Observable<ResultBean<AppConfigureBean>> getAppConfigure(@Field("key") String key);

    /**
     * With Object as the data type, Gson decodes the data into maps, lists or primitives, because
     * no class is given.
     */
    @FormUrlEncoded
    @POST("Personal/buySms")
    Observable<ResultBean<Object>> buySms(@Field("token") String token, @Field("method") int method);

    /**
     * The Java parameter id is sent under the name page_id.
     */
    @FormUrlEncoded
    @POST("Overall/pageDetails")
    Observable<ResultBean<PageDetailsBean>> pageDetails(@Field("page_id") int id);

    @FormUrlEncoded
    @POST("Honest/getHonestCommentDetails")
    Observable<ResultBean<HonestCommentDetailsBean>> getHonestCommentDetails(@Field("comment_id") String commentId);

    @FormUrlEncoded
    @POST("Honest/getHonestComment")
    Observable<ResultBean<List<HonestDetailsBean>>> getHonestComment(@Field("honest_id") String honestId);

    /**
     * addHonest, addDissent and addTask share the multipart shape: text parts plus a flat list of
     * file parts.
     */
    @Multipart
    @POST("Honest/addHonest")
    Observable<ResultBean<addHonestBean>> addHonest(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @Multipart
    @POST("Honest/addDissent")
    Observable<ResultBean<Object>> addDissent(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @Multipart
    @POST("Task/addTask")
    Observable<ResultBean<addTaskBean>> addTask(@PartMap Map<String, RequestBody> map, @Part List<MultipartBody.Part> files);

    @FormUrlEncoded
    @POST("Index/getAdvs")
    Observable<ResultBean<List<AdvsBean>>> getAdvs(@Field("type") int type);

    /**
     * Paged list with a keyword filter; Retrofit leaves a null keyword out of the form.
     */
    @FormUrlEncoded
    @POST("Task/getTaskList")
    Observable<ResultBean<List<TaskListBean>>> getTaskList(@Field("page") int page, @Field("pagesize") int pagesize, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("Task/getTaskDetails")
    Observable<ResultBean<TaskListBean>> getTaskDetails(@Field("task_id") String taskId);

    @FormUrlEncoded
    @POST("Task/getTaskComment")
    Observable<ResultBean<List<TaskCommentListBean>>> getTaskComment(@Field("task_id") String taskId);

    /**
     * Paged like getTaskList, but scoped to the token's user.
     */
    @FormUrlEncoded
    @POST("Personal/getUserMessage")
    Observable<ResultBean<List<UserMessageBean>>> getUserMessage(@Field("token") String token, @Field("page") int page, @Field("pagesize") int pagesize);
}

/*
 * Single entry point for network calls. It lazily builds one OkHttpClient and one Retrofit
 * ApiService, and wraps every ApiService call so it subscribes on the IO scheduler and delivers on
 * the Android main thread. It also turns File lists into multipart parts. The client carries an
 * interceptor that, when the counterfeit.server system property is set, rewrites each request's
 * scheme, host and port to that root while keeping path and query. The returned Observables are
 * cold, so nothing is sent until a caller subscribes.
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
import com.example.lishan.counterfeit.common.ComantUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: each call posts to the API server and answers on the main thread.
 */
public class HttpUtil {

    /**
     * The server setting: when this system property names a root (e.g. http://127.0.0.1:40123/),
     * every request of the app goes there, whatever host its URL names.
     */
    public static final String SERVER_PROPERTY = "counterfeit.server";

    /**
     * Created on first use by client() and reused afterwards; access is guarded by the class lock.
     */
    private static OkHttpClient client;
    /**
     * Built once by api() on top of client, so the host rewrite applies to API calls too.
     */
    private static ApiService api;

    /**
     * The app's one OkHttpClient (OkGo shares it).
     */
    public static synchronized OkHttpClient client() {
        // Lazy initialisation under synchronized, so concurrent first callers still get a single
        // instance.
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // The property is read per request, not at build time, so setting or clearing it
                // takes effect on the next call.
                String root = System.getProperty(SERVER_PROPERTY);
                if (root != null) {
                    // HttpUrl.get throws IllegalArgumentException when the root is not a valid
                    // http or https URL.
                    HttpUrl to = HttpUrl.get(root);
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
                }
                return chain.proceed(request);
            }).build();
        }
        return client;
    }

    private static synchronized ApiService api() {
        if (api == null) {
            // The base URL is ComantUtils.serverRoot plus api.php/. Retrofit requires it to end in
            // a slash, which the suffix provides, and resolves each relative @POST path against
            // it.
            api = new Retrofit.Builder()
                    .baseUrl(ComantUtils.serverRoot + "api.php/")
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }

    private static <T> Observable<ResultBean<T>> io(Observable<ResultBean<T>> observable) {
        // Network work runs on the IO pool and results arrive on the main thread, so subscribers
        // may touch views.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A file part; filename = file.getName(), so the server keeps the extension
     */
    private static MultipartBody.Part part(String name, File file) {
        // The content type is always application/octet-stream, whatever the file holds; the part
        // name groups files, so several parts can share one name.
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private static List<MultipartBody.Part> media(List<File> images, List<File> videos) {
        // Images come first, then videos; a null list adds nothing, so media(null, null) gives an
        // empty list and the request carries only the text parts.
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (images != null) for (File file : images) parts.add(part("images", file));
        if (videos != null) for (File file : videos) parts.add(part("videos", file));
        return parts;
    }

    /**
     * account is sent as telno.
     */
    public static Observable<ResultBean<UserData>> login(String account, String password) {
        return io(api().login(account, password));
    }

    /**
     * data is null when the id is bound to no account
     */
    public static Observable<ResultBean<UserData>> loginOpenId(String openId) {
        return io(api().loginOpenId(openId));
    }

    /**
     * 修改用户信息: map (token, nickname, [password]) plus the avatar file, when there is one, as
     * part headimgurl
     */
    public static Observable<ResultBean<UserData>> editUserInfo(Map<String, RequestBody> map, String avatarPath) {
        // The path must be non-null; a path that names no existing file sends no file part, so
        // only the map's fields are updated.
        File avatar = new File(avatarPath);
        return io(api().editUserInfo(map, avatar.exists() ? Collections.singletonList(part("headimgurl", avatar))
                : Collections.<MultipartBody.Part>emptyList()));
    }

    /**
     * The int and String overloads reach the same endpoint but decode into different result
     * classes.
     */
    public static Observable<ResultBean<CheckUserPoweredBeam>> checkUserPowered(String token, int type) {
        return io(api().checkUserPoweredBeam(token, type));
    }

    public static Observable<ResultBean<CheckUserPoweredBean>> checkUserPowered(String token, String type) {
        return io(api().checkUserPowered(token, type));
    }

    public static Observable<ResultBean<UserAuthDetailsBean>> getUserAuthDetails(String token) {
        return io(api().getUserAuthDetails(token));
    }

    public static Observable<ResultBean<Deposit>> userDeposit(String token) {
        return io(api().userDeposit(token));
    }

    public static Observable<ResultBean<Deposit>> exitCash(String token) {
        return io(api().exitCash(token));
    }

    public static Observable<ResultBean<DepositRechargeBean>> depositRecharge(String token, int price, int payType) {
        return io(api().depositRecharge(token, price, payType));
    }

    public static Observable<ResultBean<UserMeal>> getUserMeal(String token) {
        return io(api().getUserMeal(token));
    }

    public static Observable<ResultBean<AppConfigureBean>> getAppConfigure(String key) {
        return io(api().getAppConfigure(key));
    }

    /**
     * 购买短信: data holds the pay order (method 1 微信, 2 支付宝)
     */
    public static Observable<ResultBean<Object>> buySms(String token, int method) {
        return io(api().buySms(token, method));
    }

    public static Observable<ResultBean<PageDetailsBean>> getPageDetails(int id) {
        return io(api().pageDetails(id));
    }

    public static Observable<ResultBean<HonestCommentDetailsBean>> getHonestCommentDetails(String commentId) {
        return io(api().getHonestCommentDetails(commentId));
    }

    /**
     * 一条真假信息的全部评论, newest first
     */
    public static Observable<ResultBean<List<HonestDetailsBean>>> getHonestComment(String honestId) {
        return io(api().getHonestComment(honestId));
    }

    public static Observable<ResultBean<addHonestBean>> addHonest(Map<String, RequestBody> map, List<File> images, List<File> videos) {
        // Files are sent as parts named images and videos, in that order.
        return io(api().addHonest(map, media(images, videos)));
    }

    /**
     * 发起异议: data holds the pay order
     */
    public static Observable<ResultBean<Object>> addDissent(Map<String, RequestBody> map, List<File> images, List<File> videos) {
        return io(api().addDissent(map, media(images, videos)));
    }

    /**
     * 发布任务 (Task/addTask) with its images
     */
    public static Observable<ResultBean<addTaskBean>> addDissent(Map<String, RequestBody> map, List<File> images) {
        // This two-argument overload goes to the task endpoint and passes null for videos, so only
        // images parts are sent.
        return io(api().addTask(map, media(images, null)));
    }

    public static Observable<ResultBean<List<AdvsBean>>> getAdvs(int type) {
        return io(api().getAdvs(type));
    }

    public static Observable<ResultBean<List<TaskListBean>>> getTaskList(int page, int pagesize, String keyword) {
        // Paging values are passed through unchanged.
        return io(api().getTaskList(page, pagesize, keyword));
    }

    public static Observable<ResultBean<TaskListBean>> getTaskDetails(String taskId) {
        return io(api().getTaskDetails(taskId));
    }

    public static Observable<ResultBean<List<TaskCommentListBean>>> getTaskComment(String taskId) {
        return io(api().getTaskComment(taskId));
    }

    public static Observable<ResultBean<List<UserMessageBean>>> getUserMessage(String token, int page, int pagesize) {
        return io(api().getUserMessage(token, page, pagesize));
    }
}

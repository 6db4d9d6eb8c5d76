/*
 * Declares the HTTP endpoints the app calls, for a Retrofit instance to turn into requests. Two
 * GET calls return plain Retrofit Calls that the caller must execute or enqueue. Every other
 * method is a form-encoded POST whose reply arrives as an RxJava Observable of BaseResponseEntity.
 * Most of these take one string map that becomes the form body, and only four also take the token
 * header as an argument, so the rest send no token unless the HTTP client adds one. Two paths are
 * declared twice, and each twin reads the same reply as its own type.
 */
package com.task.engage.net.network

import com.task.engage.net.entity.AuditRewardBean
import com.task.engage.net.entity.HomeBean
import com.task.engage.net.entity.JoinTaskList
import com.task.engage.net.entity.MyRewardBean
import com.task.engage.net.entity.SignBean
import com.task.engage.net.entity.UserInfoBean
import com.task.engage.net.entity.WithDrawListBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceBean
import com.task.engage.net.ui.activity.login.mvp.model.bean.LoginPreferenceInfoBean
import com.task.engage.net.ui.activity.search.bean.AddressListBean
import com.task.engage.net.ui.activity.search.bean.SearchConfigBean
import com.task.engage.net.ui.activity.search.bean.SearchListBean
import com.task.engage.net.ui.activity.splash.ReleaseBean
import com.task.engage.net.ui.activity.sub.bean.CollectListBean
import com.task.engage.net.ui.activity.sub.bean.SubInfoBean
import com.task.engage.net.ui.activity.sub.bean.SubSuccessBean
import com.task.engage.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.task.engage.net.ui.activity.withdrawal.bean.WithdrawConfigBean
import com.task.engage.net.ui.activity.withdrawal_info.WithdrawalInfoBean
import com.task.engage.net.ui.bean.UserInfos
import com.task.engage.net.ui.bean.WxToken
import com.task.engage.net.ui.fragment.choiceness.bean.ChoicenessBean
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.ui.fragment.home.model.CloseBean
import com.task.engage.net.ui.fragment.home.model.HomeRecBean
import com.task.engage.net.ui.fragment.home.model.IndexBean
import com.task.engage.net.ui.fragment.home.model.NoticeBean
import com.task.engage.net.ui.fragment.home.model.RecBean
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.ui.fragment.home.model.UserDayRankBean
import com.task.engage.net.ui.fragment.message.bean.MessageListBean

import io.reactivex.Observable

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations at run time. It checks a method's
 * annotations when that method is first called, so a bad combination fails then and not at compile
 * time.
 */
interface ApiService {
    companion object {
        /**
         * Paths below that begin with "/" keep only the scheme and host of the base URL and
         * replace any path it has.
         */
        val BASE_URL = "https://api.sample-service.example"
    }

    //获取token
    @GET("/sns/oauth2/access_token")
    fun getToken(
        @Query("appid") appid: String, @Query("secret") secret: String,
        @Query("code") code: String, @Query("grant_type") grant_type: String
    ): Call<WxToken>

    //    微信登录 获取个人信息
    @GET("/sns/userinfo")
    fun getUserinfo(
        @Query("access_token") access_token: String,
        @Query("openid") openid: String, @Query("lang") lang: String
    ): Call<UserInfos>

    /**
     * Each map entry becomes one form field, and Retrofit throws if a key or value is null. The
     * Observable is cold: nothing is sent until someone subscribes, and every further subscription
     * sends the POST again. This matters for calls that change server state.
     */
    @FormUrlEncoded
    @POST("/wechat/api/sign/sign-by-user")
    fun signByUser( @FieldMap  map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     *授权
     */
    @FormUrlEncoded
    @POST("/wechat/api/login/sign")
    fun login(@Header("token") token: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<LoginBean>>


    /**
     * This overload uses the same path and reply type as the login above it but takes no token
     * argument. Kotlin overloading lets both share one name, and Retrofit treats them as separate
     * methods.
     */
    @FormUrlEncoded
    @POST("/wechat/api/login/sign")
    fun login(@FieldMap map: Map<String, String>): Observable<BaseResponseEntity<LoginBean>>

    /**
     * 首页
     */
    @FormUrlEncoded
    @POST("/wechat/api/home/getHomeData")
    fun home(
        @Header("token")token: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<HomeBean>>


    /**
     * There is no token argument, so any way of identifying the user must come from the map or
     * from headers the client adds.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getUserInfo")
    fun getUserInfo(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<UserInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getNotice")
    fun getNotice(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<NoticeBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getCloseList")
    fun getCloseList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<CloseBean>>>

    /**
     * The reply holds the resume config. updatePreference below writes to the sibling resume/set
     * path and gets back only a string list, not the updated preference.
     */
    @FormUrlEncoded
    @POST("/wechat/api/resume/config")
    fun getPreference(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<LoginPreferenceBean>>

    @FormUrlEncoded
    @POST("/wechat/api/resume/set")
    fun updatePreference(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * Two different paths, resume/detail here and user/getResumeDetail next, parse into the same
     * LoginPreferenceInfoBean, so a change to that bean affects both calls.
     */
    @FormUrlEncoded
    @POST("/wechat/api/resume/detail")
    fun getPreferenceInfoTwo(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<LoginPreferenceInfoBean>>
    @FormUrlEncoded
    @POST("/wechat/api/user/getResumeDetail")
    fun getPreferenceInfo(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<LoginPreferenceInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/city")
    fun getCityList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<AddressListBean>>


    /**
     * The request is posted to the category path, and its reply is read as an IndexBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/category")
    fun getIndex(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<IndexBean>>


    @FormUrlEncoded
    @POST("/wechat/api/banner")
    fun getBanner(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<BannerBean>>>

    /**
     * The recommend path's reply is read as a list of ChoicenessBean, the same type used by the
     * choiceness fragment's package.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/recommend")
    fun getRecommend(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<ChoicenessBean>>>

    /**
     * Each subscription to the returned Observable sends the enroll POST again.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/enroll")
    fun enroll(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<SubSuccessBean>>

    @FormUrlEncoded
    @POST("/wechat/api/position/detail")
    fun getDetail(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<SubInfoBean>>


    @FormUrlEncoded
    @POST("/wechat/api/job/collect")
    fun setCollect(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * getToDay and getRec below call different paths but share the ToDayBean list type, so both
     * replies must have that shape.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/today")
    fun getToDay(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<ToDayBean>>>

    /**
     * categoryHomeRec and categoryRec below use separate paths and separate item types,
     * HomeRecBean and RecBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/home-rec-category")
    fun categoryHomeRec(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<HomeRecBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/position/get-job-by-category")
    fun getRec(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<ToDayBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/category/rec")
    fun categoryRec(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<RecBean>>>


    /**
     * The getJobList path's reply is read as a MessageListBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getJobList")
    fun getJobList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<MessageListBean>>


    /**
     * getSignStatus reads a SignBean. The sign-in and sign-red posts below return only a string
     * list as their data.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getSignStatus")
    fun getSignStatus(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<SignBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doSignIn")
    fun signIn(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doBindInviteCode")
    fun doBindInviteCode(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * This is one of the four calls that take the token as an argument. The value given here is
     * sent along with any token header the client adds.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doUserDaren")
    fun doUserDaren(
        @Header("token")token: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getWithdrawList")
    fun getWithdrawList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<WithdrawalInfoBean>>

    /**
     * Like doUserDaren, this call takes the token directly. As with every Observable here, a
     * second subscription posts the withdrawal request a second time.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doApplyWithdraw")
    fun doApplyWithdraw(
        @Header("token")token: String,
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>
    @FormUrlEncoded
    @POST("/wechat/api/user/save-user-info")
    fun updateUserInfo(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/bindPhone")
    fun bindPhone(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * Unlike most action calls, the reply's data is typed as a single String and not a list.
     * bindAlipay and addTaskLog below do the same.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getBindPhoneCode")
    fun getBindPhoneCode(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<String>>

    /**
     * This is the only map here with Int values. Retrofit turns each value into text when it
     * builds the form body, so the request looks the same as it would with strings.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doReceiveSignRed")
    fun getSignRed(
        @FieldMap map: Map<String, Int>
    ): Observable<BaseResponseEntity<List<String>>>



    @FormUrlEncoded
    @POST("/wechat/api/version/check")
    fun getRelease(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<ReleaseBean>>


    /**
     * The reply is typed as a MutableList, so a subscriber can change the parsed list in place.
     */
    @FormUrlEncoded
    @POST("/wechat/api/login/get-code")
    fun getCode(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<MutableList<String>>>


    @FormUrlEncoded
    @POST("/wechat/api/position/search")
    fun search(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<SearchListBean>>>


    @FormUrlEncoded
    @POST("/wechat/api/position/search-config")
    fun searchConfig(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<SearchConfigBean>>


    /**
     * withDrawList and withDrawListConfig below post to the same get-withdraw-config path. This
     * one reads the data as a list of WithDrawListBean, the other as one WithdrawConfigBean, so
     * each works only when the reply has the shape it expects.
     */
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<WithDrawListBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/account/get-alipay")
    fun getAlipay(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<AlipayInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/account/bind-alipay")
    fun bindAlipay(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<String>>
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawListConfig(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<WithdrawConfigBean>>

    /**
     * The three game calls below each post a form map. addTaskLog reads its data as a String,
     * while the other two read a string list.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/add-play-time")
    fun addPlayTime(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>
    @FormUrlEncoded
    @POST("/wechat/api/game/add-task-log")
    fun addTaskLog(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<String>>
    @FormUrlEncoded
    @POST("/wechat/api/game/add-video-num")
    fun addVideoNum(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * getUserDayRank and getUserRank read different ranking paths into the same UserDayRankBean
     * list.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/user-day-ranking")
    fun getUserDayRank(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/game/user-ranking")
    fun getUserRank(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<UserDayRankBean>>>


    @FormUrlEncoded
    @POST("/wechat/api/user/getCollectList")
    fun getCollectList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<CollectListBean>>



    /**
     * The path is getUserTaskList, and the reply is read as a MyRewardBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getUserTaskList")
    fun getMyAwardList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<MyRewardBean>>


    @FormUrlEncoded
    @POST("/wechat/api/task/updateSuspendStatus")
    fun updateSupend(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    /**
     * The reply from the checkTaskList path is an AuditRewardBean. commitTask below posts to the
     * checkTask path.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/checkTaskList")
    fun getAuditAwardList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<AuditRewardBean>>


    @FormUrlEncoded
    @POST("/wechat/api/task/checkTask")
    fun  commitTask(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>
    /**
     * joinTask, updateTask and submitTask return only a string list. joinTaskList is the only call
     * in this group that reads a typed result, JoinTaskList.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/joinTask")
    fun  joinTask(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/joinTaskList")
    fun  joinTaskList(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<JoinTaskList>>
    @FormUrlEncoded
    @POST("/wechat/api/task/updateTask")
    fun  updateTask(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/submitTask")
    fun  submitTask(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>
    @FormUrlEncoded
    @POST("/wechat/api/welfare/updateWelfareStatus")
    fun  updateWelfareStatus(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>
    @FormUrlEncoded
    @POST(" /wechat/api/index/bind")
    fun  bind(
        @FieldMap map: Map<String, String>
    ): Observable<BaseResponseEntity<List<String>>>

}

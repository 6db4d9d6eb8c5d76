/*
 * Groups the home screen's presenter, model and view contracts in one holder. The presenter's six
 * request methods take no arguments. Each matching model method takes a Context and a string
 * parameter map and returns a nullable RxJava Observable of BaseResponseEntity. Each view callback
 * shares that method's name and receives the same entity type. Data thus moves from a presenter
 * call to the model's Observable and then to the view callback of the same name.
 */
package com.task.engage.net.ui.fragment.home.contract

import android.content.Context
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.base.IBasePresenter
import com.task.engage.net.ui.base.IBaseView
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.ui.fragment.home.model.HomeRecBean
import com.task.engage.net.ui.fragment.home.model.IndexBean
import com.task.engage.net.ui.fragment.home.model.RecBean
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.ui.fragment.home.model.UserDayRankBean
import io.reactivex.Observable

/**
 * Has no members of its own beyond the nested interfaces, so instances carry no state and the
 * class acts only as a namespace.
 */
class IHomeContract{
    //契约接口
    interface Presenter: IBasePresenter {
        /**
         * 首页轮播图
         */
        fun getBanner()
        /**
         * 获取首页配置
         */
        fun getIndex()

        /**
         * 获取用户日排行榜
         */
        fun getUserDayRank()
        /**
         * 获取今日数据
         */
        fun getToDay()

        /**
         * 获取分类推荐
         */
        fun categoryRec()
        /**
         * 获取首页分类推荐
         */
        fun categoryHomeRec()
    }

    /**
     * Every method may return null instead of an Observable, so callers must check before
     * subscribing; request parameters travel as string key-value pairs.
     */
    interface Model {
        /**
         * 首页轮播图
         */
        fun getBanner(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<List<BannerBean>>>?
        /**
         * 获取首页配置
         */
        fun getIndex(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<IndexBean>>?
        /**
         * 获取用户日排行榜
         */
        fun getUserDayRank(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>?
        /**
         * 获取今日数据
         */
        fun getToDay(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<List<ToDayBean>>>?

        /**
         *  获取首页分类推荐
         */
        fun categoryHomeRec(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<List<HomeRecBean>>>?

        /**
         * 获取分类推荐
         */
        fun categoryRec(context: Context, params: Map<String,String>): Observable<BaseResponseEntity<List<RecBean>>>?
    }

    /**
     * Bound to this contract's Presenter through IBaseView's type parameter; loadFinish carries no
     * payload and stands apart from the six data callbacks.
     */
    interface View: IBaseView<Presenter> {
        /**
         * 首页轮播图
         */
        fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>)
        /**
         * 获取首页配置
         */
        fun getIndex(responseEntity: BaseResponseEntity<IndexBean>)

        /**
         * 获取用户日排行榜
         */
        fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>)
        /**
         * 获取今日数据
         */
        fun getToDay(responseEntity: BaseResponseEntity<List<ToDayBean>>)

        /**
         * 获取首页分类推荐
         */
        fun categoryHomeRec(responseEntity: BaseResponseEntity<List<HomeRecBean>>)

        /**
         * 获取分类推荐
         */
        fun categoryRec(responseEntity: BaseResponseEntity<List<RecBean>>)

        /**
         * 加载结束
         */
        fun loadFinish()
    }
}

/*
 * Supplies the home screen's data requests for IHomeContract.Model by passing each parameter map
 * to a call on App.instance or App.testInstance and returning that Observable unchanged. The model
 * keeps no state of its own. Callers must handle a null result, which comes back whenever the
 * chosen instance is null.
 */
package com.task.engage.net.ui.fragment.home.model

import android.content.Context
import com.task.engage.App
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.ui.fragment.home.contract.IHomeContract
import io.reactivex.Observable

class HomeModel : IHomeContract.Model {
    /**
     * 首页
     */
    override fun categoryHomeRec(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<HomeRecBean>>>? {
        // Goes to App.instance, as do getBanner and categoryRec; the other three methods use
        // App.testInstance.
        return App.instance?.categoryHomeRec(map)
    }

    /**
     * 今日任务
     */
    override fun getToDay(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<ToDayBean>>>? {
        // The safe call yields null, not an error, if App.testInstance is unset.
        return App.testInstance?.getToDay(map)
    }

    /**
     * 首页顶部
     */
    override fun getIndex(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<IndexBean>>? {
        return App.testInstance?.getIndex(map)
    }

    /**
     * 用户排名
     */
    override fun getUserDayRank(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<UserDayRankBean>>>? {
        return App.testInstance?.getUserDayRank(map)
    }

    override fun getBanner(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<List<BannerBean>>>? {
        return App.instance?.getBanner(map)
    }

    override fun categoryRec(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<RecBean>>>? {
        return App.instance?.categoryRec(map)
    }
}

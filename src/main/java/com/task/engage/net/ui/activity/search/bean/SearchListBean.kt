/*
 * Holds one task listing as mutable data, with its category and company nested inline beside their
 * ids. No property has a default, so every value must be supplied at construction. Prices and fees
 * are strings, while flags such as isToday, isClose and isDel are plain Ints.
 */
package com.task.engage.net.ui.activity.search.bean

/**
 * 任务列表数据类
 */
data class SearchListBean(
    var id: Int,
    var title: String,
    var price: String,
    var address: String,
    var content: String,
    var contact: String,
    var tel: String,
    var status: Int,
    var remark: Any,
    var category: Category,
    var company: Company,
    var companyId: Int,
    var cityId: Int,
    var isToday: Int,
    var categoryId: Int,
    var priceType: Int,
    var makePrice: String,
    var totalFee: String,
    var enrollFee: String,
    var settleType: Int,
    var recruitNum: Int,
    var enrollNum: Int,
    var finishNum: Int,
    var isRec: Int,
    var consultType: Int,
    var consultTxt: String,
    var consultFormat: String,
    var isClose: Int,
    var isDel: Int,
    var createTime: Int
) {
    /**
     * Category carried inside a listing; its price bounds are strings and desc is typed Any.
     */
    data class Category(
        var id: Int,
        var pid: Int,
        var title: String,
        var desc: Any,
        var type: Int,
        var icon: String,
        var sort: Int,
        var status: Int,
        var isHome: Int,
        var isRec: Int,
        var minPrice: String,
        var maxPrice: String,
        var isDel: Int,
        var createTime: Int
    )

    /**
     * Company carried inside a listing; the generated toString, equals and hashCode include
     * password.
     */
    data class Company(
        var id: Int,
        var name: String,
        var phone: String,
        var password: String,
        var logo: String,
        var status: Int,
        var surplusMoney: String,
        var isAuth: Int,
        var createTime: Int,
        var lastLoginTime: Int
    )
}

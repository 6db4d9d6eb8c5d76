/*
 * Holds one record with its nested category, company and list of related entries as plain mutable
 * Kotlin data classes, with no logic of their own. As data classes, they get equals, hashCode,
 * toString and copy from the constructor properties, so every field takes part in comparison and
 * printing. All properties are non-null and have no defaults, so each must be supplied when an
 * instance is built.
 */
package com.task.engage.net.ui.activity.sub.bean

/**
 * The remark field is typed Any, so callers must check its type before use. Price and fee fields
 * are String, so arithmetic on them needs parsing first.
 */
data class SubInfoBean(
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
    var isEnroll: Int,
    var isCollect: Int,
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
    var createTime: Int,
    var recJob: List<RecJob>
) {

    /**
     * The desc field is typed Any. The minPrice and maxPrice fields are strings, so they compare
     * as text unless converted.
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
     * The createTime and lastLoginTime fields are Int, matching the outer createTime type.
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

    /**
     * RecJob repeats most outer fields but keeps only companyId and categoryId, with no category
     * or company objects. It has no isEnroll, isCollect or recJob list, so nesting stops at one
     * level.
     */
    data class RecJob(
        var id: Int,
        var title: String,
        var price: String,
        var address: String,
        var content: String,
        var contact: String,
        var tel: String,
        var status: Int,
        var remark: Any,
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
    )
}

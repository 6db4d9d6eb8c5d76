/*
 * Holds one page of message entries as plain mutable data: nextPage with a list of Data entries,
 * each embedding full Company and Job records. No logic runs here. Data classes supply value
 * equality, hashCode, toString and copy, and every property is a non-null var, so whatever fills
 * them must supply each field.
 */
package com.task.engage.net.ui.fragment.message.bean

data class MessageListBean(
    var nextPage: Int,
    var data: List<Data>
) {
    /**
     * jobId and companyId sit beside the nested job and company, and nothing here keeps each pair
     * in agreement.
     */
    data class Data(
        var id: Int,
        var title: String,
        var price: String,
        var address: String,
        var content: String,
        var status: Int,
        var remark: Any,
        var company: Company,
        var job: Job,
        var jobId: Int,
        var companyId: Int,
        var userId: Int,
        var priceType: Int,
        var settleType: Int,
        var createTime: Int
    ) {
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
         * Amounts such as price, totalFee and enrollFee are Strings, while flags such as isClose
         * and isDel are Ints, so readers convert them.
         */
        data class Job(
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
}

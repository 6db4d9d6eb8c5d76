/*
 * Models one page of a paged list as nested data classes: the outer bean holds the entries plus
 * nextPage, and each Data entry links a userId to a jobId and embeds a Job.
 */
package com.task.engage.net.ui.activity.sub.bean

/**
 * Every property is a non-null var, so code that builds these must supply each one.
 */
data class CollectListBean(
        var nextPage: Int,
        var data: List<Data>) {
    /**
     * jobId and job.id are separate fields, and nothing here keeps them equal.
     */
    data class Data(
            var id: Int,
            var job: Job,
            var jobId: Int,
            var userId: Int,
            var createTime: Int
    ) {
        /**
         * Money amounts are Strings while counts and flags are Int; remark is typed Any, so
         * readers must cast it.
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

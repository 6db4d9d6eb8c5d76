package com.task.engage.net.ui.activity.search.bean

/**
 * Every property is a mutable var with no default, so each one must be passed to the constructor.
 * The generated equals and hashCode read the current values, so changing a field changes equality.
 */
data class SearchConfigBean(
    //上面搜索内容
    var tag: MutableList<Tag>,
    //推荐项目任务
    var recJobs: MutableList<RecJobs>
) {

    data class Tag(
        //标签id
        var id: Int,
        //标签
        var label: String
    )

    /**
     * Money fields such as price, makePrice, totalFee and enrollFee are strings and must be parsed
     * before arithmetic. Codes like status and priceType are plain Ints, so values outside the
     * commented lists are not rejected. remark is typed Any and has no fixed shape.
     */
    data class RecJobs(
        //id
        var id: Int,
        //标题
        var title: String,
        //多少钱，价格字符串
        var price: String,
        //地址门店
        var address: String,
        //内容描述
        var content: String,
        //联系人姓名订单联系人
        var contact: String,
        //联系人电话订单联系人
        var tel: String,
        //状态：-3废稿 -2审核失败 -1待支付 0待审核 1待招募 2招募中 3执行中 4待验收 5正在验收 6已验收 7封存（验收不通过）8终止（5/6之间终止） 9已终止
        var status: Int,
        //备注
        var remark: Any,
        var category: Category,
        var company: Company,
        var companyId: Int,
        var cityId: Int,
        //1是当天兼职，0不是当天兼职
        var isToday: Int,
        var categoryId: Int,
        //结算方式：1每小时padTime，2每条pay，3每笔半单pay，4每天日pay，5每月月pay，6每周周pay
        var priceType: Int,
        //招募价格
        var makePrice: String,
        //总费用，任务的单价总要花费的钱
        var totalFee: String,
        //报名费
        var enrollFee: String,
        //结算方式：0微信，1方式兑换码
        var settleType: Int,
        //招募人数
        var recruitNum: Int,
        //已报名数
        var enrollNum: Int,
        //完成数
        var finishNum: Int,
        //是否推荐0没有推荐，1时长推荐，2次数推荐
        var isRec: Int,
        //咨询类型0自动咨询，1手动咨询
        var consultType: Int,
        //手动咨询内容
        var consultTxt: String,
        //素材格式
        var consultFormat: String,
        //关闭任务-1选中态
        var isClose: Int,
        //是否删除 0存在 -1删除
        var isDel: Int,
        var createTime: Int
    ) {
        /**
         * minPrice and maxPrice are strings, so comparing them as text misorders them: "9" sorts
         * after "10".
         */
        data class Category(
            //id
            var id: Int,
            //父级
            var pid: Int,
            //标题
            var title: String,
            //说明
            var desc: Any,
            //0一级，1二级
            var type: Int,
            //图标
            var icon: String,
            //排序
            var sort: Int,
            //状态，1显示，0下架
            var status: Int,
            var isHome: Int,
            //是否推荐，1推荐，0不推荐
            var isRec: Int,
            //最低价格
            var minPrice: String,
            //最高价格
            var maxPrice: String,
            //0存在，1删除
            var isDel: Int,
            var createTime: Int
        )

        /**
         * surplusMoney is also a string and needs parsing before use as a number.
         */
        data class Company(
            //id
            var id: Int,
            //公司名
            var name: String,
            //电话
            var phone: String,
            var password: String,
            //logo
            var logo: String,
            //1正常，0禁用
            var status: Int,
            //企业账户余额
            var surplusMoney: String,
            //是否认证0未认证，1已认证
            var isAuth: Int,
            var createTime: Int,
            var lastLoginTime: Int
        )
    }
}

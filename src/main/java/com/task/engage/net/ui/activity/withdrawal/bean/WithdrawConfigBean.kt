/*
 * Carries the withdrawal settings: notice text, an Int flag for whether withdrawal is allowed, the
 * bound Alipay and WeChat names, and the selectable amount options.
 */
package com.task.engage.net.ui.activity.withdrawal.bean

//提现配置
data class WithdrawConfigBean(var noticeContent:String, //提现说明
                              var isShow:Int, //是否可以提现
                              var alipayName:String, //当前绑定支付宝名称
                              var wechatName:String, //当前绑定微信名称
                              var dataList:List<DataList>){
    data class DataList(var id:Int, //提现选项id
                        var money:String, //显示金额
                        var note:String) //显示备注
}

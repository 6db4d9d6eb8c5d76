/*
 * Holds one bound Alipay account record as mutable properties, with ids and the creation timestamp
 * stored as Int.
 */
package com.task.engage.net.ui.activity.withdrawal.bean

data class AlipayInfoBean(var id:Int,    //支付宝账户id
                          var account:String,  //支付宝账户
                          var userId:Int,   //用户id
                          var realName:String, //真实姓名
                          var createTime:Int)  //创建时间戳

package com.task.engage.net.ui.fragment.home.model

/**
 * note is typed Any, so readers must check its runtime type before use.
 */
data class BannerBean(var id:Int,//  主键
                      var name:String,//  标题
                      var type:Int,//  跳转类型
                      var pic:String,//  图片
                      var status:Int,//  状态
                      var url:String,//  跳转链接
                      var note:Any,//  简介
                      var sort:Int,//  排序
                      var startTime:String,//  开始时间
                      var endTime:String//  结束时间
)

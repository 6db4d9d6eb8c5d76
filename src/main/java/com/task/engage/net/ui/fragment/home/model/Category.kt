package com.task.engage.net.ui.fragment.home.model

/**
 * isHome, isRec and isDel are Int flags, not Boolean; prices are strings, so parse them before
 * comparing amounts.
 */
data class Category(var id:Int,//   分类id
                    var pid:Int,//   上级id
                    var title:String,//   名称
                    var desc:String,//   简介
                    var type:Int,//   类型
                    var icon:String,//   图标
                    var sort:Int,//   排序
                    var status:Int,//   状态
                    var isHome:Int,//   是否首页
                    var isRec:Int,//   是否推荐
                    var minPrice:String,//   最小金额
                    var maxPrice:String,//   最大金额
                    var isDel:Int,//   是否删除
                    var createTime:Int//   创建时间
)

/*
 * Holds one record as a Kotlin data class whose mutable, non-null properties pair nested Category
 * and Company objects with numeric ids, Int-coded fields and prices kept as strings.
 */
package com.task.engage.net.ui.fragment.home.model

/**
 * Every constructor parameter is required and has no default, so equals, hashCode and copy compare
 * and copy all thirty fields.
 */
data class HomeToDayBean (
    var id:Int,
    var title:String,
    var  price:String,
    var  address:String,
    var  content:String,
    var  contact:String,
    var  tel:String,
    var  status:Int,
    var  remark:String,
    var category:Category,
    var company: Company,
    var  companyId:Int,
    var  cityId:Int,
    var isToday:Int,
    var  categoryId:Int,
    var priceType:Int,
    var makePrice:String,
    var totalFee:String,
    var enrollFee:String,
    var settleType:Int,
    var recruitNum:Int,
    var enrollNum:Int,
    var finishNum:Int,
    var isRec:Int,
    var consultType:Int,
    var consultTxt:String,
    var consultFormat:String,
    var isClose:Int,
    var isDel:Int,
    var createTime:Int
)

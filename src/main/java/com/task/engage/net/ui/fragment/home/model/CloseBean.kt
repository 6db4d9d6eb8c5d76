/*
 * Data holder whose three counts are kept as strings, not numbers.
 */
package com.task.engage.net.ui.fragment.home.model

data class CloseBean(var makeMoney:String,//  赚钱数
                     var prize:String,//  大奖数
                     var moreTask:String//  更多任务数
)

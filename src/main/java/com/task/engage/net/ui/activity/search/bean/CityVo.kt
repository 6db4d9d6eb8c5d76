/*
 * Mutable data class whose four properties, including cityId, are all Strings.
 */
package com.task.engage.net.ui.activity.search.bean

data class CityVo(var cityId: String, var cityName: String, var pinYin: String, var cityType: String) {

}

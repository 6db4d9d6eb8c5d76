/*
 * Pairs two mutable lists, city and recCity, whose entry types share identical code, name and
 * letter fields.
 */
package com.task.engage.net.ui.activity.search.bean

data class AddressListBean(var city: MutableList<City>, var recCity: MutableList<RecCity>) {
    data class City(var code: Int, var name: String, var letter: String)
    data class RecCity(var code: Int, var name: String, var letter: String)
}

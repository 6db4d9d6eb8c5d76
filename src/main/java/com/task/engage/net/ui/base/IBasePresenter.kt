/*
 * Common presenter contract, whose one method is start().
 */
package com.task.engage.net.ui.base

interface IBasePresenter {
    fun start()
}

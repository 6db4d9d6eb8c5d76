package com.task.engage.net.ui.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity

/**
 * Sets the content view, then runs fragmentSavedInstanceState, initView, initData and
 * initListener in that order.
 */
abstract class BaseActivity : AppCompatActivity() {
    private var ma = true

    abstract fun provideContentViewId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initListener() {
    }

    open fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentViewId())
        fragmentSavedInstanceState(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    /**
     * Removes the fragments the fragment manager restored into the container, so that a recreated
     * screen adds its own and holds one of each.
     */
    fun removeRestoredFragments(containerId: Int) {
        supportFragmentManager.fragments.filter { it.id == containerId }.forEach { supportFragmentManager.beginTransaction().remove(it).commitNow() }
    }

    fun setMa(ma: Boolean) {
        this.ma = ma
    }

    /**
     * True when every given permission is granted; the missing ones are requested.
     */
    fun multiPermissions(vararg permissions: String): Boolean {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            return true
        }
        ActivityCompat.requestPermissions(this, missing.toTypedArray(), 1)
        return false
    }
}

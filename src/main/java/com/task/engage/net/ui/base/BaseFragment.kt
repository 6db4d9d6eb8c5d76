/*
 * mContext is set in onAttach, before onCreateView inflates the layout without attaching it to the
 * container. onViewCreated then runs the three init hooks, so each of them can use mContext and
 * the new view.
 */
package com.task.engage.net.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates provideContentViewId(), then runs initView, initData and initListener once the view
 * is created.
 */
abstract class BaseFragment : Fragment() {
    @JvmField
    var mContext: Context? = null
    private var parentFlag = false

    abstract fun provideContentViewId(): Int

    abstract fun initView(rootView: View)

    abstract fun initData()

    open fun initListener() {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    fun getMContext(): Context? = mContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initListener()
    }

    /**
     * Throws when there is no view, for example before onCreateView returns or after the view is
     * destroyed.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    fun setParentFlag(parentFlag: Boolean) {
        this.parentFlag = parentFlag
    }

    /**
     * Returns the flag given to setParentFlag, which is false by default; subclasses may override
     * it.
     */
    open fun isOpenDelete(): Boolean = parentFlag
}

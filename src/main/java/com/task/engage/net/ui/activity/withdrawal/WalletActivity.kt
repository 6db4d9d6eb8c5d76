/*
 * Runs a two-tab wallet screen that swaps a flow-record fragment and a TXRecordFragment inside the
 * wallet_fragment container. fragmentSavedInstanceState sets up the starting fragment. After that,
 * each tab listener begins a fresh transaction, hides every fragment created so far through
 * hideAllFragment, shows or adds the chosen fragment and commits. The tab highlight is kept in
 * step by toggling each label's selected state and its underline's visibility.
 */
package com.task.engage.net.ui.activity.withdrawal

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.task.engage.R
import com.task.engage.net.ui.activity.withdrawal.fragment.FlowRecordFragment
import com.task.engage.net.ui.activity.withdrawal.fragment.TXRecordFragment
import com.task.engage.net.ui.base.BaseActivity

class WalletActivity : BaseActivity() {
    /**
     * Stays null until the fragment is created here. hideAllFragment and the tab listeners read
     * null as "never added to the container".
     */
    private var flowRecordFragment: FlowRecordFragment? = null
    private var txRecordFragment: TXRecordFragment? = null

    /**
     * Shared by the tab listeners and hideAllFragment. Each handler must store a new transaction
     * here before calling hideAllFragment, because that method hides fragments on whatever
     * transaction is stored.
     */
    private var transaction: FragmentTransaction? = null

    override fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
        super.fragmentSavedInstanceState(savedInstanceState)
        // With saved state, the fragments the manager restored are dropped, both fragments are
        // added and the flow record is shown; on first launch only the flow record is added, and
        // the other is created on its first tab tap.
        if (savedInstanceState != null) {
            initFragment()
        } else {
            flowRecordFragment = FlowRecordFragment()
            transaction = supportFragmentManager.beginTransaction()
            transaction?.add(R.id.wallet_fragment, flowRecordFragment!!)?.commit()
        }
    }

    /**
     * Both fragments are added, hidden and the flow record re-shown within one transaction before
     * a single commit. The screen therefore opens on the flow record, with the other fragment
     * already attached but hidden.
     */
    fun initFragment() {
        removeRestoredFragments(R.id.wallet_fragment)
        transaction = supportFragmentManager.beginTransaction()
        flowRecordFragment = FlowRecordFragment()
        txRecordFragment = TXRecordFragment()
        transaction?.add(R.id.wallet_fragment, flowRecordFragment!!)
        transaction?.add(R.id.wallet_fragment,txRecordFragment!!)
        hideAllFragment()
        transaction?.show(flowRecordFragment!!)
        transaction?.commit()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.wallet_btn).setOnClickListener {

        }
        findViewById<LinearLayout>(R.id.wallet_left).setOnClickListener {
            // Selecting the left label and showing its underline, while clearing the right ones,
            // keeps one tab highlighted at a time. The right listener mirrors this.
            findViewById<TextView>(R.id.wallet_left_tv).isSelected = true
            findViewById<View>(R.id.wallet_left_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wallet_right_tv).isSelected = false
            findViewById<View>(R.id.wallet_right_view).visibility = View.INVISIBLE
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            if (flowRecordFragment == null) {
                flowRecordFragment = FlowRecordFragment()
                if (flowRecordFragment!!.isAdded) {
                    transaction?.show(flowRecordFragment!!)
                } else {
                    transaction?.add(R.id.wallet_fragment, flowRecordFragment!!)
                }
            } else {
                // A fragment that already exists is shown rather than added again, so it keeps its
                // instance across tab switches.
                transaction?.show(flowRecordFragment!!)
            }
            transaction?.commit()
        }
        findViewById<LinearLayout>(R.id.wallet_right).setOnClickListener {
            findViewById<TextView>(R.id.wallet_left_tv).isSelected = false
            findViewById<View>(R.id.wallet_left_view).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.wallet_right_tv).isSelected = true
            findViewById<View>(R.id.wallet_right_view).visibility = View.VISIBLE
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            if (txRecordFragment == null) {
                txRecordFragment = TXRecordFragment()
                if (txRecordFragment!!.isAdded) {
                    transaction?.show(txRecordFragment!!)
                } else {
                    transaction?.add(R.id.wallet_fragment, txRecordFragment!!)
                }
            } else {
                transaction?.show(txRecordFragment!!)
            }
            transaction?.commit()
        }

    }

    /**
     * Hides only fragments that have been created, and does so on the transaction held in the
     * field. It commits nothing itself.
     */
    private fun hideAllFragment() {
        if (flowRecordFragment != null) {
            transaction?.hide(flowRecordFragment!!)
        }
        if (txRecordFragment != null) {
            transaction?.hide(txRecordFragment!!)
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.base_title).text = "我的钱包"
    }

    override fun initData() {
        // Starts with the left tab highlighted to match the flow record that
        // fragmentSavedInstanceState puts on screen.
        findViewById<TextView>(R.id.wallet_left_tv).isSelected = true
        findViewById<View>(R.id.wallet_left_view).visibility = View.VISIBLE
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_wallet
    }
}

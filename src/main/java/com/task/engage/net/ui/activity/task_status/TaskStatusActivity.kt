/*
 * Shows four status tabs over the single container payment_fl, each tab backed by its own fragment
 * that is created the first time the tab is opened and is afterwards hidden and shown rather than
 * replaced. initView picks the starting tab from the "type" extra. initListener wires each tab
 * button so that a tap clears every selection flag, marks itself, hides all created fragments and
 * then adds or shows its own fragment in one transaction. The four fragment fields are the only
 * record of which tabs already exist, so hideAllFragment can act only on those.
 */
package com.task.engage.net.ui.activity.task_status

import android.support.v4.app.FragmentTransaction

import com.task.engage.R
import com.task.engage.net.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_task_status.*

class TaskStatusActivity : BaseActivity() {
    // Each field stays null until its tab is first opened; once set, the fragment is only hidden
    // or shown, never added again.
    private var allFragment: TaskAllFragment? = null
    private var ybmFragment: TaskYbmFragment? = null
    private var ylqFragment: TaskYlqFragment? = null
    private var ywcFragment: TaskYwcFragment? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_task_status
    }

    override fun initView() {
        base_title.text = "我的兼职"
        // After a recreation the fragment manager has restored the tabs added before; they are
        // dropped, so only the tab added below is in payment_fl.
        removeRestoredFragments(R.id.payment_fl)
        // A missing extra or a value other than "0" to "3" matches no branch, so no fragment is
        // added and no tab is selected until the user taps one.
        val type = intent.getStringExtra("type")
        when (type) {
            "0" -> {
                allFragment = TaskAllFragment()
                supportFragmentManager.beginTransaction().add(R.id.payment_fl, allFragment!!).commit()
                // Flags are cleared first so that only the tab whose fragment was just added ends
                // up selected.
                initStatus()
                status_all.isSelected = true
            }
            "1" -> {
                ybmFragment = TaskYbmFragment()
                supportFragmentManager.beginTransaction().add(R.id.payment_fl, ybmFragment!!).commit()
                initStatus()
                status_ybm.isSelected = true
            }
            "2" -> {
                ylqFragment = TaskYlqFragment()
                supportFragmentManager.beginTransaction().add(R.id.payment_fl, ylqFragment!!).commit()
                initStatus()
                status_ylq.isSelected = true
            }
            "3" -> {
                ywcFragment = TaskYwcFragment()
                supportFragmentManager.beginTransaction().add(R.id.payment_fl, ywcFragment!!).commit()
                initStatus()
                status_ywc.isSelected = true
            }

        }
    }

    override fun initData() {
    }

    override fun initListener() {
        base_back.setOnClickListener { finish() }

        // Example: the activity starts on "1" and the user taps this tab. ybmFragment is hidden
        // and allFragment, still null, is created and added. Tapping "1" again hides allFragment
        // and shows the kept ybmFragment, so its list is not rebuilt.
        status_all.setOnClickListener {
            initStatus()
            status_all.isSelected = true
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            // Hiding comes before the add or show in the same transaction, so the chosen fragment
            // is the only visible one; without it, fragments would overlap in payment_fl.
            hideAllFragment(fragmentTransaction)
            if (allFragment == null) {
                allFragment = TaskAllFragment()
                fragmentTransaction.add(R.id.payment_fl, allFragment!!)
            } else {
                fragmentTransaction.show(allFragment!!)
            }
            fragmentTransaction.commit()
        }

        status_ybm.setOnClickListener {
            initStatus()
            status_ybm.isSelected = true
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragment(fragmentTransaction)
            if (ybmFragment == null) {
                ybmFragment = TaskYbmFragment()
                fragmentTransaction.add(R.id.payment_fl, ybmFragment!!)
            } else {
                fragmentTransaction.show(ybmFragment!!)
            }
            fragmentTransaction.commit()
        }

        status_ylq.setOnClickListener {
            initStatus()
            status_ylq.isSelected = true
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragment(fragmentTransaction)
            if (ylqFragment == null) {
                ylqFragment = TaskYlqFragment()
                fragmentTransaction.add(R.id.payment_fl, ylqFragment!!)
            } else {
                fragmentTransaction.show(ylqFragment!!)
            }
            fragmentTransaction.commit()
        }

        status_ywc.setOnClickListener {
            initStatus()
            status_ywc.isSelected = true
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            hideAllFragment(fragmentTransaction)
            if (ywcFragment == null) {
                ywcFragment = TaskYwcFragment()
                fragmentTransaction.add(R.id.payment_fl, ywcFragment!!)
            } else {
                fragmentTransaction.show(ywcFragment!!)
            }
            fragmentTransaction.commit()
        }

    }

    // Callers set one flag right after this, so at most one tab is marked selected.
    private fun initStatus() {
        status_all.isSelected = false
        status_ybm.isSelected = false
        status_ylq.isSelected = false
        status_ywc.isSelected = false
    }

    // Null fields belong to tabs never opened, so their fragments were never added and there is
    // nothing to hide.
    private fun hideAllFragment(fragmentTransaction: FragmentTransaction) {
        if (allFragment != null) {
            fragmentTransaction.hide(allFragment!!)
        }
        if (ybmFragment != null) {
            fragmentTransaction.hide(ybmFragment!!)
        }
        if (ylqFragment != null) {
            fragmentTransaction.hide(ylqFragment!!)
        }
        if (ywcFragment != null) {
            fragmentTransaction.hide(ywcFragment!!)
        }
    }

}

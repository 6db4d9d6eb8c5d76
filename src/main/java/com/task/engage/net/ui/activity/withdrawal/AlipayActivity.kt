/*
 * Lets the user bind an Alipay account. On load, initData calls getAlipay, which prefills the
 * account and real name when the server already has them. The submit button checks the inputs and
 * then opens the dialog built by aliPaySelectDialog. Only that dialog's save button calls
 * bindAlipay, and a successful bind closes the activity.
 */
package com.task.engage.net.ui.activity.withdrawal

import android.view.View
import android.widget.TextView
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.task.engage.net.ui.base.BaseActivity
import com.task.engage.net.utils.aliPaySelectDialog
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.showToast
import kotlinx.android.synthetic.main.activity_alipay.*

class AlipayActivity : BaseActivity() {
    override fun initView() {
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_alipay
    }

    override fun initData() {
        getAlipay()
    }

    override fun initListener() {
        alipay_back.setOnClickListener {
            finish()
        }
        // Checks run in this order: account, repeated account, real name, then whether the two
        // accounts match. The first failure shows a toast and stops the handler, so nothing is
        // sent. For example, "a" and "b" pass the three empty checks and fail only at the equality
        // check.
        alipay_btn.setOnClickListener {
            val user = alipay_user.text.toString()
            if(user.isEmpty()){
                showToast("请输入支付宝账号");
                return@setOnClickListener
            }
            val userAgain = alipay_user_again.text.toString()
            if(userAgain.isEmpty()){
                showToast("请在输入一次支付宝账号");
                return@setOnClickListener
            }
            val name = alipay_name.text.toString()
            if(name.isEmpty()){
                showToast("请在输入真实姓名");
                return@setOnClickListener
            }
            if(user != userAgain){
                showToast("输入的两次支付宝账号不同，请检查");
                return@setOnClickListener
            }
            val dialog = aliPaySelectDialog()
            // The request goes out only when the dialog's save view is clicked, and the dialog is
            // dismissed before the request starts.
            dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                dialog.dismiss()
                bindAlipay(user,userAgain,name)
            }
        }
    }


    // Sends the account, its confirmation and the name under the keys alipay, alipay_confirm and
    // name. On success it shows a toast and finishes the activity.
    fun bindAlipay(alipay:String,alipay_confirm:String,name:String){
        val map = mutableMapOf<String, String>()
        map.put("alipay", alipay)
        map.put("alipay_confirm", alipay_confirm)
        map.put("name", name)
        App.testInstance?.bindAlipay(map)!!.applySchedulers().subscribe(object :HttpObserver<BaseResponseEntity<String>>(this,true){
            override fun success(t: BaseResponseEntity<String>) {
                showToast("绑定成功")
                finish()
            }

            // Only hands the error to HttpObserver's own handling.
            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    // Sends an empty parameter map.
    private fun getAlipay(){
        val map = mutableMapOf<String, String>()
        App.testInstance?.getAlipay(map)!!.applySchedulers().subscribe(object :HttpObserver<BaseResponseEntity<AlipayInfoBean>>(this,true){
            override fun success(t: BaseResponseEntity<AlipayInfoBean>) {
                // When data is null the fields stay as the user left them. Otherwise the account
                // and name are filled in and the alipay_user_ll layout is hidden.
                t.data?.let {
                    alipay_user.setText(it.account)
                    alipay_user_ll.visibility = View.GONE
                    alipay_name.setText(it.realName)
                }
            }
        })
    }
}

package com.task.engage.net.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Description: 扩展类
 */

/**
 * @ToastShow
 */
fun Context.showToast(message : String) : Toast{
    return  Toast.makeText(this , message , Toast.LENGTH_SHORT).apply { show() }
}


/**
 * @StartA
 */
private inline fun <reified T : Activity> Activity.newIntent(){
    var intent  =Intent(this ,T::class.java)
    startActivity(intent)
}

/**
 * @StartA
 */
private inline fun <reified T : Activity> Activity.newIntent(bundle: Bundle){
    var intent  =Intent(this ,T::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
}


/**
 * @StartA
 */
fun Context.startAc(taskType : Int ,url : String , title : String){
    Intent()
}

/**
 * Upstream work runs on the io pool, while results and disposal come back on the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this
        .subscribeOn(Schedulers.io())
        .unsubscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * Loads the image into the view; empty urls fall back to the logo, relative ones get the static host.
 */
fun Context.setCenterCrop(url : String,imageview : ImageView){
    var images = if(url == "" || url.isEmpty()){
        "https://static.example/logo/app_logo.png"
    }else url
    if(images.indexOf("http") == -1)
        images = "https://static.example" + images
    Glide.with(this)
        .load(images)
        .into(imageview)
}

/**
 * Loads the image into the view with center crop and rounded corners of the given dp radius.
 */
fun Context.setCenterCrop(url : String,imageview : ImageView,radius : Float){
    var images = if(url == "" || url.isEmpty()){
        "https://static.example/logo/app_logo.png"
    }else url
    // A path without "http" is joined straight onto the static host, the same as in the other
    // overload.
    if(images.indexOf("http") == -1)
        images = "https://static.example" + images
    val requestoptions =RequestOptions()
        .transform(MultiTransformation(CenterCrop(),RoundedCorners(ScreenUtils.dp2px(this,radius))))
    Glide.with(this)
        .load(images)
        .apply(requestoptions)
        .into(imageview)
}

/**
 * @IsMobileNO
 */
fun Context.isMobileNO(mobiles: String): Boolean {
    if(!mobiles.isEmpty()){
        // This accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more.
        val reg = "[1][3456789]\\d{9}";
        return mobiles.matches(reg)
    }
    return false
}

/**
 * @IsUrl checks whether the string looks like a url
 */
fun String.isHttp(): Boolean {
    if(!this.isEmpty()){
        val reg = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#\$%^&*+?:_/=<>]*)?)" +
                "|((www.)|[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#\$%^&*+?:_/=<>]*)?)"
        return this.matches(reg)
    }
    return false
}

/**
 * Converts dp to px for the screen density
 */
fun Context. dp2px(dpValue: Float): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.75
    // gives 27.5 + 0.5 = 28.
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * Converts px to dp for the screen density
 */
fun Context.px2dp(pxValue: Float): Int {
    val scale : Float= resources.displayMetrics.density
    // For example, 31px at density 2 gives 15.5 + 0.5 = 16.
    return (pxValue / scale + 0.5).toInt()
}

/**
 * Pattern.matches must match the whole input, so these patterns need no anchors.
 */
private fun String.matches(regex: String): Boolean {
    return Pattern.matches(regex, this)
}

/**
 * Formats an amount with two decimals
 */
fun Context.df(d : Double) : String{
    // The result always has two decimals and at least one integer digit. For example, 0.5 becomes
    // "0.50".
    return DecimalFormat("#0.00").format(d)
}

/**
 * Splits the string into groups of four characters separated by spaces
 */
fun Context.stringBank(string : String) : String{
    if("" == string )return ""
    var sb : StringBuilder = StringBuilder()
    // A space follows every fourth character but never the last one. For example, "123456789"
    // becomes "1234 5678 9", and "12345678" becomes "1234 5678".
    for (i in 0 until  string.length){
         if(0 == i ){  sb.append(string.get(i))  }
          else if((i + 1)  % 4 == 0){
             sb.append(string.get(i))
        if(i != string.length - 1)  sb.append(" ")
        }else{  sb.append(string.get(i))    }
    }
    return sb.toString()
}

/**
 * Generates a random code that contains at least two digits
 */
fun Context.createRandom(numberFlag: Boolean, length: Int): String {
    var retStr = ""
    val strTable = if (numberFlag) "1234567890" else "1234567890abcdefghijkmnpqrstuvwxyz"
    val len = strTable.length
    var bDone = true
    do {
        retStr = ""
        var count = 0
        for (i in 0 until length) {
            val dblR : Double = Math.random() * len
            // Math.random() is below 1, so the floor stays within 0 until len - 1 and is always a
            // valid index.
            val intR = Math.floor(dblR).toInt()
            val c : Char = strTable[intR]
            if ('0' <= c && c <= '9') {
                count++
            }
            retStr += strTable[intR]
        }
        if (count >= 2) {
            bDone = false
        }
    } while (bDone)

    return retStr
}

/**
 * Checks whether the package is installed
 */
fun  isAppInstalled(context: Context, packageName: String): Boolean {
    return if (TextUtils.isEmpty(packageName)) {
        false
    } else try {
        // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept. An unknown
        // name throws NameNotFoundException, which gives false.
        context.packageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES) != null
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

}

/**
 * Checks whether a QQ client is installed
 */
fun isQQClientAvailable(context: Context): Boolean {
    val packageInfos = context.packageManager.getInstalledPackages(0)
    if (packageInfos != null) {
        for (i in packageInfos.indices) {
            val pn = packageInfos[i].packageName
            if (pn == "com.tencent.qqlite" || pn == "com.tencent.mobileqq") {
                return true
            }
        }
    }
    return false
}

/**
 * Checks whether any activity can handle the intent
 */
fun isValidIntent(context: Context, intent: Intent): Boolean {
    val activities = context.packageManager.queryIntentActivities(intent, 0)
    return !activities.isEmpty()
}

/**
 * Returns the first url of a comma separated list
 */
fun String.formatUrl(urlList : String) : String{
    // A list without a comma is returned whole, and "a,b" gives "a".
    return if(urlList.indexOf(",") ==-1) urlList
    else{
        urlList.split(",")[0]
    }
}

/**
 * Returns the first url of a list separated by the given separator
 */
fun String.formatUrl(urlList : String,data : String) : String{
    return if(urlList.indexOf(data) ==-1) urlList
    else{
        urlList.split(data)[0]
    }
}
/**
 * Hides four digits of the phone number
 */
fun String.formPhone() :String{
    // This needs at least 7 characters or substring throws. replace swaps every occurrence of
    // characters 3 to 6, not only that position. For example, "13800001111" becomes "138****1111".
    return  this.replace(substring(3,7),"****")
}

/**
 * Hides the contact after the third character
 */
fun String.contactWay() : String{
    return  if(this.length==1) this else this.replace(substring(3,length),"********")
}

/**
 * Hides the contact after the given index
 */
fun String.contactWay(index : Int) : String{
    return  this.replace(substring(index,length),"********")
}



/**
 * @Startthird
 */
fun Context.startTheThirdParty(type : Int ,string : String ){
    var intent = Intent()
    // Types 1 and 2 open the same uri, and so do 3 and 4. Any other type dials, like type 0.
    // Nothing opens when no installed app handles the intent.
    when(type){
        0 ->{
            intent.setAction(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:$string"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        1 ->{
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("weixin://"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        2 ->{
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("weixin://"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        3 ->{
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$string"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        4 ->{
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$string"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        5 ->{
            intent.setAction(Intent.ACTION_SENDTO)
            intent.setData(Uri.parse("mailto:$string") )
            if (isValidIntent(this, intent)) startActivity(intent)
        }
        else ->{
            intent.setAction(Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:$string"))
            if (isValidIntent(this, intent)) startActivity(intent)
        }
    }

}

/**
 * Maps the pricing type code to its unit label
 */
fun String.setPriceType() : String{
    // Codes not listed here map to the else label.
    return when(this){
        "0"->"\u5143/\u5929"
        "1"->"\u5143/\u5468"
        "2"->"\u5143/\u5c0f\u65f6"
        "3"->"\u5143/\u6b21"
        "4"->"\u5143/\u4e2a"
        "5"->"\u5143/\u4ef6"
        else -> {"\u6708"}
    }
}

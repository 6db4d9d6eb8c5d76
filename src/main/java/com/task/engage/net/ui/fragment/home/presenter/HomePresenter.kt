package com.task.engage.net.ui.fragment.home.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.task.engage.App
import com.task.engage.R
import com.task.engage.net.network.BaseResponseEntity
import com.task.engage.net.network.HttpObserver
import com.task.engage.net.ui.activity.splash.ReleaseBean
import com.task.engage.net.ui.activity.web.BaseWebActivity
import com.task.engage.net.ui.fragment.home.contract.IHomeContract
import com.task.engage.net.ui.fragment.home.model.BannerBean
import com.task.engage.net.ui.fragment.home.model.HomeModel
import com.task.engage.net.ui.fragment.home.model.HomeRecBean
import com.task.engage.net.ui.fragment.home.model.IndexBean
import com.task.engage.net.ui.fragment.home.model.RecBean
import com.task.engage.net.ui.fragment.home.model.ToDayBean
import com.task.engage.net.ui.fragment.home.model.UserDayRankBean
import com.task.engage.net.ui.fragment.home.viewholder.ADViewHolder
import com.task.engage.net.utils.IsVersion
import com.task.engage.net.utils.Logger
import com.task.engage.net.utils.MakeMoneyPopup
import com.task.engage.net.utils.ObtainVersion
import com.task.engage.net.utils.UploadProgress
import com.task.engage.net.utils.applySchedulers
import com.task.engage.net.utils.showToast
import com.task.engage.net.utils.circle_viewpage.CircleViewPager
import com.task.engage.net.utils.circle_viewpage.holder.HolderCreator
import com.task.engage.net.utils.circle_viewpage.holder.ViewHolder
import com.task.engage.net.wiget.SelectPicPopupWindow
import io.github.lizhangqu.coreprogress.ProgressUIListener
import java.io.File

/**
 * Presenter for the home screen: each fetch method sends an empty parameter map through HomeModel
 * or App, applies the shared schedulers and hands a successful response to the view, while
 * updateApp and downApk decide between an update dialog and loading the home content.
 */
class HomePresenter : IHomeContract.Presenter {

    override fun start() {}

    /**
     * Set by initView; null until then, and every callback reaches it through a safe call.
     */
    var mView: IHomeContract.View? = null
    var mModel: HomeModel? = HomeModel()
    /**
     * Dereferenced with !! by every request method, so initView has to run before any of them or
     * they throw.
     */
    var mContext: Context? = null
    var menuWindow: SelectPicPopupWindow? = null
    var makeMoneyPopup: MakeMoneyPopup? = null
    /**
     * Read once when the presenter is built; the !! throws if App.SP is null or getString yields
     * null.
     */
    var token = App.SP?.getString("token", "")!!


    /**
     * Must be called before any fetch, because observers and dialogs are built from mContext.
     */
    fun initView(context: Context, view: IHomeContract.View) {
        this.mView = view
        mContext = context
    }

    /**
     * Unlike the other fetches, this observer gets a second argument of true.
     */
    override fun getIndex() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.getIndex(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<IndexBean>>(mContext!!, true) {
            override fun success(t: BaseResponseEntity<IndexBean>) {
                mView?.getIndex(t)
            }
        })
    }

    override fun getUserDayRank() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.getUserDayRank(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                mView?.getUserDayRank(t)
            }
        })
    }

    override fun getBanner() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.getBanner(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<BannerBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<BannerBean>>) {
                mView?.getBanner(t)
            }

            // Only delegates to HttpObserver, so banner errors are handled the same way as the
            // other requests.
            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    override fun getToDay() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.getToDay(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<ToDayBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<ToDayBean>>) {
                mView?.getToDay(t)
            }
        })
    }

    override fun categoryRec() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.categoryRec(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<RecBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<RecBean>>) {
                mView?.categoryRec(t)
            }
        })
    }

    override fun categoryHomeRec() {
        val hashMap = LinkedHashMap<String, String>()
        mModel?.categoryHomeRec(mContext!!, hashMap)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<HomeRecBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<HomeRecBean>>) {
                mView?.categoryHomeRec(t)
            }
        })
    }

    /**
     * Does nothing while makeMoneyPopup is null.
     */
    fun openSelectorTask() {
        if (makeMoneyPopup != null) {
            makeMoneyPopup?.selectorTask(R.id.main)
        }
    }

    /**
     * The success body is empty, so the response is discarded; the !! throws if App.instance is
     * null.
     */
    fun updateWelfareStatus() {
        val hashMap = LinkedHashMap<String, String>()
        App.instance?.updateWelfareStatus(hashMap)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<String>>) {

            }
        })
    }


    /**
     * Becomes 1 once downApk shows its dialog and is never reset here, so later updateApp calls
     * return at once and no second dialog opens.
     */
    var updateLoad = 0

    fun updateApp() {
        if (updateLoad != 0)
            return
        // The installed version name is sent as "version" alongside "plat" = "android" so the
        // server can answer with release data.
        val version = ObtainVersion.getVersionName(mContext)
        var hashMap = LinkedHashMap<String, String>()
        hashMap["plat"] = "android"
        hashMap["version"] = version
        App.instance?.getRelease(hashMap)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<ReleaseBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<ReleaseBean>) {
                var code = ObtainVersion.getVersionName(mContext)

                // Stored before the comparison, so the server's URL replaces the default even when
                // no update is needed.
                httpDownUrl = t.data.androidUrl

                // Only a result of 1 opens the update dialog; any other result loads banner, today
                // and recommendation data directly.
                if (IsVersion.compareVersion(code, t.data.androidNumber) == 1) {
                    var updateText = t.data.remark ?: ""
                    // Each semicolon becomes a line break, so a remark "Fixes;Speed" shows as two
                    // lines in the dialog.
                    updateText = updateText.replace(";".toRegex(), "\n")

                    downApk(t.data.updateStatus, updateText)
                } else {
                    getBanner()
                    getToDay()
                    categoryRec()
                }
            }
        })
    }

    /**
     * Only a fallback; updateApp overwrites it with androidUrl before downApk can run.
     */
    private var httpDownUrl: String? = "https://downloads.example/app-release.apk"
    /**
     * Configures the HTTPCaller singleton for every later caller, then shows an UploadProgress
     * dialog whose close button and action button both work on one file path.
     */
    private fun downApk(updateStatus: String, updateText: String) {
        val httpConfig = HttpConfig()
        httpConfig.agent = true
        httpConfig.isDebug = true
        httpConfig.tagName = "ansen"
        httpConfig.addCommonField("pf", "android")
        httpConfig.addCommonField("version_code", "1")
        HTTPCaller.getInstance().setHttpConfig(httpConfig)

        // The same path is used as the download target and by openAPK, so the installer opens the
        // file that was just written.
        val path = Environment.getExternalStorageDirectory().absoluteFile.path + "/engage.apk"
        val builder = UploadProgress(mContext!!, updateText, false)
        val progressUpload: ProgressBar? = builder.findViewById(R.id.dialog_pb)
        val progressNum: TextView? = builder.findViewById(R.id.dialog_num)
        val progressBtn: TextView? = builder.findViewById(R.id.dialog_btn)
        val progressFail: ImageView? = builder.findViewById(R.id.dialog_fail)
        // Status "1": the close button is hidden and the home content is not loaded
        if (updateStatus == "1") {
            progressFail?.visibility = View.GONE
        } else {
            progressFail?.visibility = View.VISIBLE
            getBanner()
            getToDay()
            categoryRec() }
        // Set in both branches, which blocks updateApp from running again.
        updateLoad = 1
        // While a download is running the dialog can't be closed and a toast is shown instead;
        // otherwise the dialog is dismissed.
        progressFail?.setOnClickListener {
            if (update) {
                if (mContext != null)
                    mContext!!.showToast("更新中，请勿关闭")
            } else {
                builder.dismiss()
            }
        }

        // The first press starts the download and hides this button; after a finished download
        // flag is true, so a press reinstalls from the saved file without downloading again.
        progressBtn?.setOnClickListener {
            if (flag) {
                openAPK(path)
            } else {
                progressBtn.visibility = View.GONE
                progressNum?.visibility = View.VISIBLE
                HTTPCaller.getInstance().downloadFile(httpDownUrl, path, null, object : ProgressUIListener() {
                    override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {
                        Log.i("ansen", "dowload file content numBytes:" + numBytes + " totalBytes:" + totalBytes + " percent:" + percent + " speed:" + speed)
                        // Each progress event marks the download as running, which locks the close
                        // button.
                        update = true
                        // percent runs from 0 to 1, so 0.42 gives 42 and the label shows "42%".
                        val num = (percent * 100).toInt()
                        progressNum?.text = "$num" + "%"
                        Thread(Runnable {
                            progressUpload?.progress = num
                        }).start()
                        // Completion is recognised only when percent equals exactly 1.0f; then the
                        // close lock is released, the button returns and the installer starts.
                        if (percent == 1.0f) {
                            update = false
                            flag = true
                            progressBtn.visibility = View.VISIBLE
                            openAPK(path)
                        }
                    }
                })
            }
        }

    }

    /**
     * True after a completed download; decides whether progressBtn installs or downloads.
     */
    private var flag = false
    /**
     * True while progress events arrive; checked by the close button.
     */
    private var update = false


    /**
     * Starts the system package installer for the saved file.
     */
    fun openAPK(fileSavePath: String) {

        val file = File(fileSavePath)
        val intent = Intent(Intent.ACTION_VIEW)

        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(mContext!!, "com.task.engage.fileProvider", file)
        } else {
            Uri.fromFile(file)
        }

        // The installer gets temporary read access to the content URI; the older file URI needs no
        // grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")

        mContext?.startActivity(intent)

    }



    /**
     * Sets up the banner pager with selected and unselected indicator drawables and an interval of
     * 3000, and opens a web page for the tapped banner.
     */
    fun initBanner(circleView: CircleViewPager<Any>, list: List<BannerBean>) {
        Logger.e("ADViewHolder","11111111111111")
        circleView.setIndicator(R.drawable.ic_circle_selector, R.drawable.ic_circle_unselector)
        circleView.isShowIndicator(true)
        circleView.interval = 3000
        circleView.setOnPageClickListener(object : CircleViewPager.OnPageClickListener {
            override fun onPageClick(position: Int) {
                val intent = Intent(mContext, BaseWebActivity::class.java)
                // position indexes the same list passed to setPages, so title and URL come from
                // the tapped banner.
                intent.putExtra("title", list[position].name)
                intent.putExtra("url", list[position].url)
                mContext?.startActivity(intent)
            }
        })
        // A new ADViewHolder is created for each page the pager asks for.
        circleView.setPages(list, object : HolderCreator<ViewHolder<Any>> {
            override fun createViewHolder(): ADViewHolder {
                Logger.e("ADViewHolder","2222222222222222")
                return ADViewHolder()
            }
        })
    }
}

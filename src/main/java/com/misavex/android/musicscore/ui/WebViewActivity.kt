/*
 * Hosts a web page in a full-screen WebView with a thin loading bar and a JavaScript bridge. Page
 * links using the muse scheme, and calls on the injected androidinfo object, route back into
 * native screens, logins, external apps or a settings drawer. Links to other hosts open outside
 * the app, while same-host links stay in the WebView. The end drawer stays locked closed except
 * when a bridge call opens a settings destination in it. Closing that drawer, or resuming the
 * activity, calls the page's refreshData function so the page can reload its state.
 */
package com.misavex.android.musicscore.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController

import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.databinding.ActivityWebBinding
import com.misavex.android.musicscore.ui.search.SearchActivity
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.WeChatUtil
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.CommonViewModel
import com.misavex.android.musicscore.vm.querySimpleMuse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewActivity : BaseActivity() {
    private val binding: ActivityWebBinding by ActivityViewBinding(ActivityWebBinding::class.java,this)
    private var webView: WebView? = null
    private lateinit var progressBar: ProgressBar
    private val TAG="WebViewActivity"
    /**
     * Start address of the page; links on its host stay in the WebView, and those on other hosts
     * open externally.
     */
    private var url=""

    private val viewModel:CommonViewModel by viewModels()
    override fun closeEndDrawer() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both views are built in code and added to frameMain before setContentView. The progress
        // bar is added second so it draws over the top edge of the page.
        webView = WebView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
            this.isVerticalScrollBarEnabled = false
            this.isHorizontalScrollBarEnabled = false
            this.overScrollMode = View.OVER_SCROLL_NEVER
        }
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                5.getDp().toInt())
            // A max of 100 matches the 0–100 range that onProgressChanged reports.
            max=100
            isIndeterminate=false
            progressDrawable=ContextCompat.getDrawable(this@WebViewActivity,R.color.colorAccent)
        }

        binding.frameMain.addView(webView)
        binding.frameMain.addView(progressBar)
        setContentView(binding.root)
        drawerActionConfig(binding.drawerWeb)

        // Runs after the views are attached so webView is non-null when it is configured.
        initWeb()
    }

    /**
     * Keeps the drawer closed against user swipes. After a programmatic open is dismissed, it
     * refreshes the page and locks the drawer again.
     */
    private fun drawerActionConfig(drawer:DrawerLayout){
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer.addDrawerListener(object :DrawerLayout.DrawerListener{
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {
                refreshData()
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {

            }
        })
    }

    private fun initWeb() {
        // Falls back to the default site when the launching intent carries no WEB_URL extra.
        url = intent.getStringExtra("WEB_URL") ?: "https://www.musicscore.example/"
        webView?.run {
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Skips view updates once the activity is finishing, since callbacks can still
                    // arrive during teardown.
                    if (!isFinishing) {
                        progressBar.visibility = View.VISIBLE
                    }
                    //注入js
                    injectJs(view)

                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (!isFinishing) {
                        progressBar.visibility = View.GONE
                    }
                    // Injected again after load, alongside the injection at page start, so the
                    // app_go_* functions exist once the page's scripts have run.
                    injectJs(view)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    try {
                        val url = request?.url?.toString() ?: return false
                        if (!url.startsWith("muse", true)) {
                            if (request.url?.host == Uri.parse(this@WebViewActivity.url).host) return false
                            startActivity(Intent(Intent.ACTION_VIEW, request.url))
                            return true
                        }
                        androidFun(url)
                        return true
                    } catch (ex: Exception) {
                        return true
                    }

                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    if (!isFinishing) {
                        progressBar.progress = newProgress
                    }
                }
            }

        }
//      注入一个name为androidinfo的对象；
        webView?.addJavascriptInterface(this, "androidinfo")
        webView?.loadUrl(url)
    }

    /**
     * Called by page script on a WebView background thread. With isUUID true it returns the bare
     * device id. Otherwise it returns a quoted object-like string holding the saved token and that
     * id.
     */
    @JavascriptInterface
    fun getAndroidToken(isUUID: Boolean): String {
        val uuid = getUuid()
        val authorization = "{ 'token': '${MuseSpUtil.token}'" +",'uuid': '$uuid'" + ",}"
        xLog.d(TAG, "authorization requested,isuuid:$isUUID")
        return if(isUUID){
            uuid
        }else{
            authorization
        }
    }

    @JavascriptInterface
    fun newTask(id:Int){
        xLog.d(TAG, "newTask:$id")
        val score=Score()
        when(id){
            0->{
                showLogin()
            }
            1->{
                startActivity(Intent(this, SearchActivity::class.java))
            }

            2->{
                score.id=111344
                querySimpleMuse(this,score)
            }

            3->{
                score.id=40776
                querySimpleMuse(this,score)
            }

            4->{
                score.id=19301
                querySimpleMuse(this,score)
            }
        }
    }

    @JavascriptInterface
    fun normalTask(id: Int): Job =lifecycleScope.launch(Dispatchers.Main){
        xLog.d(TAG, "normalTask:$id")
        when(id){
            0->{
                showLogin()
            }
            1->{
                finish()
            }
            2->{
                //分享生成图片
                withContext(Dispatchers.IO){
                    // studyTime is read on the IO dispatcher. Only a true value shows the share
                    // screen, and then only after switching back to Main.
                    if(viewModel.studyTime){
                        withContext(Dispatchers.Main){
                            showSettingFragment(R.id.shareFragment,true)
                        }
                    }else{
                        finish()
                    }
                }
            }
            3->{
                finish()
            }
            4->{
                showSettingFragment(R.id.marketingFragment,true)
            }
        }
    }

    @JavascriptInterface
    fun goBack(){
        finish()
    }

    @JavascriptInterface
    fun goSmallApp(app_id:String,path:String?=null,type:Int=0){
        WeChatUtil.goSmallApp(app_id,path,type)
    }

    @JavascriptInterface
    fun goTaoBaoApp(path: String){
        // Starts from the package's launch intent, which is null when that app isn't installed. In
        // that case a toast is shown and nothing starts.
        val tbIntent = packageManager.getLaunchIntentForPackage("com.taobao.taobao")
        if (null == tbIntent ) {
            showTextToast("未找到淘宝App哦~")
            return
        }
        tbIntent.action = Intent.ACTION_VIEW


        // Redirects the intent to a specific activity in that package and gives it the
        // page-supplied path as its data URI.
        tbIntent.setClassName(
                    "com.taobao.taobao",
        "com.taobao.tao.detail.activity.DetailActivity"
        )

        val uri = Uri.parse(path)
        tbIntent.data = uri
        startActivity(tbIntent)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the page every time the activity returns to the foreground, including the
        // first start.
        refreshData()
    }

    /**
     * Login-gated destinations show the login prompt instead when no user is signed in. Otherwise
     * the drawer's nav host navigates to dstId and the end drawer opens over the page.
     */
    fun showSettingFragment(dstId: Int, needUserLogin: Boolean) {
        if (needUserLogin && !isLogin()) {
            showLogin()
        } else {
            binding.navDrawer.findNavController().navigate(dstId)
            binding.drawerWeb.openDrawer(GravityCompat.END)
        }
    }

    fun injectJs(view:WebView?){
        //返回
        view?.loadUrl("javascript:function app_go_back(){document.location.href='muse://back'}")
        //去游戏
        view?.loadUrl("javascript:function app_go_play(){document.location.href='muse://home'}")
        //续费
        view?.loadUrl("javascript:function app_go_renew(){document.location.href='muse://pay'}")
        //分享
        view?.loadUrl("javascript:function app_go_share(){document.location.href='muse://share'}")
    }

    fun refreshData(){
        // Calls a refreshData function that the loaded page is expected to define.
        webView?.loadUrl("javascript:refreshData()")
    }

    fun androidFun(content: String){
        when (content.subSequence(7, content.length)){
            "back"->{
                finish()
            }
            "home"->{
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("dst", 0)
                startActivity(intent)
                finish()
            }
            "pay"->{
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("dst", 1)
                startActivity(intent)
                finish()
            }
            "share"->{
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("dst", 2)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Steps back through the WebView's history first, and leaves the activity only when there
        // is no earlier page.
        if (webView == null || !webView!!.canGoBack()) {
            super.onBackPressed()
        } else {
            webView?.goBack()
        }
    }

    override fun onDestroy() {
        webView?.apply {
            // The WebView is detached from its parent before destroy() and before
            // super.onDestroy().
            val parent = parent as FrameLayout
            parent.removeView(this)
            destroy()
        }
        super.onDestroy()
    }

}

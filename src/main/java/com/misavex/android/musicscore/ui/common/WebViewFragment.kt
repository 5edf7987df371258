/*
 * Shows a web page in a WebView whose address comes from the "VALUE2BROWSER" fragment argument.
 * onCreateView inflates the binding, and onViewCreated reads the address, sets the title and
 * toolbar, and installs the WebView clients. The page itself is only loaded in onResume, after
 * those clients are in place. Custom-scheme links are handed to other apps, and every other link
 * is reloaded in the same WebView.
 */
package com.misavex.android.musicscore.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toolbar
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.DialogFragmentWebviewBinding
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel

/**
 * Shows the web page passed in the "VALUE2BROWSER" argument.
 */
class WebViewFragment : Fragment() {

    private lateinit var viewModel: CommonViewModel
    lateinit var url: String

    private var _binding: DialogFragmentWebviewBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DialogFragmentWebviewBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this).get(CommonViewModel::class.java)
        return binding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // The argument must hold a String, or the cast throws. Without any arguments, url is
            // never assigned, so the when below throws on the lateinit read.
            url = get("VALUE2BROWSER") as String
            val title = requireView().findViewById<TextView>(R.id.title_fragment_web)
            // Only an exact string match picks a title. For example, a trailing slash or query
            // string on the same page falls to the else branch and leaves the title blank.
            title.text = when (url) {
                "https://www.scoreapp.example/user-agreement.html" -> getString(R.string.user_protocol)
                "https://www.scoreapp.example/privacy-protocol.html" -> getString(R.string.privacy_protocol)
                "https://www.scoreapp.example/app/guide" -> getString(R.string.user_guide)
                else -> ""
            }
        }

        // The guide page keeps the toolbar but drops its navigation icon. Every other page hides
        // the toolbar and posts "NEED_BACK_NAV_ICON" on the bus so a subscriber can supply a back
        // icon instead.
        when (url) {
            "https://www.scoreapp.example/app/guide" -> requireView().findViewById<Toolbar>(R.id.tool_bar_web)
                .navigationIcon = null
            else -> {
                requireView().findViewById<Toolbar>(R.id.tool_bar_web).visibility = View.GONE
                MuseRxBus.get().post("NEED_BACK_NAV_ICON", true)
            }
        }

        requireView().findViewById<WebView>(R.id.web_dialog_fragment).settings.javaScriptEnabled =
            true

        requireView().findViewById<WebView>(R.id.web_dialog_fragment).webViewClient =
            object : WebViewClient() {
                override fun onPageStarted(webView: WebView?, pageUrl: String?, bitmap: Bitmap?) {
                    super.onPageStarted(webView, pageUrl, bitmap)
                    // The safe call skips the update if the indicator view is not found.
                    requireView().findViewById<ProgressBar>(R.id.indicator_dialog_fragment)?.visibility = View.VISIBLE
                }


                // This overload only runs on API 24 and up, where WebView passes a
                // WebResourceRequest.
                @RequiresApi(api = Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
                    // Falls back to the fragment's own url when the request or its url is null.
                    val target = request?.url?.toString() ?: url
                    try {
                        // These schemes cannot be rendered by the WebView, so they are sent to
                        // whichever installed app handles them through ACTION_VIEW.
                        if (target.startsWith("weixin://") // 微信
                            || target.startsWith("alipays://") // 支付宝
                            || target.startsWith("mailto:") // 邮件
                            || target.startsWith("tel:") //电话
                            || target.startsWith("dianping://") //大众点评
                        ) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(target)
                                )
                            )
                            return true
                        }
                    } catch (e: Exception) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                        return true //没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                    }
                    // Returning true tells WebView the app handles the link, so the target must be
                    // loaded explicitly here or nothing would happen.
                    requireView().findViewById<WebView>(R.id.web_dialog_fragment).loadUrl(target)
                    return true
                }

                override fun onPageFinished(webView: WebView?, url: String?) {
                    super.onPageFinished(webView, url)
                    requireView().findViewById<ProgressBar>(R.id.indicator_dialog_fragment)?.visibility = View.GONE
                }
            }

        requireView().findViewById<WebView>(R.id.web_dialog_fragment).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100, which matches the ProgressBar's default
                    // maximum.
                    requireView().findViewById<ProgressBar>(R.id.indicator_dialog_fragment)?.progress = newProgress
                }
            }
    }


    override fun onResume() {
        super.onResume()

        // Loading here rather than in onViewCreated means each resume reloads url. Any navigation
        // inside the page is lost after the fragment is paused.
        requireView().findViewById<WebView>(R.id.web_dialog_fragment).loadUrl(url)
    }

    override fun onDestroyView() {
        // The WebView is detached from its parent before destroy(), and the cast requires that
        // parent to be a LinearLayout. Both steps run before super, while requireView() still
        // returns the view.
        val webView = requireView().findViewById<WebView>(R.id.web_dialog_fragment)
        if (webView != null) {
            (webView.parent as LinearLayout).removeView(webView)
            webView.destroy()
        }
        super.onDestroyView()
    }
}

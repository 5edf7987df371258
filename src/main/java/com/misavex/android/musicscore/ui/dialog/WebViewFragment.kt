/*
 * Shows one web page in a WebView, taking its address from the fragment arguments and picking a
 * title for three known addresses. onViewCreated reads the address, sets up the toolbar and
 * attaches the WebView clients, and onResume then loads the address, so the page loads again each
 * time the fragment resumes. The start and finish of each page load show and hide a progress bar,
 * and the chrome client writes the load percentage into it. Links to a few app schemes, mail and
 * phone are handed to an outside activity, while every other link loads in the same WebView.
 */
package com.misavex.android.musicscore.ui.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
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
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.ViewIds
import com.misavex.android.musicscore.base.BaseFragment
import com.misavex.android.musicscore.presenter.LoginPresenter
import com.misavex.android.musicscore.util.bus.EventBus

class WebViewFragment : BaseFragment<LoginPresenter>() {
    /**
     * Set in onViewCreated from the "VALUE2BROWSER" argument and read by onResume and the link
     * handler, so it stays uninitialized when no arguments were given.
     */
    lateinit var url: String
    override fun onResume() {
        super.onResume()
        val web = requireView().findViewById<WebView>(ViewIds.web_dialog_fragment)
        // Runs on every resume, not just the first, so coming back to this fragment reloads the
        // page from the start.
        web.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // The value under this key is cast to String, so any other type there throws
            // ClassCastException.
            url = get("VALUE2BROWSER") as String
            // Any address other than the three listed gets an empty title.
            requireView().findViewById<TextView>(ViewIds.title_fragment_web).text = when (url) {
                "https://www.scores.example/privacy-protocol.html" -> getString(R.string.privacy_protocol)
                "https://www.scores.example/user-agreement.html" -> getString(R.string.user_protocol)
                "https://www.scores.example/app/guide" -> getString(R.string.user_guide)
                else -> ""
            }
        }
        // Only the guide page keeps its toolbar, with the navigation icon removed; for every other
        // address the toolbar is hidden and "NEED_BACK_NAV_ICON" with true is posted on the event
        // bus.
        if (url == "https://www.scores.example/app/guide") {
            requireView().findViewById<Toolbar>(ViewIds.tool_bar_web).let {
                it.setNavigationIcon(null)
            }
        } else {
            requireView().findViewById<Toolbar>(ViewIds.tool_bar_web).visibility = View.GONE
            EventBus.getInstance().post("NEED_BACK_NAV_ICON", true)
        }
        requireView().findViewById<WebView>(ViewIds.web_dialog_fragment).run {
            // JavaScript is enabled for every page this WebView loads, including links followed
            // from the first page.
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // Uses the fragment's current view, which is null once the view is destroyed; the
                // ?. calls then do nothing.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    //加载完成
                    this@WebViewFragment.view?.findViewById<ProgressBar>(ViewIds.indicator_dialog_fragment)
                        ?.apply {
                            visibility = View.GONE
                        }

                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    //加载开始
                    this@WebViewFragment.view?.findViewById<ProgressBar>(ViewIds.indicator_dialog_fragment)
                        ?.apply {
                            visibility = View.VISIBLE
                        }
                }

                // Always returns true, so the WebView never follows a link on its own: either an
                // outside activity opens it or loadUrl below loads it into this WebView.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // the link being opened; falls back to the page given to this fragment
                    val requestUrl = request?.url?.toString() ?: this@WebViewFragment.url
                    try {
                        // The app schemes match anywhere in the address (contains); mailto: and tel:
                        // only at its start.
                        if (requestUrl.contains("weixin://") || requestUrl.contains("alipays://")
                            || requestUrl.startsWith("mailto:") || requestUrl.startsWith("tel:")
                            || requestUrl.contains("dianping://")
                        ) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(requestUrl)
                                )
                            )
                            return true
                        }
                    } catch (e: Exception) {
                        return true
                    }
                    // Links matching none of the schemes, such as ordinary https pages, load here,
                    // so navigation stays inside this WebView.
                    requireView().findViewById<WebView>(ViewIds.web_dialog_fragment).loadUrl(requestUrl)
                    return true

                }
            }
            webChromeClient = object : WebChromeClient() {
                // newProgress runs from 0 to 100 and goes to the bar unchanged.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    this@WebViewFragment.view?.findViewById<ProgressBar>(ViewIds.indicator_dialog_fragment)
                        ?.apply {
                            progress = newProgress
                        }
                }
            }
        }
    }

    override fun createPresenter(): LoginPresenter? {
        // Builds a LoginPresenter on the host activity; nothing in this fragment's own code calls
        // it.
        return LoginPresenter(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_webview, container, false)
    }

    override fun onDestroyView() {
        // The WebView is removed from its parent and destroyed before super.onDestroyView, while
        // the view can still be found; the parent must be a LinearLayout or the cast throws.
        val mWebView = view?.findViewById<WebView>(ViewIds.web_dialog_fragment)
        if (mWebView != null) {
            val parent = mWebView.parent as LinearLayout
            parent.removeView(mWebView)
            mWebView.destroy()
        }
        super.onDestroyView()
    }
}

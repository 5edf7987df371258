/*
 * Shows a swipeable, full-screen gallery of preview pages for a score, with screenshots blocked
 * and the screen kept awake. The pages come from a string list passed in the launch intent. When
 * no list is passed, onResume asks ScoreViewModel to load them by score id, and the previewImage
 * observer then builds the banner. A page counter is refreshed while scrolling, and hardware keys
 * step backward and forward through the pages. Other screens open it through startPreviewActivity,
 * which launches it from whichever activity ActivityStack reports as current.
 */
package com.misavex.android.musicscore.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.example.baselibrary.ext.click
import com.example.baselibrary.lifecycle.ActivityStack
import com.hi.dhl.binding.viewbind.ActivityViewBinding
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.adapter.PreviewImageAdapter
import com.misavex.android.musicscore.databinding.ActivityPreviewBinding
import com.misavex.android.musicscore.util.isActivityDestroy
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.vm.ScoreViewModel
import com.youth.banner.listener.OnPageChangeListener

class PreviewActivity : AppCompatActivity() {
    private val scoreViewModel by viewModels<ScoreViewModel>()
    private val binding by ActivityViewBinding(ActivityPreviewBinding::class.java)

    private val banner by lazy { binding.previewBanner }
    /**
     * Set from the intent in onCreate and replaced by each previewImage emission; the banner
     * adapter and the page counter both read it.
     */
    private var imgList: ArrayList<String>? = null
    private var backInit = 0
    /**
     * Taken from the intent in onResume, and only when no image list is available.
     */
    private var scoreId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // FLAG_SECURE keeps this window out of screenshots, screen recordings and non-secure
        // displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This is null when the caller passed no list, which sends onResume down the load-by-id
        // path.
        imgList = intent.getStringArrayListExtra(img_preview_list)
        // Observed with the activity as lifecycle owner, so emissions arrive only while it is
        // started; each one copies the list before rebuilding the banner.
        scoreViewModel.previewImage.observe(this) {
            imgList = it?.let { ArrayList(it) }
            if (imgList?.size != 0) {
                initViewpager()
            }
        }
        binding.previewClose.click { finish() }
    }

    override fun onResume() {
        super.onResume()
        // An intent id of 0, which is also getIntExtra's default when no id was put, means there
        // is nothing to load.
        if (imgList == null || imgList?.isEmpty() == true) {
            scoreId = intent.getIntExtra(img_preview_id, 0)
            if (scoreId == 0) {
                return
            }
            // The result comes back through the previewImage observer set in onCreate, not as a
            // return value here.
            scoreViewModel.getPreviewData(scoreId)
            return
        }
        initViewpager()

    }

    private fun initViewpager() {
        // Skips the banner setup when isActivityDestroy reports this activity as destroyed.
        if (!isActivityDestroy(this)) {
            val adapter = PreviewImageAdapter(imgList)
            banner.addBannerLifecycleObserver(this)
            // Looping is off, so paging stops at the first and last image.
            banner.isAutoLoop(false)
            banner.setAdapter(adapter)

            banner.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageSelected(position: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Positions are zero-based, so the first of 5 images shows "1/5"; the text is
                    // updated on scroll callbacks, not in onPageSelected.
                    binding.previewCount.text = "${position + 1}/${imgList!!.size}"
                }

                override fun onPageScrollStateChanged(state: Int) {}

            })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        // Returning true consumes the key; any key not listed falls through to the default
        // handling.
        when (keyCode) {
            KeyEvent.KEYCODE_ENTER,
            KeyEvent.KEYCODE_PAGE_DOWN,
            KeyEvent.KEYCODE_DPAD_DOWN,
            KeyEvent.KEYCODE_DPAD_RIGHT
            -> {
                banner.setCurrentItem(banner.currentItem + 1)
                showTextToast("下一页")
                return true
            }
            KeyEvent.KEYCODE_SPACE,
            KeyEvent.KEYCODE_PAGE_UP,
            KeyEvent.KEYCODE_DPAD_UP,
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                banner.setCurrentItem(banner.currentItem - 1)
                showTextToast("上一页")
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }

    }

    private fun initLayout() {
        when (backInit) {
            0 -> {
                backInit = 1
                binding.previewLayout.setBackgroundColor(getColor(R.color.white))
            }
            1 -> {
                backInit = 0
                binding.previewLayout.setBackgroundColor(getColor(R.color.black))
            }
            else -> {}
        }

    }

    companion object {
        const val img_preview_list = "img_preview_list"
        const val img_preview_id = "img_preview_id"
        /**
         * If ActivityStack has no current activity, nothing is launched.
         */
        fun startPreviewActivity(imgList: ArrayList<String>? = null, scoreId: Int? = null) {
            val currentActivity = ActivityStack.getCurrentActivity()
            currentActivity?.apply {
                startActivity(
                        Intent(this, PreviewActivity::class.java)
                            .apply {
                                // A null list here makes getStringArrayListExtra return null on
                                // the receiving side.
                                putStringArrayListExtra(img_preview_list, imgList)
                                putExtra(img_preview_id, scoreId)
                            }
                )
            }
        }
    }
}

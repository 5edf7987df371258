/*
 * Hosts the app's main screen: a tab bar switches among three lazily built fragments inside one
 * container, and an end-side drawer runs its own navigation graph for settings, creation lists and
 * web pages. onCreate inflates the layout and then, in one coroutine, wires the tabs and drawer,
 * subscribes to bus events and runs the startup network calls, in that order. Drawer pages can be
 * reached from drawer requests, bus events or new intents, and each path resets the drawer stack
 * to drawerMainFragment before navigating. Back presses close or unwind the drawer first and only
 * exit the process on a second press within two seconds.
 */
package com.misavex.android.musicscore.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.utils.isPad
import com.qq.gdt.action.GDTAction
import com.umeng.analytics.MobclickAgent
import com.misavex.android.musicscore.App
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.base.BaseActivity
import com.misavex.android.musicscore.databinding.ActivityMainBinding
import com.misavex.android.musicscore.itf.OnItemLongClickListener
import com.misavex.android.musicscore.itf.RequestOpenDrawer
import com.misavex.android.musicscore.ocap.OCPAHttpClient
import com.misavex.android.musicscore.presenter.ChangeAvatarPresenter
import com.misavex.android.musicscore.ui.account.MyAccountFragment
import com.misavex.android.musicscore.ui.home.MySongFragment
import com.misavex.android.musicscore.ui.list.ListFragment
import com.misavex.android.musicscore.ui.login.getHomeDialog
import com.misavex.android.musicscore.ui.login.postLogin
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.getChannel
import com.misavex.android.musicscore.util.isLandScape
import com.misavex.android.musicscore.util.isLogin
import com.misavex.android.musicscore.util.showLogin
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.CommonViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream
import kotlin.system.exitProcess

/**
 * Also serves as the RequestOpenDrawer target, so other screens open or close the end drawer
 * through showSettingFragment, showCreatingFragment and closeEndDrawer.
 */
class MainActivity : BaseActivity(),RequestOpenDrawer {


    private lateinit var binding: ActivityMainBinding
    private lateinit var commonViewModel: CommonViewModel
    private val TAG = "MainActivity"

    private val mySongFragment by lazy { MySongFragment.newInstance() }
    private val listFragment by lazy { ListFragment.newInstance() }
    val accountFragment by lazy { MyAccountFragment.newInstance() }
    /**
     * Lazy because the lookup needs the content view, which exists only after setContentView in
     * onCreate.
     */
    private val navController by lazy { Navigation.findNavController(this, R.id.nav_drawer_main) }

    /**
     * The fragment now shown in frame_main; fragmentSwitch and refreshCurrentFragment compare
     * against it by reference.
     */
    private var currentFragment: Fragment? = null
    /**
     * True for two seconds after the first back press; a second press in that window exits.
     */
    private var mIsExit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Clearing the bundle before super.onCreate stops the fragment manager from restoring old
        // fragments, so fragmentSwitch always starts with currentFragment null and an empty
        // container.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        commonViewModel = ViewModelProvider(this).get(CommonViewModel::class.java)
        lifecycleScope.launch {
            initView()
            initObserver()
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so each return to the foreground logs START_APP again for this
        // channel.
        if (getChannel() == "gdt") {
            GDTAction.logAction("START_APP")
            OCPAHttpClient.postOCPA("START_APP")
        }
        initAdDownload()
        fitOrientation()
    }

    private fun initView() {
        binding.tabBarMain.selectTab(1)  //默认创作
        fragmentSwitch(mySongFragment)
        // Locked closed so a swipe cannot open the drawer; it opens only through openDrawer calls.
        binding.drawerMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        binding.drawerMain.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // Unlocking while open lets the user swipe or tap to close it.
                binding.drawerMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                // Resetting the graph means the next opening starts from the graph's start
                // destination instead of the last page shown.
                binding.navDrawerMain.findNavController()
                    .setGraph(R.xml.nav_drawer_main)
                binding.drawerMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            override fun onDrawerStateChanged(newState: Int) {
            }

        })
        if (App.isAppDebug()) {
            binding.tabBarMain.setTabLongClickListener(object : OnItemLongClickListener {
                override fun onLongClick(position: Int): Boolean {
                    showTextToast("userID:${MuseSpUtil.userID}")
                    return false
                }
            })
        }
        binding.tabBarMain.setTabClickListener {
            // Outside touches are allowed only on the account tab (position 2).
            binding.drawerMain.setCanTouchOutSide(it == 2)
            when (it) {
                0 -> fragmentSwitch(listFragment)
                1 -> fragmentSwitch(mySongFragment)
                2 -> fragmentSwitch(accountFragment)
            }
            // Runs on every tap, including a tap on the tab already shown, so reselecting a tab
            // also refreshes it.
            refreshCurrentFragment()
            MobclickAgent.onEvent(
                this, when (it) {
                    0 -> "enter_list_fragment"
                    1 -> "enter_song_fragment"
                    else -> "enter_account_fragment"
                }
            )
        }
    }


    /**
     * Runs inside the onCreate coroutine after initView and initObserver, so the first tab is
     * already shown and bus subscriptions exist before these calls start.
     */
    private suspend fun initData() {
        commonViewModel.checkUpdate(true, isPad(), this@MainActivity)
        // The flag defaults to true, so a missing key counts as a first open and skips the DAU
        // post.
        if (MMKVUtil.get(MMKVType.APP).decodeBoolean("IS_FIRST_OPEN", true).not()) {
            commonViewModel.postDau()
        }
        if (isLogin())
            postLogin()
        // A non-blank WEB_URL extra on the launching intent is forwarded unchanged to
        // WebViewActivity.
        intent.getStringExtra("WEB_URL")?.apply {
            if (this.isNotBlank()) {
                val webIntent = Intent(this@MainActivity, WebViewActivity::class.java)
                webIntent.putExtra("WEB_URL", intent.getStringExtra("WEB_URL"))
                this@MainActivity.startActivity(webIntent)
            }
        }

        getHomeDialog()
        commonViewModel.postFlavorDianShang()

    }

    /**
     * Login-gated destinations show the login screen and return without touching the drawer.
     */
    override fun showSettingFragment(dstId: Int, needUserLogin: Boolean) {
        if (needUserLogin && !isLogin()) {
            showLogin()
            return
        }
        when (dstId) {
            R.id.myStudyFragment -> MobclickAgent.onEvent(this, "mystudy")
            R.id.orderFragment -> MobclickAgent.onEvent(this, "VIP_centre")
        }
        // Popping to drawerMainFragment non-inclusively keeps that page as the root, so the new
        // destination always sits one level above it.
        binding.navDrawerMain.findNavController().popBackStack(R.id.drawerMainFragment, false)
        if (dstId == R.id.webViewFragment_main) {
            binding.navDrawerMain.findNavController().navigate(dstId, Bundle().apply {
                putString("VALUE2BROWSER", "https://www.scoreapp.example/app/guide")
            })
        } else
            binding.navDrawerMain.findNavController().navigate(dstId)

        binding.drawerMain.openDrawer(Gravity.END)
    }

    /**
     * The when touches each lazy fragment, so evaluating it builds any fragment not yet created;
     * each match posts that fragment's own refresh key.
     */
    fun refreshCurrentFragment() {
        when (currentFragment) {
            listFragment -> {
                MuseRxBus.get().post("REFRESH_STUDY_DATA", true)
            }
            mySongFragment -> {
                MuseRxBus.get().post("REFRESH_DATA", true)
            }
            accountFragment -> {
                MuseRxBus.get().post("REFRESH_LOGIN_DATA", 1)
            }
        }

    }

    //查看侧边栏，跳转到指定页面
    override fun showCreatingFragment(page: Int) {
        // Same reset as in showSettingFragment; page values outside 0 to 2 just open the drawer on
        // drawerMainFragment.
        binding.navDrawerMain.findNavController().popBackStack(R.id.drawerMainFragment, false)
        when (page) {
            0 -> {
                binding.navDrawerMain.findNavController()
                    .navigate(R.id.creatingMuseFragment)
            }
            1 -> {
                binding.navDrawerMain.findNavController()
                    .navigate(R.id.completedMuseFragment)
            }
            2 -> {
                binding.navDrawerMain.findNavController().navigate(R.id.myCreationFragment)
            }
        }
        binding.drawerMain.openDrawer(Gravity.END)
    }

    private fun initObserver() {
        MuseRxBus.get().subscribe(
            this,
            "CLOSE_DRAW_FRAGMENT",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Int>() {
                override fun onReceive(t: Int) {
                    // Only the value 1 closes the drawer; other values are ignored.
                    if (t == 1) {
                        if (binding.drawerMain.isDrawerOpen(Gravity.END)) {
                            binding.drawerMain.closeDrawer(Gravity.END)
                        }
                    }
                }
            })

        MuseRxBus.get().subscribe(
            this,
            "SHOW_DRAW_FRAGMENT",
            AndroidSchedulers.mainThread(),
            object : MuseRxBus.Callback<Bundle>() {
                override fun onReceive(bundle: Bundle) {
                    binding.drawerMain.openDrawer(Gravity.END)
                    // Opens first and then navigates, so the drawer shows drawerMainFragment with
                    // the sender's bundle as its arguments.
                    navController.navigate(R.id.drawerMainFragment, bundle)
                }
            })
    }


    override fun onBackPressed() {
        if (binding.drawerMain.isDrawerOpen(Gravity.END)) {
            findNavController(R.id.nav_drawer_main).apply {
                // With three or fewer entries on the drawer's back stack the drawer is closed
                // instead of popped; with more, one page is popped and the drawer stays open.
                if (backStack.size <= 3) {
                    closeEndDrawer()
                } else
                    popBackStack()
            }
        } else if (mIsExit) {
            MobclickAgent.onKillProcess(this)
            exitProcess(0)
        } else {
            showTextToast(R.string.exit_toast)
            mIsExit = true
            // Resets the flag after 2000 ms, so two presses 2.5 s apart show the toast twice.
            Handler().postDelayed({ mIsExit = false }, 2000)
        }
    }

    /**
     * Keeps every fragment added once and swaps by hide and show, so fragments keep their state
     * across tab changes; also closes the drawer first.
     */
    private fun fragmentSwitch(fragment: Fragment) {
        binding.drawerMain.closeDrawer(Gravity.END, true)
        supportFragmentManager.beginTransaction().also { ft ->
            if (currentFragment == null) {
                currentFragment = fragment
                // First call: nothing to hide, so the fragment is added and becomes current.
                ft.add(R.id.frame_main, fragment).show(fragment)
            } else if (currentFragment != fragment) {
                currentFragment?.let {
                    ft.hide(it)
                }
                if (fragment.isAdded) {
                    ft.show(fragment)
                } else {
                    ft.add(R.id.frame_main, fragment)
                }
                currentFragment = fragment
            } else {
                // Switching to the fragment already shown returns before commit, so the
                // transaction is dropped with no change.
                return
            }
        }.apply {
            // commitNow applies the change synchronously, so refreshCurrentFragment right after a
            // tap sees the new fragment.
            commitNow()
        }
    }

    //region 上传头像
    private fun uploadImage(bm: Bitmap) {
        showLoading()
        val stream = ByteArrayOutputStream()
        // Quality 100 keeps full JPEG quality, so the Base64 payload grows with the image size.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray: ByteArray = stream.toByteArray();
        val changeAvatarPresenter: ChangeAvatarPresenter =
            ChangeAvatarPresenter(this)
        // Base64.DEFAULT inserts line breaks in the output, which the presenter receives as they
        // are.
        changeAvatarPresenter.changeAvatar(Base64.encodeToString(byteArray, Base64.DEFAULT))
        stream.flush()
        stream.close()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result that is not RESULT_OK or has no data goes to super.
        if (resultCode == Activity.RESULT_OK && data != null)
            when (requestCode) {
                // Request 1818 reads a Bitmap from the "data" extra.
                1818 -> {
                    data.extras?.apply {
                        uploadImage(getParcelable("data")!!) //直接将图片保存为bitmap回传
                    }
                }
                1819 -> {
                    data.data?.apply {
                        // Request 1819 decodes the returned Uri; use closes the stream, and a null
                        // decode skips the upload.
                        contentResolver.openInputStream(this).use {
                            BitmapFactory.decodeStream(it)?.let { bm -> uploadImage(bm) }
                        }
                    }
                }
                else -> super.onActivityResult(requestCode, resultCode, data)
            } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //endregion


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // A missing "dst" extra also yields 0, which simulates a tap on the tab bar's second
            // child.
            when (getIntExtra("dst", 0)) {
                0 -> {
                    binding.tabBarMain.getChildAt(1).callOnClick()
                }
                1 -> {
                    // Both drawer targets require login, so a logged-out user gets the login
                    // screen instead.
                    showSettingFragment(R.id.orderFragment, true)
                }
                2 -> {
                    showSettingFragment(R.id.marketingFragment, true)
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fitOrientation()
    }

    /**
     * Called on resume and on configuration change, so the layout follows the current orientation.
     */
    private fun fitOrientation() {
        if (isLandScape(this)) {
            binding.drawerMain.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            (binding.tabBarMain.parent as LinearLayout).apply {
                orientation = LinearLayout.HORIZONTAL
                removeView(binding.tabBarMain)
                // Removing before adding is needed because a view that still has a parent cannot
                // be added; index 0 places the tab bar first, left of the drawer.
                addView(binding.tabBarMain, 0)

            }
        } else {
            // Height 0 with weight 1 lets the drawer fill the space the bottom tab bar leaves in
            // the vertical layout.
            binding.drawerMain.layoutParams.height = 0
            (binding.drawerMain.layoutParams as LinearLayout.LayoutParams).apply {
                weight = 1.0f
            }
            (binding.tabBarMain.parent as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                removeView(binding.tabBarMain)
                // Appended last, the tab bar sits below the drawer.
                addView(binding.tabBarMain)
            }
        }
    }


    private fun initAdDownload() {
        // The flag makes this event fire once per install; later resumes skip it after the flag is
        // set.
        if (!MMKVUtil.get(MMKVType.APP).decodeBoolean("isUploadAdReport", false)) {
            MobclickAgent.onEvent(
                this,
                "ad_download_times",
                getChannel(),
            )
            MMKVUtil.get(MMKVType.APP).encode("isUploadAdReport", true)
        }
    }

    override fun closeEndDrawer() {
        // Launching on Main lets callers on other threads close the drawer; the job is cancelled
        // if the lifecycle ends first.
        lifecycleScope.launch(Dispatchers.Main){
            binding.drawerMain.closeDrawer(Gravity.END)
        }
    }
}

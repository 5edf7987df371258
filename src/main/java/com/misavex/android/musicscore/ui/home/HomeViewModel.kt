/*
 * Holds the home screen's state as LiveData fields and exposes request methods that each hand one
 * of those fields, plus any filters, to HomeRepo or CommonRepo. Both repos are built lazily with
 * viewModelScope, so their work is tied to this ViewModel's lifetime. The album and score requests
 * read currentInstrument, so it must be set before they run.
 */
package com.misavex.android.musicscore.ui.home

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.bean.DataInsSchool
import com.misavex.android.musicscore.bean.HotList
import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.ui.CommonRepo
import com.misavex.android.musicscore.util.musestatus.MuseStatus

class HomeViewModel : BaseViewModel() {

    val TAG: String = "homeViewmodel"
    /**
     * Created on the first school or banner request rather than at construction.
     */
    private val repo by lazy {
        HomeRepo(viewModelScope)
    }
    private val commonRepo by lazy {
        CommonRepo(viewModelScope)
    }

    //banner
    var bannerList = MutableLiveData<ArrayList<String>>().apply { value = arrayListOf() }
    /**
     * Must hold a value before getRecommondAblum or getRecommondMuse runs, because both unwrap it
     * with !!.
     */
    var currentInstrument = MutableLiveData<Int>()
    var schoolList = MutableLiveData<ArrayList<DataInsSchool>>()
    var current_title: MutableMap<Int, String> = mutableMapOf()
    var tabPosition = MutableLiveData<Int>()
    var hotList = MutableLiveData<List<HotList>>()

    //homePage
    val InsTitle = mutableListOf<String>("钢 琴 ", "小提琴", "吉 他 ", "古 筝 ", "民乐戏曲")
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    val InsIcon = mutableListOf<Drawable>()

    //推荐专辑
    val recommondAblum = MutableLiveData<List<Subject>>()

    //精选曲谱
    val recommondMuse = MutableLiveData<List<Score>>()

    //最近记录
    val recentRecord = MutableLiveData<ArrayList<Score>>()

    //首页任务信息
    val taskInfo = MutableLiveData<NewTaskInfo>()

    fun getSchoolData() {
        repo.getSchoolList(schoolList)
    }

    fun getBannerData() {
        repo.getBannerList(bannerList)
    }


    /**
     * 最近记录请求
     */
    fun getRecentScoreList() {
        commonRepo.getRecentScoreList(recentRecord)
    }

    /**
     * 推荐专辑数据请求
     */
    fun getRecommondAblum(state: MuseStatus) {
        // Throws NullPointerException if currentInstrument has no value yet.
        commonRepo.getRecommondAblum(currentInstrument.value!!, recommondAblum, state)
    }

    /**
     * 精选曲谱数据请求
     */
    fun getRecommondMuse(state: MuseStatus, page: Int) {
        // The page number goes to the repo unchanged, alongside the instrument and state filters.
        commonRepo.getRecommondMuse(currentInstrument.value!!, recommondMuse, state, page)
    }

    /**
     * 首页任务信息请求
     */
    fun getHomeNewTaskInfo() {
        commonRepo.getHomeNewTaskInfo(taskInfo)
    }
}

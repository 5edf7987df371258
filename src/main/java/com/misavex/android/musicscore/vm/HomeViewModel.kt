/*
 * Holds the home screen's state as LiveData fields and fills them through a shared repository
 * created with this model's coroutine scope. Each fetch method hands its target LiveData to the
 * repository, which is expected to post results into it for observers. The two recommendation
 * fetches also read currentInstrument, so it must be set first.
 */
package com.misavex.android.musicscore.vm

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.bean.DataInsSchool
import com.misavex.android.musicscore.bean.HotList
import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.util.musestatus.MuseStatus

class HomeViewModel : BaseViewModel() {

    private val TAG = "homeViewmodel"
    /**
     * Lazy, so the repository is only obtained on the first fetch call, and it receives
     * viewModelScope.
     */
    private val repo by lazy { CommonRepo.getInstance(viewModelScope) }

    /**
     * Starts with an empty list, so observers read a non-null value before any banner data
     * arrives.
     */
    var bannerList = MutableLiveData<ArrayList<String>>().apply { value = arrayListOf() }
    var currentInstrument = MutableLiveData<Int>()
    var schoolList = MutableLiveData<ArrayList<DataInsSchool>>()

    //    存储需要刷新数据
    var current_title: MutableMap<Int, String> = mutableMapOf()

    var tabPosition = MutableLiveData<Int>()

    //        精彩活动数据
    var hotList = MutableLiveData<List<HotList>>()

    //        底部乐器标签集合
    val insTitle = mutableListOf("钢 琴 ", "小提琴", "吉 他 ", "古 筝 ", "民乐戏曲")
    /**
     * Starts empty, and nothing in this class adds icons.
     */
    val insIcon: MutableList<Drawable> = ArrayList()
    val recommondAblum = MutableLiveData<List<Subject>>()
    val recommondMuse = MutableLiveData<List<Score>>()

    val recentRecord = MutableLiveData<ArrayList<Score>>()

    val taskInfo = MutableLiveData<NewTaskInfo>()

    //获取学校板块的数据
    fun getSchoolData() {
        repo.getSchoolList(schoolList)
    }

    /**
     * 获取Banner数据
     */
    fun getBannerData() {
        repo.getBannerList(bannerList)
    }

    /**
     * 获取最近录制列表
     */
    fun getRecentScoreList() {
        repo.getRecentScoreList(recentRecord)
    }

    /**
     * 获取推荐专辑
     */
    fun getRecommondAblum(state: MuseStatus) {
        // Throws NullPointerException through !! if currentInstrument has no value yet.
        repo.getRecommondAblum(currentInstrument.value!!, recommondAblum, state)
    }

    /**
     * 获取推荐乐谱
     */
        fun getRecommondMuse(state: MuseStatus,page : Int) {
        // The page number is passed to the repository unchanged, along with the same instrument
        // value as the album fetch.
        repo.getRecommondMuse( currentInstrument.value!!,recommondMuse, state,page)
    }


    fun getHomeNewTaskInfo(){
        repo.getHomeNewTaskInfo(taskInfo)
    }


}

/*
 * Serves the score app's screens from one ViewModel: most methods hand their request to one of
 * three repositories, and the rest call the Retrofit API themselves. Results come back by two
 * routes. Some land in the LiveData or observable fields held here. Others are posted on MuseRxBus
 * under string keys ("study_record", "my_collection", "create_order", "SYNC_SERVER",
 * "play_clock"), so a caller must subscribe to the matching key before it triggers the request.
 * Every call here is asynchronous except getStudyTime, which blocks until the server answers.
 */
package com.misavex.android.musicscore.ui

import android.content.Context

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.example.baselibrary.base.BaseViewModel
import com.example.xlulibrary.ToastBox
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.RemindeText
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.bean.Collection
import com.misavex.android.musicscore.ui.search.SearchRepo
import com.misavex.android.musicscore.ui.uploadMusic.UploadMusicRepo
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.rxbus.MuseRxBus

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonViewModel: BaseViewModel() {
    /**
     * Each repository is built on first use and is given viewModelScope, so any coroutine it
     * launches in that scope ends when the ViewModel is cleared.
     */
    private val uploadMusicRepo: UploadMusicRepo by lazy { UploadMusicRepo(viewModelScope) }
    private val commonRepo: CommonRepo by lazy { CommonRepo(viewModelScope) }
    private val searchRepo: SearchRepo by lazy { SearchRepo(viewModelScope) }
    /**
     * These two start as empty lists, so an observer that reads the value before the first load
     * gets an empty list instead of null. The other LiveData fields below start out null.
     */
    var creatingMuseliveData = MutableLiveData<List<CreatingMuse>>().apply { value = mutableListOf() }
    var completedMuseLiveData = MutableLiveData<List<CompletedMuse>>().apply { value = mutableListOf() }
    var simpleCreationList = MutableLiveData<List<SimpleCreation>>()
    var reminderList= MutableLiveData<List<String>>()
    val unLockList= MutableLiveData<List<UnLock>>()
    /**
     * These data-binding fields hold null until something sets them; nothing in this class writes
     * to them.
     */
    val progress= ObservableField<Int>()
    val maxProgress= ObservableField<Int>()
    val isVisible= ObservableField<Boolean>()
    val payProgressVisibility= ObservableField<Boolean>()


    /**
     * 获取个人创作列表
     */
    fun getCreatingMuseList() {
        // The LiveData is passed in rather than returned, so observers only see results through
        // what the repository stores in it.
        uploadMusicRepo.getCreatingList(creatingMuseliveData )
    }

    /**
     * 获取个人已完成创作列表
     */
    fun getCompletedMuseList() {
        uploadMusicRepo.getCompletedList(completedMuseLiveData )
    }

    /**
     * 删除正在创作的乐谱
     */
    fun deleteCreatingMuse(museID: Int) {
        uploadMusicRepo.deleteCreatingMuse(museID)
    }

    /**
     * 删除完成的乐谱
     */
    fun deleteCompletedMuse(museID: Int) {
        uploadMusicRepo.deleteCompletedMuse(museID)
    }

    /**
     * 分享发布
     */
    fun uploadStatus(status: Int, museID: Int) {
        uploadMusicRepo.uploadStatus(status, museID )
    }

    /**
     * 原创乐谱的创作打分详情
     */
    fun getCreationScores(museID: Int) {
        uploadMusicRepo.getCreationScores(museID )
    }

    /**
     * 学习记录
     */
    fun getStudyData( status: MuseStatus? = null ) {
        // The request argument is passed exactly as it appears in getStudyTime, so both methods
        // read the same study data.
        RetrofitFactory.api
            .getStudyData(1)
            .enqueue(object : Callback<ResultBean<StudyData>> {
                override fun onResponse(
                    call: Call<ResultBean<StudyData>>,
                    response: Response<ResultBean<StudyData>>
                ) {
                    // Retrofit calls onResponse for any HTTP reply, error statuses included, so
                    // the content view is shown even when the body is null. In that case nothing
                    // is posted.
                    status?.showContent()
                    response.body()?.data?.let {
                        MuseRxBus.get().post("study_record", it)
                    }
                }

                override fun onFailure(call: Call<ResultBean<StudyData>>, t: Throwable) {
                    // Only a transport failure reaches here, and no "study_record" event is
                    // posted, so subscribers must not wait for one.
                    status?.showNetError()
                }
            })
    }

    /**
     * 求下用户的总学习时长是否达到10分钟
     */
    fun getStudyTime(): Boolean {
        // execute() runs synchronously and blocks the calling thread, so this must not run on the
        // main thread. An IOException from it goes straight to the caller.
        val response = RetrofitFactory.api.getStudyData(1).execute()
        // Any missing link in the chain yields 0, which makes the method return false.
        val totalSec = response.body()?.data?.scores_data_list?.firstOrNull()?.total_data?.total_length ?: 0
        // The division is on integers: 599 seconds gives 9 and returns false, while 600 seconds
        // gives 10 and returns true.
        return (totalSec / 60) >= 10
    }

    /**
     * 获取我的收藏列表
     */
    fun getMyFavourite() {
        val params = HashMap<String, Any>()
        // This is called on params before serialisation, so anything it adds is part of the
        // request body.
        params.getUserIdOrUuid()
        val myFavourite = RetrofitFactory.api.getMyFavourite(params.map2RequestJson())
        myFavourite.enqueue(object : Callback<ResultBean<Collection>> {
            override fun onResponse(
                call: Call<ResultBean<Collection>>,
                response: Response<ResultBean<Collection>>
            ) {
                // A cancelled call posts nothing, so subscribers get no collection event at all.
                if (myFavourite.isCanceled) {
                    return
                }
                // A reply whose code is not 200 also posts nothing. Only a transport failure
                // produces the empty fallback Collection below.
                if (response.body()?.code == 200) {
                    response.body()?.let {
                        MuseRxBus.get().post("my_collection", it.data)
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Collection>>, t: Throwable) {
                MuseRxBus.get().post("my_collection", Collection(mutableListOf(),mutableListOf()))
            }
        })
    }


    /**
     * 简谱列表
     */
    fun getSimpleCreation() {
        uploadMusicRepo.getSimpleCreation(simpleCreationList )
    }

    /**
     * 删除简谱
     */
    fun deleteSimple( shareID: Int ) {
        uploadMusicRepo.deleteSimple(shareID)
    }

    /**
     * 获取提醒文案
     */
    fun getReminderText() {
        RetrofitFactory.api.getReminderText()
            .enqueue(object : Callback<ResultBean<List<RemindeText>>> {
                override fun onResponse(
                    call: Call<ResultBean<List<RemindeText>>>,
                    response: Response<ResultBean<List<RemindeText>>>
                ) {
                    response.body()?.let {
                        val formatList = mutableListOf<String>()
                         // Each entry becomes one reminder line. For example, name A and score B
                         // give a sentence with A in quotes and B in title brackets.
                         it.data.forEach { e ->
                             formatList.add("谱友“${e.name}”上传了《${e.score}》,奖励了100积分")
                         }
                       // postValue is safe from any thread and delivers the list to observers on
                       // the main thread.
                       reminderList.postValue(formatList)
                    }
                }

                override fun onFailure(call: Call<ResultBean<List<RemindeText>>>, t: Throwable) {
                       // A failure stores null rather than an empty list, so observers must handle
                       // null.
                       reminderList.postValue(null)
                }
            })
    }

    /**
     * 专辑列表
     */
    fun getAlbumList( id: Int, page: Int) {
        commonRepo.getAlbumList(id, page)
    }

    /**
     * 日活上报
     */
    fun postDau() {
        commonRepo.postDau()
    }

    /**
     * 注销账号
     */
    fun unRegisterAccount() {
        commonRepo.unRegisterAccount()
    }

    /**
     * 上报搜索结果对应的乐谱id
     */
    fun postSearchResult( searchID: Int, scoreID: Int ) {
        searchRepo.postSearchResult( searchID, scoreID)
    }

    /**
     * 分享记录上报
     */
    @Throws(IOException::class)
    fun shareRecord( scoreId: Int) {
        commonRepo.shareRecord(scoreId)
    }


    /**
     * 获取用户信息
     */
    fun getUserInfo() {
        commonRepo.getUserInfo()
    }

    /**
     * 创建订单
     */
    fun createOrder(payMethod: String, priceId: Int, vipOrder: Boolean) {
        // A VIP order sends price_id. Any other order sends mode "reviews" instead, and priceId is
        // ignored. For example, vipOrder=false with priceId=5 sends no price field at all.
        val params = HashMap<String, Any>()
        params["pay_method"] = payMethod
        if (vipOrder) {
            params["price_id"] = priceId
        } else {
            params["mode"] = "reviews"
        }
        params["payment_type"] = "Android"
        RetrofitFactory.api
            .getOrder( params.map2RequestJson() )
            .enqueue(object : Callback<ResultBean<OrderInfo>>   {
                override fun onResponse(
                    call: Call<ResultBean<OrderInfo>>,
                    response: Response<ResultBean<OrderInfo>>
                ) {
                    if (response.body()?.code == 200) {
                        // Reaching this branch means code is 200, which implies the body is
                        // non-null, so the !! cannot fail here.
                        MuseRxBus.get().post("create_order", response.body()!!.data)
                    } else {
                        ToastBox.toast(response.body()?.message.toString())
                    }
                }

                override fun onFailure(call: Call<ResultBean<OrderInfo>>, t: Throwable) {
                    // A network failure shows a toast and posts no "create_order" event.
                    offlineToast(t)
                }
            })
    }

    /**
     * 同步给服务器阿里支付结果
     */
    fun syncAliPayResult(res: String, order_id: String, success: Boolean) {
        val params = HashMap<String, Any>()
        params["res"] = res
        params["order_id"] = order_id
        // is_close is 1 when the payment did not succeed and 0 when it did.
        params["is_close"] = if(!success) 1 else 0
        RetrofitFactory.api.syncServerALi(params.map2RequestJson())
            .enqueue(object : Callback<ResultBean<Any>> {
                override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                    // Every path posts exactly one "SYNC_SERVER" event: true only for code 200,
                    // and false for any other code, a missing body, or a transport failure.
                    if (response.body()?.code == 200) {
                        MuseRxBus.get().post("SYNC_SERVER", true)
                    } else {
                        MuseRxBus.get().post("SYNC_SERVER", false)
                    }
                }

                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                    MuseRxBus.get().post("SYNC_SERVER", false)
                }
            })
    }

    /**
     * 同步给服务器微信支付结果
     */
    fun syncWechatPayResult(order_id: String, success: Boolean) {
        val params = HashMap<String, Any>()
        params["order_id"] = order_id
        params["is_close"] = if(!success) 1 else 0
        // This call has the same reply handling as the Alipay sync, but the request has no res
        // field.
        RetrofitFactory.api.syncServerWX(params.map2RequestJson())
            .enqueue(object : Callback<ResultBean<Any>> {
                override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                    if (response.body()?.code == 200) {
                        MuseRxBus.get().post("SYNC_SERVER", true)
                    } else {
                        MuseRxBus.get().post("SYNC_SERVER", false)
                    }
                }

                override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                    MuseRxBus.get().post("SYNC_SERVER", false)
                }
            })
    }

    /**
     * 获取解锁记录
     */
    fun getUnlockRecord( ) {
        commonRepo.getUnlockRecord(unLockList)
    }

    /**
     * 获取付费会员金额列表
     */
    fun getVipMoneyList() {
        commonRepo.getMoneyList()
    }

    /**
     * 登录上报
     */
    fun postLogin( ) {
        commonRepo.postLogin()
    }

    fun checkUpdate(forceShow: Boolean, isTablet: Boolean, context: Context) {
        commonRepo.checkUpdate( forceShow, isTablet, context )
    }

    /**
     * 上报clock标记，成功与否都通知play_clock
     */
    fun reportClock2Server() {
        // "play_clock" is posted for any HTTP reply, whatever its code. On a transport failure
        // nothing is posted.
        RetrofitFactory.api.markThisClock().enqueue(object : Callback<ResultBean<Any>> {
            override fun onResponse(
                call: Call<ResultBean<Any>>,
                response: Response<ResultBean<Any>>
            ) {
                MuseRxBus.get().post("play_clock", true)
            }

            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
            }
        })
    }



}

/*
 * Holds the list data and network calls behind the app's common screens. Work that goes through
 * CommonRepo writes into the LiveData fields passed to it. The other calls use Retrofit's enqueue
 * callbacks and hand their results on either through LiveData or as events on MuseRxBus under
 * string tags: "study_record", "my_collection", "create_order", "SYNC_SERVER" and "play_clock".
 * Screens must subscribe to those tags to get the results. For payment, createOrder posts
 * "create_order", and the later syncAliPayResult or syncWechatPayResult call posts "SYNC_SERVER"
 * with true or false.
 */
package com.misavex.android.musicscore.vm

import android.content.Context
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.baselibrary.base.BaseViewModel
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.bean.Collection
import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.RemindeText
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.util.channel
import com.misavex.android.musicscore.util.getUserIdOrUuid
import com.misavex.android.musicscore.util.map2RequestJson
import com.misavex.android.musicscore.util.musestatus.MuseStatus
import com.misavex.android.musicscore.util.offlineToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.util.showTextToast
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class CommonViewModel : BaseViewModel() {
    /**
     * Obtained on first use from CommonRepo.getInstance, using this view model's viewModelScope.
     */
    private val repo by lazy { CommonRepo.getInstance(viewModelScope) }

    /**
     * These LiveData fields are passed to the repo calls below, which fill them; reminderList is
     * filled here by getReminderText.
     */
    var creatingMuse = MutableLiveData<List<CreatingMuse>>()
    var completedMuse = MutableLiveData<List<CompletedMuse>>()
    var simpleCreationList = MutableLiveData<List<SimpleCreation>>()
    var reminderList = MutableLiveData<List<String>>()
    val unLockList = MutableLiveData<List<UnLock>>()

    val progress = ObservableField<Int>()
    val maxProgress = ObservableField<Int>()
    val isVisible = ObservableField<Boolean>()
    val payProgressVisibility = ObservableField<Boolean>()

    fun getCreatingMuseList() {
        repo.getCreatingList(creatingMuse)
    }

    fun getCompletedMuseList() = repo.getCompletedList(completedMuse)

    fun deleteCreatingMuse(museID: Int) = repo.deleteCreatingMuse(museID)

    fun deleteCompletedMuse(museID: Int) = repo.deleteCompletedMuse(museID)

    fun uploadStatus(status: Int, museID: Int) = repo.uploadStatus(status, museID)

    /**
     * The status view is optional; any HTTP response switches it to content, even a non-success
     * one, and only a non-null body's data is posted as "study_record".
     */
    fun getStudyData(status: MuseStatus? = null) {
        RetrofitFactory.API.getStudyData(1).enqueue(object : Callback<ResultBean<StudyData>> {
            override fun onResponse(call: Call<ResultBean<StudyData>>, response: Response<ResultBean<StudyData>>) {
                status?.showContent()
                response.body()?.data?.apply {
                    MuseRxBus.get().post("study_record", this)
                }
            }

            override fun onFailure(call: Call<ResultBean<StudyData>>, t: Throwable) {
                status?.showNetError()
            }
        })
    }


    /**
     * 获取学习时长10分钟以上
     */
    val studyTime: Boolean get() {
        // execute() runs the request synchronously on the calling thread, so this getter must not
        // be read on Android's main thread. An IOException is treated as no data.
        val resultBean = try { RetrofitFactory.API.getStudyData(1).execute().body() } catch (e: IOException) { null }
        // Only the first entry of scores_data_list is used, and any missing link in the chain
        // gives 0. Integer division means 599 gives 9 (false) and 600 gives 10 (true).
        val studyMinute = (resultBean?.data?.scores_data_list?.firstOrNull()?.total_data?.total_length?.div(60) ?: 0)

        return studyMinute >= 10
    }

    fun getMyFavourite() {
        val map = hashMapOf<String, Any>()
        // The map is filled by getUserIdOrUuid before it is turned into the JSON request body.
        getUserIdOrUuid(map)
        val myFavourite = RetrofitFactory.API.getMyFavourite(map.map2RequestJson())
        myFavourite.enqueue(object : Callback<ResultBean<Collection>> {
            override fun onResponse(call: Call<ResultBean<Collection>>, response: Response<ResultBean<Collection>>) {
                // Drops the result if the call was cancelled before the response arrived.
                if (myFavourite.isCanceled) return
                // A body with any code other than 200 posts nothing; only a transport failure
                // posts the empty Collection below.
                if (response.body()?.code == 200) {
                    response.body()?.apply {
                        MuseRxBus.get().post("my_collection", data)
                    }
                }
            }

            override fun onFailure(call: Call<ResultBean<Collection>>, t: Throwable) {
                MuseRxBus.get().post("my_collection", Collection(arrayListOf(), arrayListOf()))
            }
        })
    }

    fun getSimpleCreation() {
        repo.getSimpleCreation(simpleCreationList)
    }

    fun deleteSimple(shareID: Int) {
        repo.deleteSimple(shareID)
    }

    fun getReminderText() {
        RetrofitFactory.API.getReminderText().enqueue(object : Callback<ResultBean<List<RemindeText>>> {
            override fun onResponse(call: Call<ResultBean<List<RemindeText>>>, response: Response<ResultBean<List<RemindeText>>>) {
                response.body()?.apply {
                    // Each entry becomes one display sentence built from its name and score.
                    reminderList.postValue(data.map { "谱友“${it.name}”上传了《${it.score}》,奖励了100积分" })
                }
            }

            override fun onFailure(call: Call<ResultBean<List<RemindeText>>>, t: Throwable) {
                // Observers receive null on failure and must handle it as well as an empty list.
                reminderList.postValue(null)
            }
        })
    }

    fun getAlbumList(id: Int, page: Int) {
        repo.getAlbumList(id, page)
    }

    fun postDau() = repo.postDau()

    fun unRegisterAccount() = repo.unRegisterAccount()

    fun postSearchResult(searchID: Int, scoreID: Int) = repo.postSearchResult(searchID, scoreID)

    //查询用户信息
    fun getUserInfo() = repo.getUserInfo()


    fun createOrder(payMethod: String, priceId: Int, vipOrder: Boolean) {
        val hashMap = hashMapOf<String, Any>()
        hashMap["pay_method"] = payMethod
        // A VIP order sends price_id; otherwise mode "reviews" is sent and priceId is ignored.
        if (vipOrder) hashMap["price_id"] = priceId else hashMap["mode"] = "reviews"
        hashMap["payment_type"] = "Android"
        RetrofitFactory.API.getOrder(hashMap.map2RequestJson()).enqueue(object : Callback<ResultBean<OrderInfo>> {
            override fun onFailure(call: Call<ResultBean<OrderInfo>>, t: Throwable) {
                offlineToast(t)
            }

            override fun onResponse(call: Call<ResultBean<OrderInfo>>, response: Response<ResultBean<OrderInfo>>) {
                // A code of 200 implies a body exists, which is why the !! on body() holds on that
                // branch.
                if (response.body()?.code ==200)MuseRxBus.get().post("create_order", response.body()!!.data)
                else showTextToast(response.body()?.message.toString())
            }
        })
    }

    /**
     * is_close is 0 for a successful payment and 1 otherwise; "SYNC_SERVER" carries true only when
     * the server answers with code 200.
     */
    fun syncAliPayResult(res: String, order_id: String, success: Boolean) {
        val map = hashMapOf<String, Any>()
        map["res"] = res
        map["order_id"] = order_id
        map["is_close"] = if (success) 0 else 1
        RetrofitFactory.API.syncServerALi(map.map2RequestJson()).enqueue(object : Callback<ResultBean<Any>> {
            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                MuseRxBus.get().post("SYNC_SERVER", false)
            }

            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (response.body()?.code == 200) MuseRxBus.get().post("SYNC_SERVER", true)
                else MuseRxBus.get().post("SYNC_SERVER", false)
            }
        })
    }

    /**
     * Same flow as the Alipay sync but without the res field.
     */
    fun syncWechatPayResult(order_id: String, success: Boolean) {
        val map = hashMapOf<String, Any>()
        map["order_id"] = order_id
        map["is_close"] = if (success) 0 else 1
        RetrofitFactory.API.syncServerWX(map.map2RequestJson()).enqueue(object : Callback<ResultBean<Any>> {
            override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
                MuseRxBus.get().post("SYNC_SERVER", false)
            }

            override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
                if (response.body()?.code == 200) MuseRxBus.get().post("SYNC_SERVER", true)
                else MuseRxBus.get().post("SYNC_SERVER", false)
            }
        })
    }

    fun getUnlockRecord() {
        repo.getUnlockRecord(unLockList)
    }

    fun getVipMoneyList() {
        repo.getMoneyList()
    }

    fun checkUpdate(forceShow: Boolean, isTablet: Boolean, context: Context) {
        repo.checkUpdate(forceShow, isTablet, context)
    }

    /**
     * Posts "play_clock" for any HTTP response whatever its code; a network failure is ignored.
     */
    fun reportClock2Server() = RetrofitFactory.API.markThisClock().enqueue(object :
            Callback<ResultBean<Any>> {
        override fun onResponse(call: Call<ResultBean<Any>>, response: Response<ResultBean<Any>>) {
            MuseRxBus.get().post("play_clock", true)
        }

        override fun onFailure(call: Call<ResultBean<Any>>, t: Throwable) {
        }
    })

    fun postFlavorDianShang() {
        // Reports only when the build channel equals "dianshang"; other channels do nothing.
        if (channel == "dianshang") repo.postFlavorDianShang()
    }
}

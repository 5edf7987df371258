/*
 * Declares the Retrofit HTTP endpoints the app calls: login and account actions, score and album
 * lists, search, favourites, teachers, creation and image uploads, payments, messages, and raw
 * file downloads. Most methods return a Call wrapping a ResultBean that the caller executes or
 * enqueues, while the suspend methods return the converted body directly and must be called from a
 * coroutine. Several query parameters carry Kotlin default values, computed at call time from
 * login state or stored preferences, so each call reflects the current session. A few nested
 * parameter classes act as request bodies that the configured converter serializes instead of a
 * hand-built RequestBody.
 */
package com.misavex.android.musicscore.api

import com.example.baselibrary.http.ApiResponse
import com.misavex.android.musicscore.bean.Collection
import com.misavex.android.musicscore.bean.CompletedMuse
import com.misavex.android.musicscore.bean.CreatingMuse
import com.misavex.android.musicscore.bean.CreationScoreData
import com.misavex.android.musicscore.bean.DataInsSchool
import com.misavex.android.musicscore.bean.EvaData
import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.FreeTime
import com.misavex.android.musicscore.bean.HomeDialogData
import com.misavex.android.musicscore.bean.HotList
import com.misavex.android.musicscore.bean.LoginToken
import com.misavex.android.musicscore.bean.MessageDetail
import com.misavex.android.musicscore.bean.ModePoint
import com.misavex.android.musicscore.bean.Mp3AndPic
import com.misavex.android.musicscore.bean.MuseID
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.MuseType
import com.misavex.android.musicscore.bean.NewTaskInfo
import com.misavex.android.musicscore.bean.NotifyBean
import com.misavex.android.musicscore.bean.OrderInfo
import com.misavex.android.musicscore.bean.Preview
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.RecordInfo
import com.misavex.android.musicscore.bean.RemindeText
import com.misavex.android.musicscore.bean.ResultBean
import com.misavex.android.musicscore.bean.Score
import com.misavex.android.musicscore.bean.ScoreData
import com.misavex.android.musicscore.bean.ScorePaintItem
import com.misavex.android.musicscore.bean.SearchInfo
import com.misavex.android.musicscore.bean.SearchResultBean
import com.misavex.android.musicscore.bean.SendMoneyInfo
import com.misavex.android.musicscore.bean.ShareKey
import com.misavex.android.musicscore.bean.ShareResult
import com.misavex.android.musicscore.bean.SimpleCreation
import com.misavex.android.musicscore.bean.StudyData
import com.misavex.android.musicscore.bean.Subject
import com.misavex.android.musicscore.bean.Teacher
import com.misavex.android.musicscore.bean.UnLock
import com.misavex.android.musicscore.bean.UpdateBean
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.bean.UserInfo
import com.misavex.android.musicscore.bean.VipBean
import com.misavex.android.musicscore.bean.XmlScore
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.ProgressRequestBody
import com.misavex.android.musicscore.util.getUuid
import com.misavex.android.musicscore.util.isLogin

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Retrofit generates the implementation at runtime, and each relative path below is resolved
 * against that Retrofit instance's base URL. Several methods share one path
 * (download_algorithm_files, upload_img, unlock, result_img) and differ only in return style or
 * body type, so changing a path means checking every method that uses it.
 */
interface RequestApi {
    /** 登陆 */
    /**
     * 密码登录
     */
    @POST("login")
    fun pswLogin(@Body body: RequestBody): Call<ResultBean<LoginToken?>?>

    @FormUrlEncoded
    @POST("sms")
    fun getVerifyCode(@FieldMap map: Map<String, @JvmSuppressWildcards Any>): Call<ResultBean<Any?>?>

    /**
     * The result is an untyped map, so callers must look up and cast each field themselves; values
     * may be null.
     */
    @POST("verify_sms")
    fun loginUser(@Body body: RequestBody): Call<ResultBean<HashMap<String, Any?>>>

    /**
     * Returns the same LoginToken shape as password login; the outer ResultBean may itself be
     * null.
     */
    @POST("android_visitor_login")
    fun freeLogin(@Body body: RequestBody): Call<ResultBean<LoginToken?>?>

    /**
     * Both password endpoints return an untyped map inside a nullable ResultBean.
     */
    @POST("forget_pwd")
    fun findPsw(@Body body: RequestBody): Call<ResultBean<HashMap<String, Any>?>?>

    @POST("change_pwd")
    fun setPsw(@Body body: RequestBody): Call<ResultBean<HashMap<String, Any>?>?>

    /**
     * The uuid becomes a path segment, which Retrofit URL-encodes before substituting it.
     */
    @GET("uuid_exists/{uuid}")
    fun isUuidExist(@Path("uuid") uuid: String): Call<ResultBean<Any>>

    /**
     * 获取歌曲列表,分页从第二页开始加载
     * @param body = page &section_id &count
     */
    @POST("score_list")
    fun getAlbumList(@Body body: RequestBody): Call<ResultBean<ArrayList<Score>>>

    /**获取banner*/
    @GET("banners2")
    fun getBannerList(): Call<ResultBean<ArrayList<String>>>

    /**
     * Unless the caller passes another value, every call sends new=version2.0.2 as a query
     * parameter, so the server can tell these requests apart by that flag.
     */
    @GET("linkage2")
    fun getSchoolList(
        @Query("uuid") uuid: String,
        @Query("new") p1: String = "version2.0.2",
    ): Call<ResultBean<ArrayList<DataInsSchool>>>

    /**
     * 获取乐谱列表头部的数据
     * @param ins 曲库id
     * @param uuid 用户唯一识别码
     */
    @GET("recommend_albums")
    fun getRecommondAblum(@Query("musical") ins: String,
                          @Query("uuid") uuid: String?,
                          @Query("user_id") user_id: String?,
                          @Query("test_version") version: Int = 60):
            Call<ResultBean<ArrayList<Subject>>>

    /**
     * 获取乐谱列表头部的标签数据
     */
    @GET("category_list")
    fun getHotList(@Query("musical") ins: String): Call<ResultBean<List<HotList>>>

    /**
     * 获取网格列表数据
     * @param body = subjectId & page
     */
    @POST("material_list")
    fun getScoreList(@Body body: RequestBody): Call<ResultBean<ArrayList<Subject>>>

    /**
     * 获取预览网格列表数据与随机推荐
     * @param page = 不为1则仅查询列表
     */
    @GET("recommend_scores")
    fun getRecommondMuse(
        @Query("musical") ins: String, @Query("uuid") uuid: String?,
        @Query("user_id") user_id: String?, @Query("page") page: String, @Query("count") count: String,
    ): Call<ResultBean<ArrayList<Score>>>

    /** 查询订单价格与图片汉字 */
    @GET("preview/{id}")
    fun getScoreOrderInfo(
        @Path("id") scoreId: Int,
        @Query("test_version") version: Int = 60,
    ): Call<ResultBean<Preview>>

    /**
     * 获取搜索的推荐关键字
     */
    @GET("hot_keywords")
    fun getSearchRecommondKey(@Query("musical") musical:String): Call<ResultBean<ArrayList<String>>>

    /**
     * 获取搜索的结果
     * @param body = page & keyword &uuid
     */
    @POST("search_keyword")
    fun getSearchKeyResult(@Body body: RequestBody): Call<ResultBean<SearchInfo>>

    /**
     * 获取搜索结果接口
     * @param body = page & keyword &uuid
     */
    @POST("search")
    fun getSearchResult(@Body body: RequestBody): Call<ResultBean<SearchResultBean>>

    /**
     * 举报搜索结果
     * @param body phone & search_result & keywords &uuid&type
     */
    @POST("search_result")
    fun reportSearchResult(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * 上传预约老师时想练习的乐谱参数
     * @param body sceneType&music
     */
    @POST("time_node")
    fun proofreadingRelation(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * 获取网页上用户信息
     */
    @GET("personal_center")
    fun getUserInfo(): Call<ResultBean<UserInfo>>

    /**
     * 更换头像上传文件
     * @param body file
     */
    @POST("edit_head")
    fun changeAvatar(@Body body: RequestBody): Call<ResultBean<UserInfo>>

    /**
     * 上传评价任务的内容
     */
    @POST("own_recording")
    fun uploadFile(@Body requestBody: ProgressRequestBody): Call<ResultBean<String>>

    /**
     * The parameter is named scores_id in Kotlin but sent as the score_id query key.
     */
    @GET("score_author")
    fun getFadeAuthor(@Query("score_id") scores_id: Int): Call<ResultBean<String>>

    /**
     * 预览收藏列表
     * @param body page
     */
    @POST("my_collection2")
    fun getMyFavourite(@Body body: RequestBody): Call<ResultBean<Collection>>

    /**
     * 添加乐谱收藏
     * @param body subject_id
     */
    @POST("collect")
    fun addFavourite(@Body body: RequestBody): Call<ResultBean<String>>

    /**
     * 取消乐谱收藏
     * @param body subject_id
     */
    @POST("cancel_collect")
    fun cancelFavourite(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 删除替换或补充的页面 **/
    @HTTP(hasBody = true, method = "DELETE", path = "del_img")
    fun deleteImage(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 获取本地最新版本 **/
    @GET("local_pullapk")
    fun getTestApk(): Call<ResultBean<String>>

    /** 删除创作中的乐谱 **/
    @DELETE("del_creationing?")
    fun deleteCreatingMuse(@Query("authoring_id") authoring_id: Int): Call<ResultBean<Any>>

    /** 删除创作好的乐谱 **/
    @DELETE("del_creationed?")
    fun deleteCompletedMuse(@Query("authoring_id") authoring_id: Int): Call<ResultBean<Any>>

    /** 获取简单创作上传的乐谱 **/
    @GET("shared_list")
    fun getSimpleCreation(): Call<ResultBean<List<SimpleCreation>>>

    /** 删除简单创作上传的乐谱 **/
    @DELETE("delete_shared")
    fun deleteSimpleMuse(@Query("shared_id") shared_id: Int): Call<ResultBean<Any>>

    /** 获取简单创作上传的乐谱 **/
    @GET("self_view")
    fun getCreationSimple(@Query("shared_score_id") id: Int): Call<ResultBean<Any>>

    /** 完成引导任务 **/
    @POST("unlock")
    fun unlockFirstMuse(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * 首次上传乐谱时检测提示
     */
    @GET("first_share")
    fun isFirstShare(): Call<ResultBean<ShareResult>>

    /**
     * 检查当前乐谱是否接入评谱
     */
    @GET("scores_mode")
    fun queryMuse(@Query("scores_id") scores_id:Int,@Query("ai_version") ai_version:Int): Call<ResultBean<Int>>

    /**
     * Fetches a list of RemindeText from the uploader path.
     */
    @GET("uploader")
    fun getReminderText(): Call<ResultBean<List<RemindeText>>>

    /** 获取练习时长弹窗数据 **/
    @GET("popup_data")
    suspend fun getExerciseLengthForToast():ApiResponse<Any>

    /** 获取解锁记录 **/
    @GET("unlock_record")
    fun getUnlockRecord(): Call<ResultBean<List<UnLock>>>

    /**
     * Returns a list of ModePoint with no parameters, so the server decides what to return.
     */
    @GET("mode_points")
    fun getModePoints(): Call<ResultBean<List<ModePoint>>>

    /**
     * The suspend form returns the converted body itself rather than a Call, so callers await it
     * inside a coroutine and get no Call object to enqueue or cancel. The Kotlin name id is sent
     * as scores_id.
     */
    @GET("labels")
    suspend fun getPaintList(@Query("scores_id") id: Int): ResultBean<List<ScorePaintItem>>

    /**
     * Uploads a label through a caller-built body; it shares the suspend style with the other
     * label methods.
     */
    @POST("upload_label")
    suspend fun uploadPath(@Body body: RequestBody): ResultBean<Any>

    /**
     * Edits an existing label; the body must identify it, since no id parameter is passed
     * separately.
     */
    @POST("edit_label")
    suspend fun modifyPath(@Body body: RequestBody): ResultBean<Any>

    /**
     * Deletes one label by id, sent as the label_id query key.
     */
    @DELETE("del_label")
    suspend fun deletePaintItem(@Query("label_id") id: Int): ResultBean<Any>

    /**
     * Kotlin computes the defaults each time the method is called without those arguments. When
     * not logged in, uuid gets getUuid() and user_id stays null; when logged in, uuid is null and
     * user_id is MuseSpUtil.userID. Retrofit leaves out null query values, so only one of the two
     * identifiers is sent.
     */
    @GET("tasks_toast")
    fun loginToast(
        @Query("mode") mode: Int, @Query("uuid") uuid: String? = if (!isLogin()) getUuid() else null,
        @Query("user_id") user_id: Int? = if (isLogin()) MuseSpUtil.userID else null
    ):
        Call<ResultBean<String>>

    /**
     * user_id is read from MuseSpUtil each time the default is used. invitees has no default and
     * must always be passed; passing null leaves the invitees key out of the URL.
     */
    @GET("homepage_popup")
    fun getHomeDialog(
        @Query("user_id") user_id: Int = MuseSpUtil.userID,
        @Query("invitees") invitees: Int?,
    ): Call<ResultBean<HomeDialogData>>

    /**
     * 记录推荐老师等操作事件
     */
    @POST("event_tracking")
    fun sbPoint(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 查询是否为免费乐谱 **/
    @GET("free_scores")
    fun isFreeMuse(@Query("scores_id") id: Int): Call<ResultBean<Int>>

    /** 设置新密码 **/
    @POST("registered")
    fun setNewPsw(@Body body: RequestBody): Call<ResultBean<LoginToken?>?>

    /** 获取交易中心内容 **/
    @GET("vip_center")
    fun getMoneyList(): Call<ResultBean<VipBean>>

    /** 绑定手机 **/
    @POST("bind_mobile")
    fun appBinding(@Body body: RequestBody): Call<ResultBean<LoginToken?>?>

    /** 获取教师列表 **/
    @GET("teacher_list")
    fun getTeacherList(): Call<ResultBean<ArrayList<Teacher>>>

    /**
     * Looks up the MuseType for a score, with the Kotlin id sent as scores_id.
     */
    @GET("scores_to_musical")
    fun getScoreType(@Query("scores_id") id: Int): Call<ResultBean<MuseType>>

    /**
     * Reads the FreeTime for one score; postFreeTime below sends an update and receives the same
     * FreeTime shape back.
     */
    @GET("get_free_time")
    fun getScoreFreeTime(@Query("scores_id") scores_id: Int): Call<ResultBean<FreeTime>>

    /**
     * The submitted body must carry the score identity itself, because this method takes no
     * separate id.
     */
    @POST("submit_free_time")
    fun postFreeTime(@Body body: RequestBody): Call<ResultBean<FreeTime>>

    /** 查询剩余打印次数 **/
    @GET("remaining_download")
    fun getPrintNums(): Call<ResultBean<Any>>

    /** 获取新手任务的进度 **/
    @GET("tasks_view")
    fun newTaskInfo(@Query("user_id") id: Int): Call<ResultBean<NewTaskInfo>>

    /** 完成新手任务的进度 **/
    @POST("complete_task")
    fun postNewTask(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * Posts a caller-built body to click_puw and expects no typed result.
     */
    @POST("click_puw")
    fun clickPuw(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 开始创作时创建乐谱ID **/
    @POST("create_creation")
    fun createMusicID(): Call<ResultBean<MuseID>>

    /** 通过输入id搜索老师 **/
    @POST("search_teacher")
    fun searchTeacher(@Body body: RequestBody): Call<ResultBean<Teacher>>

    /** 添加老师 **/
    @POST("add_teacher")
    fun addTeacher(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 拒绝老师的请求 **/
    @GET("refuse_teacher/{id}")
    fun refuseRequest(@Path("id") id: Int): Call<ResultBean<Any>>

    /** 同意老师的请求 **/
    @GET("pass_teacher/{id}")
    fun agreeRequest(@Path("id") id: Int): Call<ResultBean<Any>>

    /** 更换老师名字 **/
    @POST("edit_teacher_info")
    fun changeTeacherName(@Body body: RequestBody): Call<ResultBean<String>>

    /**
     * Posts a teacher comment; the body carries every field, including which teacher.
     */
    @POST("comment_teacher")
    fun evaluateTeacher(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 反馈搜索不到的乐谱 **/
    @POST("search_feedback")
    fun postNoResultMuse(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 获取创作中的乐谱 **/
    @GET("creationing")
    fun getCreatingMuse(): Call<ResultBean<List<CreatingMuse>>>

    /** 获取创作完的乐谱 **/
    @GET("creationed")
    fun getCompletedMuse(): Call<ResultBean<List<CompletedMuse>>>

    /** 获取消息中心的消息 **/
    @GET("message_center")
    fun getNotifications(): Call<ResultBean<NotifyBean>>

    /** 获取消息的详情 **/
    @GET("teacher_notice")
    fun getNotifyDetail(@Query("msgid") id: Int): Call<ResultBean<MessageDetail>>

    /** 已读消息 **/
    @POST("message_view")
    fun readNotification(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 获取学习记录 **/
    @GET("study_record")
    fun getStudyData(@Query("second") type: Int): Call<ResultBean<StudyData>>

    /** 同步微信支付结果 **/
    @POST("wechatpay_notice")
    fun syncServerWX(@Body requestBody: RequestBody): Call<ResultBean<Any>>

    /** 同步支付宝支付结果 **/
    @POST("alipay_notice")
    fun syncServerALi(@Body requestBody: RequestBody): Call<ResultBean<Any>>

    /** 同步支付宝交易结果 **/
    @POST("alipay_trade_result")
    fun syncServerALiCode(@Body requestBody: RequestBody): Call<ResultBean<Any>>

    /** 版本更新 **/
    @POST("android_version_control")
    fun requestUpdate(@Body requestBody: RequestBody): Call<ResultBean<UpdateBean>>

    /**
     * Same path as getEvaFile2. This version returns a Call, for callbacks or blocking execute.
     */
    @GET("download_algorithm_files")
    fun getEvaFile(@Query("filename") name: String): Call<ResultBean<EvaData>>

    /**
     * Suspend twin of getEvaFile that wraps the EvaData in ApiResponse instead of ResultBean, so
     * the two can't be swapped without changing how callers read the result.
     */
    @GET("download_algorithm_files")
    suspend fun getEvaFile2(@Query("filename") name: String): ApiResponse<EvaData>

    @Multipart
    @POST("upload_algorithm_data")
    fun uploadRAW(@Part file: MultipartBody.Part): Call<ResultBean<Any>>

    /**
     * Each element of the list is added as its own part of one multipart request, so several files
     * go up in a single call to the same path as uploadRAW.
     */
    @Multipart
    @POST("upload_algorithm_data")
    fun uploadRAWs(@Part files: List<MultipartBody.Part>): Call<ResultBean<Any>>

    /** 获取预览垂直多页乐谱*/
    @POST("watermark_scores")
    fun getPreviewImage(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * Returns the typed ScoreData for a score described by the body.
     */
    @POST("scores")
    fun getScoreData(@Body body: RequestBody): Call<ResultBean<ScoreData>>

    /**
     * Posts an order request to img_order and ignores the typed result.
     */
    @POST("img_order")
    fun postOrder(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * Sends a status update to summit_status.
     */
    @POST("summit_status")
    fun uploadStatus(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * The authoring id becomes the authoring_id query value.
     */
    @GET("creation_scores")
    fun getCreationScores(@Query("authoring_id") museID: Int): Call<ResultBean<CreationScoreData>>

    /**
     * Returns Call<Any> rather than a ResultBean, so callers get whatever the converter produces
     * for the raw response and must not expect the usual ResultBean wrapper.
     */
    @GET("event")
    fun reportEvent(@Query("uuid") uuid: String): Call<Any>

    /** 获取服务器的乐谱列表 **/
    @POST("records_list")
    fun getRecentPracticeScoreList(@Body body: RequestBody): Call<ResultBean<List<Score>>>

    /** 预览评价 **/
    @GET("my_comments")
    fun acquireEvaluations(): Call<ResultBean<RecordInfo>>

    /**
     * Same path as uploadImage2, but the caller supplies the body already encoded and gets an
     * untyped result.
     */
    @POST("upload_img")
    fun uploadImage(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * The uploadImageParams object is serialized by the configured converter, and the reply is
     * read as a list of UploadImageID.
     */
    @POST("upload_img")
    fun uploadImage2(@Body params: uploadImageParams): Call<ResultBean<List<UploadImageID>>>

    @POST("stay_time")
    fun postShareTime(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * The suspend methods from here to postFlavorDianShang return their bodies directly, so they
     * run inside a coroutine.
     */
    @POST("intention")
    suspend fun postWelcomeData(@Body body: RequestBody): ResultBean<Any>

    @POST("post_record")
    suspend fun postScoreDuration(@Body body: RequestBody): ApiResponse<Any>

    @POST("dianshang")
    suspend fun postFlavorDianShang(@Body body: RequestBody): ApiResponse<Any>

    @POST("download_records")
    fun postDownloadRecord(@Body body: RequestBody): Call<ResultBean<Any>>

    @POST("feedback")
    fun submitAdvice(@Body body: RequestBody): Call<ResultBean<Any>>

    @GET("tags")
    fun getTag(): Call<ResultBean<List<MuseTag>>>

    @POST("edit_username")
    fun changeUsername(@Body body: RequestBody): Call<ResultBean<Any>>

    @POST("cid")
    fun reportCId(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * Sends no body at all; any identifying data has to travel outside the parameters declared
     * here.
     */
    @POST("r_token")
    fun refreshToken(): Call<ResultBean<HashMap<String, String>>>

    @POST("flash_login")
    fun postPhoneLoginToken(@Body body: RequestBody): Call<ResultBean<LoginToken?>?>

    @POST("ai_scores")
    fun getXmlScore(@Body body: RequestBody): Call<ResultBean<XmlScore>>

    @POST("concise_scores")
    fun getSimpleScore(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * The SimpleUpload data class is converted to the request body, so renaming its properties
     * changes the keys sent.
     */
    @POST("submit_score")
    fun uploadSimpleScore(@Body params: SimpleUpload): Call<ResultBean<Any>>

    @POST("share_stay_time")
    fun share_time_point(@Body body: RequestBody): Call<ResultBean<Any>>

    @POST("create_order")
    fun getOrder(@Body requestBody: RequestBody): Call<ResultBean<OrderInfo>>

    @POST("download")
    fun postPrintStatus(@Body body: RequestBody): Call<ResultBean<Any>>

    @POST("invite_click_record")
    fun invitePoint(@Body body: RequestBody): Call<ResultBean<ShareKey>>

    /**
     * Share unlock returns a ShareResult, the same type isFirstShare reads.
     */
    @POST("share_unlock")
    fun shareScore(@Body body: RequestBody): Call<ResultBean<ShareResult>>

    @POST("login_task")
    fun postLogin(): Call<ResultBean<Any>>

    /**
     * Uses the same unlock path as unlockFirstMuse but reads the result as an Int instead of Any.
     */
    @POST("unlock")
    fun unLockjifenScore(@Body body: RequestBody): Call<ResultBean<Int>>

    @POST("share_record")
    fun shareRecord(@Body body: RequestBody): Call<ResultBean<Any?>>

    @GET("get_original")
    fun getFirstStepPic(@Query("authoring_id") museID: Int): Call<ResultBean<FirstStepPic>>

    @GET("use_coupon_code/{code}")
    fun getDiscount(@Path("code") code: String): Call<ResultBean<Any>>

    @GET("clock")
    fun markThisClock(): Call<ResultBean<Any>>

    @POST("dau")
    fun postDAU(@Body body: RequestBody): Call<ResultBean<Any>>

    @POST("qq_login")
    fun qqLogin(@Body body: RequestBody): Call<ResultBean<HashMap<String, Any?>>>


    @POST("wechat_login")
    fun wxLogin(@Body body: RequestBody): Call<ResultBean<HashMap<String, Any?>>>

    @POST("submit_recording")
    fun uploadRecordFile(@Body requestBody: ProgressRequestBody): Call<ResultBean<String>>

    @Streaming
    @GET
    fun downloadFile(@Header("User-Agent") agent: String, @Url fileUrl: String): Call<ResponseBody>

    /**
     * Suspend form of downloadFile; the streamed ResponseBody comes back directly and must still
     * be read and closed by the caller.
     */
    @Streaming
    @GET
    suspend fun downloadSingleFile(@Header("User-Agent") agent: String, @Url fileUrl: String): ResponseBody

    /**
     * Same path as getResultImage2; here a queryTaskParams object is converted by the converter
     * rather than passed as a prebuilt body.
     */
    @POST("result_img")
    fun getResultImage(@Body params: queryTaskParams): Call<ResultBean<List<QueryImageResult>>>

    /**
     * Prebuilt-body twin of getResultImage, returning the same list of QueryImageResult.
     */
    @POST("result_img")
    fun getResultImage2(@Body body:RequestBody): Call<ResultBean<List<QueryImageResult>>>

    /**
     * The trailing question mark in the path is followed by the authoring_id query that Retrofit
     * appends.
     */
    @GET("get_files?")
    fun getPicAndMp3(@Query("authoring_id") authoring_id: Int): Call<ResultBean<Mp3AndPic>>

    /** 获取评价检测状态 **/
    @GET("reviews_detect")
    fun previewTeacher(): Call<ResultBean<HashMap<String, Boolean>>>

    /** 乐谱问题反馈 **/
    @POST("scores_feedback")
    fun reportIssue(@Body body: RequestBody): Call<ResultBean<Any>>

    /**
     * Posts score information to scores_info with an untyped result.
     */
    @POST("scores_info")
    fun updateInfo(@Body body: RequestBody): Call<ResultBean<Any>>

    /** 注销帐号 **/
    @HTTP(method = "DELETE", path = "cancel_account")
    fun unRegisterAccount(): Call<ResultBean<Any>>

    /** 查询获取收款金额 **/
    @GET("reviews_info")
    fun sendMoney(): Call<ResultBean<SendMoneyInfo>>

    /** 广告上报 **/
    @POST("device_info")
    suspend fun adReport(@Body requestBody: RequestBody): Any?

    /** 上传图片参数 **/
    class uploadImageParams : Serializable {
        // Identifies the creation the uploaded images belong to; it is held as a String here,
        // though other methods pass authoring ids as Int.
        var authoring_id: String? = null
        // A list of integer lists, converted as nested arrays.
        var corners: List<List<Int>>? = null
        // Names of the files to attach to the creation.
        var files: List<String>? = null
    }

    /** 查询识别结果参数 **/
    class queryTaskParams : Serializable {
        /**
         * Sent as a String, like the matching field in uploadImageParams.
         */
        var authoring_id: String? = null
        /**
         * The task identifiers whose recognition results are being requested.
         */
        var tasks: List<String>? = null
    }

    /** 简单创作上传参数 **/
    data class SimpleUpload(
        var score_name: String,
        var author: String,
        var musical: String,
        var files: List<String>? = null,
        var pdf: String? = null,
        var mode: Int,
    )

}

/*
 * Holds the state and actions for a multi-step score upload flow: dialog texts and visibility
 * flags, the score id, chosen and uploaded photos, audio, and PDF data. Most actions forward
 * currentMuseID to repo together with the LiveData the screen observes for that result.
 * currentMuseID reads museID, so those calls act on whatever id was last stored there, starting
 * from 0. Device photos are read from MediaStore on an IO thread. They are then handed to a
 * RecyclerView adapter on the main thread.
 */
package com.misavex.android.musicscore.vm

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.example.baselibrary.base.BaseViewModel
import com.example.baselibrary.lifecycle.ActivityStack
import com.example.baselibrary.utils.FileUtil
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.ui.dialog.CommonDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadViewModel : BaseViewModel() {

    var backButtonClickListener: View.OnClickListener? = null
    var exitButtonClickListener: View.OnClickListener? = null
    /**
     * JvmName gives these setters different JVM names, so they do not clash with the setters the
     * two var properties above already generate with the same signature.
     */
    @JvmName("backListener") fun setBackButtonClickListener(l: View.OnClickListener) { backButtonClickListener = l }
    @JvmName("exitListener") fun setExitButtonClickListener(l: View.OnClickListener) { exitButtonClickListener = l }


    /**
     * Built on first use, with viewModelScope handed to the repo's getInstance.
     */
    private val repo by lazy { CommonRepo.getInstance(viewModelScope) }
    var isFromCreatingList = false
    var isGoto = MutableLiveData<Boolean>().apply { value = true }
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    val pageText = MutableLiveData<String>()
    val exitText = MutableLiveData<String>()
    val alertVisibility = MutableLiveData<Boolean>()
    val stepVisibility = MutableLiveData<Boolean>()
    val exitVisibility = MutableLiveData<Boolean>()

    var museID = MutableLiveData<Int>().apply { value = 0 }
    /**
     * The !! throws if museID is ever set to null; because museID starts at 0, every call below
     * uses id 0 until another id is stored.
     */
    val currentMuseID: Int
        get() = museID.value!!

    var tagListLiveData = MutableLiveData<List<MuseTag>>()

    //第二页照片相关变量
    var sysPhotos: MutableList<Uri> = mutableListOf()
    var chosenPhotos: MutableList<Uri> = mutableListOf()
    var couldAddPhoto = MutableLiveData<Boolean>().apply { value = true }
    val successBitmap = mutableListOf<Bitmap>()
    /**
     * uploadedPhoto and uploadedUri are keyed by the photo's content Uri, so each photo has at
     * most one entry in each map.
     */
    var uploadedPhoto =
        MutableLiveData<MutableMap<Uri, UploadImageID>>().apply { value = mutableMapOf() }
    var uploadedUri =
        MutableLiveData<MutableMap<Uri, Boolean>>().apply { value = mutableMapOf() }
    var queryResult =
        MutableLiveData<MutableMap<Uri, QueryImageResult>>()
            .apply { value = mutableMapOf() }

    //音频相关
    var audioPath = MutableLiveData<String>()
    var isRecording = MutableLiveData<Boolean>(false)
    var isMuseInfoCompleted = MutableLiveData<Boolean>(false)
    var recordFile = MutableLiveData<String>()
    var picList = MutableLiveData<MutableList<String>>().apply { mutableListOf<String>() }
    var step1picList = MutableLiveData<FirstStepPic>()

    //是否可以添加照片
    var isAddPhoto = MutableLiveData<Boolean>().apply { value = true }

    var relation = mutableListOf<MutableList<Any>>()

    //关系已核对完成？
    var isRelationCompleted = MutableLiveData<Boolean>().apply { value = false }

    /**上传完成*/
    var uploadFileResult = MutableLiveData<Boolean>()

    //文件
    var mp3File = MutableLiveData<File?>()

    //简谱上传结果
    var uploadSimpleResult = MutableLiveData<Boolean>()

    var pdfFile: File? = null

    /**
     * Compresses each bitmap in successBitmap to JPEG at quality 90, then encodes it with
     * Base64.DEFAULT, which inserts line breaks. The output keeps the order of successBitmap, and
     * an empty successBitmap gives an empty list.
     */
    @Throws(IOException::class)
    fun getBase64(): List<String> {
        val list = mutableListOf<String>()

        for (item in successBitmap) {
            // use closes a fresh stream for each bitmap, so no bytes carry over from one image to
            // the next.
            ByteArrayOutputStream().use {
                item.compress(Bitmap.CompressFormat.JPEG, 90, it)
                val base64 = Base64.encodeToString(it.toByteArray(), Base64.DEFAULT)
                list.add(base64)
                it.flush()
            }
        }
        return list
    }

    /**
     * Both buttons cancel mainScope and finish the current activity. Only the positive button
     * first calls uploadStatus(status), so that request is made before the screen closes.
     */
    fun showSaveAndXDialog(status: Int, context: Context, mainScope: CoroutineScope) {
        CommonDialog(context, R.layout.dialog_common_1)
            .setTitleText("是否已保存上传内容")
            .setConfirmText("立即保存")
            .setOnPositiveClickListener { dialog, _ ->
                dialog.dismiss()
                uploadStatus(status)
                mainScope.cancel()
                ActivityStack.finishCurrent()

            }.setCancelText("放弃保存").setOnNegativeClickListener { _, _ ->
                mainScope.cancel()
                ActivityStack.finishCurrent()

            }.show()
    }

    /**
     * The outcome arrives through uploadFileResult.
     */
    fun uploadMp3(file: File) {
        repo.uploadMp3(currentMuseID, file, uploadFileResult)
    }

    /**
     * Unlike uploadImage2, this takes the score id from the caller instead of using currentMuseID.
     */
    fun uploadImage(bitmap: Bitmap, id: Int, uri: Uri) {
        repo.uploadSingleImage(bitmap, id, uri, uploadedPhoto, uploadedUri)
    }

    /**
     * imageList and uri are passed as two parallel lists.
     */
    fun uploadImage2(imageList: List<String>, uri: List<Uri>) {
        repo.uploadImage(currentMuseID, imageList, uri, uploadedPhoto, uploadedUri)
    }


    fun queryResultImage(list: List<String>, uri: Uri) {
        repo.getResultImage(currentMuseID, list, uri, queryResult)
    }

    fun deleteImage(image_id: Int) {
        repo.deleteImage(currentMuseID, image_id)
    }

    fun createID() {
        repo.createID(museID)
    }

    fun updateInfo(
        museID: Int,
        title: String,
        author: String,
        ins: Int,
        level: Int,
        tagList: ArrayList<Int>
    ) {
        repo.updateInfo(museID, title, author, ins, level, tagList)
    }

    fun getTag() {
        repo.getTag(tagListLiveData)
    }

    /**
     * Like updateInfo, this uses the given id rather than currentMuseID.
     */
    fun postImageOrder(museID: Int, orderList: MutableList<Int>) {
        repo.postImageOrder(museID, orderList)
    }

    fun getUri(id: Int): Uri {
        val baseUri = Uri.parse("content://media/external/images/media")
        return Uri.withAppendedPath(baseUri, "$id")
    }

    //初始化系统相册
    fun initSysPhotos(
        contentProvider: ContentResolver,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    ) = viewModelScope.launch {
        val list = mutableListOf<Uri>()
        val columns = arrayOf(
            MediaStore.Images.Media._ID
        )
        withContext(Dispatchers.IO) {
            // Without an explicit direction, the rows sort by modification date in ascending
            // order, so the last row is the newest photo.
            val order = MediaStore.Images.Media.DATE_MODIFIED
            contentProvider.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns,
                null, null, order
            )?.use {
                // newest first: walk the cursor backwards
                if (it.moveToLast()) {
                    addUri(it, list)
                    while (it.moveToPrevious()) {
                        addUri(it, list)
                    }
                }
                // Both sysPhotos and the adapter notification are updated on the main thread. If
                // the query returns null, this block is skipped and sysPhotos keeps its old list.
                withContext(Dispatchers.Main) {
                    sysPhotos = list
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Looks up the _ID column on every row it is called for. A missing column or a null id adds
     * nothing; otherwise the method appends the external-images Uri for that id.
     */
    fun addUri(cursor: Cursor, list: MutableList<Uri>) {
        val idx = try {
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        } catch (e: Exception) {
            -1
        }

        if (idx == -1) {
            return
        }
        val id = if (cursor.isNull(idx)) null else cursor.getLong(idx)

        if (id != null) {
            val uri = ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                id
            )
            list.add(uri)
        }
    }

    fun deleteCreatingMuse() {
        repo.deleteCreatingMuse(currentMuseID)
    }

    fun getPicAndMp3() {
        repo.getListImageAndMp3(currentMuseID, recordFile, picList)
    }

    /**
     * The status value is chosen by the caller; showSaveAndXDialog passes its own status argument
     * through here.
     */
    fun uploadStatus(status: Int) {
        repo.uploadStatus(status, currentMuseID)
    }

    fun downloadMp3(url: String) {
        repo.downloadFile(currentMuseID, url, mp3File)
    }

    /**
     * Takes rows of mixed values, the same shape as the relation field.
     */
    fun proofreadingRelation(list: List<List<Any>>) {
        repo.proofreadingRelation(list, currentMuseID)
    }

    fun getFirstStepPic() {
        repo.getFirstStepPic(currentMuseID, step1picList)
    }

    /**
     * Sends type 0 with an optional list of file strings and no PDF data. postPDF sends the other
     * form, type 1 with Base64 PDF data and no file list.
     */
    fun postSimpleMuse(
        name: String,
        author: String,
        musical: String,
        files: MutableList<String>? = null
    ) {
        repo.uploadSimpleScore(
            name,
            author,
            musical,
            0,
            files,
            null,
            uploadSimpleResult
        )
    }

    /**
     * Runs on Dispatchers.IO because pdfFile is read and converted to Base64 before the repo call.
     * pdfFile must therefore be set before this is called.
     */
    fun postPDF(name: String, author: String, musical: String) = viewModelScope.launch(Dispatchers.IO) {
        val base64 = FileUtil.fileToBase64(pdfFile)
        repo.uploadSimpleScore(
            name,
            author,
            musical,
            1,
            null,
            base64,
            uploadSimpleResult
        )
    }

}

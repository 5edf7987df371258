/*
 * Holds the state of a multi-step score upload flow as LiveData and passes most work to
 * UploadMusicRepo, handing it the current muse id together with the LiveData it should fill.
 * createID lets the repository write museID, and most later calls read it through currentMuseID.
 * museID starts at 0, so calls made before an id arrives send 0 rather than throwing. The class
 * also lists device images from MediaStore for a photo picker, encodes accepted bitmaps as Base64,
 * and shows an exit dialog that cancels a caller's scope and posts an exit event.
 */
package com.misavex.android.musicscore.ui.uploadMusic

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
import com.misavex.android.musicscore.R.layout
import com.misavex.android.musicscore.bean.FirstStepPic
import com.misavex.android.musicscore.bean.MuseTag
import com.misavex.android.musicscore.bean.QueryImageResult
import com.misavex.android.musicscore.bean.UploadImageID
import com.misavex.android.musicscore.event.MessageEvent
import com.misavex.android.musicscore.ui.dialog.CommonDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class UploadMainViewmodel : BaseViewModel() {
    var isFromCreatingList: Boolean = false
    var exitButtonClickListener: View.OnClickListener? = null
    var backButtonClickListener: View.OnClickListener? = null
    /**
     * The repository is given viewModelScope and is built only when a method first uses it.
     */
    private val repo: UploadMusicRepo by lazy { UploadMusicRepo(viewModelScope) }
    var isGoto = MutableLiveData<Boolean>().apply {
        value = true
    }
    val title = MutableLiveData<String>()
    val subTitle = MutableLiveData<String>()
    val pageText = MutableLiveData<String>()
    val exitText = MutableLiveData<String>()
    val alertVisibility = MutableLiveData<Boolean>()
    val stepVisibility = MutableLiveData<Boolean>()
    val exitVisibility = MutableLiveData<Boolean>()

    var museID = MutableLiveData<Int>().apply { value = 0 }
    var tagListLiveData = MutableLiveData<List<MuseTag>>()
    var sysPhotos = mutableListOf<Uri>()
    var chosenPhotos = mutableListOf<Uri>()
    var couldAddPhoto = MutableLiveData<Boolean>().apply { value = true }
    val successBitmap = mutableListOf<Bitmap>()

    /**
     * These maps are keyed by the picked image's Uri and start empty. They are passed to the
     * repository, which fills them with upload ids, upload flags and query results, so entries
     * from different images stay separate.
     */
    var uploadedPhoto = MutableLiveData<MutableMap<Uri, UploadImageID>>().apply {
        value = mutableMapOf()
    }
    var uploadedUri = MutableLiveData<MutableMap<Uri, Boolean>>().apply {
        value = mutableMapOf()
    }
    var queryResult =
        MutableLiveData<MutableMap<Uri, QueryImageResult>>().apply { value = mutableMapOf() }
    var audioPath = MutableLiveData<String>()
    var isRecording = MutableLiveData(false)
    /**
     * Every repository call that does not take an explicit id reads museID through this getter.
     */
    val currentMuseID
        get() = museID.value!!
    var isMuseInfoCompleted = MutableLiveData(false)
    var recordFile = MutableLiveData<String>()
    var picList = MutableLiveData<List<String>>()
    var step1picList = MutableLiveData<FirstStepPic>()
    var isAddPhoto = MutableLiveData<Boolean>().apply { value = true }
    var relation = mutableListOf<MutableList<Any>>()
    var isRelationCompleted = MutableLiveData<Boolean>().apply { value = false }
    var uploadFileResult = MutableLiveData<Boolean>()
    var mp3File = MutableLiveData<File>()
    /**
     * Encodes each bitmap in successBitmap as a JPEG at quality 90, then as Base64 with DEFAULT
     * flags, which adds line breaks. The output keeps the order of successBitmap, and an empty
     * list gives an empty result.
     */
    fun getBase64(): MutableList<String> {
        val out = mutableListOf<String>()
        successBitmap.forEach {
            val bos = ByteArrayOutputStream()
            it.compress(Bitmap.CompressFormat.JPEG, 90, bos)
            val base64picture: String =
                Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)//Base64算法
            out.add(base64picture)
            bos.flush()
            bos.close()
        }
        return out
    }

    /**
     * With the positive button, uploadStatus(status) is sent before mainScope is cancelled and
     * "exitActivity" is posted. The negative button skips the status upload but still cancels the
     * scope and posts the same exit event.
     */
    fun showSaveAndXDialog(status: Int, context: Context, mainScope: CoroutineScope) {
        CommonDialog(context, layout.dialog_common_1)
            .setTitleText("是否已保存上传内容")
            .setConfirmText("立即保存")
            .setOnPositiveClickListener { dialog, _ ->
                dialog.dismiss()
                uploadStatus(status)
                mainScope.cancel()
                EventBus.getDefault().post(MessageEvent("exitActivity"))
            }
            .setCancelText("放弃保存")
            .setOnNegativeClickListener { _, _ ->
                mainScope.cancel()
                EventBus.getDefault().post(MessageEvent("exitActivity"))
            }
            .show()
    }


    fun uploadMp3(file: File) {
        // Throws if museID holds null, the same as currentMuseID.
        repo.uploadMp3(museID.value!!, file, uploadFileResult)
    }

    fun uploadImage(bitmap: Bitmap, id: Int, uri: Uri) {
        repo.uploadSingleImage(bitmap, id, uri, uploadedPhoto, uploadedUri)
    }


    /**
     * The image strings and the Uris are handed over as parallel lists. Unlike uploadImage, the
     * muse id comes from currentMuseID rather than from the caller.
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

    /**
     * The museID parameter shadows the LiveData field, so this call uses the id the caller passes
     * and not currentMuseID.
     */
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

    fun postImageOrder(museID: Int, orderList: List<Int>) {
        repo.postImageOrder(museID, orderList)
    }


    fun getUri(id: Int): Uri {
        val baseUri = Uri.parse("content://media/external/images/media")
        return Uri.withAppendedPath(baseUri, "" + id)
    }

    /**
     * The query runs on the IO dispatcher and sorts by DATE_MODIFIED in ascending order, so
     * reading the cursor from the last row back to the first gives newest first. If the query
     * returns null, the coroutine ends without touching sysPhotos or the adapter. The Job is
     * returned so the caller can cancel the scan.
     */
    fun initSysPhotos(
        contentProvider: ContentResolver,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    ): Job = viewModelScope.launch {
        val tempArray = mutableListOf<Uri>()
        val projection = arrayOf(MediaStore.Images.Media._ID)

        withContext(Dispatchers.IO) {
            val cursor: Cursor = contentProvider.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED
            ) ?: return@withContext

            cursor.use { cursor2 ->
                // newest first: walk the cursor backwards from the last row
                if (cursor2.moveToLast()) {
                    addUri(cursor2, tempArray)
                    while (cursor2.moveToPrevious()) {
                        addUri(cursor2, tempArray)
                    }
                }
                // sysPhotos is replaced in a single step, and the adapter is told on the main
                // thread after that. This is still inside cursor.use, so the cursor closes only
                // once the switch back to the main thread has finished.
                withContext(Dispatchers.Main) {
                    sysPhotos = tempArray
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Looks up the id column again for every row. If the column is missing or a row's id is null,
     * that row is skipped without any error. For example, id 17 becomes EXTERNAL_CONTENT_URI
     * followed by /17.
     */
    private fun addUri(cursor: Cursor, list: MutableList<Uri>) {
        val idColumnIndex = try {
            cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
        } catch (e: Exception) {
            -1
        }
        if (idColumnIndex == -1) return

        val id = if (cursor.isNull(idColumnIndex)) null else cursor.getLong(idColumnIndex)

        if (id != null) {
            list.add(
                ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )
            )
        }
    }

    fun deleteCreatingMuse() {
        repo.deleteCreatingMuse(currentMuseID)
    }

    /**
     * The repository fills recordFile and picList for the current muse.
     */
    fun getPicAndMp3() {
        repo.getListImageAndMp3(currentMuseID, recordFile, picList)
    }

    fun uploadStatus(status: Int) {
        repo.uploadStatus(status, currentMuseID)
    }

    fun downloadMp3(
        url: String
    ) {
        repo.downloadFile(currentMuseID, url, mp3File)
    }

    /**
     * Each inner list is sent exactly as given; this method does not check its shape.
     */
    fun proofreadingRelation(list: List<List<Any>>) {
        repo.proofreadingRelation(list, currentMuseID)
    }

    fun getFirstStepPic() {
        repo.getFirstStepPic(currentMuseID, step1picList)

    }

    val uploadSimpleResult = MutableLiveData<Boolean>()
    /**
     * This is the only upload here that takes no muse id. Its outcome is reported through
     * uploadSimpleResult.
     */
    fun postSimpleMuse(name: String, author: String, musical: String, files: List<String>) {
        repo.uploadSimpleScore(name, author, musical, files, uploadSimpleResult)
    }

}

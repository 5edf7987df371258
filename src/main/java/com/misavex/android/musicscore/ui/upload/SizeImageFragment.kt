/*
 * Lets the user take or pick a photo, runs a native detector on it to find a four-corner region,
 * and then lets the user adjust and crop that region. The number read into type decides whether
 * initView starts the camera or the gallery. onActivityResult loads the returned image into
 * firstBitmap and passes it to detectImage, which shows the image, scales the detected corners
 * into view coordinates through ratio and gives them to pointView. The rotate buttons send rotated
 * copies back through detectImage. The confirm button passes currentBitmap and pointView's points
 * to processImage, and its result goes into the activity-scoped view model.
 */
package com.misavex.android.musicscore.ui.upload

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController

import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.example.baselibrary.ext.click
import com.example.baselibrary.utils.BitmapUtils
import com.example.baselibrary.utils.FileUtil
import com.example.baselibrary.utils.FilePath
import com.example.baselibrary.utils.xLog
import com.hi.dhl.binding.viewbind.FragmentViewBinding
import com.misavex.android.musicscore.JNI
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.databinding.FragmentSizeImageBinding
import com.misavex.android.musicscore.ui.dialog.CommonDialog
import com.misavex.android.musicscore.util.AssertMangerUtil
import com.misavex.android.musicscore.util.BoxInfo
import com.misavex.android.musicscore.util.PermissionUtil
import com.misavex.android.musicscore.util.checkPermission
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.showTextToast
import com.misavex.android.musicscore.util.rxbus.MuseRxBus
import com.misavex.android.musicscore.vm.UploadViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.opencv.android.Utils
import org.opencv.core.Mat

class SizeImageFragment : Fragment(R.layout.fragment_size_image) {
    val TAG = "SizeImageFragment"
    private val binding: FragmentSizeImageBinding by FragmentViewBinding(FragmentSizeImageBinding::class.java, this)
    private val viewModel: UploadViewModel by activityViewModels()
    /**
     * pointView is drawn over the image and holds the corner points the user can drag; its points
     * are in view pixels, not bitmap pixels.
     */
    private val pointView: PolygonView by lazy { binding.pointView }
    private val image: ImageView by lazy { binding.jniImage }
    /**
     * pointArray holds the detected corners in bitmap pixels, in the detector's order 0,1,2,3.
     */
    private val pointArray = mutableListOf<PointF>()
    /**
     * pointVirtual holds the same corners multiplied by ratio so they fall on the displayed image,
     * in the order 0,1,3,2.
     */
    private val pointVirtual = mutableListOf<PointF>()
    /**
     * ratio is the scale from bitmap pixels to view pixels. detectImage sets it and processImage
     * divides by it, so both must use the same value for the same bitmap.
     */
    private var ratio = 1.0f
    /**
     * For the camera, uri is the output target set before launch. For the gallery, it is replaced
     * by the picked image's URI.
     */
    private var uri: Uri? = null

    //1818 拍照,1819 相册,-1 空
    private val type: Int by lazy { arguments?.getInt("TAKE_OR_CHOOSE_PHOTO") ?: -1 }
    /**
     * This loading dialog is built lazily, and no call to show it is made here.
     */
    private val processDialog: CommonDialog by lazy {
        CommonDialog(requireContext(), R.layout.dialog_common_loading_2)
            .withProgressText("图片处理中...")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    /**
     * currentBitmap is the bitmap last passed to detectImage and is the one cropped on confirm.
     * turnBitmap accumulates rotations, and firstBitmap keeps the image as first loaded.
     */
    private var currentBitmap: Bitmap? = null
    private var turnBitmap: Bitmap? = null
    private var firstBitmap: Bitmap? = null
    /**
     * This runs on the IO dispatcher. If the model file is missing, it is copied out of the assets
     * and initData calls itself again, which then takes the exists branch. If the copy fails, no
     * model is loaded.
     */
    private fun initData() {
        lifecycleScope.launch(Dispatchers.IO) {
            val appFilePath = FilePath.getAppFilePath()
            val detectModelFile = File(appFilePath, "page_sfv2_6641_v2_sim.mnn")
            if (detectModelFile.exists()) {
                JNI.detectInit(detectModelFile.absolutePath, true)
            } else {
                // copy the model out of the assets, then load it
                val success = AssertMangerUtil.copyFileFromAssets(
                    requireContext(),
                    "page_sfv2_6641_v2_sim.mnn",
                    appFilePath,
                    "page_sfv2_6641_v2_sim.mnn"
                )
                if (success) {
                    initData()
                }
            }
        }
    }

    private fun rotationImage(angle: Int) {

    }

    private fun initView() {
        // getInt returns 0 when the arguments exist but lack the key; only a null arguments bundle
        // gives -1. Both values fall to the else branch.
        when (type) {
            1818 -> {
                if (checkPermission(requireContext(), Manifest.permission.CAMERA)) {
                    openCamera()
                } else {
                    PermissionUtil.requestCameraPermission(requireActivity())
                }
            }

            1819 -> {
                // The stored flag is set in choosePhoto, so the explanation dialog appears only
                // until the gallery has been opened once.
                if (MMKVUtil.get(MMKVType.APP).decodeBoolean("GetPhotoPermission", false)) {
                    choosePhoto()
                } else {
                    CommonDialog(requireContext(), R.layout.dialog_request_permission)
                        .setTitleText("[好多曲谱] 需要使用系统相册来选择图片")
                        .setConfirmText("同意")
                        .setCancelText("取消")
                        .setOnPositiveClickListener { dialog, which ->
                            choosePhoto()
                            dialog.dismiss()
                        }
                        .setOnNegativeClickListener { dialog, which ->
                            findNavController().navigateUp()
                            dialog.dismiss()
                        }
                        .show()
                }

            }

            else -> {
                findNavController().navigateUp()
            }
        }
        binding.toolbar.setNavigationOnClickListener {
            it.findNavController().navigateUp()
        }

        // processImage runs inside the click handler, not on a background dispatcher. Either
        // result navigates back, but only success stores the bitmap and posts the refresh event.
        binding.pickSizePhoto.click {
            if (currentBitmap == null) {
                "请重新选择图片".showTextToast()
                return@click
            }
            if (!pointView.canRightCrop()) {
                "请选择有效坐标点".showTextToast()
                return@click
            }
            val processImage = processImage(currentBitmap!!, pointView.getArrayPoint())
            if (processImage != null) {
                viewModel.successBitmap.add(processImage)
                MuseRxBus.get().post("updatePhotoRecyclerView", true)
                findNavController().navigateUp()
            } else {
                findNavController().navigateUp()
                "处理失败，请重新选择图片".showTextToast()
            }
        }
        // Each press rotates the previous turnBitmap, not the original, so two presses give 180
        // degrees. Rotating by 90 degrees swaps width and height, so a 4000x3000 bitmap becomes
        // 3000x4000 before detection.
        binding.turnLeft.click {
            lifecycleScope.launch(Dispatchers.IO) {
                if (firstBitmap == null) {
                    return@launch
                }
                if (turnBitmap == null) {
                    turnBitmap = firstBitmap
                }
                val matrix = Matrix().apply {
                    postRotate(-90f)
                }
                turnBitmap = Bitmap.createBitmap(
                    turnBitmap!!,
                    0,
                    0,
                    turnBitmap!!.width,
                    turnBitmap!!.height,
                    matrix,
                    false
                )
                detectImage(turnBitmap)
            }
        }
        binding.turnRight.click {
            lifecycleScope.launch(Dispatchers.IO) {
                if (firstBitmap == null) {
                    return@launch
                }
                if (turnBitmap == null) {
                    turnBitmap = firstBitmap
                }
                val matrix = Matrix().apply {
                    postRotate(90f)
                }
                turnBitmap = Bitmap.createBitmap(
                    turnBitmap!!,
                    0,
                    0,
                    turnBitmap!!.width,
                    turnBitmap!!.height,
                    matrix,
                    false
                )
                detectImage(turnBitmap)
            }
        }
        // Clearing turnBitmap makes the next rotation start again from firstBitmap.
        binding.turnRecover.click {
            lifecycleScope.launch(Dispatchers.IO) {
                if (firstBitmap == null) {
                    return@launch
                }
                turnBitmap = null
                detectImage(firstBitmap)
            }
        }

        // The permission result from requestCameraPermission arrives through this bus event. True
        // opens the camera and false leaves the screen.
        MuseRxBus.get()
            .subscribe(
                this,
                "REQUEST_CAMERA_PERMISSION",
                AndroidSchedulers.mainThread(),
                object : MuseRxBus.Callback<Boolean>() {
                    override fun onReceive(t: Boolean) {
                        if (t) {
                            openCamera()
                        } else {
                            findNavController().navigateUp()
                        }
                    }
                }
            )
    }

    private fun choosePhoto() {
        // Saving the flag here, before the result is known, is what skips the explanation dialog
        // on later visits.
        MMKVUtil.get(MMKVType.APP).encode("GetPhotoPermission", true)
        val intent = Intent(Intent.ACTION_PICK, null)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, 1819)
    }

    /**
     * On Q and above, a MediaStore entry is the camera's target. Below Q, a file in the app's
     * pictures directory is used, shared through FileProvider on N and above, because file URIs
     * passed to other apps are rejected there. The FileProvider authority must match the provider
     * declared for this app.
     */
    private fun openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = createImageUri()
        } else {
            val tempFile = try {
                createImageFile()
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            if (tempFile != null) {
                uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().packageName + ".fileProvider",
                        tempFile
                    )
                } else {
                    Uri.fromFile(tempFile)
                }
            }
        }
        // If no URI could be made, no camera is started and the screen stays open with nothing
        // loaded.
        if (uri != null) {
            val cameraIntent = Intent("android.media.action.IMAGE_CAPTURE")
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(cameraIntent, 1818)
        }
    }

    /**
     * Any result other than RESULT_OK, including a cancelled camera or picker, leaves the screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        xLog.d(TAG, "onActivityResult")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1818 -> {
                    // For the camera, the image is read from the uri prepared in openCamera,
                    // because the camera writes to EXTRA_OUTPUT and the returned data is not used.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val file = FileUtil.uri2File(uri)
                        firstBitmap = BitmapUtils.convertToBitmap(file)
                        detectImage(firstBitmap)
                    }
                }

                1819 -> {
                    lifecycleScope.launch(Dispatchers.IO) {
                        uri = data?.data
                        val imgPath = FileUtil.uri2File(uri)
                        firstBitmap = BitmapUtils.convertToBitmap(imgPath?.absolutePath)
                        detectImage(firstBitmap)
                    }

                }
            }
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * A null bitmap or a failed byte conversion shows a toast and leaves the screen. All view
     * changes are switched to the main thread, and the detection runs on IO.
     */
    private suspend fun detectImage(bitmap: Bitmap?) = withContext(Dispatchers.IO) {
        if (bitmap == null) {
            withContext(Dispatchers.Main) {
                "图片为空，请重新选择".showTextToast()
                findNavController().navigateUp()
            }
            return@withContext
        }
        withContext(Dispatchers.Main) {
            image.setImageBitmap(bitmap)
            pointView.visibility = View.INVISIBLE
        }
        currentBitmap = bitmap
        val height = bitmap.height
        val width = bitmap.width
        val imageByteArray = BitmapUtils.convertToByteArray(bitmap)
        if (imageByteArray == null) {
            withContext(Dispatchers.Main) {
                "图片为空，请重新选择".showTextToast()
                findNavController().navigateUp()
            }
            return@withContext
        }
        // The pause comes after the bitmap is posted to the image view and before that view's size
        // is read for the ratio.
        delay(300)
        val frameXY = image.width.toFloat() / image.height
        val bitmapXY = width.toFloat() / height.toFloat()
        // The image is fitted by whichever side limits it. For example, with a 1000x800 view
        // (1.25) and a 2000x1000 bitmap (2.0), width limits, so ratio = 1000/2000 = 0.5 and a
        // corner at (800, 400) is drawn at (400, 200).
        if (bitmapXY >= frameXY) {
            ratio = image.width.toFloat() / width.toFloat()
        } else {
            ratio = image.height.toFloat() / height.toFloat()
        }
        xLog.d(TAG, "frameXY:$frameXY,bitmapXY$bitmapXY")
        xLog.d(TAG, "Ratio:$ratio")
        xLog.d(TAG, "bitmap height：$height,width:$width")
        xLog.d(TAG, "image  height:${image.height},width:${image.width}")

        val detectResult: Array<BoxInfo> = JNI.detectOnce(imageByteArray, width, height)
        // Each box clears both lists, so only the last box is kept. If no box is found, both lists
        // stay empty.
        pointArray.clear()
        pointVirtual.clear()
        for (i in detectResult.indices) {
            pointArray.clear()
            pointArray.add(PointF(detectResult[i].x0, detectResult[i].y0))
            pointArray.add(PointF(detectResult[i].x1, detectResult[i].y1))
            pointArray.add(PointF(detectResult[i].x2, detectResult[i].y2))
            pointArray.add(PointF(detectResult[i].x3, detectResult[i].y3))
            pointVirtual.clear()
            pointVirtual.add(
                PointF(
                    detectResult[i].x0 * ratio,
                    detectResult[i].y0 * ratio
                )
            )
            pointVirtual.add(
                PointF(
                    detectResult[i].x1 * ratio,
                    detectResult[i].y1 * ratio
                )
            )
            pointVirtual.add(
                PointF(
                    detectResult[i].x3 * ratio,
                    detectResult[i].y3 * ratio
                )
            )
            pointVirtual.add(
                PointF(
                    detectResult[i].x2 * ratio,
                    detectResult[i].y2 * ratio
                )
            )
        }
        for ((index, point) in pointArray.withIndex()) {
            xLog.d(TAG, "point-$index:$point")
        }

        for ((index, point) in pointVirtual.withIndex()) {
            xLog.d(TAG, "point-$index:$point")
        }

        // The overlay is made 30dp larger than the image in each dimension and centred, so it
        // reaches 15dp past each edge.
        withContext(Dispatchers.Main) {
            pointView.visibility = View.VISIBLE
            pointView.setPointArray(pointVirtual)
            pointView.layoutParams = FrameLayout.LayoutParams(
                image.width + 30.getDp().toInt(),
                image.height + 30.getDp().toInt()
            ).apply {
                gravity = Gravity.CENTER
            }
        }
    }

    /**
     * getDefaultPoint returns the corners of a box inset by 10% of the view. For a 1000x800 view,
     * that gives (100,80), (900,80), (100,720) and (900,720).
     */
    private fun getDefaultPoint(): MutableList<PointF> {
        val screenHeight = image.height
        val screenWidth = image.width

        val point1 = PointF((screenWidth * 0.1).toFloat(), (screenHeight * 0.1).toFloat())
        val point2 = PointF((screenWidth * 0.9).toFloat(), (screenHeight * 0.1).toFloat())
        val point3 = PointF((screenWidth * 0.1).toFloat(), (screenHeight * 0.9).toFloat())
        val point4 = PointF((screenWidth * 0.9).toFloat(), (screenHeight * 0.9).toFloat())
        return mutableListOf(point1, point2, point3, point4)
    }

    /**
     * The points are in view pixels, and dividing by ratio maps them back to bitmap pixels. With
     * ratio 0.5, (250, 100) becomes (500, 200).
     */
    private fun processImage(bitmap: Bitmap, point: List<PointF>): Bitmap? {
        val srcMat = Mat()
        Utils.bitmapToMat(bitmap, srcMat)

        val pointF32 = floatArrayOf(
            point[0].x / ratio, point[0].y / ratio,
            point[1].x / ratio, point[1].y / ratio,
            point[2].x / ratio, point[2].y / ratio,
            point[3].x / ratio, point[3].y / ratio
        )
        // The native call receives the Mat's address, and the output bitmap is then sized from
        // srcMat after the call. The result is therefore read back from that same Mat, and a false
        // return gives null.
        val processImage = JNI.processImage(srcMat.nativeObjAddr, pointF32)
        if (processImage) {
            val destBitmap =
                Bitmap.createBitmap(srcMat.width(), srcMat.height(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(srcMat, destBitmap)
            return destBitmap
        }
        return null
    }

    @Throws(IOException::class)
    private fun createImageFile(): File? {
        // The file is named only by the timestamp in the yyyyMMdd_HHmmss pattern, so two captures
        // in the same second would share a name.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(
            Date()
        )
        val fileDir: File? =
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (fileDir != null && !fileDir.exists()) {
            fileDir.mkdir()
        }
        val file = File(fileDir, timeStamp)
        // The file is returned only when its storage is mounted; otherwise openCamera gets null
        // and starts no camera.
        return if (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(file)) {
            file
        } else {
            null
        }
    }

    private fun createImageUri(): Uri? {
        val status = Environment.getExternalStorageState()
        // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
        return if (status == Environment.MEDIA_MOUNTED) {
            // An empty ContentValues inserts a new image row, and the returned content URI is the
            // camera's write target. This call returns null if the insert does not succeed.
            requireActivity().contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            requireActivity().contentResolver
                .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
    }


}

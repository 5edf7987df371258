/*
 * Shows a picture fitted to the view and, while needCrop is true, overlays a four-corner selection
 * the user drags one corner at a time, keeping it an ordered quadrilateral inside the displayed
 * image. Corners are held in view pixels in pointPos and mirrored as fractions of the displayed
 * image in pointXPercent/pointYPercent; the fractions are what carry the selection through a
 * rotation. The first onDraw with a drawable measures the image via setBaseValues and puts the
 * corners on its edges. Touches move a corner under swipeJudge's checks, and ACTION_UP refreshes
 * the fractions. rotateImage turns the bitmap a quarter turn, remeasures, maps the fractions into
 * the new orientation and reorders the corners.
 */
package com.misavex.android.musicscore.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.util.getDp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 可拖动四角、可旋转的裁剪图片控件
 */
class MuseCropImageView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    AppCompatImageView(context, attr) {

    /**
     * Bitmap last passed to setImageBitmap; rotateImage reads it, so it must have been set before
     * any rotation.
     */
    private lateinit var myBitmap: Bitmap
    /**
     * Width and height in view pixels of the image as drawn, written by setBaseValues.
     */
    private var realW: Int = 0
    private var realH: Int = 0
    /**
     * Offset of the drawn image inside the view, which centres it.
     */
    private var posLeft: Int = 0
    private var posTop: Int = 0
    /**
     * Reused only to hold the quarter-turn rotation in rotateImage.
     */
    private var myMatrix = Matrix()
    /**
     * When false, touches go straight to the base class and no selection is drawn.
     */
    var needCrop: Boolean = true
    private val borderPath = Path()
    /**
     * Position of the previous touch event; MOVE deltas are measured from it, and it is updated at
     * the end of every handled event.
     */
    private var lastPos = PointF(0F, 0F)
    /**
     * Holding slot for the reference swap in pointShift.
     */
    private var tempPos = Point(0, 0)
    /**
     * Index of the corner being dragged, or -1 when none is.
     */
    private var movedPosition = -1

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Corner order is clockwise from top-left (0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left), as resetRect lays them out.
     */
    private val pointPos: Array<Point> = arrayOf(Point(0, 0), Point(0, 0), Point(0, 0), Point(0, 0))
    /**
     * Scratch copy used by swipeJudge so a rejected move never alters pointPos.
     */
    private val tempPointPos: Array<Point> =
        arrayOf(Point(0, 0), Point(0, 0), Point(0, 0), Point(0, 0))
    /**
     * Corner positions as fractions of realW and realH measured from posLeft and posTop, normally
     * in 0..1.
     */
    private val pointXPercent: FloatArray = floatArrayOf(0F, 0F, 0F, 0F)
    private val pointYPercent: FloatArray = floatArrayOf(0F, 0F, 0F, 0F)
    /**
     * In the layout editor fixed values 2f and 10f replace getDp.
     */
    private val dp2 = if (isInEditMode) 2f else getDp(2)
    private val dp10 = if (isInEditMode) 10f else getDp(10)

    /**
     * Once true, onDraw no longer resets the corners, so they are placed only once for the view.
     */
    private var hasInitializedRect: Boolean = false
    private var size = 0
    /**
     * Half the width, rounded down by the shift; e.g. a width of 1081 gives 540.
     */
    private var halfSize = 0F
    /**
     * Half the side of the square hit area around each corner, and also the spacing margin
     * swipeJudge enforces.
     */
    var touchSlop = dp10 * 2

    init {
        // Stroke style makes the corner circles and edges outlines rather than filled shapes.
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = ContextCompat.getColor(context, R.color.colorAccent)
        borderPaint.strokeWidth = dp2
        // setBaseValues relies on FIT_CENTER: a centred image scaled uniformly, with the scale
        // read from the image matrix.
        scaleType = ImageView.ScaleType.FIT_CENTER
        isClickable = true
    }

    /**
     * Keeps a reference so rotateImage can rotate the current bitmap.
     */
    override fun setImageBitmap(bm: Bitmap) {
        myBitmap = bm
        super.setImageBitmap(bm)
    }

    // 初始化图片
    fun setImageUri(uri: Uri) {
        // Decodes on the IO dispatcher and sets the bitmap back on the main scope. Any decoding
        // exception yields null, and the launch then ends without changing the image.
        MainScope().launch {
            // 协程子线程初始化 Bitmap
            val bm = withContext(Dispatchers.IO) {
                try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val source = ImageDecoder.createSource(context.contentResolver, uri)
                    // Api28 以及以上使用 ImageDecoder 进行 Bitmap 的加载
                    ImageDecoder.decodeBitmap(source)
                } else {
                    // Api28 以下使用 MediaStore 进行 Bitmap 的加载
                    MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                }
                } catch (e: Exception) {
                    null
                }
            } ?: return@launch
            // 加载Bitmap
            setImageBitmap(bm)
        }
    }

    /**
     * Puts the corners on the drawn image's edges, clockwise from top-left, so every stored
     * fraction becomes 0 or 1.
     */
    private fun resetRect() {
        pointPos[0].set(posLeft, posTop)
        pointPos[1].set(pointPos[0].x + realW, pointPos[0].y)
        pointPos[2].set(pointPos[1].x, pointPos[1].y + realH)
        pointPos[3].set(pointPos[0].x, pointPos[0].y + realH)
        // 存储4个点的百分比坐标
        percentRecalc()
    }

    /**
     * Converts each corner to fractions of the drawn image; e.g. posLeft 40, realW 400 and corner
     * x 240 give 0.5. Must run after any change to pointPos or to the image geometry so pointShift
     * works from current values.
     */
    internal fun percentRecalc() {
        pointXPercent[0] = (pointPos[0].x - posLeft).toFloat() / realW
        pointXPercent[1] = (pointPos[1].x - posLeft).toFloat() / realW
        pointXPercent[2] = (pointPos[2].x - posLeft).toFloat() / realW
        pointXPercent[3] = (pointPos[3].x - posLeft).toFloat() / realW

        pointYPercent[0] = (pointPos[0].y - posTop).toFloat() / realH
        pointYPercent[1] = (pointPos[1].y - posTop).toFloat() / realH
        pointYPercent[2] = (pointPos[2].y - posTop).toFloat() / realH
        pointYPercent[3] = (pointPos[3].y - posTop).toFloat() / realH
    }

    /**
     * 旋转图片
     */
    suspend fun rotateImage(cw: Boolean) {
        // createBitmap with the rotation matrix produces a new bitmap whose width and height are
        // swapped.
        withContext(Dispatchers.IO) {
            myMatrix.reset()
            myMatrix.setRotate(if (cw) 90f else -90f)
            myBitmap = Bitmap.createBitmap(
                myBitmap,
                0,
                0,
                myBitmap.width,
                myBitmap.height,
                myMatrix,
                true
            )
        }
        // The new drawable must be in place before setBaseValues measures its size and scale.
        setImageBitmap(myBitmap)
        // Order matters: setBaseValues yields the new realW, realH, posLeft and posTop, pointShift
        // maps the old fractions into them, and percentRecalc then stores fractions for the new
        // orientation.
        withContext(Dispatchers.Main) {
            // 重新测量图片
            setBaseValues()
            // 4个点的坐标顺移
            pointShift(cw)
            // 重新计算4个点的百分比
            percentRecalc()
        }
        invalidate()
    }

    internal fun setBaseValues() {
        // The x scale is used for both axes, which holds for FIT_CENTER's uniform scaling.
        val scaleX = getMatrixScaleX()
        realW = (drawable!!.intrinsicWidth * scaleX).toInt()
        realH = (drawable!!.intrinsicHeight * scaleX).toInt()
        // Minus binds tighter than shr, so this is (measuredWidth - realW) / 2; e.g. 1080 and 800
        // give 140.
        posLeft = measuredWidth - realW shr 1
        posTop = measuredHeight - realH shr 1
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        size = w
        halfSize = (w shr 1).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null || !needCrop) {
            return super.onTouchEvent(event)
        }
        when (event.action) {
            // 按下
            MotionEvent.ACTION_DOWN -> {
                // 判断触摸四个定点
                movedPosition = when {
                    (event.x >= pointPos[0].x - touchSlop && event.x <= pointPos[0].x + touchSlop && event.y >= pointPos[0].y - touchSlop && event.y <= pointPos[0].y + touchSlop) -> 0
                    (event.x >= pointPos[1].x - touchSlop && event.x <= pointPos[1].x + touchSlop && event.y >= pointPos[1].y - touchSlop && event.y <= pointPos[1].y + touchSlop) -> 1
                    (event.x >= pointPos[2].x - touchSlop && event.x <= pointPos[2].x + touchSlop && event.y >= pointPos[2].y - touchSlop && event.y <= pointPos[2].y + touchSlop) -> 2
                    (event.x >= pointPos[3].x - touchSlop && event.x <= pointPos[3].x + touchSlop && event.y >= pointPos[3].y - touchSlop && event.y <= pointPos[3].y + touchSlop) -> 3
                    else -> -1
                }
            }
            // 移动
            MotionEvent.ACTION_MOVE -> {
                if (movedPosition != -1) {
                    // The corner moves only if its new position stays within the drawn image and
                    // swipeJudge accepts the shape. Otherwise it stays put while lastPos still
                    // advances, so the rejected delta is dropped.
                    if (posLeft <= (pointPos[movedPosition].x + event.x - lastPos.x).roundToInt() && posLeft + realW >= (pointPos[movedPosition].x + event.x - lastPos.x).roundToInt() && posTop <= (pointPos[movedPosition].y + event.y - lastPos.y).roundToInt() && posTop + realH >= (pointPos[movedPosition].y + event.y - lastPos.y).roundToInt()) {
                        if (swipeJudge(event.x, event.y)) {
                            pointPos[movedPosition].x += (event.x - lastPos.x).roundToInt()
                            pointPos[movedPosition].y += (event.y - lastPos.y).roundToInt()
                            invalidate()
                        }
                    }

                }
            }
            // 抬起
            MotionEvent.ACTION_UP -> {
                // Ends the drag and refreshes the fractions so a later rotation uses the final
                // positions.
                movedPosition = -1
                percentRecalc()
                performClick()
            }
        }
        // 记录 X Y 坐标
        lastPos.set(event.x, event.y)
        // Consumes the event while a corner is held, including the DOWN that grabbed it; otherwise
        // the base class handles it as a click.
        return if (movedPosition == -1) {
            super.onTouchEvent(event)
        } else {
            true
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null || !needCrop) {
            return
        }
        // 初始化自由裁剪框的四个点
        if (drawable != null && !hasInitializedRect) {
            setBaseValues()
            resetRect()
            hasInitializedRect = true
        }
        if (!rectJudge()) {
            return
        }
        // 绘画线圈
        drawBorder(canvas)
    }

    /**
     * 旋转后根据百分比坐标重新构建四个点坐标，并顺移点的顺序
     */
    internal fun pointShift(cw: Boolean) {
        // Clockwise, a point at fractions (x, y) lands at (1 - y, x) in the rotated image,
        // measured against the new realW and realH. E.g. old top-left (0, 0) goes to (1, 0), the
        // new top-right, and old bottom-left (0, 1) goes to (0, 0).
        if (cw) {
            pointPos[0].set(
                posLeft + ((1 - pointYPercent[0]) * realW).roundToInt(),
                posTop + (pointXPercent[0] * realH).roundToInt()
            )
            pointPos[1].set(
                posLeft + ((1 - pointYPercent[1]) * realW).roundToInt(),
                posTop + (pointXPercent[1] * realH).roundToInt()
            )
            pointPos[2].set(
                posLeft + ((1 - pointYPercent[2]) * realW).roundToInt(),
                posTop + (pointXPercent[2] * realH).roundToInt()
            )
            pointPos[3].set(
                posLeft + ((1 - pointYPercent[3]) * realW).roundToInt(),
                posTop + (pointXPercent[3] * realH).roundToInt()
            )

            // ABCD 顺移
            tempPos = pointPos[0]
            // Swaps Point references rather than coordinates so that index 0 again holds the
            // top-left corner and the clockwise order is kept.
            pointPos[0] = pointPos[3]
            pointPos[3] = pointPos[2]
            pointPos[2] = pointPos[1]
            pointPos[1] = tempPos

        } else {
            // Counter-clockwise, (x, y) maps to (y, 1 - x); e.g. old top-right (1, 0) becomes (0,
            // 0), the new top-left, hence the shift in the other direction below.
            pointPos[0].set(
                posLeft + (pointYPercent[0] * realW).roundToInt(),
                posTop + ((1 - pointXPercent[0]) * realH).roundToInt()
            )
            pointPos[1].set(
                posLeft + (pointYPercent[1] * realW).roundToInt(),
                posTop + ((1 - pointXPercent[1]) * realH).roundToInt()
            )
            pointPos[2].set(
                posLeft + (pointYPercent[2] * realW).roundToInt(),
                posTop + ((1 - pointXPercent[2]) * realH).roundToInt()
            )
            pointPos[3].set(
                posLeft + (pointYPercent[3] * realW).roundToInt(),
                posTop + ((1 - pointXPercent[3]) * realH).roundToInt()
            )

            // ABCD 逆移
            tempPos = pointPos[0]
            pointPos[0] = pointPos[1]
            pointPos[1] = pointPos[2]
            pointPos[2] = pointPos[3]
            pointPos[3] = tempPos
        }
    }

    /**
     * 移动后的4点是否仍依次位于左上、右上、右下、左下，且各点分别位于对角线的正确一侧
     */
    private fun swipeJudge(x: Float, y: Float): Boolean {
        // Tests the candidate move on a copy in three stages: the clockwise x/y ordering, a
        // minimum spacing to both neighbours and the opposite corner, and each corner lying on the
        // correct side of the other diagonal.
        var tempLegal = true
        tempPointPos[0].x = pointPos[0].x
        tempPointPos[0].y = pointPos[0].y
        tempPointPos[1].x = pointPos[1].x
        tempPointPos[1].y = pointPos[1].y
        tempPointPos[2].x = pointPos[2].x
        tempPointPos[2].y = pointPos[2].y
        tempPointPos[3].x = pointPos[3].x
        tempPointPos[3].y = pointPos[3].y

        tempPointPos[movedPosition].x += (x - lastPos.x).roundToInt()
        tempPointPos[movedPosition].y += (y - lastPos.y).roundToInt()
        // 根据大小关系先来一次基础判断
        if (tempPointPos[0].x < tempPointPos[1].x && tempPointPos[3].x < tempPointPos[2].x && tempPointPos[0].y < tempPointPos[3].y && tempPointPos[1].y < tempPointPos[2].y) {
            // 寻找4点可能存在的相邻点与对立点
            val nearPos1Id = if (movedPosition == 0) 3 else movedPosition - 1
            val nearPos2Id = if (movedPosition == 3) 0 else movedPosition + 1
            val oppoPosId = when (movedPosition) {
                0 -> 2
                1 -> 3
                2 -> 0
                else -> 1
            }

            // 计算距离
            val nearPos1Distance = getPointDistance(
                tempPointPos[movedPosition],
                tempPointPos[nearPos1Id]
            )
            val nearPos2Distance = getPointDistance(
                tempPointPos[movedPosition],
                tempPointPos[nearPos2Id]
            )
            val oppoPosDistance = getPointDistance(
                tempPointPos[movedPosition],
                tempPointPos[oppoPosId]
            )

            // 任意两点过近则不合法
            if (nearPos2Distance / 2 < touchSlop) {
                tempLegal = false
            } else if (nearPos1Distance / 2 < touchSlop) {
                tempLegal = false
            } else if (oppoPosDistance / 2 < touchSlop) {
                tempLegal = false
            } else {
                // 对角线然后进行判断
                val tempAB = abs(tempPointPos[0].x - tempPointPos[2].x).toFloat()
                val tempAC = abs(tempPointPos[0].y - tempPointPos[2].y).toFloat()
                val tempBD = abs(tempPointPos[1].x - tempPointPos[3].x).toFloat()
                val tempBC = abs(tempPointPos[1].y - tempPointPos[3].y).toFloat()

                val tempACk = tempAC / tempAB
                val tempACb = tempPointPos[0].y - tempPointPos[0].x * tempACk
                val tempBDk = -tempBC / tempBD
                val tempBDb = tempPointPos[1].y - tempPointPos[1].x * tempBDk

                // Corners 0 and 1 must lie above the opposite diagonal and corners 2 and 3 below
                // it, each by at least touchSlop. E.g. for the square (0,0), (100,0), (100,100),
                // (0,100), diagonal 1-3 is y = 100 - x, and corner 0 passes while touchSlop is
                // below 100.
                tempLegal =
                    tempPointPos[0].y + touchSlop < tempBDb + tempPointPos[0].x * tempBDk && tempPointPos[1].y + touchSlop < tempACb + tempPointPos[1].x * tempACk && tempPointPos[2].y - touchSlop > tempBDb + tempPointPos[2].x * tempBDk && tempPointPos[3].y - touchSlop > tempACb + tempPointPos[3].x * tempACk
            }
        } else {
            tempLegal = false
        }

        return tempLegal
    }

    /**
     * 选区四点是否已初始化
     */
    private fun rectJudge(): Boolean {
        return pointPos[0].x != pointPos[0].y || pointPos[1].x != pointPos[1].x || pointPos[0].x != pointPos[1].x
    }

    /**
     * 两点间距离
     */
    private fun getPointDistance(p1: Point, p2: Point): Float {
        // Euclidean distance between the two points, in pixels.
        return sqrt(
            (abs(p1.x - p2.x).toFloat().toDouble().pow(2)
                .toFloat() + abs(p1.y - p2.y).toFloat().toDouble().pow(2).toFloat()).toDouble()
        ).toFloat()
    }

    /**
     * 当前缩放比例
     */
    private fun getMatrixScaleX(): Float {
        val f = FloatArray(9)
        // 获取当前图片 Matrix
        imageMatrix.getValues(f)
        // Entry 0 of the 3x3 values is the x scale, which under FIT_CENTER is the fit scale of the
        // drawable.
        val scaleX = f[0]
        return scaleX
    }

    /**
     * 绘画线圈
     */
    private fun drawBorder(canvas: Canvas) {
        // Rebuilds the path on each draw as a dp10-radius circle at every corner plus the closed
        // outline 0-1-2-3, all stroked in one drawPath.
        borderPath.reset()
        borderPath.addCircle(pointPos[0].x.toFloat(), pointPos[0].y.toFloat(), dp10, Path.Direction.CW)
        borderPath.addCircle(pointPos[1].x.toFloat(), pointPos[1].y.toFloat(), dp10, Path.Direction.CW)
        borderPath.addCircle(pointPos[2].x.toFloat(), pointPos[2].y.toFloat(), dp10, Path.Direction.CW)
        borderPath.addCircle(pointPos[3].x.toFloat(), pointPos[3].y.toFloat(), dp10, Path.Direction.CW)
        borderPath.moveTo(pointPos[0].x.toFloat(), pointPos[0].y.toFloat())
        borderPath.lineTo(pointPos[1].x.toFloat(), pointPos[1].y.toFloat())
        borderPath.lineTo(pointPos[2].x.toFloat(), pointPos[2].y.toFloat())
        borderPath.lineTo(pointPos[3].x.toFloat(), pointPos[3].y.toFloat())
        borderPath.close()
        canvas.drawPath(borderPath, borderPaint)
    }
}

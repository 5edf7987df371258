/*
 * Implements an annotation layer that records strokes, eraser marks and text labels as an ordered
 * list of PathItem operations, and redraws the whole list on every onDraw. Touch input goes
 * through a GestureDetector. Scrolls either add points to a new stroke or adjust a MOVE item for
 * the selected text. Taps either select text or open a dialog that adds TEXT or CONTENT items.
 * pathList holds one MyPath per created shape and every item's id indexes into it, so items and
 * paths must be added and removed together. hundredData and unHundredData convert stored
 * coordinates to and from a 0..10000 scale of the view size.
 */
package com.misavex.android.musicscore.view

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.misavex.android.musicscore.R
import com.misavex.android.musicscore.bean.PaintPoint
import com.misavex.android.musicscore.bean.PathItem
import com.misavex.android.musicscore.bean.ScorePaintItem
import com.misavex.android.musicscore.util.getDp
import com.misavex.android.musicscore.util.getSp

class MusePaintView : View, GestureDetector.OnGestureListener {
    constructor(context: Context?) : this(context!!, null)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // CLEAR mode makes eraser strokes wipe pixels already drawn into the offscreen bitmap,
        // which is why drawing goes through myCanvas rather than straight to the view canvas.
        xModeDstIn = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = ContextCompat.getColor(context, R.color.colorAccent)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = getDp(3)
        paint.textSize = getSp(20)
        paint.strokeJoin = Paint.Join.ROUND
        val fontMetrics = paint.fontMetrics
        // fontMetrics.top is negative, so this offset puts the text's top, not its baseline, at
        // the path's dy; the tap hit box in onSingleTapUp spans dy to dy + fontSpacing to match.
        textOffsetGlobal = -fontMetrics.top
    }

    /**
     * Only while true does onTouchEvent consume touches and record edits; otherwise events go to
     * the default View handling.
     */
    var inEditMode = false

    /**
     * 编辑模式时的偏移量（在view向下移动时，触摸点与绘制点的差值）
     */
    var topDistance: Int = 0
        set(value) {
            // Redraws only when visible, since onDraw subtracts this value from every path's y
            // offset.
            field = value
            if (visibility == VISIBLE) {
                invalidate()
            }
        }

    /**
     * 多声明店的Y值，非负数
     */
    var topPadding = 0

    /**
     * 网络上传的画笔列表
     */
    val netPaintList: List<ScorePaintItem> = ArrayList()

    /**
     * -1 marks a label that is not in netPaintList yet; getNameFromPaintId and newNameCheck branch
     * on it.
     */
    var paintId = -1

    /**
     * Mode for new gestures, set through setAction; new strokes and new text paths take this value
     * as their action.
     */
    private var action = LINE

    private var mTouchGestureDetector = GestureDetector(context, this)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!inEditMode) {
            return super.onTouchEvent(event)
        }
        event?.let {
            mTouchGestureDetector.onTouchEvent(event)
            // Resetting here makes the next onScroll start a new stroke or MOVE item instead of
            // extending the last one.
            if (it.action == MotionEvent.ACTION_UP || it.action == MotionEvent.ACTION_CANCEL) {
                isTouchStart = false
            }
        }
        return true
    }

    /**
     * Returning true lets GestureDetector go on reporting scrolls and taps for this gesture.
     */
    override fun onDown(e: MotionEvent) = true

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        rectF.setEmpty()
        // Text drawn later sits on top, so the list is searched from its end; dx and dy are the
        // values left by the last onDraw replay.
        for (path in pathList.reversed()) {
            if (path.text.isNotEmpty()) {
                rectF.set(path.dx, path.dy, path.dx + paint.measureText(path.text), path.dy + paint.fontSpacing)
                // The touch y is converted to stored coordinates the same way onScroll records
                // points.
                if (rectF.contains(e.x, e.y + topDistance - topPadding)) {
                    if (path == selectedPath) {
                        // A second tap on the selected text opens the dialog in modify mode, which
                        // records a CONTENT item for this index.
                        showEditTextDialog(pathList.indexOf(path), e.x, e.y, path.text)
                    } else {
                        selectedPath = path
                        invalidate()
                    }
                    return true
                }
            }
        }
        // A tap away from any text first only clears the selection; only a tap with nothing
        // selected in TEXT mode opens a dialog for a new text at index pathList.size.
        if (selectedPath != null) {
            selectedPath = null
            invalidate()
            return true
        }
        if (action == TEXT) {
            showEditTextDialog(pathList.size, e.x, e.y + topDistance - topPadding, null)
        }
        selectedPath = null
        invalidate()
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // First scroll of a gesture: with nothing selected it starts a new path and its creating
        // item; with a selection it records a MOVE item whose position starts at the current
        // offset minus this step.
        if (!isTouchStart) {
            isTouchStart = true
            selectedPath ?: run {
                // With nothing selected, TEXT mode ignores drags; text is only added by tapping.
                if (action == TEXT) return true
                pathList.add(MyPath(action))
                pathItemList.add(PathItem(pathList.size - 1, action, e2.x, e2.y + topDistance - topPadding))
            }
            selectedPath?.apply {
                pathItemList.add(PathItem(pathList.indexOf(this), MOVE, dx - distanceX, dy - distanceY))
            }
            invalidate()
        } else {
            selectedPath ?: run {
                if (action == TEXT) return true
                // Later events extend the item created at gesture start, relying on it carrying a
                // point list.
                pathItemList.last().pointList!!.add(PaintPoint(e2.x, e2.y + topDistance - topPadding))
            }
            selectedPath?.apply {
                // Moves accumulate into the MOVE item's absolute position, e.g. dx 100 and two
                // drags with distanceX -5 and -3 leave x at 108.
                pathItemList.last().pos!!.apply {
                    x -= distanceX
                    y -= distanceY
                }
            }
            invalidate()
        }
        return true
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float) = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var rectF = RectF()
    private var hitRectF = RectF()

    /**
     * Ordered log of operations that onDraw replays in full each time; its last entry is what undo
     * removes and what onScroll extends.
     */
    val pathItemList = arrayListOf<PathItem>()

    /**
     * One entry per created shape; PathItem ids index into it, so its order must follow the
     * creating items in pathItemList.
     */
    private val pathList = arrayListOf<MyPath>()

    /**
     * True after the first scroll of the current gesture until ACTION_UP or ACTION_CANCEL.
     */
    private var isTouchStart = false

    /**
     * Text path picked by a tap; while set, drags move it instead of drawing, and it is drawn
     * green.
     */
    private var selectedPath: MyPath? = null

    private var myCanvas: Canvas? = null

    private lateinit var bitmap: Bitmap

    private var xModeDstIn: Xfermode? = null

    /**
     * 循环内部使用的封闭变量，防止重复分配&创建
     */
    private var textOffsetGlobal: Float = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // The offscreen bitmap matches the view size and is recreated on each size change;
            // onDraw redraws everything from the log anyway.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            myCanvas = Canvas(bitmap)
            hitRectF.set(0f, -topPadding.toFloat(), w.toFloat(), h.toFloat() - topPadding)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing can be drawn until onSizeChanged has created the offscreen canvas.
        myCanvas ?: return
        cleanMyCanvas()
        pathList.forEach {
            // Offsets are reset and rebuilt from the log, so the latest MOVE item for a path
            // decides where it is drawn.
            it.dx = 0f
            it.dy = 0f
        }
        pathItemList.forEach {
            // Creating items rebuild their path from scratch; MOVE items must not, since they only
            // change the offset.
            if (it.action != MOVE) pathList[it.id].mPath.reset()
            when (it.action) {
                TEXT -> {
                    pathList[it.id].apply {
                        dx = it.pos!!.x
                        dy = it.pos!!.y
                        text = it.text!!
                    }
                }
                MOVE -> {
                    pathList[it.id].apply {
                        dx = it.pos!!.x
                        dy = it.pos!!.y
                    }
                }
                CONTENT -> {
                    // CONTENT replaces the text while keeping the position set by earlier items.
                    pathList[it.id].text = it.text!!
                }
                else -> {
                    it.pointList!!.forEachIndexed { index, point ->
                        if (index == 0) {
                            pathList[it.id].mPath.moveTo(point.x, point.y)
                        } else {
                            pathList[it.id].mPath.lineTo(point.x, point.y)
                        }
                    }
                }
            }
        }
        for (index in 0 until pathList.size) {
            if (pathList[index].action == TEXT) {
                // Text is filled, while strokes and eraser marks are stroked.
                paint.style = Paint.Style.FILL
            } else {
                paint.style = Paint.Style.STROKE
            }
            if (pathList[index].action != ERASER) {
                paint.xfermode = null
                paint.color = Color.RED
                paint.alpha = 255
                paint.strokeWidth = getDp(3)
            } else {
                // Eraser strokes are wider and, through CLEAR mode, remove pixels of shapes drawn
                // before them in this loop, so drawing order matters.
                paint.strokeWidth = getDp(20)
                paint.alpha = 0
                paint.xfermode = xModeDstIn
            }
            selectedPath?.apply {
                if (pathList.indexOf(this) == index) paint.color = Color.GREEN
            }
            myCanvas!!.save()
            // Stored y is shifted back to screen space, the inverse of the conversion applied to
            // touch points.
            myCanvas!!.translate(pathList[index].dx, pathList[index].dy - topDistance + topPadding)
            if (pathList[index].action == TEXT) {
                myCanvas!!.drawText(pathList[index].text, 0f, textOffsetGlobal, paint)
            } else {
                myCanvas!!.drawPath(pathList[index].mPath, paint)
            }
            myCanvas!!.restore()
            // The bitmap is copied to the view only once, after the last path; with an empty
            // pathList nothing is drawn.
            if (index == pathList.size - 1) canvas.drawBitmap(bitmap, 0f, 0f, null)
        }
    }

    fun getNameFromPaintId(): String {
        if (paintId == -1) {
            // A new label gets a default name numbered one past the existing labels, e.g. 3
            // existing labels give 4.
            return context.getString(R.string.mark_name, netPaintList.size + 1)
        }
        for (i in netPaintList.indices) {
            if (netPaintList[i].label_id == paintId) {
                return netPaintList[i].label_name
            }
        }
        // A set paintId that matches no label is treated as an error.
        throw IllegalArgumentException("NO SUCH PAINT ID")
    }

    fun newNameCheck(newName: String): Boolean {
        var result = true
        // For a new label any existing name clashes; for an existing label its own current name is
        // allowed.
        if (paintId == -1) {
            netPaintList.forEach {
                if (it.label_name == newName) result = false
            }
        } else {
            netPaintList.forEach {
                if (it.label_id != paintId && it.label_name == newName) {
                    result = false
                }
            }
        }
        return result
    }

    fun setPathItemList(id: Int, newPathItemList: List<PathItem>, desiredWidth: Int, desiredHeight: Int) {
        clear()
        paintId = id
        // Incoming coordinates are on the 0..10000 scale and are scaled to the given size in
        // place.
        pathItemList.addAll(unHundredData(newPathItemList, desiredWidth, desiredHeight))
        // Only LINE, TEXT and ERASER items create paths, keeping ids aligned with pathList; MOVE
        // and CONTENT items take effect in the next onDraw.
        for (i in pathItemList) {
            when (i.action) {
                LINE -> {
                    val path = MyPath(i.action)
                    i.pointList!!.forEachIndexed { index, point ->
                        if (index == 0) {
                            path.mPath.moveTo(point.x, point.y)
                        } else {
                            path.mPath.lineTo(point.x, point.y)
                        }
                    }
                    pathList.add(path)
                }
                TEXT -> {
                    val path = MyPath(i.action)
                    path.text = i.text!!
                    path.dx = i.pos!!.x
                    path.dy = i.pos!!.y
                    pathList.add(path)
                }
                ERASER -> {
                    val path = MyPath(i.action)
                    i.pointList!!.forEachIndexed { index, point ->
                        if (index == 0) {
                            path.mPath.moveTo(point.x, point.y)
                        } else {
                            path.mPath.lineTo(point.x, point.y)
                        }
                    }
                    pathList.add(path)
                }
            }
        }
    }

    /**
     * Scales 0..10000 values to pixels by multiplying by size/10000, e.g. x 5000 with width 1080
     * becomes 540; the list is changed in place and returned.
     */
    private fun unHundredData(newPathItemList: List<PathItem>, desiredWidth: Int, desiredHeight: Int): List<PathItem> {
        newPathItemList.forEach {
            when (it.action) {
                LINE, ERASER -> {
                    it.pointList!!.forEach { point ->
                        point.x = point.x * (desiredWidth / 10000F)
                        point.y = point.y * (desiredHeight / 10000F)
                    }
                }
                TEXT, MOVE -> {
                    it.pos!!.x *= (desiredWidth / 10000F)
                    it.pos!!.y *= (desiredHeight / 10000F)
                }
            }
        }
        return newPathItemList
    }

    /**
     * Inverse of unHundredData: pixel 540 with width 1080 becomes 5000. It mutates the given
     * items, so passing pathItemList changes what this view draws.
     */
    fun hundredData(newPathItemList: List<PathItem>, desiredWidth: Int, desiredHeight: Int): List<PathItem> {
        newPathItemList.forEach {
            when (it.action) {
                LINE, ERASER -> {
                    it.pointList!!.forEach { point ->
                        point.x = point.x / (desiredWidth / 10000F)
                        point.y = point.y / (desiredHeight / 10000F)
                    }
                }
                TEXT, MOVE -> {
                    it.pos!!.x /= (desiredWidth / 10000F)
                    it.pos!!.y /= (desiredHeight / 10000F)
                }
            }
        }
        return newPathItemList
    }

    private fun showEditTextDialog(id: Int, x: Float, y: Float, showString: String?) {
        // Modify mode is chosen only for non-empty existing text; the item is built before the
        // dialog opens, with id pathList.size for a new text.
        val modify = !showString.isNullOrEmpty()
        val item = PathItem(id, if (modify) CONTENT else TEXT, x, y)
        val editText = EditText(context)
        editText.setText(if (modify) showString else "")
        editText.maxLines = 1
        editText.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dialog = AlertDialog.Builder(context)
            .setMessage(if (modify) "修改文字" else "输入您想要的文字")
            .setView(editText)
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Yes") { _, _ ->
                val text = editText.text.toString()
                when {
                    text.isBlank() -> {
                        Toast.makeText(context, "Not legal", Toast.LENGTH_SHORT).show()
                    }
                    modify && showString == text -> {
                        Toast.makeText(context, "修改前后文字内容一致", Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        // A new text needs its MyPath added alongside its item so the item's id
                        // points at it; CONTENT edits reuse the existing path.
                        if (!modify) pathList.add(MyPath(action))
                        item.text = editText.text.toString().trim()
                        pathItemList.add(item)
                        invalidate()
                    }
                }
            }
            .create()
        dialog.show()
    }

    fun setAction(action: Int) {
        this.action = action
    }

    fun undo() {
        cleanMyCanvas()
        if (pathItemList.isEmpty()) return
        val item = pathItemList[pathItemList.size - 1]
        // Only items that created a path own one. Removing that path with the item keeps ids
        // aligned, while an undone MOVE or CONTENT simply drops out of the next replay.
        if (item.action != MOVE && item.action != CONTENT) {
            if (pathList.removeAt(item.id) == selectedPath) selectedPath = null
        }
        pathItemList.removeAt(pathItemList.size - 1)
        invalidate()
    }

    private fun cleanMyCanvas() {
        // bitmap exists only after the first onSizeChanged with a non-zero size.
        if (::bitmap.isInitialized) {
            bitmap.eraseColor(Color.TRANSPARENT)
        }
    }

    /**
     * Per-shape state rebuilt from the log on every draw: a Path for strokes, text for labels, and
     * the offset from TEXT or MOVE items.
     */
    class MyPath(val action: Int) {
        var text = ""
        var mPath: Path = Path()
        var dx = 0f
        var dy = 0f
    }

    /**
     * Drops all shapes, operations and the selection; setPathItemList calls it before loading.
     */
    fun clear() {
        cleanMyCanvas()
        pathList.clear()
        pathItemList.clear()
        selectedPath = null
        invalidate()
    }
}

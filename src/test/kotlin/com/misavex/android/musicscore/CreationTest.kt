/*
 * Drives score creation end to end under Robolectric against the shared MuseServer. The first test
 * fills in the info dialog, picks photos from a fake MediaStore provider, reorders and deletes
 * pages, records through UploadRecordService, times the lines in the check step and submits. The
 * second test builds creations straight through the API and deletes them from both lists. The
 * class hook starts the server once. The per-test hook grants permissions, registers the gallery
 * and fixes the player's duration before any activity starts. Each test logs in first, since the
 * server calls and lists follow the stored token.
 */
package com.misavex.android.musicscore

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.misavex.android.musicscore.UploadTest.Companion.dialogClick
import com.misavex.android.musicscore.UploadTest.Companion.find
import com.misavex.android.musicscore.UploadTest.Companion.photo
import com.misavex.android.musicscore.api.RequestApi
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.service.UploadRecordService
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.myCreation.CompletedMuseFragment
import com.misavex.android.musicscore.ui.myCreation.CreatingMuseFragment
import com.misavex.android.musicscore.ui.uploadMusic.PhotoAudioFragment
import com.misavex.android.musicscore.ui.uploadMusic.PhotoCheckFragment
import com.misavex.android.musicscore.ui.uploadMusic.PhotoCompletedFragment
import com.misavex.android.musicscore.ui.uploadMusic.PhotoPickFragment
import com.misavex.android.musicscore.ui.uploadMusic.PhotoUploadFragment
import com.misavex.android.musicscore.ui.uploadMusic.UploadMainActivity
import com.misavex.android.musicscore.util.map2RequestJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/** A score made from photos and a recording, proofread, then listed in "creating" and "completed". */
// The check and preview steps load their pages over https. Robolectric's Conscrypt provider breaks the JDK's TLS
// (it can't give the binary EC curves that the JDK's TLS lists), so it is off here; Alipay (PayTest) needs it on.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner::class)
class CreationTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // Reading the lazy property starts the server and sets the URL properties before the
            // first test's application exists.
            AppRun.server
        }
    }

    /** The phone's photo library as MediaStore serves it: content://media/external/images/media/<id>. */
    class Gallery : ContentProvider() {
        /**
         * Robolectric creates the provider itself, so its data is handed over through this shared
         * field and reset by device() before each test.
         */
        companion object { var photos: Map<Long, File> = emptyMap() }
        override fun onCreate() = true
        /**
         * A URI ending in a number gives that one row; any other URI gives every photo in map
         * order. With no projection only _ID is returned; columns other than _ID and DISPLAY_NAME
         * come back null.
         */
        override fun query(uri: Uri, projection: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            val cols = projection ?: arrayOf(MediaStore.Images.Media._ID)
            val ids = uri.lastPathSegment?.toLongOrNull()?.let { listOf(it) } ?: photos.keys.toList()
            return MatrixCursor(cols).apply {
                ids.forEach { id -> addRow(cols.map { if (it == MediaStore.Images.Media._ID) id else if (it == OpenableColumns.DISPLAY_NAME) photos[id]!!.name else null }) }
            }
        }
        /**
         * Opens the file for the URI's trailing id read-only; ContentUris.parseId throws if that
         * segment is not a number.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(photos[ContentUris.parseId(uri)]!!, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "image/jpeg"
        /**
         * The gallery only serves reads: inserts give no URI, and deletes and updates change zero
         * rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Insertion order is kept, so an unfiltered query lists ids 1, 2, 3 in that order.
     */
    private val photos = linkedMapOf<Long, File>()

    @Before
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        // Grants storage and microphone access up front, so neither the album nor the recorder
        // stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        (1L..3L).forEach { photos[it] = photo("page$it.jpg", 300 + 20 * it.toInt(), 400) }
        // The three photos are 320, 340 and 360 px wide (300 + 20 × id) and 400 px high; the check
        // step's size assertions recompute these from each photo's id.
        Gallery.photos = photos
        Robolectric.buildContentProvider(Gallery::class.java).create("media")
        // A 4-second take for every recording and download the player is given.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
    }

    /**
     * Page 0 is the creating list and page 1 the completed list, as the tests below use them.
     */
    private fun main(page: Int) = AppRun.start(MainActivity::class.java).also { it.showCreatingFragment(page) }

    /**
     * The condition never holds, so the main looper runs for a full second. Posted work and
     * replies land before [then] reads the result, and taps are spaced apart.
     */
    private fun <T> tap(v: View, then: () -> T): T { v.performClick(); AppRun.waitFor(1) { false }; return then() }

    /** A long press on [from], then a drag past the middle of [to], as the photo list's reordering needs. */
    private fun drag(list: RecyclerView, from: Int, to: Int) {
        val a = list.getChildAt(from); val b = list.getChildAt(to)
        // Each event is dispatched to the list as soon as it is built.
        fun ev(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0).also { list.dispatchTouchEvent(it) }
        ev(MotionEvent.ACTION_DOWN, a.left + a.width / 2f, a.top + a.height / 2f)
        a.performLongClick()
        ev(MotionEvent.ACTION_MOVE, a.left + a.width / 2f + 1, a.top + a.height / 2f)
        // Aims past the middle of [to]. With cells 100 px wide at left 0 and 100, x = 150 + 50 +
        // 10 = 210.
        ev(MotionEvent.ACTION_MOVE, b.left + b.width / 2f + (b.left - a.left) / 2f + 10, b.top + b.height / 2f)
        ev(MotionEvent.ACTION_UP, b.left + b.width / 2f, b.top + b.height / 2f)
        // Gives the adapter's move and the view model's reorder time to run.
        AppRun.waitFor(1) { false }
    }

    @Test
    fun aScoreFromPhotosAndARecordingIsProofreadAndCompleted() {
        // Each test uses its own number, so its account and creations on the shared server stay
        // apart.
        AppRun.login("13800002101")
        val main = main(0)
        assertTrue(AppRun.waitFor(5) { find<CreatingMuseFragment>(main)?.isResumed == true })
        find<CreatingMuseFragment>(main)!!.newBtn.performClick()
        val up = AppRun.next(main, UploadMainActivity::class.java)
        val vm = up.viewModel
        // Waits for the server's creation id and the type tags the info dialog shows; the tag
        // clicks below need both.
        assertTrue(AppRun.waitFor(5) { vm.museID.value!! > 0 && !vm.tagListLiveData.value.isNullOrEmpty() })
        val id = vm.currentMuseID

        // the score's info: name, author, two types
        tap(up.binding.subTitle) {}
        val info = ShadowDialog.getLatestDialog()
        info.findViewById<EditText>(R.id.name_input_dialog_album_info).setText("晨曲")
        info.findViewById<EditText>(R.id.author_input_dialog_album_info).setText("小明")
        // Picks the first two tags as the score's two types.
        info.findViewById<ViewGroup>(R.id.flexbox).run { getChildAt(0).performClick(); getChildAt(1).performClick() }
        tap(info.findViewById(R.id.btn_ok_dialog_album_info)) {}
        assertTrue(vm.isMuseInfoCompleted.value!!)

        // three photos from the album
        find<PhotoUploadFragment>(up)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_upload).getChildAt(0).findViewById<View>(R.id.item_upload_image_new).performClick()
        // The second option of the source dialog opens the album picker over Gallery; three grid
        // cells mean all three photos loaded.
        dialogClick(R.id.operation_2_btn)
        assertTrue(AppRun.waitFor(5) { find<PhotoPickFragment>(up)?.view?.findViewById<RecyclerView>(R.id.recycler_view_pick)?.childCount == 3 })
        val grid = find<PhotoPickFragment>(up)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_pick)
        (0..2).forEach { grid.getChildAt(it).findViewById<View>(R.id.item_pick_image).performClick() }
        up.binding.btnExit.performClick()
        fun upload() = find<PhotoUploadFragment>(up)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
        // The upload runs over the network, hence 45 s. The list then holds three page cells
        // followed by the adding cell.
        assertTrue(AppRun.waitFor(45) { vm.queryResult.value!!.size == 3 && upload().childCount == 4 })
        val (p1, p2, p3) = vm.chosenPhotos.toList()
        // Maps each chosen URI to the server's reply for it; its img_id is compared with the
        // server's page order below.
        val ids = vm.uploadedPhoto.value!!

        // the first page after the second; the third deleted
        drag(upload(), 0, 1)
        // Dragging child 0 onto child 1 swaps the first two pages.
        assertEquals(listOf(p2, p1, p3), vm.chosenPhotos)
        // Child 2 is p3 now, so its delete button leaves only p2 and p1.
        tap(upload().getChildAt(2).findViewById(R.id.delete_image)) {}
        assertEquals(listOf(p2, p1), vm.chosenPhotos)
        tap(up.findViewById(R.id.btn_next_upload)) {}
        assertTrue(AppRun.waitFor(5) { find<PhotoAudioFragment>(up)?.isResumed == true })
        // Read from the server: Next must have sent the remaining pages' image ids in their new
        // order.
        val order = RetrofitFactory.API.getFirstStepPic(id).execute().body()!!.data.result_img
        assertEquals(listOf(ids[p2]!!.img_id, ids[p1]!!.img_id), order)

        // a recording through the recording service
        val audio = find<PhotoAudioFragment>(up)!!.binding
        tap(audio.btnStartAudio) {}
        val app = RuntimeEnvironment.getApplication()
        // Robolectric only records the start request, so any other started services are skipped
        // until the recorder's intent appears.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == UploadRecordService::class.java.name }
        // The service is built from that intent and started by hand. The second tap stops the take
        // before the service is destroyed.
        val recorder = Robolectric.buildService(UploadRecordService::class.java, started).create().startCommand(0, 1)
        tap(audio.btnStartAudio) {}
        recorder.destroy()
        val take = File(MMKVUtil.get(MMKVType.APP).decodeString("AudioFile_$id", ""))
        // The recorder leaves no audio here, so 16000 bytes are written at the path kept under
        // AudioFile_<id> in the APP store, after creating its directory.
        take.parentFile!!.mkdirs(); take.writeBytes(ByteArray(16000) { (it % 64).toByte() }) // what the microphone took
        tap(dialogView(R.id.confirm_muse_dialog)) {}
        tap(audio.btnNextAudio) {}

        // the check step: the first line closed while the take plays, the last one by the take's end
        assertTrue(AppRun.waitFor(30) { find<PhotoCheckFragment>(up)?.button_next?.text == "播放" })
        val check = find<PhotoCheckFragment>(up)!!
        // One height per loaded page, and two pages remain.
        assertTrue(AppRun.waitFor(10) { check.bitmapHeight.size == 2 })
        // its pictures, loaded over https, are the pages as taken: their sizes, white with dark lines
        val widths = listOf(p2, p1).map { 300 + 20 * ContentUris.parseId(it).toInt() }
        val shownWidth = (check.resources.displayMetrics.widthPixels * 0.85).toInt()
        // Pages are shown at 85% of the screen width, keeping their aspect. With a 320 px screen,
        // shownWidth = 272, and p2 (340 wide) gives 400 × 272 / 340 = 320.
        assertEquals(widths.map { (400 * (1f * shownWidth / it)).toInt() }, listOf(check.bitmapHeight[0], check.bitmapHeight[1]))
        val pictures = check.requireView().findViewById<RecyclerView>(R.id.recyclerview_photocheck)
        val first = (pictures.getChildAt(0).findViewById<ImageView>(R.id.center_image_xx).drawable as BitmapDrawable).bitmap
        // The first picture is p2 at its own size, 340 × 400, not rescaled.
        assertEquals(widths[0] to 400, first.width to first.height)
        assertTrue(Color.red(first.getPixel(5, 5)) > 230 && Color.red(first.getPixel(first.width / 2, 41)) < 60)
        // The first tap starts playback, and the button then offers to end the line.
        tap(check.button_next) { assertEquals("结束此行", check.button_next.text.toString()) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // A second later the line is closed, and the button returns to play.
        tap(check.button_next) { assertEquals("播放", check.button_next.text.toString()) }
        tap(check.button_next) {}
        // Four seconds reach the end of the 4000 ms take set in device(), which closes the last
        // line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(AppRun.waitFor(5) { check.button_next.text == "校对完成" })
        assertEquals(2, vm.relation.size)
        // The second page starts at 4.0 s, the end of the take.
        assertEquals(4.0, vm.relation[1][0])

        // proofread in the preview, then submitted: the server has it done, and it shows in "completed"
        tap(check.binding.btnPreview) {}
        assertTrue(AppRun.waitFor(5) { find<PhotoCompletedFragment>(up)?.isResumed == true })
        tap(find<PhotoCompletedFragment>(up)!!.requireView().findViewById(R.id.btn_submit)) {}
        // The submit dialog is answered with its cancel button; the server must still list the
        // creation as completed.
        tap(dialogView(R.id.cancel_muse_dialog)) {}
        assertTrue(AppRun.waitFor(10) { RetrofitFactory.API.getCompletedMuse().execute().body()!!.data.any { it.id == id } })
        main.showCreatingFragment(1)
        // This user has only this one creation, so the completed list must hold exactly one entry.
        assertTrue(AppRun.waitFor(10) { find<CompletedMuseFragment>(main)?.data?.size == 1 })
    }

    /**
     * Looks up [id] in the most recently shown dialog.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById(id)

    /** A creation made through the server's calls: its first page, and for a finished one its time nodes and submission. */
    private fun creation(finished: Boolean): Int {
        val api = RetrofitFactory.API
        // Builds a creation without the UI: a new id, then page 1 uploaded as Base64 text.
        val id = api.createMusicID().execute().body()!!.data.authoring_id
        val page = Base64.encodeToString(photos[1]!!.readBytes(), Base64.DEFAULT)
        api.uploadImage2(RequestApi.uploadImageParams().apply { authoring_id = "$id"; files = listOf(page) }).execute()
        if (finished) {
            // A finished creation gets one time node [3.0, 0] and status 5. The test below then
            // expects it in the completed list, not the creating one.
            api.proofreadingRelation(map2RequestJson(mapOf("authoring_id" to id, "time_node" to listOf(listOf(3.0, 0))))).execute()
            api.uploadStatus(map2RequestJson(mapOf("authoring_id" to id, "status" to 5))).execute()
        }
        return id
    }

    @Test
    fun deleteFromTheCreatingAndTheCompletedList() {
        AppRun.login("13800002102")
        creation(false)
        // One unfinished and one finished creation give each list one row.
        creation(true)
        val main = main(0)
        assertTrue(AppRun.waitFor(10) { find<CreatingMuseFragment>(main)?.recyclerView?.getChildAt(0) != null })
        tap(find<CreatingMuseFragment>(main)!!.recyclerView.getChildAt(0).findViewById(R.id.delete_item_creating)) {}
        tap(dialogView(R.id.confirm_muse_dialog)) {}
        assertTrue(AppRun.waitFor(5) { RetrofitFactory.API.getCreatingMuse().execute().body()!!.data.isEmpty() })
        // The stored creating count must drop to 0; the default of -1 makes a missing key fail.
        assertEquals(0, MMKVUtil.get(MMKVType.APP).decodeInt("creatingMuseSize", -1))

        main.showCreatingFragment(1)
        assertTrue(AppRun.waitFor(10) { find<CompletedMuseFragment>(main)?.recyclerView?.getChildAt(0) != null })
        tap(find<CompletedMuseFragment>(main)!!.recyclerView.getChildAt(0).findViewById(R.id.btnDeleteItemOrigin)) {}
        tap(dialogView(R.id.confirm_muse_dialog)) {}
        assertTrue(AppRun.waitFor(5) { RetrofitFactory.API.getCompletedMuse().execute().body()!!.data.isEmpty() })
        // The completed list must be emptied on screen as well as on the server.
        assertEquals(0, find<CompletedMuseFragment>(main)!!.data.size)
    }
}

/*
 * Walks the simple-score upload flow end to end. Pages are made with Canvas and a PDF with PDFBox,
 * then picked through the add tile and source dialog, named in InfoDialogFragment and sent.
 * Results are checked in the UI and also by calling getSimpleCreation directly. pick fakes the
 * system picker by answering the recorded startActivityForResult request with a file URI. find
 * searches fragments depth-first through child managers, because the upload and creation screens
 * are nested. The last test presets creatingMuseSize to reach the ten-score limit without
 * uploading anything.
 */
package com.misavex.android.musicscore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.baselibrary.db.MMKVType
import com.example.baselibrary.db.MMKVUtil
import com.google.android.material.tabs.TabLayout
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.list.ItemUploadFragment
import com.misavex.android.musicscore.ui.myCreation.MyCreationFragment
import com.misavex.android.musicscore.ui.score.SimpleScoreActivity
import com.misavex.android.musicscore.ui.upload.InfoDialogFragment
import com.misavex.android.musicscore.ui.upload.SizeImageFragment
import com.misavex.android.musicscore.ui.upload.UploadSimpleFragment
import com.misavex.android.musicscore.ui.upload.UploadSimpleScoreActivity
import com.misavex.android.musicscore.vm.UploadViewModel
import androidx.lifecycle.ViewModelProvider
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.nio.file.Files

/** A simple score uploaded from photos or a PDF, listed in "my albums", opened and deleted. */
@RunWith(RobolectricTestRunner::class)
class UploadTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppRun.server
        }


        /** A photo of a page: white with a few dark lines. */
        fun photo(name: String, w: Int = 300, h: Int = 400): File {
            val b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            // A default Paint draws black, giving 3-pixel bars every 60 pixels from y=40. For
            // h=400 that is six bars, at 40, 100, 160, 220, 280 and 340.
            Canvas(b).apply { drawColor(Color.WHITE); for (y in 40 until h step 60) drawRect(20f, y.toFloat(), w - 20f, y + 3f, android.graphics.Paint()) }
            // Each photo goes into a new temp directory as JPEG at quality 90, so repeated names
            // never clash.
            return File(Files.createTempDirectory("pics").toFile(), name).also { f -> f.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        }

        inline fun <reified T : Fragment> find(activity: FragmentActivity): T? = find(activity.supportFragmentManager.fragments, T::class.java)

        fun <T : Fragment> find(l: List<Fragment>, c: Class<T>): T? =
            l.firstNotNullOfOrNull { if (c.isInstance(it)) c.cast(it) else find(it.childFragmentManager.fragments, c) }

        /**
         * Returns null when there is no toast or its view is not a TextView.
         */
        fun toast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

        /**
         * Uses only the latest dialog; it throws if no dialog was shown or the id is not in it.
         */
        fun dialogClick(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    /**
     * ViewModelProvider(a) returns the activity-scoped instance that the upload fragments also
     * use.
     */
    private fun vm(a: UploadSimpleScoreActivity) = ViewModelProvider(a)[UploadViewModel::class.java]

    /** The add tile, then a source of the dialog; the picker's answer comes back through onActivityResult. */
    private fun pick(a: UploadSimpleScoreActivity, source: Int, file: File) {
        val list = find<UploadSimpleFragment>(a)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view_upload)
        // The add tile is the last item in the list.
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        dialogClick(source)
        // The source click leads either to the consent dialog or directly to a picker request.
        AppRun.waitFor(3) { consent() != null || shadowOf(a).peekNextStartedActivityForResult() != null }
        consent()?.findViewById<View>(R.id.confirm_muse_dialog)?.performClick() // the album's consent, asked once
        // Taking the request lets the same intent be answered. receiveResult then delivers
        // RESULT_OK with the file URI as data to onActivityResult.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /**
     * The consent dialog is recognised by having a textView16 view.
     */
    private fun consent() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.textView16) != null }

    private fun addPhoto(a: UploadSimpleScoreActivity, file: File) {
        val before = vm(a).successBitmap.size
        pick(a, R.id.operation_2_btn, file)
        val size = find<SizeImageFragment>(a)!!
        // point_view becoming visible means the crop screen has loaded the photo.
        assertTrue(AppRun.waitFor(10) { size.view?.findViewById<View>(R.id.point_view)?.visibility == View.VISIBLE })
        size.requireView().findViewById<View>(R.id.pick_size_photo).performClick()
        // Waits for both the added bitmap and the return to the list fragment.
        assertTrue(AppRun.waitFor(5) { vm(a).successBitmap.size == before + 1 && find<UploadSimpleFragment>(a)?.isResumed == true })
    }

    private fun infoDialog(a: UploadSimpleScoreActivity): View {
        find<UploadSimpleFragment>(a)!!.requireView().findViewById<View>(R.id.btn_next_upload).performClick()
        AppRun.waitFor(3) { find<InfoDialogFragment>(a)?.view != null }
        return find<InfoDialogFragment>(a)!!.requireView()
    }

    /**
     * A blocking call on the test thread; data lists this user's uploads, and !! throws on an
     * empty body.
     */
    private fun myUploads() = RetrofitFactory.API.getSimpleCreation().execute().body()!!.data

    @Test
    fun uploadTwoPhotosThenSeeOpenAndDeleteIt() {
        AppRun.login("13800002001")
        val main = AppRun.start(MainActivity::class.java)
        // Opens the list tab, selects its second inner tab, and then taps that list's first row to
        // reach MyCreationFragment.
        main.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(0).performClick()
        main.findViewById<TabLayout>(R.id.list_tablayout).getTabAt(1)!!.select()
        assertTrue(AppRun.waitFor(5) { find<ItemUploadFragment>(main)?.view?.findViewById<RecyclerView>(R.id.recycler_create_fragment_list)?.getChildAt(0) != null })
        find<ItemUploadFragment>(main)!!.requireView().findViewById<RecyclerView>(R.id.recycler_create_fragment_list).getChildAt(0).performClick()
        assertTrue(AppRun.waitFor(5) { find<MyCreationFragment>(main)?.isResumed == true })
        val mine = find<MyCreationFragment>(main)!!
        mine.binding.uploadMuse.performClick()

        val upload = AppRun.next(main, UploadSimpleScoreActivity::class.java)
        addPhoto(upload, photo("p1.jpg"))
        addPhoto(upload, photo("p2.jpg"))
        val info = infoDialog(upload)
        info.findViewById<EditText>(R.id.name_input_dialog_album_info).setText("拍照的练习曲")
        info.findViewById<View>(R.id.btn_ok_dialog_album_info).performClick()
        assertTrue(AppRun.waitFor(15) { upload.isFinishing })
        // single() also asserts there is exactly one upload.
        assertEquals("拍照的练习曲", myUploads().single().score_name)

        // autoRefresh reloads the list from the server.
        mine.refreshLayout.autoRefresh()
        assertTrue(AppRun.waitFor(10) { mine.creatingData.size == 1 && mine.recyclerView.getChildAt(0) != null })
        val row = mine.recyclerView.getChildAt(0)
        assertEquals("拍照的练习曲", row.findViewById<TextView>(R.id.name_item_creating).text.toString())
        // The tag text expected for an upload that is still under review.
        assertEquals("审核中，仅可以自己查看", row.findViewById<TextView>(R.id.tag_item_creating).text.toString())
        row.performClick()
        val reader = AppRun.next(main, SimpleScoreActivity::class.java)
        // The reader shows one page per uploaded photo, which is two here.
        assertTrue(AppRun.waitFor(10) { reader.recyclerView.adapter?.itemCount == 2 })

        // Deletes from the same row and confirms in the dialog that follows.
        row.findViewById<View>(R.id.delete_item_creating).performClick()
        dialogClick(R.id.confirm_muse_dialog)
        assertTrue(AppRun.waitFor(5) { myUploads().isEmpty() })
        // The local list is emptied as well as the server's.
        assertEquals(0, mine.creatingData.size)
    }

    /** A PDF of two pages, the first filled red, the second blue. */
    private fun twoPagePdf(file: File) = PDDocument().use { doc ->
        listOf(floatArrayOf(1f, 0f, 0f), floatArrayOf(0f, 0f, 1f)).forEach { (r, g, b) ->
            val page = PDPage(PDRectangle.A6).also(doc::addPage)
            PDPageContentStream(doc, page).use {
                it.setNonStrokingColor(r, g, b)
                it.addRect(0f, 0f, page.mediaBox.width, page.mediaBox.height)
                it.fill()
            }
        }
        // use closes the document after saving, and the file is returned.
        doc.save(file)
        file
    }

    @Test
    fun aPdfIsNamedAfterItsFileAndAnEmptyNameIsRefusedAndItsPagesOpen() {
        AppRun.login("13800002002")
        val upload = AppRun.start(UploadSimpleScoreActivity::class.java)
        val pdf = twoPagePdf(File(Files.createTempDirectory("docs").toFile(), "卡农.pdf"))
        pick(upload, R.id.operation_0_btn, pdf)
        assertTrue(AppRun.waitFor(5) { vm(upload).pdfFile != null })
        val info = infoDialog(upload)
        val name = info.findViewById<EditText>(R.id.name_input_dialog_album_info)
        assertEquals("卡农", name.text.toString())
        // A name of one space must be refused just like an empty one.
        name.setText(" ")
        info.findViewById<View>(R.id.btn_ok_dialog_album_info).performClick()
        AppRun.waitFor(2) { toast() == "请输入曲谱名" }
        assertEquals("请输入曲谱名", toast())
        // The refusal sends nothing to the server.
        assertTrue(myUploads().isEmpty())
        AppRun.waitFor(1) { false } // a second tap within half a second is ignored
        name.setText("卡农")
        info.findViewById<View>(R.id.btn_ok_dialog_album_info).performClick()
        assertTrue(AppRun.waitFor(15) { upload.isFinishing })
        assertEquals("卡农", myUploads().single().score_name)

        // These extras open one of the user's own creations by its shared_id.
        val opened = Intent().putExtra("CREATION_IS_CREATE", true).putExtra("CREATION_MUSEID", myUploads().single().shared_id)
        val reader = AppRun.start(SimpleScoreActivity::class.java, opened)
        assertTrue(AppRun.waitFor(10) { reader.data.size == 2 })
        val pages = reader.data.map { url -> URL(url).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) } }
        // The centre pixels must be pure red and then pure blue, which checks both the page order
        // and the colours.
        assertEquals(listOf(Color.RED, Color.BLUE), pages.map { it.getPixel(it.width / 2, it.height / 2) })
    }

    @Test
    fun uploadIsRefusedAtTenScoresInTheMaking() {
        AppRun.login("13800002003")
        // Presets the in-progress count at the limit of 10.
        MMKVUtil.get(MMKVType.APP).encode("creatingMuseSize", 10)
        val main = AppRun.start(MainActivity::class.java)
        // Opens the creation screen directly, without the tab clicks used in the first test.
        main.showCreatingFragment(2)
        assertTrue(AppRun.waitFor(5) { find<MyCreationFragment>(main)?.isResumed == true })
        find<MyCreationFragment>(main)!!.binding.uploadMuse.performClick()
        // (the last test's delayed "上传成功" toast may still come first)
        AppRun.waitFor(2) { toast() == "创作中谱曲数量最多为10，请前往删除" }
        assertEquals("创作中谱曲数量最多为10，请前往删除", toast())
        // null means the refusal started no upload activity.
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }
}

/*
 * Drives MainActivity's account tab under Robolectric against the server that AppRun provides. The
 * tests check the UI state and, in places, the data the server stored. Each test logs in with its
 * own random phone number and opens the tab, then navigates the end drawer's NavHostFragment.
 * page(), view() and click() always resolve the fragment shown at that moment. Clicks are spaced
 * by an idle waitFor because the app ignores a quick second click. The main looper is idled after
 * clicks that commit fragment transactions. Dialogs and toasts are found through Robolectric
 * shadows.
 */
package com.misavex.android.musicscore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.misavex.android.musicscore.api.RetrofitFactory
import com.misavex.android.musicscore.ui.MainActivity
import com.misavex.android.musicscore.ui.account.AddTeacherFragment
import com.misavex.android.musicscore.ui.account.ChangeNameFragment
import com.misavex.android.musicscore.ui.account.FeedbackFragment
import com.misavex.android.musicscore.ui.account.MyTeacherFragment
import com.misavex.android.musicscore.ui.account.RecordFragment
import com.misavex.android.musicscore.ui.account.UserInfoFragment
import com.misavex.android.musicscore.util.MuseSpUtil
import com.misavex.android.musicscore.util.longToStringTime
import com.misavex.android.musicscore.util.map2RequestJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import java.net.URL

/** Account tab, avatar and name, teachers, feedback, practice takes and evaluations. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            // The value is discarded; reading the property before any test is what matters.
            AppRun.server
        }
    }

    /**
     * This is "136" plus eight digits, eleven in all, for example 13612345678. JUnit 4 builds a
     * new instance per test, so each test registers a different number.
     */
    private val tel = "136" + (10000000..99999999).random()
    private lateinit var main: MainActivity

    private fun openAccount() {
        main = AppRun.start(MainActivity::class.java)
        // Index 2 of the tab bar is the account tab. Idling the looper runs the resulting fragment
        // transaction before anything is read.
        main.findViewById<ViewGroup>(R.id.tab_bar_main).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The page the end drawer shows. */
    private fun page(): Fragment? = (main.supportFragmentManager.findFragmentById(R.id.nav_drawer_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun open(id: Int): Fragment {
        // A condition that never holds makes waitFor spend its whole timeout, which acts as a
        // plain delay.
        AppRun.waitFor(1) { false } // the app's click() drops a second click within 500 ms
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test at once if the drawer shows no page after the click.
        return page()!!
    }

    /**
     * The page is looked up on every call, because navigation replaces it between steps.
     */
    private fun <T : View> view(id: Int): T = page()!!.requireView().findViewById(id)

    private fun click(id: Int) {
        AppRun.waitFor(1) { false }
        view<View>(id).performClick()
    }

    private fun confirmDialog() {
        // The test fails here if no dialog is showing within the timeout, before the confirm
        // button is looked up.
        assertTrue(AppRun.waitFor(10) { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_muse_dialog).performClick()
    }

    private fun toasted(text: String) = AppRun.waitFor(10) {
        // Only toasts whose view is a TextView can match. Toasts with any other view are skipped.
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any { (it.view as? TextView)?.text == text }
    }

    private fun accountName() = main.findViewById<TextView>(R.id.user_name_account).text.toString()

    /** Registers a second user to be the teacher; answers its id. */
    private fun teacher(teacherTel: String): Int {
        // This leaves the teacher logged in. The caller must log in as the student afterwards, as
        // every test using this does.
        registerAndLogin(teacherTel, "secret1")
        return MuseSpUtil.userID
    }

    @Test
    fun accountShowsTheServersUser() {
        registerAndLogin(tel, "secret1")
        openAccount()
        // The default name is "用户" plus the last four digits, so 13612345678 shows "用户5678".
        assertTrue(AppRun.waitFor(10) { accountName() == "用户" + tel.takeLast(4) })
        assertEquals("开通会员解锁所有曲谱", main.findViewById<TextView>(R.id.item_desc_vip).text)
    }

    @Test
    fun loggedOutTheRowsOpenTheLoginDialog() {
        openAccount()
        assertEquals(main.getString(R.string.login_now), accountName())
        // Each row must open the "login" dialog while logged out.
        for (row in listOf(R.id.user_name_account, R.id.item_teacher_account, R.id.item_exercise_account, R.id.item_feedback_account)) {
            main.findViewById<View>(row).performClick()
            assertTrue(AppRun.waitFor(5) { main.supportFragmentManager.findFragmentByTag("login") != null })
            (main.supportFragmentManager.findFragmentByTag("login") as DialogFragment).dismiss()
            // Idling commits the dismissal, so the next row's lookup cannot find the old dialog.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun nameIsChangedWithinTheLengthFilterAndTheAvatarIsUploaded() {
        registerAndLogin(tel, "secret1")
        openAccount()
        assertTrue(AppRun.waitFor(10) { accountName().isNotEmpty() && MuseSpUtil.userName.isNotEmpty() })
        assertTrue(open(R.id.user_name_account) is UserInfoFragment)
        click(R.id.change_name_fgUi)
        assertTrue(AppRun.waitFor(5) { page() is ChangeNameFragment })
        view<EditText>(R.id.edit_text_cn).setText("名".repeat(30))
        // The 30 characters are cut to 20 by the field's length filter.
        assertEquals(20, view<EditText>(R.id.edit_text_cn).text.length)
        view<EditText>(R.id.edit_text_cn).setText("小提琴手")
        click(R.id.confirm_button_cn)
        assertTrue(AppRun.waitFor(10) { page() is UserInfoFragment && accountName() == "小提琴手" })
        // A synchronous API call confirms the server stored the name, not just the screen.
        assertEquals("小提琴手", RetrofitFactory.API.getUserInfo().execute().body()!!.data.name)

        click(R.id.change_avatar_fgUi)
        click(R.id.album_choose_avatar)
        confirmDialog() // the app asks before it opens the album
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(1819, pick.requestCode)
        val png = File(main.cacheDir, "me.png")
        png.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picked image comes back as a file Uri, the way an album app would answer the
        // request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue(AppRun.waitFor(10) { MuseSpUtil.userImage.contains("/files/avatar_${MuseSpUtil.userID}_") }) // not the default avatar
        val stored = URL(MuseSpUtil.userImage).openStream().use { BitmapFactory.decodeStream(it) }
        // The stored avatar must keep the 40×30 size written above.
        assertEquals(40 to 30, stored.width to stored.height)
    }

    @Test
    fun aTeacherIsFoundByPhoneAddedAndRenamed() {
        // The teacher's number shares the student's last eight digits under a different prefix, so
        // the two never collide.
        val teacherTel = "135" + tel.takeLast(8)
        teacher(teacherTel)
        registerAndLogin(tel, "secret1")
        openAccount()
        assertTrue(open(R.id.item_teacher_account) is MyTeacherFragment)
        // Before any teacher is added, the flipper must reach child 2; after one is added it
        // reaches child 3.
        assertTrue(AppRun.waitFor(10) { view<ViewFlipper>(R.id.flipper_fg_teacher).displayedChild == 2 })
        click(R.id.btn_fg_teacher)
        assertTrue(AppRun.waitFor(5) { page() is AddTeacherFragment })
        val input = view<EditText>(R.id.input_fg_add_teacher)
        input.setText("13400000000")
        // This triggers the fragment's search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A number with no account shows this hint together with the invite button.
        assertTrue(AppRun.waitFor(10) { view<TextView>(R.id.hint_fg_add_teacher).text == main.getString(R.string.user_has_not_use_app) })
        assertEquals(View.VISIBLE, view<View>(R.id.invite_fg_add_teacher).visibility)
        input.setText(teacherTel)
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(AppRun.waitFor(10) { view<View>(R.id.result_view_fg_add_teacher).visibility == View.VISIBLE })
        assertEquals("用户" + teacherTel.takeLast(4), view<TextView>(R.id.name_fg_add_teacher).text)
        click(R.id.btn_add_fg_add_teacher)
        assertTrue(AppRun.waitFor(5) { ShadowDialog.getLatestDialog()?.isShowing == true })
        // This text is the remark sent with the add request.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edit_text_muse_dialog).setText("我是小明")
        confirmDialog()
        assertTrue(toasted("添加成功"))

        assertTrue(open(R.id.item_teacher_account) is MyTeacherFragment)
        assertTrue(AppRun.waitFor(10) { view<ViewFlipper>(R.id.flipper_fg_teacher).displayedChild == 3 })
        assertEquals("用户" + teacherTel.takeLast(4), view<TextView>(R.id.name_fg_teacher).text)
        // Clicking the teacher's name opens ChangeNameFragment again, this time to rename the
        // teacher.
        click(R.id.name_fg_teacher)
        assertTrue(AppRun.waitFor(5) { page() is ChangeNameFragment })
        view<EditText>(R.id.edit_text_cn).setText("王老师")
        click(R.id.confirm_button_cn)
        assertTrue(toasted("修改成功"))
        assertTrue(AppRun.waitFor(10) { page() is MyTeacherFragment && view<TextView>(R.id.name_fg_teacher).text == "王老师" })
    }

    @Test
    fun feedbackIsSentAndAnEmptyOneRefused() {
        registerAndLogin(tel, "secret1")
        openAccount()
        assertTrue(open(R.id.item_feedback_account) is FeedbackFragment)
        // An empty feedback field must be refused with a toast before anything is sent.
        click(R.id.submit_fg_feedback)
        assertTrue(toasted("请输入有效内容"))
        view<EditText>(R.id.input_fg_feedback).setText("节拍器的声音可以再大一点")
        click(R.id.submit_fg_feedback)
        assertTrue(toasted("提交成功，感谢您的反馈"))
    }

    @Test
    fun takesOnDiskAreListedOneDeletedOneSentToTheTeacherWhoseEvaluationsAreListed() {
        val teacherId = teacher("135" + tel.takeLast(8))
        registerAndLogin(tel, "secret1")
        // The teacher is bound through the API directly, so the later send has a recipient without
        // going through the UI.
        RetrofitFactory.API.addTeacher(mapOf("teacher_id" to teacherId, "remarks" to "").map2RequestJson()).execute()
        // Two takes as the recording services save them: <score>_<time>_<score id>_[scores_]<.mp3>
        val music = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC)!!
        val takes = listOf("G大调小步舞曲_1700000000000_1001_.mp3", "G大调小步舞曲_1700000100000_1001_85_90_80_70_60_1_.mp3")
            .mapIndexed { i, name -> File(music, name).apply { writeBytes(ByteArray(2048) { it.toByte() }); setLastModified(1_700_000_000_000L + i * 100_000L) } }
        // Robolectric's retriever returns only registered metadata. Each take reports 3000 ms
        // here.
        takes.forEach { ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000") }
        openAccount()
        assertTrue(open(R.id.item_exercise_account) is RecordFragment)
        val list = view<RecyclerView>(R.id.recycler_view_masterpiece)
        assertTrue(AppRun.waitFor(10) { list.childCount == 2 })
        // Row 0 is the newer take, whose name carries 85 right after the score id. The deletion
        // below removing takes[1] confirms the list runs newest first.
        assertEquals("平均分：85", list.getChildAt(0).findViewById<TextView>(R.id.score_item_record).text)

        AppRun.waitFor(1) { false }
        list.getChildAt(0).findViewById<View>(R.id.btn_delete_item_record).performClick()
        confirmDialog()
        assertTrue(AppRun.waitFor(5) { list.childCount == 1 })
        // Deleting a row also removes its file from disk.
        assertFalse(takes[1].exists())

        AppRun.waitFor(1) { false }
        list.getChildAt(0).findViewById<View>(R.id.btn_upload_item_record).performClick()
        confirmDialog() // "send to your teacher?"
        assertTrue(toasted("已发送给老师"))
        // A take sent to the teacher is deleted locally once sending succeeds.
        assertTrue(AppRun.waitFor(5) { !takes[0].exists() })

        click(R.id.evaluate_fg_record)
        assertTrue(AppRun.waitFor(10) { list.childCount == 1 })
        // The evaluation row shows the name part before the first underscore and the 3000 ms
        // duration registered above.
        assertEquals("G大调小步舞曲", list.getChildAt(0).findViewById<TextView>(R.id.name_item_record_evaluate).text)
        assertEquals(longToStringTime(3000L), list.getChildAt(0).findViewById<TextView>(R.id.duration_item_record_evaluate).text)
    }
}

/*
 * Builds the project's update dialogs on a Robolectric activity and reads them as a user would.
 * Each notifier is handed an Update, its create result is shown as an AlertDialog, and a test
 * reads the body text and the visible buttons, clicks one, and then reads the choice the notifier
 * recorded. MyUpdateStrategy is checked for its three fixed answers. An ignore adds the version
 * name to CheckNotifier's static ignoredVersions set, which keeps its entries for later tests in
 * the same JVM.
 */
package cyridex.gmud.exv2.update

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lzh.framework.updatepluginlib.base.CheckNotifier
import org.lzh.framework.updatepluginlib.base.UserChoice
import org.lzh.framework.updatepluginlib.model.Update
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdateDialogsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun update(forced: Boolean, ignore: Boolean) = Update().apply {
        versionName = "2.14.0"
        updateContent = "新地图"
        isForced = forced
        isIgnore = ignore
    }

    /**
     * Gives null for a button that is missing or not visible, so a hidden button and an unset one
     * read the same.
     */
    private fun AlertDialog.button(which: Int) = getButton(which)?.takeIf { it.visibility == android.view.View.VISIBLE }?.text?.toString()

    /** Presses a button and lets the main looper deliver the click to the listener. */
    private fun AlertDialog.click(which: Int) {
        getButton(which).performClick()
        // Without this idle the listener has not yet run, and choice would still be NONE.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog's body text: the one text view that is neither the title nor a button. */
    private fun AlertDialog.text(): String = texts(window!!.decorView).single { it != "应用更新" }

    /**
     * Walks the views depth first and skips buttons and empty or hidden text views. text() needs
     * exactly one remaining entry besides the title, so a second visible text fails single.
     */
    private fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.Button -> emptyList()
        is TextView -> listOf(v.text.toString()).filter { it.isNotEmpty() && v.visibility == android.view.View.VISIBLE }
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the notifier together with its shown dialog, so a test can click the dialog and then
     * read notifier.choice.
     */
    private fun showCheck(u: Update) = MyUpdateCheckNotifier().apply { setUpdate(u) }.let { n ->
        n to (n.create(activity) as AlertDialog).also { it.show() }
    }

    private fun showInstall(u: Update) = MyUpdateInstallNotifier().apply { setUpdate(u) }.let { n ->
        n to (n.create(activity) as AlertDialog).also { it.show() }
    }

    @Test
    fun checkDialogShowsTheUpdateAndReportsEachButton() {
        // Forced wins over ignorable: there is only 确定, with no neutral ignore button, and the
        // body leads with the must-update notice.
        val (forced, fd) = showCheck(update(forced = true, ignore = true))
        assertTrue(fd.text().startsWith("您需要更新应用才能继续使用\n\n最新版本：2.14.0"))
        assertEquals("确定", fd.button(DialogInterface.BUTTON_POSITIVE))
        assertNull(fd.button(DialogInterface.BUTTON_NEGATIVE))
        assertNull(fd.button(DialogInterface.BUTTON_NEUTRAL))
        fd.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(UserChoice.DOWNLOAD, forced.choice)
        assertFalse(fd.isShowing)

        // Neither forced nor ignorable: the dialog offers update and later buttons, and the body
        // starts with the version line.
        val (normal, nd) = showCheck(update(forced = false, ignore = false))
        assertEquals("最新版本：2.14.0\n\n更新内容:\n新地图", nd.text())
        assertEquals("立即更新", nd.button(DialogInterface.BUTTON_POSITIVE))
        assertEquals("以后再说", nd.button(DialogInterface.BUTTON_NEGATIVE))
        assertNull(nd.button(DialogInterface.BUTTON_NEUTRAL))
        nd.click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(UserChoice.CANCEL, normal.choice)

        // Ignorable gives the neutral 忽略该版 button. Clicking it adds 2.14.0 to ignoredVersions and
        // closes the dialog.
        val (ignorable, id) = showCheck(update(forced = false, ignore = true))
        assertEquals("忽略该版", id.button(DialogInterface.BUTTON_NEUTRAL))
        id.click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(UserChoice.IGNORE, ignorable.choice)
        assertTrue("2.14.0" in CheckNotifier.ignoredVersions)
        assertFalse(id.isShowing)
    }

    @Test
    fun installDialogShowsTheUpdateAndReportsEachButton() {
        val (forced, fd) = showInstall(update(forced = true, ignore = false))
        assertEquals("最新版本：2.14.0\n\n安装包已就绪，是否安装？\n\n更新内容:\n新地图", fd.text())
        assertEquals("确定", fd.button(DialogInterface.BUTTON_POSITIVE))
        assertNull(fd.button(DialogInterface.BUTTON_NEGATIVE))
        fd.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(UserChoice.INSTALL, forced.choice)

        // Not forced and ignorable shows all three buttons, where the forced install shows only
        // 确定.
        val (normal, nd) = showInstall(update(forced = false, ignore = true))
        assertEquals("立即安装", nd.button(DialogInterface.BUTTON_POSITIVE))
        assertEquals("暂不安装", nd.button(DialogInterface.BUTTON_NEGATIVE))
        assertEquals("忽略该版", nd.button(DialogInterface.BUTTON_NEUTRAL))
        nd.click(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(UserChoice.CANCEL, normal.choice)
        assertFalse(nd.isShowing)

        // A fresh dialog with the same settings, used only to press the neutral ignore button.
        val (ignorable, id) = showInstall(update(forced = false, ignore = true))
        id.click(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(UserChoice.IGNORE, ignorable.choice)
    }

    @Test
    fun strategyAlwaysOffersTheDialogsAndNeverInstallsAlone() {
        val s = MyUpdateStrategy()
        // Passing null shows the answer does not depend on the update.
        assertTrue(s.isShowUpdateDialog(null))
        assertTrue(s.isShowDownloadDialog())
        assertFalse(s.isAutoInstall())
    }
}

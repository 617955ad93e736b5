/*
 * Builds the modal dialog shown when an update check finds a newer version, and turns each button
 * press into the matching request to the CheckNotifier base class. create fills a scrollable text
 * body from the inherited update and picks buttons by its forced and ignore flags. onClick is the
 * listener for every button: it reports the choice, then dismisses the dialog.
 */
package cyridex.gmud.exv2.update

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import org.lzh.framework.updatepluginlib.base.CheckNotifier
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle

class MyUpdateCheckNotifier : CheckNotifier(), DialogInterface.OnClickListener {
    @SuppressLint("SetTextI18n")
    override fun create(context: Activity): Dialog {
        // Reads the inherited update once into a local, so each later use sees the same object.
        val update = update
        val info = String.format("最新版本：%1\$s\n\n更新内容:\n%2\$s", update.versionName, update.updateContent)

        val ret = AlertDialog.Builder(context).create()
        ret.setTitle("应用更新")

        // Both cancel paths are off, so the dialog closes only through onClick, which reports a
        // choice before dismissing.
        ret.setCancelable(false)
        ret.setCanceledOnTouchOutside(false)

        val density = context.resources.displayMetrics.density

        val textView = TextView(context)
        textView.movementMethod = ScrollingMovementMethod()
        textView.isVerticalScrollBarEnabled = true
        textView.textSize = 14f
        // Sizes are dp scaled by density. At density 2.0 the text stops growing at 500 px and
        // scrolls through the movement method set above.
        textView.maxHeight = (density * 250).toInt()

        // Padding is left, top, right, bottom. At density 2.0 that gives 50, 30, 50 and 0 px.
        ret.setView(textView, (25 * density).toInt(), (15 * density).toInt(), (25 * density).toInt(), 0)

        // A forced update gets only the positive button, so the user cannot postpone or skip it.
        if (update.isForced) {
            textView.text = "您需要更新应用才能继续使用\n\n$info"
            ret.setButton(AlertDialog.BUTTON_POSITIVE, "确定", this)
        } else {
            textView.text = info
            ret.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", this)
            ret.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", this)
            // The ignore button appears only for a non-forced update that allows ignoring.
            if (update.isIgnore) {
                ret.setButton(AlertDialog.BUTTON_NEUTRAL, "忽略该版", this)
            }
        }
        return ret
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEUTRAL -> {
                sendUserIgnore()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                sendUserCancel()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }
            DialogInterface.BUTTON_POSITIVE -> {
                sendDownloadRequest()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }
        }
    }
}

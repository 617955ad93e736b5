/*
 * Builds the modal dialog shown once the update package is ready, asking whether to install it,
 * and passes the chosen button to the InstallNotifier base class. create lays out the same
 * scrollable body as the check dialog and picks buttons from the forced and ignore flags of the
 * inherited update. onClick, the listener for every button, reports the choice and then dismisses.
 */
package cyridex.gmud.exv2.update

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import org.lzh.framework.updatepluginlib.base.InstallNotifier
import org.lzh.framework.updatepluginlib.util.SafeDialogHandle

class MyUpdateInstallNotifier : InstallNotifier(), DialogInterface.OnClickListener {

    @SuppressLint("SetTextI18n")
    override fun create(context: Activity): Dialog {
        val update = update
        val info = String.format("最新版本：%1\$s\n\n安装包已就绪，是否安装？\n\n更新内容:\n%2\$s", update.versionName, update.updateContent)
        val ret = AlertDialog.Builder(context).create()
        ret.setTitle("应用更新")

        // With cancelling disabled, the only way out of the dialog is onClick.
        ret.setCancelable(false)
        ret.setCanceledOnTouchOutside(false)

        val density = context.resources.displayMetrics.density

        val textView = TextView(context)
        textView.movementMethod = ScrollingMovementMethod()
        textView.isVerticalScrollBarEnabled = true
        textView.textSize = 14f
        // At density 2.0 the body is capped at 500 px, and longer content scrolls.
        textView.maxHeight = (density * 250).toInt()

        ret.setView(textView, (25 * density).toInt(), (15 * density).toInt(), (25 * density).toInt(), 0)

        // Forced and optional updates show the same text and differ only in buttons. A forced
        // update leaves just the positive one.
        if (update.isForced) {
            textView.text = info
            ret.setButton(AlertDialog.BUTTON_POSITIVE, "确定", this)
        } else {
            textView.text = info
            ret.setButton(AlertDialog.BUTTON_POSITIVE, "立即安装", this)
            ret.setButton(AlertDialog.BUTTON_NEGATIVE, "暂不安装", this)
            // The neutral button is added only when the update can be ignored.
            if (update.isIgnore) {
                ret.setButton(AlertDialog.BUTTON_NEUTRAL, "忽略该版", this)
            }
        }
        return ret
    }

    /**
     * The neutral press calls sendCheckIgnore here, not sendUserIgnore as the check dialog does.
     * Every branch reports before it dismisses.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEUTRAL -> {
                sendCheckIgnore()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                sendUserCancel()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }

            DialogInterface.BUTTON_POSITIVE -> {
                sendToInstall()
                SafeDialogHandle.safeDismissDialog(dialog as Dialog)
            }
        }
    }
}

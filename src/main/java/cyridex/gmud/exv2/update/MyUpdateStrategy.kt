/*
 * Adjusts the Wi-Fi-first strategy so that the update and download dialogs are shown and automatic
 * install is turned off.
 */
package cyridex.gmud.exv2.update

import org.lzh.framework.updatepluginlib.impl.WifiFirstStrategy
import org.lzh.framework.updatepluginlib.model.Update

class MyUpdateStrategy: WifiFirstStrategy() {
    override fun isAutoInstall() = false
    override fun isShowDownloadDialog() = true

    /**
     * Returns true even when update is null.
     */
    override fun isShowUpdateDialog(update: Update?): Boolean {
        return true
    }
}

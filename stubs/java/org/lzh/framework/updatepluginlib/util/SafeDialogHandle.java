// Stand-in for the update library (org.lzh.framework.updatepluginlib), which no registry serves.
package org.lzh.framework.updatepluginlib.util;

import android.app.Activity;
import android.app.Dialog;

public final class SafeDialogHandle {
    private SafeDialogHandle() {
    }

    /** Dismisses the dialog only while it shows and its activity is not finishing. */
    public static void safeDismissDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Activity owner = dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }
}

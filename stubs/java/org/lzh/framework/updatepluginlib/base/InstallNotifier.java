// Stand-in for the update library's install notifier (org.lzh.framework.updatepluginlib), which no registry
// serves: shown once the package is downloaded; the subclass reports the user's answer through the send
// methods, which record it.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class InstallNotifier {
    protected Update update;
    private UserChoice choice = UserChoice.NONE;

    public void setUpdate(Update update) { this.update = update; }
    public UserChoice getChoice() { return choice; }

    public abstract Dialog create(Activity context);

    /** Skips this version, as the check dialog's ignore does. */
    protected final void sendCheckIgnore() {
        CheckNotifier.ignoredVersions.add(update.getVersionName());
        choice = UserChoice.IGNORE;
    }

    protected final void sendUserCancel() {
        choice = UserChoice.CANCEL;
    }

    public final void sendToInstall() {
        choice = UserChoice.INSTALL;
    }
}

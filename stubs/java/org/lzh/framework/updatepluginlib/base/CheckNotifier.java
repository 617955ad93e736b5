// Stand-in for the update library's check notifier (org.lzh.framework.updatepluginlib), which no registry
// serves: the host hands it the update, shows the dialog that create() builds, and the subclass reports the
// user's answer through the send methods, which record it.
package org.lzh.framework.updatepluginlib.base;

import android.app.Activity;
import android.app.Dialog;

import java.util.HashSet;
import java.util.Set;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class CheckNotifier {
    /** Versions the user chose to skip, by version name. */
    public static final Set<String> ignoredVersions = new HashSet<>();

    protected Update update;
    private UserChoice choice = UserChoice.NONE;

    public void setUpdate(Update update) { this.update = update; }
    public UserChoice getChoice() { return choice; }

    public abstract Dialog create(Activity context);

    protected final void sendUserIgnore() {
        ignoredVersions.add(update.getVersionName());
        choice = UserChoice.IGNORE;
    }

    protected final void sendUserCancel() {
        choice = UserChoice.CANCEL;
    }

    public final void sendDownloadRequest() {
        choice = UserChoice.DOWNLOAD;
    }
}

// Stand-in for the update library (org.lzh.framework.updatepluginlib), which no registry serves: the
// questions the update flow asks its strategy.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class UpdateStrategy {
    public abstract boolean isShowUpdateDialog(Update update);
    public abstract boolean isAutoInstall();
    public abstract boolean isShowDownloadDialog();
}

// Stand-in for the update library's model (org.lzh.framework.updatepluginlib), which no registry serves:
// the update that the dialogs describe, with the members this project reads.
package org.lzh.framework.updatepluginlib.model;

public class Update {
    private String versionName;
    private String updateContent;
    private boolean forced;
    private boolean ignore;

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getUpdateContent() { return updateContent; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }
    /** A forced update leaves no way to decline it. */
    public boolean isForced() { return forced; }
    public void setForced(boolean forced) { this.forced = forced; }
    /** Whether the user may skip this version. */
    public boolean isIgnore() { return ignore; }
    public void setIgnore(boolean ignore) { this.ignore = ignore; }
}

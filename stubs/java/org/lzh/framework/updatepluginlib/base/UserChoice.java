// Stand-in for the update library (org.lzh.framework.updatepluginlib), which no registry serves:
// what a user answered in an update dialog, as the notifiers record it.
package org.lzh.framework.updatepluginlib.base;

public enum UserChoice {
    NONE, IGNORE, CANCEL, DOWNLOAD, INSTALL
}

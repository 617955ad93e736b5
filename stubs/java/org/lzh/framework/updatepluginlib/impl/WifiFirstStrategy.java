// Stand-in for the update library (org.lzh.framework.updatepluginlib), which no registry serves: the
// strategy base this project extends; the project answers every question itself.
package org.lzh.framework.updatepluginlib.impl;

import org.lzh.framework.updatepluginlib.base.UpdateStrategy;

public abstract class WifiFirstStrategy extends UpdateStrategy {
}

/*
 * Declares one callback that receives two boolean flags.
 */
package com.telsarex.lazlibrary.resourcepack;

public interface ResourcePackChangeListener {
    void onResourcePackChange(boolean startingPackDownload, boolean resourcesReplaced);
}

// Stand-in for the IM UI kit's AttachmentStore: removes a stored file.
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {
    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}

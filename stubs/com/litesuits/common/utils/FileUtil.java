// Stand-in for LiteCommon's FileUtil: deleting a file, handed on to commons-io.
package com.litesuits.common.utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static void a(File file) throws IOException {
        FileUtils.forceDelete(file);
    }
}

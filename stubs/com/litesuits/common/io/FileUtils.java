// Stand-in for LiteCommon's FileUtils: moving a file, handed on to commons-io.
package com.litesuits.common.io;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static void b(File src, File dest) throws IOException {
        org.apache.commons.io.FileUtils.moveFile(src, dest);
    }
}

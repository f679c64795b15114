package com.galsaza.jokefriends.downloader.zipprocessor;

import java.io.File;

/**
 * @ClassName FileProcessor
 * @Description 处理文件的接口
 */
public interface FileProcessor {
    /**
     * 处理指定的文件
     *
     * @param file 传入的文件
     */
    File process(File file);
}

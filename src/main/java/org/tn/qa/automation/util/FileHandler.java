/*
 * Creates a folder tree and reports success by checking the folder afterwards, since mkdirs
 * returns false when the folder already exists.
 */
package org.tn.qa.automation.util;

import java.io.File;

public class FileHandler {
	/**
	 * 创建文件夹及其上级文件夹，返回之后文件夹是否存在
	 */
	public static boolean createDir(File poDir) {
		poDir.mkdirs();
		return poDir.isDirectory();
	}
}

/*
 * Keeps one properties file in memory: the constructor loads it once as UTF-8, the getters and
 * setters work only on that copy, and nothing reaches disk until save rewrites the whole file.
 */
package org.tn.qa.automation.component.file;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.Set;

/**
 * UTF-8编码的properties文件；文件不存在时内容为空
 */
public class PropertiesFile {
	private String msFilePath;
	private Properties moProperties = new Properties();

	public PropertiesFile(String psFilePath) {
		msFilePath = psFilePath;
		// Any read error, not only a missing file, is ignored in the same way, and a later save
		// writes the path from what is in memory.
		try {
			Reader oReader = new InputStreamReader(new FileInputStream(psFilePath), "UTF-8");
			try {
				moProperties.load(oReader);
			} finally {
				oReader.close();
			}
		} catch (IOException e) {
		}
	}

	public String getProperty(String psKey) {
		return moProperties.getProperty(psKey);
	}

	public void setProperty(String psKey, String psValue) {
		moProperties.setProperty(psKey, psValue);
	}

	/**
	 * The returned set is a live view of the loaded keys, not a copy.
	 */
	public Set<Object> keySet() {
		return moProperties.keySet();
	}

	public void save() {
		try {
			Writer oWriter = new OutputStreamWriter(new FileOutputStream(msFilePath), "UTF-8");
			try {
				moProperties.store(oWriter, null);
			} finally {
				oWriter.close();
			}
		} catch (IOException e) {
			// Write failures are rethrown unchecked with the path, unlike read failures.
			throw new RuntimeException("Failed to save " + msFilePath, e);
		}
	}
}

/*
 * Wraps a plain text file for line-by-line output. The constructor opens a FileWriter, which
 * empties any existing file. appendLine adds the data with a CRLF ending and flushes at once, so
 * each line is on disk as soon as it is added. The data pool read and write methods do nothing.
 */
package org.tn.qa.automation.component.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Workbook;
import org.tn.qa.automation.ddt.datapool.IDataPool;
import org.tn.qa.automation.ddt.io.IDataPoolFile;
import org.tn.qa.automation.exception.FileNotFoundException;

/**
 * This class use to encapsulate text file as <code>IDataPoolFile</code>
 * 
 */
public class TextFile implements IDataPoolFile{
	
	/**
	 * define text file path
	 */
	private String msFilePath;
	
	private FileWriter moWriter;
	
	public TextFile(String psFilePath) {
		try {
			msFilePath = psFilePath;
			File oTextFile = new File(psFilePath);
			this.moWriter = new FileWriter(oTextFile);
		} catch (IOException e) {
			throw new FileNotFoundException(msFilePath, e);
		}
		
	}
	
	/**
	 * @param data, single line, no need tail with CR/LF
	 */
	public void appendLine(String data){
		try {
			moWriter.append(data+"\r\n");
			moWriter.flush();
		} catch (IOException e) {
			throw new FileNotFoundException(msFilePath, e);
		}
	}

	public static void main(String[] args){
		TextFile textFile = new TextFile("D:/s.csv");
		textFile.appendLine("a,b,d");
		textFile.appendLine("a,d,b");
	}

	@Override
	public Workbook read() {
		// No workbook backs a text file, so read returns null.
		return null;
	}

	@Override
	public void write(IDataPool poInputData) {
		return;
	}

	@Override
	public String getDataPoolFilePath() {
		return this.msFilePath;
	}
}

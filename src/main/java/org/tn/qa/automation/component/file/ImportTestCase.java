/*
 * Reads one sheet of an .xls workbook through JExcelApi and, for each row in a 1-based inclusive
 * range, writes an empty test-case skeleton file into a folder. The file name joins the
 * case-number cell and the summary cell. The XML holds a root with ver="1.0" and empty before,
 * case and after elements.
 */
package org.tn.qa.automation.component.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class ImportTestCase {
	
	
	public static void importTc(String fromfilename,String tofolderpath,int Sheet1,int columnnum,int columnsummary,int start,int end) throws BiffException, IOException {
		File sourcefile=new File(fromfilename);
		InputStream is = new FileInputStream(sourcefile);
		jxl.Workbook rwb = Workbook.getWorkbook(is);
	
		 // Sheet and column arguments are 1-based and are shifted here to the 0-based indexes jxl
		 // uses.
		 int iSheet=Sheet1-1;
		 int icolumnnum=columnnum-1;
		 int icolumnsummary=columnsummary-1;	
		Sheet sheet = rwb.getSheet(iSheet);
		
		
		//行号和列号都是从0开始。
		for (int i = start-1; i < end; i++) {
			// The loop runs from index start-1 to end-1, so start 2 and end 6 read rows 2 to 6 as
			// counted in the sheet and produce five files.
			Cell caseNumCell = sheet.getCell(icolumnnum, i);// 第几列第几行
			String caseNum=caseNumCell.getContents();
			
			Cell summaryCell = sheet.getCell(icolumnsummary, i);// 第几列第几行
			String summary=summaryCell.getContents();
			System.out.println(summary);
			
			
			
			// The case number is followed directly by the summary, so "001" and "Login" give
			// 001Login.tc.
			File xmlfile=new File(tofolderpath+"/"+caseNum+summary+".tc");
			if (xmlfile.exists()) {
				xmlfile.createNewFile();
			}
			
			// The stream creates the file or empties an existing one.
			FileOutputStream fos = new FileOutputStream(xmlfile);
			
			//创建dom4j的writer对象  
	        OutputFormat format = OutputFormat.createPrettyPrint();      
	        format.setEncoding("UTF-8");      
	        XMLWriter writer = new XMLWriter(fos,format);   
	        //创建dom4j的document对象  
	        Document doc = DocumentHelper.createDocument();      
	        //根标签root  
	        Element rootElement =  DocumentHelper.createElement("root");   
	        rootElement.addAttribute("ver", "1.0");      
	        doc.setRootElement(rootElement);      
	      //子标签before  
	        rootElement.addElement("before");         
	     //子标签case
	        rootElement.addElement("case");     
	        //子标签after  
	        rootElement.addElement("after");     
	        //输出doc对象  
	        writer.write(doc);    
	        writer.close();
		}
		rwb.close();
		is.close();
	}
	
	
	public static void main(String[] args)
			throws BiffException, IOException {
		ImportTestCase.importTc("D:/sample/9219A000.xls", "D:/产品发布/TAP0312/TAP/workspace/NGBOSS接口/testcases/01RES资源系统/99公共接口/", 1, 1, 2, 2, 6);
	}
}

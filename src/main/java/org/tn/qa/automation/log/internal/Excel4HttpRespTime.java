/*
 * Gathers HTTP request response times into one shared instance and writes them out as a two-sheet
 * .xlsx report. putData appends every call to a raw list. For GET and POST only, it also files the
 * time under the URL with its query string cut off. analyAndCreateExcel then builds the workbook
 * from that state and writes it beside the report data folder: a summary sheet with GET rows, then
 * POST rows, and a detail sheet with one row per recorded call. The collections keep growing
 * across calls until clearList empties them.
 */
package org.tn.qa.automation.log.internal;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.execute.ProjectRunner;

public class Excel4HttpRespTime {
	/**
	 * Eagerly created shared object returned by getInstance; clearList always clears this object's
	 * collections through its getters.
	 */
	private static Excel4HttpRespTime instance = new Excel4HttpRespTime();
	
	/**
	 * Types are compared case-sensitively with equals, so a call typed "get" or "Post" reaches
	 * only the raw list and the detail sheet, never the summary.
	 */
	private static String HTTP_GET = "GET";
	private static String HTTP_POST = "POST";
	
	// 存放所有http请求列表 POST中包含body的信息
	private ArrayList<HttpRespTime> httprespLists = new ArrayList<>();	
	// url相同的归并后计算平均值等信息    
	private HashMap<String,ArrayList<Long>> httprespMaps_GET = new HashMap<>();
	private HashMap<String,ArrayList<Long>> httprespMaps_POST = new HashMap<>();
	
	public static Excel4HttpRespTime getInstance() {
		return instance;
	}
	
	public void clearList(){
		instance.getHttprespLists().clear();
		instance.getHttprespMaps_GET().clear();
		instance.getHttprespMaps_POST().clear();
	}
	public void putData(String type,String url,long respTime,String body){
		httprespLists.add(new HttpRespTime(type,url,respTime,body));
		
		HashMap<String,ArrayList<Long>> httprespMaps = null;
		if (type.equals(HTTP_GET))httprespMaps = httprespMaps_GET;
		if (type.equals(HTTP_POST))httprespMaps = httprespMaps_POST;
		
		// Types other than GET or POST stop here and appear only on the detail sheet.
		if (httprespMaps == null) return;
		
		url = formatUrl(url);
		
		if (httprespMaps.containsKey(url)) {
			httprespMaps.get(url).add(respTime);
		} else {
			ArrayList<Long> newList = new ArrayList<>(); newList.add(respTime); 
			httprespMaps.put(url, newList);
		}
	}
	
	/**
	 * Failures to open or write the file are printed and swallowed, so callers receive no
	 * exception when no report is written.
	 */
	public void analyAndCreateExcel()  {
		try {
			// Takes the text after the last backslash or slash and drops one trailing character, so
			// "C:\\x\\proj\\" and "/x/proj/" both yield "proj".
			String sPrjPath = ProjectRunner.getProjectPath();
			String projectName = sPrjPath.substring(Math.max(sPrjPath.lastIndexOf("\\"), sPrjPath.lastIndexOf("/", sPrjPath.length()-2))+1, sPrjPath.length()-1);
	        // Cuts the report data path just before its last "data", so ".../report/x/data/" puts
	        // the file in ".../report/x/" with the project name in its title. A path without
	        // "data" makes lastIndexOf return -1, and substring then throws
	        // StringIndexOutOfBoundsException, which neither catch handles.
	        String excelPath = Path.getReportDataPath().substring(0, Path.getReportDataPath().lastIndexOf("data")) +"HttpRequest响应时间统计表（"+projectName+"）.xlsx";
		              	
        	// The file is opened before the workbook is built, and try-with-resources closes the
        	// stream after the write.
        	try (FileOutputStream outputStream = new FileOutputStream(excelPath)) {
        	
        		XSSFWorkbook excelBook = createExcelBook();        	
        	
        		excelBook.write(outputStream);
        	}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the collected state without changing it. Styles are created once here and shared by
	 * all cells, because each getCellStyle call adds a new style and font to the workbook.
	 */
	private XSSFWorkbook createExcelBook(){
		XSSFWorkbook book = new XSSFWorkbook();
		
		// 设置工作表  
        XSSFSheet sheet1 = book.createSheet("HttpRequest响应时间（统计表）"); 
         
        // 设置表格样式  
        XSSFCellStyle style_title = getCellStyle(book, CellStyle.ALIGN_CENTER, Color.YELLOW, true, null);
        // Index 0 is the centred style for type and number cells and index 1 the left-aligned one
        // for URL and body text; GET text is blue, POST text dark grey.
        XSSFCellStyle[]  style_get = new XSSFCellStyle[2];
        style_get[0] = getCellStyle(book, CellStyle.ALIGN_CENTER, null, false, Color.BLUE);
        style_get[1] = getCellStyle(book, CellStyle.ALIGN_LEFT, null, false, Color.BLUE);
        XSSFCellStyle[] style_post = new XSSFCellStyle[2];
        style_post[0] = getCellStyle(book, CellStyle.ALIGN_CENTER, null, false, Color.DARK_GRAY);
        style_post[1] = getCellStyle(book, CellStyle.ALIGN_LEFT, null, false, Color.DARK_GRAY);
        
        XSSFRow row0 = sheet1.createRow(0);
        // 标题行初始化
        String[] titles = {
        		"请求类型",
        		"请求URL",
        		"总请求次数",
        		"平均响应时间",
        		"最长响应时间",
        		"最短响应时间"
        		};
        for (int i = 0; i < titles.length; i++) { 
        	XSSFCell cell = row0.createCell(i); 
        	cell.setCellValue(titles[i]);
        	cell.setCellStyle(style_title);
        	
        	// Widths are in 1/256 of a character. The URL column gets 60 characters; every other
        	// column gets twice its title length plus one, so a four-character title gives
        	// (4*2+1)*256 = 2304.
        	if (i == 1) sheet1.setColumnWidth(i, 256*60);//长度为60个字符的宽度
        	else sheet1.setColumnWidth(i, (titles[i].length()*2+1)*256);
        }   
        
        // 内容行初始化 （GET请求）
        int index = 1;
        // Remembers where the GET block starts so column 0 can be merged over it afterwards.
        // Example: three GET keys fill rows 1 to 3, the type column merges over rows 1–3, and POST
        // rows start at 4. With no GET keys, no rows and no region are added.
        int beginIndex_get = index;
        for (String key : httprespMaps_GET.keySet()) {
        	XSSFRow row = sheet1.createRow(index++);
        	doCreateRow(row,HTTP_GET,httprespMaps_GET,key,titles,style_get);
        }
        if (index>beginIndex_get) {// 合并第一列
        	sheet1.addMergedRegion(new CellRangeAddress(beginIndex_get, index - 1, 0, 0));
        }
        
        // 内容行初始化 （POST请求）
        int beginIndex_post = index;
        for (String key : httprespMaps_POST.keySet()) {
        	XSSFRow row = sheet1.createRow(index++);        	
        	doCreateRow(row,HTTP_POST,httprespMaps_POST,key,titles,style_post);
        }
        if (index>beginIndex_post) {// 合并第一列
        	sheet1.addMergedRegion(new CellRangeAddress(beginIndex_post, index - 1, 0, 0));
        }
        
        // sheet2 设置HTTP请求表格
        XSSFSheet sheet2 =  book.createSheet("HttpRequest响应时间（总表）"); 
        XSSFRow s2_row0 = sheet2.createRow(0);
        // 标题行初始化
        String[] s2_titles = {
        		"请求类型",
        		"请求URL",
        		"POST请求体",
        		"响应时间"
        		};
        for (int i = 0; i < s2_titles.length; i++) { 
        	XSSFCell cell = s2_row0.createCell(i); 
        	cell.setCellValue(s2_titles[i]);
        	cell.setCellStyle(style_title);
        	if (i == 1) sheet2.setColumnWidth(i, 256*60);
        	else sheet2.setColumnWidth(i, (s2_titles[i].length()*2+1)*256);
        } 
        
        int s2_index = 1;
        
        // One row per putData call in call order, including types that the summary sheet leaves
        // out.
        for (HttpRespTime httprespList : httprespLists) {
        	XSSFRow row = sheet2.createRow(s2_index++);
        	XSSFCellStyle[] cellStyle = style_get;
			for (int i = 0; i < s2_titles.length; i++) {
				XSSFCell cell = row.createCell(i);
				// Row type decides the colour set; a type other than GET or POST takes the GET
				// colours.
				if (httprespList.getType().equals(HTTP_GET)) cellStyle = style_get;
				if (httprespList.getType().equals(HTTP_POST)) cellStyle = style_post;
				
				// Every cell starts with the centred style; the URL and body columns then switch
				// to the left-aligned one.
				cell.setCellStyle(cellStyle[0]);
				
				if (i == 0) cell.setCellValue(httprespList.getType());
				if (i == 1){ cell.setCellValue(httprespList.getUrl());cell.setCellStyle(cellStyle[1]);}
				if (i == 2){
					// The body is written only when the POST style set was picked; GET and any
					// other type get an empty string.
					if (cellStyle == style_post) cell.setCellValue(httprespList.getBody());
					else cell.setCellValue("");
					cell.setCellStyle(cellStyle[1]);
				}
				// Times are written as text with an "ms" suffix rather than as numbers.
				if (i == 3) cell.setCellValue(httprespList.getRespTime() + "ms");
			}
		}
        
		return book;
	}
	
	/**
	 * Writes one summary row for a key: call count, integer average, longest and shortest time.
	 * Example: [100, 200, 150] gives 3, 450/3 = 150ms, 200ms, 100ms.
	 */
	private void doCreateRow(XSSFRow row, String type,HashMap<String,ArrayList<Long>> httprespMaps,String key,String[] titles,XSSFCellStyle []cellStyle) {
    	int num = httprespMaps.get(key).size();
    	// num is at least 1, because each list is created holding its first time. The long times
    	// are added into an int, so the sum wraps past Integer.MAX_VALUE milliseconds. The average
    	// uses integer division: 100 and 151 give 125ms.
    	int sum = 0; for (Long time : httprespMaps.get(key)) {sum += time;}
    	
		for (int i = 0; i < titles.length; i++) {
			XSSFCell cell = row.createCell(i);
			cell.setCellStyle(cellStyle[0]);
			if (i == 0) cell.setCellValue(type);
			if (i == 1){ cell.setCellValue(key);cell.setCellStyle(cellStyle[1]);}
			if (i == 2) cell.setCellValue(num);
			if (i == 3) cell.setCellValue(sum/num + "ms");
			if (i == 4) cell.setCellValue(Collections.max(httprespMaps.get(key)) + "ms");
			if (i == 5) cell.setCellValue(Collections.min(httprespMaps.get(key)) + "ms");
		}
		
    }

	public String formatUrl(String urlInput) {
		String urlOutput = "";

		if (urlInput.contains("?")){
			int index = urlInput.indexOf("?");
			urlOutput = urlInput.substring(0,index);
		}
		else{
			urlOutput=urlInput;
		}
		
		return urlOutput;
	}


	/**
	 * A null background leaves the cell unfilled and a null font colour keeps the default font
	 * colour; every style gets thin borders on all four sides.
	 */
	private XSSFCellStyle getCellStyle(XSSFWorkbook book,short Alignment_H,Color color_bg,boolean font_isBold,Color color_font){

        XSSFCellStyle style = book.createCellStyle();
        style.setAlignment(Alignment_H);  
        style.setVerticalAlignment(CellStyle.VERTICAL_CENTER); 
        if (color_bg != null) {
        	style.setFillForegroundColor(new XSSFColor(color_bg)); 
        	style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        style.setBorderTop(CellStyle.BORDER_THIN); // 上边框  
        style.setBorderBottom(CellStyle.BORDER_THIN); // 下边框  
        style.setBorderLeft(CellStyle.BORDER_THIN); // 左边框  
        style.setBorderRight(CellStyle.BORDER_THIN); // 右边框        
        XSSFFont font = book.createFont();  
        font.setBold(font_isBold);
        if (color_font != null) {
        	font.setColor(new XSSFColor(color_font)); 
		}
        style.setFont(font);
        
		return style;
	}
		
	
	/**
	 * Sample run: after query stripping this gives three GET keys and three POST keys, writes the
	 * report, then prints a long URL with its query removed.
	 */
	public static void main(String[] args) {
		Excel4HttpRespTime ins = Excel4HttpRespTime.getInstance();
		
		ins.clearList();
		
		ins.putData(HTTP_GET,"http://001?ASDFQE321SCWQEFVWEF",100L," ");
		ins.putData(HTTP_GET,"http://001?ASDF321QAEFWQEGVWSCWQEFVWEF",200L," ");
		ins.putData(HTTP_GET,"http://002?ASDFASDFQASDFQEWWEQF321VWSCWQEFVWEFASDFQEWWEQF321VWSCWQEFVWEFASDFQEWWEQF321VWSCWQEFVWEFEWWEQF321VWSCWQEFVWEFQEWWE123QEFVWEF",100L,"");
		ins.putData(HTTP_GET,"http://003?ASDFQASDFQEWWEQF321VWSCWQEFVWEFASDFQEWWEQF321VWSCWQEFVWEFASDFQEWWEQF321VWSCWQEFVWEFEWWEQF321VWSCWQEFVWEF",300L,"");
		ins.putData(HTTP_GET,"http://002?ASDF123EFWQEGVWSCWQEFVWEF",120L," ");
		ins.putData(HTTP_GET,"http://001?ASDFQEWWEQFQ1qweSCWQEFVWEF",150L," ");
		
		ins.putData(HTTP_POST,"http://001",100L,"ASDF2123EQFQAEFWQEGVWSCWQEFVWEF");
		ins.putData(HTTP_POST,"http://001",200L,"ASDFQEWWEwqqQEGVWSCWQEFVWE");
		ins.putData(HTTP_POST,"http://002",100L,"ASDFQEWWE123QEGVWSCWQEFVWEF");
		ins.putData(HTTP_POST,"http://003",300L,"DFQEWW321EGVWSCWQEFVWEF");
		
		ins.analyAndCreateExcel();
		System.out.println(ins.formatUrl("http://203.0.113.10:8880/ris-main/train/ticket/query?eyJ1aWQiOiI0NDc3Iiwibmlja25hbWUiOiLmooHmnIjnjrIiLCJwcmltYXJ5Ijp7ImRlcGFydHVyZURhdGUiOiIiLCJkZXBhcnR1cmVDaXR5TmFtZSI6IuWNl+S6rCIsImRlcGFydHVyZUNpdHlDb2RlIjoiMTYwMiIsImFycml2YWxDaXR5Q29kZSI6IjIwMCIsImFycml2YWxDaXR5TmFtZSI6IuWMl+S6rCJ9LCJub1JlZGlzIjoxLCJzdGFydCI6MCwibGltaXQiOjAsInNvcnRuYW1lIjoiIiwic29ydG9yZGVyIjoiIiwic2Vjb25kYXJ5Ijp7InNvcnROYW1lIjoiIiwic29ydFR5cGUiOiIifX0="));
	}

	/**
	 * Getters hand out the live collections, so changes made through them affect what putData
	 * builds and the report shows.
	 */
	public ArrayList<HttpRespTime> getHttprespLists() {
		return httprespLists;
	}

	public void setHttprespLists(ArrayList<HttpRespTime> httprespLists) {
		this.httprespLists = httprespLists;
	}

	public HashMap<String, ArrayList<Long>> getHttprespMaps_GET() {
		return httprespMaps_GET;
	}

	public void setHttprespMaps_GET(HashMap<String, ArrayList<Long>> httprespMaps_GET) {
		this.httprespMaps_GET = httprespMaps_GET;
	}

	public HashMap<String, ArrayList<Long>> getHttprespMaps_POST() {
		return httprespMaps_POST;
	}

	public void setHttprespMaps_POST(HashMap<String, ArrayList<Long>> httprespMaps_POST) {
		this.httprespMaps_POST = httprespMaps_POST;
	}
}

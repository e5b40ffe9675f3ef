/*
 * Turns a test run's report directory into a styled .xlsx summary. The constructor drives the work
 * in order. First, init reads the failed, passed and skipped XML files under the directory's data
 * folder, regex-extracts each case entry and every timestamp, and splits the entries into parallel
 * name and module lists. Then writeToExcel builds the workbook through createExcel and saves it in
 * the same directory. createExcel lays out fixed header rows, one block per result category, the
 * merged regions and the styles, and embeds a pie chart that createPieChart first writes to
 * pie.jpeg there. All state lives in instance fields that init fills and the later steps read, so
 * each object handles exactly one report.
 */
package com.tn.fraborna.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.general.DefaultPieDataset;

/**
 * 把测试报告转换成excel格式
 */
public class R2E {

	/**
	 * Each entry is a whole match of the case pattern in init, with the surrounding tags included;
	 * the list sizes become the case counts.
	 */
	private ArrayList<String> failedCases = new ArrayList<String>();//存放失败案例匹配结果的列表
	private ArrayList<String> passedCases = new ArrayList<String>();//存放成功案例匹配结果的列表
	private ArrayList<String> skippedCases = new ArrayList<String>();//存放跳过案例匹配结果的列表
	
	/**
	 * Set from the list sizes at the end of init; createExcel and createPieChart only read them.
	 */
	private int failedNum = 0, passedNum = 0, skippedNum = 0;//失败案例、成功案例、跳过案例的数目
	/**
	 * Kept index-aligned with failedModels: entry i of both lists comes from the same matched
	 * case.
	 */
	private ArrayList<String> failedNames = new ArrayList<String>();//失败案例名字列表
	private ArrayList<String> passedNames = new ArrayList<String>();
	private ArrayList<String> skippedNames = new ArrayList<String>();
	/**
	 * An entry is empty when the case path holds a single slash, so no module part exists.
	 */
	private ArrayList<String> failedModels = new ArrayList<String>();//失败案例所属模块列表
	private ArrayList<String> passedModels = new ArrayList<String>();//成功案例所属模块列表
	private ArrayList<String> skippedModels = new ArrayList<String>();//跳过案例所属模块列表
	
	/**
	 * Zero-based index of the last sheet row written; createExcel sets it to 8 and pre-increments
	 * it for each further row, so it always points at the row just created.
	 */
	private int currentRow = 0;//当前填写到第几行

	/**
	 * Both stay null until setSEDate parses a timestamp; createExcel dereferences them, so at
	 * least one parsable timestamp must be found in the three files.
	 */
	private Date startDate = null, endDate = null;//批跑开始最早时间，批跑结束最晚时间
	/**
	 * Shared by setSEDate for parsing and by createExcel for formatting, so both use the same
	 * pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Report directory with backslashes turned into forward slashes; every file path and the
	 * project name are derived from it.
	 */
	private String reportPath = "";
	
	/**
	 * Reads one line from standard input as the report directory; the constructor does all the
	 * rest.
	 */
	public static void main(String[] args) {
		Scanner scanner = new Scanner(System.in);
		new R2E(scanner.nextLine());
	}

	public R2E(String basePath)
	{
		// init must run first, because writeToExcel reads the counts, lists, dates and reportPath
		// that it fills.
		init(basePath);
		writeToExcel();
	}
	/**
	 * 初始化，获取测试报告信息
	 */
	private void init(String basePath)
	{
		// The regex matches a single backslash, so a path like C:\a\b becomes C:/a/b, which the
		// slash-based splitting here and in writeToExcel relies on.
		reportPath = basePath.replaceAll("\\\\", "/");
		// A missing file yields an empty string from getContent, so that category simply ends up
		// with zero cases.
		String failString = getContent(reportPath + "/data/failed_test.xml");
		String passedString = getContent(reportPath + "/data/passed_test.xml");
		String skippedString = getContent(reportPath + "/data/skipped_test.xml");

		// The lazy .*? stops at the first closing tag, so several cells on the same concatenated
		// line become separate matches.
		Pattern pattern = Pattern.compile("<cell>testcases(.*?)</cell>");
		Matcher matcher = pattern.matcher(failString);
		while (matcher.find()) {
			failedCases.add(matcher.group());
		}

		matcher = pattern.matcher(passedString);
		while (matcher.find()) {
			passedCases.add(matcher.group());
		}

		matcher = pattern.matcher(skippedString);
		while (matcher.find()) {
			skippedCases.add(matcher.group());
		}

		// Matches timestamps like the example at setSEDate, with dashes, space and colons
		// optional. Every match from all three files is handed to setSEDate, which keeps the
		// overall earliest and latest; a match sdf cannot parse is printed there and ignored.
		pattern = Pattern.compile("(\\d{2}|\\d{4})(?:\\-)?([0]{1}\\d{1}|[1]{1}[0-2]{1})(?:\\-)?([0-2]{1}\\d{1}|[3]{1}[0-1]{1})(?:\\s)?([0-1]{1}\\d{1}|[2]{1}[0-3]{1})(?::)?([0-5]{1}\\d{1})(?::)?([0-5]{1}\\d{1})");
		matcher = pattern.matcher(failString);
		while (matcher.find()) {
			setSEDate(matcher.group());
		}
		
		matcher = pattern.matcher(passedString);
		while (matcher.find()) {
			setSEDate(matcher.group());
		}
		
		matcher = pattern.matcher(skippedString);
		while (matcher.find()) {
			setSEDate(matcher.group());
		}
		
		// Counts come straight from the matches, so an entry that appears twice is counted twice.
		failedNum = failedCases.size();
		passedNum = passedCases.size();
		skippedNum = skippedCases.size();
		
		String caseName, caseModel;
		for (String s : failedCases) {
			// Drops the last 11 characters, which are the 7-character closing tag plus the four
			// characters before it. For example, <cell>testcases/mod/sub/caseA.abc</cell> becomes
			// <cell>testcases/mod/sub/caseA.
			s = s.substring(0, s.length() - 11);
			// The name is the text after the last slash, caseA in the example; with no slash at
			// all, lastIndexOf gives -1 and the whole string is kept.
			caseName = s.substring(s.lastIndexOf("/") + 1);
			// The module is everything between the first and the last slash, mod/sub in the
			// example; with only one slash the two indexes are equal and the module is empty.
			caseModel = s.indexOf("/") == s.lastIndexOf("/") ? "" : s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			failedNames.add(caseName);
			failedModels.add(caseModel);
		}
		
		// Same trimming and name/module split as for the failed cases.
		for (String s : passedCases) {
			s = s.substring(0, s.length() - 11);
			caseName = s.substring(s.lastIndexOf("/") + 1);
			caseModel = s.indexOf("/") == s.lastIndexOf("/") ? "" : s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			passedNames.add(caseName);
			passedModels.add(caseModel);
		}
		
		// Same trimming and name/module split as for the failed cases.
		for (String s : skippedCases) {
			s = s.substring(0, s.length() - 11);
			caseName = s.substring(s.lastIndexOf("/") + 1);
			caseModel = s.indexOf("/") == s.lastIndexOf("/") ? "" : s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			skippedNames.add(caseName);
			skippedModels.add(caseModel);
		}
	}
	
	/**
	 * Returns the file's whole text as one string, decoded as UTF-8; on a missing or unreadable
	 * file it prints the stack trace and returns what was read so far, possibly nothing.
	 */
	private String getContent(String path){
		File file=null;
		BufferedReader br = null;
		StringBuffer stringBuffer = new StringBuffer("");
		try {
			file = new File(path);
            // 创建文件字符流输入流对象
            InputStreamReader isr = new InputStreamReader(new FileInputStream(path), "UTF-8");
            br = new BufferedReader(isr);
            // Appends lines while the reader reports ready; line breaks are not kept, so the whole
            // file becomes one line for the regexes in init.
            while (br.ready()) {
            	stringBuffer.append(br.readLine());
            }
            br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}
	
	/**
	 * Saves createExcel's workbook as "<project> <report folder>.xlsx" inside the report
	 * directory; I/O errors are printed rather than thrown, and the stream is closed in finally.
	 */
	private void writeToExcel()//将测试结果写入excel
	{
		FileOutputStream outputStream = null;
		try {
			// Takes the third path segment from the end as the project name. For reportPath
			// D:/w/proj/target/run1 the cuts give D:/w/proj/target, then D:/w/proj, then proj, so
			// the file becomes D:/w/proj/target/run1/proj run1.xlsx. The path needs at least two
			// slashes, or substring receives -1.
			String projectName = reportPath.substring(0, reportPath.lastIndexOf('/'));
			projectName = projectName.substring(0, projectName.lastIndexOf('/'));
			projectName = projectName.substring(projectName.lastIndexOf('/') + 1);
			String fileName = projectName + " " + reportPath.substring(reportPath.lastIndexOf("/") + 1);
			File file = new File(reportPath + "/" + fileName + ".xlsx");
			outputStream = new FileOutputStream(file);
			// Building the workbook also writes pie.jpeg into the report directory as a side
			// effect.
			createExcel().write(outputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
	         try {
	        	 if (outputStream != null) {
	        		 outputStream.close();
	        	 }
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	/**
	 * Rows 0 to 7 are fixed header rows. From row 8 come the failed, skipped and passed blocks,
	 * each max(1, count) rows tall, followed by one remarks row. Styles and merges are applied
	 * after all values are in place, and the pie chart is anchored over row 3.
	 */
	private XSSFWorkbook createExcel() {
		
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet("自动化测试案例批跑报告");//创建一个XSSFSheet

		XSSFRow row0 = sheet.createRow(0);
		XSSFCell cell00 = row0.createCell(0);

		cell00.setCellValue("自动化测试案例批跑报告-SIT环境");
		
		XSSFRow row1 = sheet.createRow(1);
		XSSFCell cell10 = row1.createCell(0);
		XSSFCell cell11 = row1.createCell(1);
		XSSFCell cell12 = row1.createCell(2);
		XSSFCell cell13 = row1.createCell(3);
		XSSFCell cell14 = row1.createCell(4);
		
		cell10.setCellValue("批跑时间：");
		// Column B gets only the date of the latest timestamp, while C and D get the full earliest
		// and latest times.
		cell11.setCellValue(new SimpleDateFormat("yyyy-MM-dd").format(endDate));
		cell12.setCellValue(sdf.format(startDate));
		cell13.setCellValue(sdf.format(endDate));
		// Elapsed seconds using integer division: from 20:30:00 to 20:45:30 is 930000 ms, shown as
		// 930s.
		cell14.setCellValue((endDate.getTime() - startDate.getTime()) / 1000 + "s");
		
		XSSFRow row2 = sheet.createRow(2);
		XSSFCell cell20 = row2.createCell(0);
		XSSFCell cell21 = row2.createCell(1);
		
		cell20.setCellValue("项目名称：");
		// Same three cuts as in writeToExcel, giving the third path segment from the end.
		String projectName = reportPath.substring(0, reportPath.lastIndexOf('/'));
		projectName = projectName.substring(0, projectName.lastIndexOf('/'));
		projectName = projectName.substring(projectName.lastIndexOf('/') + 1);
		cell21.setCellValue(projectName);
		
		XSSFRow row3 = sheet.createRow(3);
		XSSFCell cell30 = row3.createCell(0);
		XSSFCell cell31 = row3.createCell(1);
		
		cell30.setCellValue("自动化案例批跑结果：");
		// Left empty; the pie chart picture is placed over this row at the end of the method.
		cell31.setCellValue("");
		
		// Row 4 holds no values; it only gets style4 and a full-width merge below, forming a
		// separator band.
		XSSFRow row4 = sheet.createRow(4);
		
		XSSFRow row5 = sheet.createRow(5);
		XSSFCell cell50 = row5.createCell(0);
		XSSFCell cell51 = row5.createCell(1);
		
		cell50.setCellValue("自动化案例覆盖率：");
		cell51.setCellValue("");
		
		XSSFRow row6 = sheet.createRow(6);
		XSSFCell cell60 = row6.createCell(0);
		
		cell60.setCellValue("批跑报告分析");
		
		XSSFRow row7 = sheet.createRow(7);
		XSSFCell cell70 = row7.createCell(0);
		XSSFCell cell71 = row7.createCell(1);
		XSSFCell cell72 = row7.createCell(2);
		XSSFCell cell73 = row7.createCell(3);
		XSSFCell cell74 = row7.createCell(4);
		
		cell70.setCellValue("案例类别");
		cell71.setCellValue("案例名称");
		cell72.setCellValue("所属模块");
		cell73.setCellValue("错误原因");
		cell74.setCellValue("解决状态");
		
		//设置单元格格式
		XSSFCellStyle basestyle = book.createCellStyle();//设置基本格式
		// Shared by the category, module, reason and status columns of every case row.
		basestyle.setAlignment(CellStyle.ALIGN_CENTER);
		basestyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		basestyle.setBorderBottom(CellStyle.BORDER_MEDIUM);
		basestyle.setBorderRight(CellStyle.BORDER_MEDIUM);
		
		XSSFCellStyle baseStyle2 = book.createCellStyle();//案例名称列，不设置对齐方式
		baseStyle2.setBorderBottom(CellStyle.BORDER_MEDIUM);
		baseStyle2.setBorderRight(CellStyle.BORDER_MEDIUM);
		
		XSSFRow row8 = sheet.createRow(8);
		
		XSSFCell cell80 = row8.createCell(0);
		XSSFCell cell81 = row8.createCell(1);
		XSSFCell cell82 = row8.createCell(2);
		XSSFCell cell83 = row8.createCell(3);
		XSSFCell cell84 = row8.createCell(4);
		
		cell80.setCellStyle(basestyle);
		cell81.setCellStyle(baseStyle2);
		cell82.setCellStyle(basestyle);
		cell83.setCellStyle(basestyle);
		cell84.setCellStyle(basestyle);
		
		cell80.setCellValue("失败案例");
		// The first failed case goes into row 8 itself, and each further case takes a new row via
		// ++currentRow.
		currentRow = 8;
		// With zero failed cases, row 8 still appears, labelled but with an empty name and module,
		// so each block is at least one row tall.
		if (failedNum != 0) {
			cell81.setCellValue(failedNames.get(0));
			cell82.setCellValue(failedModels.get(0));
		}
		
		if (failedNum > 1) {
			XSSFRow row;
			XSSFCell cell0, cell1, cell2, cell3, cell4;
			// Rows after the first leave column 0 blank; the merge further down stretches the
			// category label over the whole block.
			for (int i = 1;i < failedNum;i ++) {
				row = sheet.createRow(++currentRow);
				
				cell0 = row.createCell(0);
				cell1 = row.createCell(1);
				cell2 = row.createCell(2);
				cell3 = row.createCell(3);
				cell4 = row.createCell(4);
				
				cell1.setCellValue(failedNames.get(i));
				cell2.setCellValue(failedModels.get(i));
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
			}
		}
		
		// The pre-increment starts the skipped block on the row right after the last failed row.
		XSSFRow row9 = sheet.createRow(++ currentRow);
		XSSFCell cell90 = row9.createCell(0);
		XSSFCell cell91 = row9.createCell(1);
		XSSFCell cell92 = row9.createCell(2);
		XSSFCell cell93 = row9.createCell(3);
		XSSFCell cell94 = row9.createCell(4);
		
		cell90.setCellStyle(basestyle);
		cell91.setCellStyle(baseStyle2);
		cell92.setCellStyle(basestyle);
		cell93.setCellStyle(basestyle);
		cell94.setCellStyle(basestyle);
		
		cell90.setCellValue("跳过案例");
		if (skippedNum != 0) {
			cell91.setCellValue(skippedNames.get(0));
			cell92.setCellValue(skippedModels.get(0));
		}
		
		// Same pattern as the failed block: one extra row per case beyond the first.
		if (skippedNum > 1) {
			XSSFRow row;
			XSSFCell cell0, cell1, cell2, cell3, cell4;
			for (int i = 1;i < skippedNum;i ++) {
				row = sheet.createRow(++currentRow);
				
				cell0 = row.createCell(0);
				cell1 = row.createCell(1);
				cell2 = row.createCell(2);
				cell3 = row.createCell(3);
				cell4 = row.createCell(4);
				
				cell1.setCellValue(skippedNames.get(i));
				cell2.setCellValue(skippedModels.get(i));
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
			}
		}
		
		// The passed block starts right after the last skipped row.
		XSSFRow row10 = sheet.createRow(++ currentRow);
		XSSFCell cell100 = row10.createCell(0);
		XSSFCell cell101 = row10.createCell(1);
		XSSFCell cell102 = row10.createCell(2);
		XSSFCell cell103 = row10.createCell(3);
		XSSFCell cell104 = row10.createCell(4);
		
		cell100.setCellStyle(basestyle);
		cell101.setCellStyle(baseStyle2);
		cell102.setCellStyle(basestyle);
		cell103.setCellStyle(basestyle);
		cell104.setCellStyle(basestyle);
		
		cell100.setCellValue("成功案例");
		if (passedNum != 0) {
			cell101.setCellValue(passedNames.get(0));
			cell102.setCellValue(passedModels.get(0));
		}
		
		if (passedNum > 1) {
			XSSFRow row;
			XSSFCell cell0, cell1, cell2, cell3, cell4;
			for (int i = 1;i < passedNum;i ++) {
				row = sheet.createRow(++currentRow);
				
				cell0 = row.createCell(0);
				cell1 = row.createCell(1);
				cell2 = row.createCell(2);
				cell3 = row.createCell(3);
				cell4 = row.createCell(4);
				
				cell1.setCellValue(passedNames.get(i));
				cell2.setCellValue(passedModels.get(i));
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
			}
		}
		
		// The remarks row follows the passed block; its columns 1 to 4 are merged below.
		XSSFRow row11 = sheet.createRow(++ currentRow);
		XSSFCell cell110 = row11.createCell(0);
		XSSFCell cell111 = row11.createCell(1);
		XSSFCell cell112 = row11.createCell(2);
		XSSFCell cell113 = row11.createCell(3);
		XSSFCell cell114 = row11.createCell(4);
		
		cell110.setCellValue("备注");
		cell110.setCellStyle(basestyle);
		cell111.setCellStyle(basestyle);
		cell112.setCellStyle(basestyle);
		cell113.setCellStyle(basestyle);
		cell114.setCellStyle(basestyle);
		//至此，表格输出结束
		
		//设置行高
		row0.setHeightInPoints(60);//基本信息标题
		row3.setHeightInPoints(240);//批跑结果
		row5.setHeightInPoints(300);//案例覆盖率
		row11.setHeightInPoints(30);//备注
		
		//设置列宽
		sheet.setColumnWidth(0, 1024 * 5);
		// Widths are in units of 1/256 of a character: 1024*5 = 5120 gives about 20 characters,
		// and 1024*12+512 = 12800 gives about 50 for the case name column.
		sheet.setColumnWidth(1, 1024 * 12 + 512);
		sheet.setColumnWidth(2, 1024 * 5);
		sheet.setColumnWidth(3, 1024 * 5);
		sheet.setColumnWidth(4, 1024 * 5);
		//至此，表格基本信息结束
		
		//合并单元格
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));//前两个参数为起止行，后两个参数为起止列
	    // Rows 2, 3 and 5 merge columns B to E so their value cells span the table width, while
	    // rows 4 and 6 merge all five columns.
	    sheet.addMergedRegion(new CellRangeAddress(2, 2, 1, 4));
	    sheet.addMergedRegion(new CellRangeAddress(3, 3, 1, 4));
	    sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, 4));
	    sheet.addMergedRegion(new CellRangeAddress(5, 5, 1, 4));
	    sheet.addMergedRegion(new CellRangeAddress(6, 6, 0, 4));
	    
	  //合并失败、跳过、成功案例的类别列
	    int failedEndRow = 7 + (failedNum <= 1 ? 1 : failedNum), skippedEndRow = (skippedNum <= 1 ? 1 : skippedNum),
	    		passedEndRow = (passedNum <= 1 ? 1 : passedNum);
	    // Block end rows accumulate from each block's height of max(1, count), the same rule the
	    // row-writing code follows. With 3 failed, 0 skipped and 2 passed cases: failedEndRow =
	    // 7+3 = 10, skippedEndRow = 1+10 = 11, passedEndRow = 2+11 = 13, and the remarks merge
	    // lands on row 14, matching the rows currentRow produced.
	    sheet.addMergedRegion(new CellRangeAddress(8, failedEndRow, 0, 0));
	    skippedEndRow += failedEndRow;
	    sheet.addMergedRegion(new CellRangeAddress(failedEndRow + 1, skippedEndRow, 0, 0));
	    passedEndRow += skippedEndRow;
	    sheet.addMergedRegion(new CellRangeAddress(skippedEndRow + 1, passedEndRow, 0, 0));
	    sheet.addMergedRegion(new CellRangeAddress(passedEndRow + 1, passedEndRow + 1, 1, 4));
		
		//设置字体格式
		XSSFFont font1 = book.createFont();
		font1.setBold(true);
		font1.setFontName("微软雅黑");
		font1.setFontHeightInPoints((short) 20);

		XSSFFont font2 = book.createFont();
		font2.setBold(true);
		font2.setFontName("微软雅黑");
		font2.setFontHeightInPoints((short) 10);

		XSSFFont font3 = book.createFont();
		font3.setFontName("微软雅黑");
		font3.setFontHeightInPoints((short) 10);
		
		//绿色填充边框style
		XSSFCellStyle style1 = book.createCellStyle();
		style1.setFont(font1);
		style1.setAlignment(CellStyle.ALIGN_CENTER);
		style1.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		// Solid green fill for the title row.
		style1.setFillForegroundColor(new XSSFColor(new java.awt.Color(146, 208, 80)));
		style1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		
		
		style1.setBorderBottom(CellStyle.BORDER_MEDIUM);
		cell00.setCellStyle(style1);
		row0.createCell(1).setCellStyle(style1);
		row0.createCell(2).setCellStyle(style1);
		row0.createCell(3).setCellStyle(style1);
		style1.setBorderRight(CellStyle.BORDER_MEDIUM);
		row0.createCell(4).setCellStyle(style1);
		
		//设置黄色填充格式
		XSSFCellStyle style2 = book.createCellStyle();
		style2.setFont(font2);
		style2.setAlignment(CellStyle.ALIGN_LEFT);
		style2.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		// Solid orange-yellow fill for the run-time and project name rows.
		style2.setFillForegroundColor(new XSSFColor(new java.awt.Color(255, 192, 0)));
		style2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style2.setBorderBottom(CellStyle.BORDER_MEDIUM);
		style2.setBorderRight(CellStyle.BORDER_MEDIUM);
		
		cell10.setCellStyle(style2);
		cell11.setCellStyle(style2);
		cell12.setCellStyle(style2);
		cell13.setCellStyle(style2);
		cell14.setCellStyle(style2);
		
		cell20.setCellStyle(style2);
		cell21.setCellStyle(style2);
		row2.createCell(2).setCellStyle(style2);
		row2.createCell(3).setCellStyle(style2);
		row2.createCell(4).setCellStyle(style2);
		
		//简单格式
		XSSFCellStyle style3 = book.createCellStyle();
		style3.setFont(font2);
		style3.setAlignment(CellStyle.ALIGN_CENTER);
		style3.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		cell30.setCellStyle(style3);
		cell50.setCellStyle(style3);
		
		style3.setBorderRight(CellStyle.BORDER_MEDIUM);
		row3.createCell(4).setCellStyle(style3);
		row5.createCell(4).setCellStyle(style3);
		
		//大标题
		XSSFCellStyle style4 = book.createCellStyle();
		style4.setFont(font2);
		style4.setFillForegroundColor(new XSSFColor(new java.awt.Color(255, 192, 0)));
		style4.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style4.setBorderBottom(CellStyle.BORDER_MEDIUM);
		style4.setBorderTop(CellStyle.BORDER_MEDIUM);
		
		row4.createCell(0).setCellStyle(style4);
		row4.createCell(1).setCellStyle(style4);
		row4.createCell(2).setCellStyle(style4);
		row4.createCell(3).setCellStyle(style4);
		row4.createCell(4).setCellStyle(style4);
		
		cell60.setCellStyle(style4);
		row6.createCell(1).setCellStyle(style4);
		row6.createCell(2).setCellStyle(style4);
		row6.createCell(3).setCellStyle(style4);
		row6.createCell(4).setCellStyle(style4);
		style4.setBorderRight(CellStyle.BORDER_MEDIUM);
		row4.createCell(4).setCellStyle(style4);
		row6.createCell(4).setCellStyle(style4);
		
		//小标题
		XSSFCellStyle style6 = book.createCellStyle();
		style6.setFont(font2);
		style6.setAlignment(CellStyle.ALIGN_CENTER);
		style6.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
		
		style6.setBorderBottom(CellStyle.BORDER_MEDIUM);
		style6.setBorderRight(CellStyle.BORDER_MEDIUM);
		
		cell70.setCellStyle(style6);
		cell71.setCellStyle(style6);
		cell72.setCellStyle(style6);
		cell73.setCellStyle(style6);
		cell74.setCellStyle(style6);
		//至此，单元格格式设置完毕
		
		createPieChart();//生成饼图，并存放在报告目录下
		// createPieChart must run before this point so that pie.jpeg exists when handlePicture
		// reads it.
		XSSFDrawing drawing = sheet.createDrawingPatriarch();  
		//通过XSSFClientAnchor来定位图片的位置 
		XSSFClientAnchor anchor = new XSSFClientAnchor(0,0,5,5,1,3,2,4);  		
		// The anchor arguments are dx1, dy1, dx2, dy2, col1, row1, col2, row2, so the picture
		// starts at column index 1, row index 3, the result row given 240 points of height above.
		drawing.createPicture(anchor,book.addPicture(         handlePicture(  reportPath + "/pie.jpeg"   ),XSSFWorkbook.PICTURE_TYPE_JPEG));

		return book;
	}
	/**
	 * 把图片转换成做为单元格类型的格式
	 * @param pathOfPicture
	 * @return byte[]
	 */
	private static byte[] handlePicture(String pathOfPicture) {
		// Reads the image file and re-encodes it as JPEG into memory for addPicture; on
		// IOException the stack trace is printed and whatever bytes were written, possibly none,
		// are returned.
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		BufferedImage bufferImg = null;
		try {
			bufferImg = ImageIO.read( new File( pathOfPicture ) );
			ImageIO.write(bufferImg, "jpeg", byteArrayOut);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArrayOut.toByteArray();
	}
	/**
	 * 生成扇形图并获取保存扇形图的路径
	 * @return 保存生成的扇形图路径
	 */
	private String createPieChart() {
		
		// Fixed file name in the report directory; createExcel reads the same path, so both must
		// agree.
		String path = reportPath + "/pie.jpeg";
	
		//步骤1：创建DefaultPieDataset 对象：
		DefaultPieDataset pieDataset = new DefaultPieDataset();
		//步骤2：向DefaultPieDataset 对象中添加数据
		pieDataset.setValue("失败案例",  failedNum);
		pieDataset.setValue("成功案列", passedNum);
		pieDataset.setValue("跳过案例", skippedNum);

		//步骤3：创建JFreeChart 对象：
		JFreeChart chart =  ChartFactory.createPieChart("案例批跑结果", pieDataset, true, false,  false);
		//创建标题
		chart.setTitle(new TextTitle("案例批跑结果", new Font("微软雅黑",Font.BOLD,20)));
		//图例
		LegendTitle legend = chart.getLegend(0);
		// The legend is item 0, because the chart was created with legend set to true.
		legend.setItemFont(new Font("隶书",Font.BOLD,16));
		//获取plot对象
		PiePlot pieplot =  (PiePlot)chart.getPlot();
		
		// Labels read name=count(percent), with the percent given to two decimals; with 3 failed,
		// 2 passed and 0 skipped, the failed slice shows =3(60.00%).
		DecimalFormat df = new DecimalFormat("0.00%");//获得一个DecimalFormat对象，主要是设置小数问题  
        NumberFormat nf = NumberFormat.getNumberInstance();//获得一个NumberFormat对象  
        StandardPieSectionLabelGenerator sp1 = new StandardPieSectionLabelGenerator("{0}={1}({2})", nf, df);//获得StandardPieSectionLabelGenerator对象  
        pieplot.setLabelGenerator(sp1);//设置饼图显示百分比  
        
		// false lets the pie stretch to an ellipse that fits the plot area instead of staying
		// round.
		pieplot.setCircular(false);//是否显示圆

		//步骤4：生成图附件
		pieplot.setLabelFont(new Font("宋体", Font.BOLD, 16));
		// Writes a 500x500 pixel JPEG, replacing any earlier pie.jpeg; failures are printed, and
		// the path is still returned.
		try (OutputStream os = new FileOutputStream(path)) {
			ChartUtilities.writeChartAsJPEG(os, chart, 500,500);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	// createExcel ignores this value and rebuilds the same path itself.
	return path;
}
	/**
	 * 设置开始时间和结束时间
	 * 时间类型如："2019-04-15 20:30:00"
	 * 从该时间中获得最早的开始时间和最晚的结束时间 
	 * @param time
	 */
	private void setSEDate(String time)
	{
		// Widens the startDate..endDate window to include the parsed time, and a null field simply
		// takes the first date. Input that sdf cannot parse is printed and leaves both dates
		// unchanged.
		try {
			Date date = sdf.parse(time);
			// Strict after and before comparisons mean an equal time leaves the stored date as it
			// is.
			if (startDate == null || startDate.after(date)) {
				startDate = date;
			}
			if (endDate == null || endDate.before(date)) {
				endDate = date;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}

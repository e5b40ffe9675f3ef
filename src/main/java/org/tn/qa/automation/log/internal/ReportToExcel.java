/*
 * Builds an .xlsx batch-run report from three XML result files (failed, passed, skipped) read from
 * a base directory. init pulls every <cell>testcases…</cell> entry out of each file with a regex,
 * splits each entry into a case name and a module path, counts them, and scans the same text for
 * timestamps to find the run's earliest and latest moments. writeToExcel works out the project
 * name and run folder from the base path. createExcel then lays out a fixed header, one block of
 * rows per result category and a note row. It also renders a pie chart of the three counts to
 * pie.jpeg in the base directory and embeds it before the workbook is written. The fields filled
 * by init are the only link between the two phases, so init has to run first.
 */
package org.tn.qa.automation.log.internal;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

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
import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

/**
 * Construct it with the base directory and call createExcelReport once; init appends to the lists
 * without clearing them, so a second call on the same object would list every case twice and
 * double the counts.
 */
public class ReportToExcel {
    private static ILogger logger = Logger.getLogger();
    /**
     * Base directory of the XML files; file names are joined to it by plain concatenation, so it
     * must end with a separator, and writeToExcel's path cutting looks for '/'.
     */
    private String path;
    //未能运行成功的案例及xml标签
    private ArrayList<String> failedCases = new ArrayList<String>();
    //运行成功的案例及xml标签
    private ArrayList<String> passedCases = new ArrayList<String>();
    //跳过的案例及xml标签
    private ArrayList<String> skippedCases = new ArrayList<String>();

    //未能成功、成功及被跳过的案例数量
    private int failedNum = 0;
    private int passedNum = 0;
    private int skippedNum = 0;
    
    /**
     * Names and modules are parallel lists: index i of failedNames and failedModels comes from the
     * same entry of failedCases, and likewise for the passed and skipped lists.
     */
    private ArrayList<String> failedNames = new ArrayList<String>();
    private ArrayList<String> passedNames = new ArrayList<String>();
    private ArrayList<String> skippedNames = new ArrayList<String>();
    
    private ArrayList<String> failedModels = new ArrayList<String>();
    private ArrayList<String> passedModels = new ArrayList<String>();
    private ArrayList<String> skippedModels = new ArrayList<String>();
    
    /**
     * Index of the last sheet row written by createExcel; it advances as each category block
     * grows, so the next block starts right below.
     */
    private int currentRow = 0;
    
    /**
     * Earliest and latest timestamps found in any of the three files, widened by setSEDate; both
     * stay null if no timestamp parses.
     */
    private Date startDate = null;
    private Date endDate = null;
    /**
     * Used both to parse the stamps found in the files and to print the start and end times, so a
     * regex match only counts when it is written in exactly this form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    
	public ReportToExcel(String basePath) {
		this.path = basePath;
	}

	/**
	 * init must run before writeToExcel, because createExcel and createPieChart read only the
	 * counts, name lists and dates that init fills in.
	 */
	public void createExcelReport() {
		init();
		writeToExcel(this.path);
	}
	
	private void init() {
		// Each file becomes one string with its line breaks removed; getContent gives null rather
		// than an empty string when a file is missing or unreadable.
		String failString = getContent(this.path + "failed_test.xml");
		String passedString = getContent(this.path + "passed_test.xml");
		String skippedString = getContent(this.path + "skipped_test.xml");
		// 正则解析失败的用例并放入列表
		Pattern pattern = Pattern.compile("<cell>testcases(.*?)</cell>");

		// group() returns the whole match with its tags, so every list entry still starts with
		// "<cell>testcases" and ends with "</cell>"; the parsing loops below rely on that shape.
		Matcher matcher = pattern.matcher(failString);
		while (matcher.find()) {
			failedCases.add(matcher.group());
		}

		// 正则解析运行成功的用例并放入列表
		matcher = pattern.matcher(passedString);
		while (matcher.find()) {
			passedCases.add(matcher.group());
		}

		// 正则解析运行跳过的用例并放入列表
		matcher = pattern.matcher(skippedString);
		while (matcher.find()) {
			skippedCases.add(matcher.group());
		}
		
		// Matches stamps in yyyy-MM-dd HH:mm:ss form, but the pattern also lets the separators be
		// absent and the year have two digits; each match still goes through sdf, and setSEDate
		// prints and skips any match that form cannot parse.
		pattern = Pattern.compile("(\\d{2}|\\d{4})(?:\\-)?([0]{1}\\d{1}|[1]{1}[0-2]{1})(?:\\-)?([0-2]{1}\\d{1}|[3]{1}[0-1]{1})(?:\\s)?([0-1]{1}\\d{1}|[2]{1}[0-3]{1})(?::)?([0-5]{1}\\d{1})(?::)?([0-5]{1}\\d{1})");
		// Stamps from all three files feed one range, so the start is the earliest stamp anywhere
		// and the end is the latest.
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
		

		// Each count is the number of matched entries, duplicates included; a file with no match
		// gives 0.
		failedNum = failedCases.size();
		passedNum = passedCases.size();
		skippedNum = skippedCases.size();
		
		String caseName;
		String caseModel;
		int location;
		int location1;
		
		// 去掉结尾的</cell>标签后，解析案例名称及所属模块
		for (String s : failedCases) {
			// Drops the final 11 characters, which are the 7-character closing tag plus the 4
			// characters in front of it.
			s = s.substring(0, s.length() - 11);
			location = s.lastIndexOf("/");
			// The name is everything after the last '/': a trimmed
			// "<cell>testcases/login/sub/CaseA" gives "CaseA"; with no '/' at all lastIndexOf is
			// -1 and the whole trimmed string becomes the name.
			caseName = s.substring(location + 1, s.length());
			location1 = s.lastIndexOf("/");
			// The module is the text between the first and the last '/', "login/sub" in the
			// example above; with one '/' or none the two indexes are equal and the module is
			// empty.
			if (s.indexOf("/") != location1) {
				caseModel = s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			} else {
				caseModel = "";
			}
			failedNames.add(caseName);
			failedModels.add(caseModel);
		}
		// Same name and module split as for failed cases, kept in the order of passedCases.
		for (String s : passedCases) {
			s = s.substring(0, s.length() - 11);
			location = s.lastIndexOf("/");
			caseName = s.substring(location + 1, s.length());
			location1 = s.lastIndexOf("/");
			if (s.indexOf("/") != location1) {
				caseModel = s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			} else {
				caseModel = "";
			}
			passedNames.add(caseName);
			passedModels.add(caseModel);
		}
		for (String s : skippedCases) {
			s = s.substring(0, s.length() - 11);
			location = s.lastIndexOf("/");
			caseName = s.substring(location + 1, s.length());
			location1 = s.lastIndexOf("/");
			if (s.indexOf("/") != location1) {
				caseModel = s.substring(s.indexOf("/") + 1, s.lastIndexOf("/"));
			} else {
				caseModel = "";
			}
			skippedNames.add(caseName);
			skippedModels.add(caseModel);
		}
	}

	/**
	 * 获取文件的内容
	 * 
	 * @param path
	 *            文件路径
	 * @return 文件内容
	 * */
	public String getContent(String path) {
		File file = null;
		BufferedReader br = null;
		// readLine strips line terminators and nothing is added back, so lines are joined end to
		// end and a tag broken across two lines still matches in init.
		StringBuffer stringBuffer = new StringBuffer("");
		try {
			file = new File(path);
			InputStreamReader isr = new InputStreamReader(new FileInputStream(
					path), "UTF-8");
			br = new BufferedReader(isr);
			while (br.ready()) {
				stringBuffer.append(br.readLine());
			}
			br.close();

			return stringBuffer.toString();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after an exception: the stack trace goes to standard error and the caller
		// gets null.
		return null;
	}

	/**
	 * 根据传入的路径，将相应的report写入excel
	 * */
	private void writeToExcel(String path) {

		try {
			// With path "/ws/proj/report/run1/out/", the trailing '/' is cut first, then the last
			// segment, leaving "/ws/proj/report/run1". That folder receives the report, and its
			// name "run1" becomes the date part, so the file is "/ws/proj/report/run1/proj
			// run1.xlsx".
			int location = path.lastIndexOf("/");
			// 取报告的上层目录作为生成的报告文件的存放地址
			String reportPath = path.substring(0, location);
			// 报告的命名规则：项目名称 批跑日期
			reportPath = reportPath.substring(0, reportPath.lastIndexOf("/"));

			// 解析项目的名字（path经过处理后，获得项目名称在字符串中的位置及左右位置信息）
			String projectName = getProjectName(reportPath);
			// 解析批跑日期（path经过处理后，获得批跑日期在字符串中的位置及左右位置信息）
			String date = reportPath.substring(reportPath.lastIndexOf("/") + 1);

			// 拼接命名
			String fileName = projectName + " " + date;

			// 得到xlsx文件
			File file = new File(reportPath + "/" + fileName + ".xlsx");


			// The output file is opened, and so created or emptied, before createExcel runs; the
			// chart image made during createExcel goes to the base directory, not next to the
			// workbook.
			try (FileOutputStream outputStream = new FileOutputStream(file)) {

				// 开始生成excel
				XSSFWorkbook book = createExcel(reportPath);
				book.write(outputStream);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 报告文件夹(工程/report/report 日期)所属工程文件夹的名字，"/"与"\\"都可作分隔符
	 */
	private static String getProjectName(String reportPath) {
		// Drops the last two segments and keeps the next one: "/ws/proj/report/run1" →
		// "/ws/proj/report" → "/ws/proj" → "proj". Only the final cut also looks for '\\'; the
		// first two look for '/' alone, so the input needs at least two '/'.
		String sPrjPath = reportPath.substring(0, reportPath.lastIndexOf("/"));
		sPrjPath = sPrjPath.substring(0, sPrjPath.lastIndexOf("/"));
		return sPrjPath.substring(Math.max(sPrjPath.lastIndexOf("/"), sPrjPath.lastIndexOf("\\")) + 1);
	}

	/**
	 * 生成批跑报告的excel
	 * 
	 * @param reportPath
	 *            报告存放目录
	 * */
	private XSSFWorkbook createExcel(String reportPath) {
        
		// Rows 0 to 7 are fixed: title, run date with start, end and duration, project name, the
		// chart row, a filled band, the coverage row, the analysis heading and the table column
		// titles.
		XSSFWorkbook book = new XSSFWorkbook();
		XSSFSheet sheet = book.createSheet("自动化测试案例批跑报告");
		XSSFRow row0 = sheet.createRow(0);

		XSSFCell cell00 = row0.createCell(0);
		cell00.setCellValue("自动化测试案例批跑报告-SIT环境");

		// row1
		XSSFRow row1 = sheet.createRow(1);
		XSSFCell cell10 = row1.createCell(0);
		XSSFCell cell11 = row1.createCell(1);
		XSSFCell cell12 = row1.createCell(2);
		XSSFCell cell13 = row1.createCell(3);
		XSSFCell cell14 = row1.createCell(4);

		cell10.setCellValue("批跑时间：");
        // startDate and endDate must both be set here, which needs at least one stamp in the files
        // that sdf parses.
        cell11.setCellValue(new SimpleDateFormat("yyyy-MM-dd").format(endDate));
        cell12.setCellValue(sdf.format(startDate));
        cell13.setCellValue(sdf.format(endDate));
        // Whole seconds between the first and last stamp, truncated by integer division: 10:00:00
        // to 10:02:30 gives "150s".
        cell14.setCellValue(((endDate.getTime() - startDate.getTime()) / 1000) + "s");
		// row2
		XSSFRow row2 = sheet.createRow(2);
		XSSFCell cell20 = row2.createCell(0);
		XSSFCell cell21 = row2.createCell(1);

		cell20.setCellValue("项目名称：");

		String fileName = getProjectName(reportPath);
		cell21.setCellValue(fileName);

		// row3
		XSSFRow row3 = sheet.createRow(3);
		XSSFCell cell30 = row3.createCell(0);
		XSSFCell cell31 = row3.createCell(1);

		cell30.setCellValue("自动化案例批跑结果：");
		cell31.setCellValue("");

		// row4
		XSSFRow row4 = sheet.createRow(4);

		// row5
		XSSFRow row5 = sheet.createRow(5);
		XSSFCell cell50 = row5.createCell(0);
		XSSFCell cell51 = row5.createCell(1);

		cell50.setCellValue("自动化案例覆盖率：");
		cell51.setCellValue("");

		// row6
		XSSFRow row6 = sheet.createRow(6);
		XSSFCell cell60 = row6.createCell(0);

		cell60.setCellValue("批跑报告分析");
		
		//row7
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
        
		// 案例明细行的单元格样式：居中并带底部和右侧边框
		XSSFCellStyle basestyle = book.createCellStyle();
		basestyle.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		basestyle.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		basestyle.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		basestyle.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		
		// Same borders without centering; it is used for the case-name column, index 1, in every
		// detail row.
		XSSFCellStyle baseStyle2 = book.createCellStyle();
		baseStyle2.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		baseStyle2.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		
		//row8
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
		// Each block starts on its label row. The first case goes in that row and each further
		// case gets a new row from ++currentRow, so a block takes max(1, n) rows. For example, 3
		// failed cases fill rows 8 to 10 and leave currentRow at 10.
		currentRow = 8;
		if(failedNum != 0) {
			cell81.setCellValue(failedNames.get(0));
            cell82.setCellValue(failedModels.get(0));
		}
		if(failedNum > 1) {
			for(int i=1; i<failedNum; i++) {
				XSSFRow row = sheet.createRow(++currentRow);
				XSSFCell cell0 = row.createCell(0);
				XSSFCell cell1 = row.createCell(1);
				XSSFCell cell2 = row.createCell(2);
				XSSFCell cell3 = row.createCell(3);
				XSSFCell cell4 = row.createCell(4);
				
				cell1.setCellValue(failedNames.get(i));
				cell2.setCellValue(failedModels.get(i));
				
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
				
			}
		}
		
		//row9
		XSSFRow row9 = sheet.createRow(++currentRow);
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
		if(skippedNum != 0) {
			cell91.setCellValue(skippedNames.get(0));
			cell92.setCellValue(skippedModels.get(0));
		}
		if(skippedNum > 1){
			for(int i=1;i<skippedNum;i++) {
				XSSFRow row = sheet.createRow(++currentRow);
				XSSFCell cell0 = row.createCell(0);
				XSSFCell cell1 = row.createCell(1);
				XSSFCell cell2 = row.createCell(2);
				XSSFCell cell3 = row.createCell(3);
				XSSFCell cell4 = row.createCell(4);
				
				cell1.setCellValue(skippedNames.get(i));
				cell2.setCellValue(skippedModels.get(i));
				
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
			}
		}
		
		//row10
		XSSFRow row10 = sheet.createRow(++currentRow);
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
		if(passedNum != 0) {
			cell101.setCellValue(passedNames.get(0));
			cell102.setCellValue(passedModels.get(0));
		}
		if(passedNum > 1) {
			for(int i=1;i<passedNum;i++) {
				XSSFRow row = sheet.createRow(++currentRow);
				XSSFCell cell0 = row.createCell(0);
				XSSFCell cell1 = row.createCell(1);
				XSSFCell cell2 = row.createCell(2);
				XSSFCell cell3 = row.createCell(3);
				XSSFCell cell4 = row.createCell(4);
				
				cell1.setCellValue(passedNames.get(i));
				cell2.setCellValue(passedModels.get(i));
				
				cell0.setCellStyle(basestyle);
				cell1.setCellStyle(baseStyle2);
				cell2.setCellStyle(basestyle);
				cell3.setCellStyle(basestyle);
				cell4.setCellStyle(basestyle);
			}
		}
		
		
		//row11
		XSSFRow row11 = sheet.createRow(++currentRow);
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
		
		// 设置行高列宽
		row0.setHeightInPoints(60);
		// Row 3 is tall because the pie chart is anchored into it.
		row3.setHeightInPoints(240);
		row5.setHeightInPoints(300);
		row11.setHeightInPoints(30);

		
		// Widths are in 1/256 of a character, so these columns are 20 and 50 characters wide.
		sheet.setColumnWidth(0, 20 * 256);
		sheet.setColumnWidth(1, 50 * 256);
		sheet.setColumnWidth(2, 20 * 256);
		sheet.setColumnWidth(3, 20 * 256);
		sheet.setColumnWidth(4, 20 * 256);
		
		// 合并单元格
		sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 4));
		sheet.addMergedRegion(new CellRangeAddress(2, 2, 1, 4));
		sheet.addMergedRegion(new CellRangeAddress(3, 3, 1, 4));
		sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, 4));
		sheet.addMergedRegion(new CellRangeAddress(5, 5, 1, 4));
		sheet.addMergedRegion(new CellRangeAddress(6, 6, 0, 4));	
		// The block ends mirror the row loops above, with each block spanning max(1, n) rows.
		// Failed 3, skipped 0 and passed 2 give failed rows 8 to 10, skipped row 11, passed rows
		// 12 to 13 and the note merge on row 14, matching currentRow.
		int failedEndRow = 7 + (failedNum<=1?1:failedNum);
	    sheet.addMergedRegion(new CellRangeAddress(8, failedEndRow, 0, 0));
		int skippedEndRow = failedEndRow + (skippedNum<=1?1:skippedNum);
	    sheet.addMergedRegion(new CellRangeAddress(failedEndRow+1, skippedEndRow, 0, 0));
		int passedEndRow = skippedEndRow + (passedNum<=1?1:passedNum);
	    sheet.addMergedRegion(new CellRangeAddress(skippedEndRow+1, passedEndRow, 0, 0));
	    sheet.addMergedRegion(new CellRangeAddress(passedEndRow+1, passedEndRow+1, 1, 4));
		
		// 设置样式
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

		// style1
		XSSFCellStyle style1 = book.createCellStyle();
		style1.setFont(font1);
		style1.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		style1.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		style1.setFillForegroundColor(new XSSFColor(new Color(146, 208, 80)));
		style1.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style1.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		cell00.setCellStyle(style1);
		row0.createCell(1).setCellStyle(style1);
		row0.createCell(2).setCellStyle(style1);
		row0.createCell(3).setCellStyle(style1);
		// A cell style is one shared object, so adding the right border here also changes cells 0
		// to 3, which already use style1.
		style1.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		row0.createCell(4).setCellStyle(style1);

		// style2
		XSSFCellStyle style2 = book.createCellStyle();
		style2.setFont(font2);
		style2.setAlignment(XSSFCellStyle.ALIGN_LEFT);
		style2.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		style2.setFillForegroundColor(new XSSFColor(new Color(255, 192, 0)));
		style2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style2.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		style2.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);

		cell10.setCellStyle(style2);
		cell11.setCellStyle(style2);
		cell12.setCellStyle(style2);
		cell13.setCellStyle(style2);
		cell14.setCellStyle(style2);

		cell20.setCellStyle(style2);
		cell21.setCellStyle(style2);
		// Cells 2 to 4 of row 2 lie inside the merged B to E region; giving them style2 spreads
		// its fill and borders across the whole region.
		row2.createCell(2).setCellStyle(style2);
		row2.createCell(3).setCellStyle(style2);
		row2.createCell(4).setCellStyle(style2);

		// style3
		XSSFCellStyle style3 = book.createCellStyle();
		style3.setFont(font2);
		style3.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		style3.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);

		cell30.setCellStyle(style3);
		cell50.setCellStyle(style3);

		// style3 is shared with cell30 and cell50, so they gain the right border too; cell 4 of
		// rows 3 and 5 draws the right edge of their merged regions.
		style3.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		row3.createCell(4).setCellStyle(style3);
		row5.createCell(4).setCellStyle(style3);

		// style4
		XSSFCellStyle style4 = book.createCellStyle();
		style4.setFont(font2);
		style4.setFillForegroundColor(new XSSFColor(new Color(255, 192, 0)));
		style4.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		style4.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		style4.setBorderTop(XSSFCellStyle.BORDER_MEDIUM);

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

		// This border reaches every cell given style4 in rows 4 and 6, and the createCell calls at
		// index 4 replace the cells made a few lines above.
		style4.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		row4.createCell(4).setCellStyle(style4);
		row6.createCell(4).setCellStyle(style4);

		//style6
		XSSFCellStyle style6 = book.createCellStyle();
		style6.setFont(font2);
		style6.setAlignment(XSSFCellStyle.ALIGN_CENTER);
		style6.setVerticalAlignment(XSSFCellStyle.VERTICAL_CENTER);
		style6.setBorderBottom(XSSFCellStyle.BORDER_MEDIUM);
		style6.setBorderRight(XSSFCellStyle.BORDER_MEDIUM);
		
		cell70.setCellStyle(style6);
		cell71.setCellStyle(style6);
		cell72.setCellStyle(style6);
		cell73.setCellStyle(style6);
		cell74.setCellStyle(style6);
		
		//图表
		createPieChart();
		XSSFDrawing drawing = sheet.createDrawingPatriarch();
		// The anchor runs from the top-left of column 1, row 3 to 5 EMU into column 2, row 4, so
		// the picture covers cell B4, the tall chart row.
		XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 5, 5,      
		        (short) 1, 3, (short) 2, 4);      
		drawing.createPicture(anchor,  
		        book.addPicture(handlePicture(this.path + "pie.jpeg"),  
		                XSSFWorkbook.PICTURE_TYPE_JPEG));  
		
		return book;
	}
	
    
	/**
	 * 将图像转为byte数组存入excel；
	 */
	private static byte[] handlePicture(String pathOfPicture) {
		// Decodes the file and re-encodes it as JPEG bytes; if reading or writing fails, the trace
		// is printed and whatever bytes were written so far, possibly none, are returned.
		ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
		BufferedImage bufferImg = null;
		try {
			bufferImg = ImageIO.read(new File(pathOfPicture));
			ImageIO.write(bufferImg, "jpeg", byteArrayOut);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return byteArrayOut.toByteArray();
	}
    
	/**
	 * 生成一张饼图图片并返回路径
	 */
	private String createPieChart() {
		// Same base directory and file name that createExcel hands to handlePicture; a chart left
		// by an earlier run is overwritten.
		String ipath = this.path + "pie.jpeg";
		DefaultPieDataset pieDataset = new DefaultPieDataset();
		pieDataset.setValue("失败案例", this.failedNum);
		pieDataset.setValue("成功案列", this.passedNum);
		pieDataset.setValue("跳过案例", this.skippedNum);

		// The flags after the dataset turn the legend on and turn tooltips and URLs off; the title
		// is then replaced by a TextTitle with an explicit font.
		JFreeChart chart = ChartFactory.createPieChart("案例批跑结果", pieDataset,
				true, false, false);

		TextTitle textTitle = new TextTitle("案例批跑结果", new Font("微软雅黑", Font.BOLD, 20));
		chart.setTitle(textTitle);

		LegendTitle legend = chart.getLegend(0);
		legend.setItemFont(new Font("隶书", Font.BOLD, 16));

		PiePlot pieplot = (PiePlot) chart.getPlot();

		DecimalFormat df = new DecimalFormat("0.00%");// 获得一个DecimalFormat对象，主要是设置小数问题
		NumberFormat nf = NumberFormat.getNumberInstance();// 获得一个NumberFormat对象
		// Labels read as key=count(percent): with 1 failed, 3 passed and 0 skipped cases, the
		// failed slice shows "=1(25.00%)" after its key.
		StandardPieSectionLabelGenerator sp1 = new StandardPieSectionLabelGenerator(
				"{0}={1}({2})", nf, df);// 获得StandardPieSectionLabelGenerator对象

		pieplot.setLabelGenerator(sp1);// 设置饼图显示百分比

		pieplot.setCircular(false);
		pieplot.setLabelFont(new Font("宋体", Font.BOLD, 16));
		// The chart is saved as a 500 × 500 pixel JPEG; a failure is only printed, and createExcel
		// then reads whatever file is at that path.
		try (OutputStream os = new FileOutputStream(ipath)) {
			ChartUtilities.writeChartAsJPEG(os, chart, 500, 500);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ipath;
	}
	
	/**
	 * Widens the start and end range to include one stamp, and the first stamp sets both ends; a
	 * string sdf cannot parse is printed and ignored, so both dates can stay null.
	 */
	private void setSEDate(String time) {
		try {

			Date date = sdf.parse(time);
			if(startDate == null || startDate.after(date)  ) {
				startDate = date;
			}
			if(endDate == null || endDate.before(date)) {
				endDate = date;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}

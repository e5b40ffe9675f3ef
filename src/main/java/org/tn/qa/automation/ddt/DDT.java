package org.tn.qa.automation.ddt;

/**
 * File type extensions, sheet and row indexes shared by data-driven test sources.
 */
public class DDT {
	/**
	 * 数据文件类型: Excel_2003
	 */
	public static final String EXCEL_2003 = "xls";
	/**
	 * 数据文件类型: Excel_2007
	 */
	public static final String EXCEL_2007 = "xlsx";
	/**
	 * 数据文件类型: CSV
	 */
	public static final String CSV = "csv";
	/**
	 * 数据文件类型: TXT
	 */
	public static final String TXT = "txt";

	/**
	 * 数据文件类型: Excel 默认分页
	 */
	public static final int DEFAULT_SHEET = 0;

	/**
	 * 数据来源类型
	 *
	 */
	public static enum DATATYPE {
		/**
		 * Meta Data
		 */
		META_DATA,
		/**
		 * Record Data
		 */
		RECORD_DATA
	};

	/**
	 * 元数据行索引
	 */
	public static final int META_INDEX = 0;

	/**
	 * 每次从一行开始取数据
	 */
	public static final int ROW_FIRST_INDEX = 1;
}

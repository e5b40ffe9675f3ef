/*
 * Gives callers a JDBC connection to the test-case database and the current time as text; the two
 * static methods share nothing.
 */
package org.tn.qa.automation.component.file;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 测试用例库的连接。地址、用户与密码取自系统属性automation.db.url、automation.db.user、automation.db.password，默认是本机
 */
public class ConnectToMySQL {
	public static final String DEFAULT_URL = "jdbc:mysql://127.0.0.1:3308/testcase?useUnicode=true&characterEncoding=UTF-8&useSSL=false";

	/**
	 * 每次调用返回一个新连接，由调用者关闭
	 */
	public static Connection getConnection() throws ClassNotFoundException, SQLException {
		// Loading the driver class by name makes a missing driver jar fail here with
		// ClassNotFoundException, before any connection attempt.
		Class.forName("com.mysql.jdbc.Driver");
		// The properties are read at each call, so changing one affects the next connection.
		return DriverManager.getConnection(System.getProperty("automation.db.url", DEFAULT_URL),
				System.getProperty("automation.db.user", "automation"), System.getProperty("automation.db.password", "automation"));
	}

	/**
	 * 当前时间，格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String GetDate() {
		// A new formatter is built per call, and it uses the JVM's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

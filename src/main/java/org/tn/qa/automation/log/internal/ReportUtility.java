/*
 * Writes a Throwable's stack trace as a standalone HTML page in the report stack folder and
 * returns the page's file name, or null when writing fails.
 */
package org.tn.qa.automation.log.internal;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.config.Path;

public class ReportUtility
{

	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH.mm.ss.SSS");

	public static String createStackTraceFile(Throwable e)
	{
		try
		{
			// The name comes from the current time to the millisecond, so two traces written in
			// the same millisecond share one file.
			String fileName = dateFormat.format(new Date()) + ".html";
			String path = Path.getReportStackPath() + fileName;
			try (FileWriter fw = new FileWriter(new File(path));
					PrintWriter pw = new PrintWriter(fw, true)) {
				// fw and pw write to the same file; the trace lands after this prefix and before the
				// closing tags, with its markup characters escaped.
				fw.write("<!DOCTYPE HTML><html><head><style>"
						+ ".stack-trace {white-space: pre; font-family: monospace; "
						+ "font-size: 12px; margin-top: 0px; margin-left: 20px;}</style></head>"
						+ "<body style='background-color: #DEE8FC'><div class=\"stack-trace\"><b>");
				StringWriter oTrace = new StringWriter();
				e.printStackTrace(new PrintWriter(oTrace));
				// & is replaced first, so the entities added for < and > are not escaped a second
				// time.
				pw.print(oTrace.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				pw.flush();
				fw.append("</b></div></body></html>");
				return fileName;
			}
		}
		catch (IOException e1)
		{
		}

		return null;
	}
}

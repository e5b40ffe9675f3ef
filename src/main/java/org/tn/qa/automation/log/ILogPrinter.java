package org.tn.qa.automation.log;

/**
 * Log printer interface<br>
 * Used by this report automation project to define Log printer
 * <p>
 * <b>Detail: </b> <br>
 * 1. Create Class implement ILogPrinter interface<br>
 * 2. Implement method:  print(LogInfo logInfo)<br>
 * 3. In print method, give the print log method.<br>
 */
public interface ILogPrinter
{
	/**
	 * The method is used to control the log output,
	 * for instance: put loginfo to some file.
	 */
	public void print(LogInfo logInfo);
}

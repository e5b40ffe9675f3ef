package org.tn.qa.automation.log;

import org.tn.qa.automation.log.util.SnapShot;

/**
 * Logger interface, used to create logger<br>
 * Create class implement ILogger interface.
 */
public interface ILogger {
	
	/**
	 * Log message with TRACE level.
	 * 
	 * @param message
	 *            text to be logged
	 */
	public void trace(String message);

	/**
	 * Log message with DEBUG level.
	 * 
	 * @param message
	 *            text to be logged
	 */
	public void debug(String message);

	/**
	 * Log message with INFO level.
	 * @param message
	 *            text to be logged
	 */
	public void info(String message);

	/**
	 * Log message with WARN level.
	 * @param message
	 *            text to be logged
	 */
	public void warn(String message);

	/**
	 * Log message with ERROR level.
	 * @param message
	 *            text to be logged
	 */
	public void error(String message);

	/**
	 * Log message with FATAL level.
	 * @param message
	 *            text to be logged
	 */
	public void fatal(String message);

	/**
	 * Log message with TRACE level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void trace(String message, Throwable t);

	/**
	 * Log message with DEBUG level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void debug(String message, Throwable t);

	/**
	 * Log message with INFO level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void info(String message, Throwable t);

	/**
	 * Log message with WARN level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void warn(String message, Throwable t);

	/**
	 * Log message with ERROR level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void error(String message, Throwable t);

	/**
	 * Log message with FATAL level together with the stack trace of the throwable t passed as parameter. 
	 * @param message
	 *            the message string to be logged
	 * @param t
	 *            throwable to create the stack trace from.
	 */
	public void fatal(String message, Throwable t);
	
	/**
	 * Log a text message
	 * @param level log level
	 * @param text text to be logged
	 */
	public void logText(Level level, String text);
	
	/**
	 * Log a stack trace
	 * @param level log level
	 * @param throwable throwable exception
	 */
	public void logStackTrace(Level level , Throwable throwable);
	
	/**
	 * Log a snapshot(picture).
	 * @param level log level
	 */
	public void logSnapShot(Level level);
	
	/**
	 * Log a snapshot(picture).
	 * @param level log level
	 * @param snapshot the snapshot to be logged
	 */
	public void logSnapShot(Level level, SnapShot snapshot);
	
	/**
	 * Log a snapshot(picture).
	 * @param level log level
	 * @param snapshotPath path of the snapshot
	 */
	public void logSnapShot(Level level, String snapshotPath);
}

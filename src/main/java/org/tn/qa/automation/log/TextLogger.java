package org.tn.qa.automation.log;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;
import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.log.util.SnapShot;

/**
 * <p>
 * The TextLogger class acts as a wrapper for Log4j.
 * </p>
 */
public class TextLogger implements ILogger {

	/** The fully qualified name of the TextLogger class. */
	private static final String FQCN = TextLogger.class.getName();

	static {
		// Configure Log4j from the log4j.properties in the application config folder.
		PropertyConfigurator.configure(Path.getAppConfigPath()
				+ "log4j.properties");
	}
	
	/** The Log4j instance used to do the logging. */
	private final org.apache.log4j.Logger logger;

	/**
	 * Constructs a TextLogger that logs through the Log4j root logger.
	 */
	protected TextLogger() {

		// Every instance shares the root logger, so appenders and levels come only from
		// log4j.properties loaded in the static block.
		logger = org.apache.log4j.Logger.getRootLogger();

	}

	/**
	 * Gets the file name and line number from which the log message was
	 * generated.
	 * 
	 * @return File name and line number.
	 */
	private String getCaller() {
		// A fresh Throwable captures the current stack. Its frames are scanned to find the first
		// frame outside this framework's packages, which is the code that actually asked for the
		// log entry.
		final Throwable throwable = new Throwable();
		for (final StackTraceElement element : throwable.getStackTrace()) {
			// Frames from any class under org.tn.qa.automation are skipped, including test code
			// kept in that package. If every frame is internal, an empty string is returned and
			// the message has no location.
			if (!element.getClassName().startsWith(
					"org.tn.qa.automation")) {
				// A negative line number means the line is unknown or the method is native; in
				// that case only the file name is shown.
				if (element.getFileName() != null
						&& element.getLineNumber() >= 0) {
					// Only this branch has a leading space, so the other two forms come right
					// after the message text.
					return " (" + element.getFileName() + ":"
							+ element.getLineNumber() + ")";
				}
				if (element.getFileName() != null) {
					return "(" + element.getFileName() + ")";
				}
				return "(Unknown Source)";
			}
		}
		return "";
	}

	@Override
	public void trace(String message) {
		// The level check comes first so getCaller's stack walk runs only when the event will
		// actually be written.
		if (logger.isTraceEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.TRACE, message + getCaller());
		}
	}

	@Override
	public void debug(String message) {
		if (logger.isDebugEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.DEBUG, message + getCaller());
		}
	}

	@Override
	public void info(String message) {
		if (logger.isInfoEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.INFO, message + getCaller());
		}
	}

	@Override
	public void warn(String message) {
		// Logger has no isWarnEnabled-style shortcut for WARN, ERROR or FATAL, so the generic
		// level check is used.
		if (logger.isEnabledFor(org.apache.log4j.Level.WARN)) {
			forcedLog(logger, org.apache.log4j.Level.WARN, message + getCaller());
		}
	}

	@Override
	public void error(String message) {
		if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
			forcedLog(logger, org.apache.log4j.Level.ERROR, message + getCaller());
		}
	}

	@Override
	public void fatal(String message) {
		if (logger.isEnabledFor(org.apache.log4j.Level.FATAL)) {

			forcedLog(logger, org.apache.log4j.Level.FATAL, message + getCaller());
		}
	}

	@Override
	public void trace(String message, Throwable t) {
		if (logger.isTraceEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.TRACE, message + getCaller(), t);
		}
	}

	@Override
	public void debug(String message, Throwable t) {
		if (logger.isDebugEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.DEBUG, message + getCaller(), t);
		}
	}

	@Override
	public void info(String message, Throwable t) {
		if (logger.isInfoEnabled()) {
			forcedLog(logger, org.apache.log4j.Level.INFO, message + getCaller(), t);
		}
	}

	@Override
	public void warn(String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.WARN)) {
			forcedLog(logger, org.apache.log4j.Level.WARN, message + getCaller(), t);
		}
	}

	@Override
	public void error(String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.ERROR)) {
			forcedLog(logger, org.apache.log4j.Level.ERROR, message + getCaller(), t);
		}
	}

	@Override
	public void fatal(String message, Throwable t) {
		if (logger.isEnabledFor(org.apache.log4j.Level.FATAL)) {
			forcedLog(logger, org.apache.log4j.Level.FATAL, message + getCaller(), t);
		}
	}

	@Override
	public void logText(Level level, String message) {
		final org.apache.log4j.Level log4JLevel = org.apache.log4j.Level
				.toLevel(level.getLevel());
		if (logger.isEnabledFor(log4JLevel)) {
			forcedLog(logger, log4JLevel, message + getCaller());
		}
	}
	@Override
	public void logStackTrace(Level level, Throwable t) {
		final org.apache.log4j.Level log4JLevel = org.apache.log4j.Level
				.toLevel(level.getLevel());
		if (logger.isEnabledFor(log4JLevel)) {
			// A Throwable with no message gives the text "null" followed by the caller.
			forcedLog(logger, log4JLevel, t.getMessage() + getCaller(), t);
		}
	}

	@Override
	public void logSnapShot(Level level) {
		final org.apache.log4j.Level log4JLevel = org.apache.log4j.Level
				.toLevel(level.getLevel());
		if (logger.isEnabledFor(log4JLevel)) {
			// The screenshot is taken and saved only when the level is enabled, which avoids the
			// cost of capturing it otherwise.
			final SnapShot oSnapShot = new SnapShot();
			final String sPath = oSnapShot.save();
			forcedLog(logger, log4JLevel, "SnapShot at: " + sPath);
		}
	}

	@Override
	public void logSnapShot(Level level, SnapShot snapshot) {
		final org.apache.log4j.Level log4JLevel = org.apache.log4j.Level
				.toLevel(level.getLevel());
		if (logger.isEnabledFor(log4JLevel)) {
			final String sPath = snapshot.save();
			forcedLog(logger, log4JLevel, "SnapShot at: " + sPath);
		}
	}

	/**
	 * This method creates a LoggingEvent with the provided parameters and
	 * passes it to logger.callAppenders().
	 * 
	 * @param logger
	 *            The Logger
	 * @param level
	 *            The log level
	 * @param message
	 *            The message
	 */
	private static void forcedLog(org.apache.log4j.Logger logger,
			org.apache.log4j.Level level, Object message) {
		// Calls the appenders directly and skips Logger's own level checks, so callers must filter
		// by level first. FQCN lets Log4j location patterns skip this wrapper's frames.
		logger.callAppenders(new LoggingEvent(FQCN, logger, level, message,
				null));
	}

	/**
	 * This method creates a LoggingEvent with the provided parameters and
	 * passes it to logger.callAppenders().
	 * 
	 * @param logger
	 *            The Logger
	 * @param level
	 *            The log level
	 * @param message
	 *            The message
	 * @param t
	 *            The throwable
	 */
	private static void forcedLog(org.apache.log4j.Logger logger,
			org.apache.log4j.Level level, final Object message, Throwable t) {
		logger.callAppenders(new LoggingEvent(FQCN, logger, level, message, t));
	}

	@Override
	public void logSnapShot(Level level, String psSnapshotPath) {
		final org.apache.log4j.Level log4JLevel = org.apache.log4j.Level
				.toLevel(level.getLevel());
		if (logger.isEnabledFor(log4JLevel)) {
			forcedLog(logger, log4JLevel, "SnapShot at: " + psSnapshotPath);
		}
	}
}

/*
 * Holds one log event: its timestamp, level, kind, source location, message and an optional
 * throwable or snapshot. Instances come only from the three static factories, and each stamps the
 * current time and sets the LogType that tells a printer which optional field is filled. After
 * creation, only location can be changed, through its public setter.
 */
package org.tn.qa.automation.log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.tn.qa.automation.log.util.SnapShot;

public class LogInfo
{
	/**
	 * Each instance has its own formatter, so formatting on different LogInfo objects never shares
	 * one SimpleDateFormat, which is not thread-safe; milliseconds follow a comma.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");
	
	private Date timeStamp;
	private Level level;
	private LogType type;
	private String location;
	private String info;
	private Throwable throwable;
	private SnapShot snapshot;
	
	/**
	 * Private, so every instance comes from a factory and always has a date, a level and a type.
	 */
	private LogInfo(){}
	
	public static LogInfo text(Level level, String location, String info)
	{
		LogInfo logInfo = new LogInfo();
		logInfo.setDate(new Date());
		logInfo.setLevel(level);
		logInfo.setType(LogType.TEXT);
		logInfo.setLocation(location);
		logInfo.setInfo(info);
		return logInfo;
	}
	
	public static LogInfo stacktrace(Level level, String location, String info, Throwable throwable)
	{
		LogInfo logInfo = new LogInfo();
		logInfo.setDate(new Date());
		logInfo.setLevel(level);
		logInfo.setType(LogType.STACKTRACE);
		logInfo.setLocation(location);
		logInfo.setInfo(info);
		logInfo.setStackTrace(throwable);
		return logInfo;
	}
	
	public static LogInfo snapshot(Level level, String location, String info, SnapShot snapshot)
	{
		LogInfo logInfo = new LogInfo();
		logInfo.setDate(new Date());
		logInfo.setLevel(level);
		logInfo.setType(LogType.SNAPSHOT);
		logInfo.setLocation(location);
		logInfo.setInfo(info);
		logInfo.setSnapShot(snapshot);
		return logInfo;
	}

	public String getTimeStamp()
	{
		// timeStamp is set by every factory, so formatting never sees null here.
		return dateFormat.format(timeStamp);
	}
	
	public Date getDate()
	{
		return this.timeStamp;
	}

	private void setDate(Date timeStamp)
	{
		this.timeStamp = timeStamp;
	}
	
	public Level getLevel()
	{
		return level;
	}
	
	private void setLevel(Level level)
	{
		this.level = level;
	}
	
	public LogType getType()
	{
		return type;
	}
	
	private void setType(LogType type)
	{
		this.type = type;
	}
	
	public String getLocation()
	{
		return location;
	}
	
	/**
	 * The only public setter, so location can be rewritten after creation.
	 */
	public void setLocation(String location)
	{
		this.location = location;
	}
	
	public String getInfo()
	{
		return info;
	}
	
	private void setInfo(String info)
	{
		this.info = info;
	}
	
	public Throwable getStackTrace()
	{
		return throwable;
	}
	
	private void setStackTrace(Throwable throwable)
	{
		this.throwable = throwable;
	}
	
	public SnapShot getSnapShot()
	{
		return snapshot;
	}
	
	private void setSnapShot(SnapShot snapshot)
	{
		this.snapshot = snapshot;
	}
}

package org.tn.qa.automation.httpserver;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandler;

public class SATHttpServer
{
	private String ip;
	private int port;
	private String contextPath;
	
	private Server jettyServer;
	
	public final static String LOCAL = "127.0.0.1";
	public final static int PORT = 9001;
	public final static String CONTEXT = "/satserver";
	
	/**
	 * Shared instance, built with the default constants on the first getInstance call.
	 */
	private static SATHttpServer INSTANCE = null;
	public static SATHttpServer getInstance()
	{
		if (INSTANCE == null)
		{
			INSTANCE = new SATHttpServer(LOCAL,PORT,CONTEXT);
		}
		return INSTANCE;
	}

	public SATHttpServer(String ip, int port, String context)
	{
		this.ip = ip;
		this.port = port;
		this.contextPath = context;
		
		// Must run after the fields are set, because initJetty reads them through the getters to
		// bind the address and path.
		initJetty();
	}
	
	/**
	 * Start SAT Http Server, will not exit until Server stop.
	 */
	public void start()
	{
		try
		{
			jettyServer.start();
			System.out.println(getIp() + ":" + getPort() + " Jetty Server Start Success...");
			// join blocks the calling thread until the server stops, so code after start runs only
			// once the server is down.
			jettyServer.join();
		}catch (Exception e)
		{
			// Startup failures are printed and not rethrown, so start also returns normally when
			// the server failed to come up.
			e.printStackTrace();
		}
	}
	
	public void stop()
	{
		try
		{
			jettyServer.stop();
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Init Jetty Http Server
	 */
	private void initJetty()
	{
		jettyServer = new Server (new InetSocketAddress(getIp(), getPort()));
		
		ContextHandler contextHandler = new ContextHandler();
		contextHandler.setContextPath(getContext());
		// "." makes the JVM's working directory the resource base for this context.
		contextHandler.setResourceBase(".");
		contextHandler.setClassLoader(Thread.currentThread().getContextClassLoader());
		// Every request under the context path goes to a new SATHttpHandler made here, once per
		// server.
		contextHandler.setHandler(new SATHttpHandler());
		jettyServer.setHandler(contextHandler);
	}
	
	public String getIp()
	{
		return this.ip;
	}
	
	public int getPort()
	{
		return this.port;
	}
	
	public String getContext()
	{
		return this.contextPath;
	}
	
	public static void main(String[] args) 
	{
		getInstance().start();
	}
	
}

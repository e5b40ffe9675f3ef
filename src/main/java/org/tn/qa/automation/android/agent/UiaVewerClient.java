package org.tn.qa.automation.android.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import org.tn.qa.automation.log.ILogger;
import org.tn.qa.automation.log.Logger;

public class UiaVewerClient extends AbstractConnect implements Runnable {
	
	/**
	 * Replaced by connect whenever it is closed or not connected.
	 */
	private Socket moClientSocket;
	private String msIp;
	private int miPort;
	protected OutputStream moOut;
	protected InputStream moIn;
	private ILogger moLogger = Logger.getLogger();
	private Thread moUiaClientThread;
	public final static String DEFAULT_IP = "127.0.0.1";
	public final static int DEFAULT_PORT = 2014;
	/**
	 * Created by run and cancelled by disconnect. A cancelled Timer cannot be reused, so retrying
	 * again needs a new client.
	 */
	private Timer moListenTimer;
	
	private static UiaVewerClient instance;
	
	/**
	 * Shared client on the default address. disconnect clears it, and restartUiaClientServer
	 * replaces it.
	 */
	public static UiaVewerClient getInstance(){
		if(null == instance){
			instance = new UiaVewerClient();
		}
		return instance;
	}

	public UiaVewerClient() {
		setConnectName("[UiaClient]" + DEFAULT_IP + ":" + DEFAULT_PORT);
		msIp = DEFAULT_IP;
		miPort = DEFAULT_PORT;
		moClientSocket = new Socket();
		moUiaClientThread = new Thread(this);
	}
	
	public UiaVewerClient(String psUiaClientIp, int piPort) {
		setConnectName("[UiaClient]" + psUiaClientIp + ":" + piPort);
		msIp = psUiaClientIp;
		miPort = piPort;
		moClientSocket = new Socket();
		moUiaClientThread = new Thread(this);
	}
	
	private Thread getUiaClientThread() {
		return moUiaClientThread;
	}
	
	public void startUiaClientServer() {
		if (getUiaClientThread() != null) {
			getUiaClientThread().start();
		}
	}
	
	/**
	 * Interrupting the thread does not stop the timer, which runs on its own thread. Only
	 * disconnect cancels it.
	 */
	public void stopUiaClientServer() {
		if (getUiaClientThread() != null) {
			getUiaClientThread().interrupt();
			disconnect();
		}
	}
	
	/**
	 * Acts on the static instance rather than this object: it stops the old client, then creates,
	 * stores and starts a new default-address client. Because the connected flag is cleared first,
	 * disconnect only cancels the timer and does not close the old socket or streams.
	 */
	public void restartUiaClientServer(){
		instance.setConnected(false);
		instance.stopUiaClientServer();
		instance = null;
		instance = new UiaVewerClient();
		instance.startUiaClientServer();
	}

	/**
	 * connect reads msIp and miPort on every attempt, so new values apply from the next attempt.
	 */
	public void setPort(int piPort) {
		this.miPort = piPort;
	}

	public void setIp(String psClientIp) {
		this.msIp = psClientIp;
	}

	/**
	 * Success also marks the client connected. Failure marks it disconnected, which lets the timer
	 * task retry.
	 */
	public void setInOutStream() {
		try {
			moOut =	moClientSocket.getOutputStream();
			moIn =	moClientSocket.getInputStream();
			setConnected(true);
		} catch (IOException e) {
			setConnected(false);
			moLogger.error(e.getMessage());
		}
	}

	public InputStream getIn() {
		return moIn;
	}

	public OutputStream getOut() {
		return moOut;
	}

	@Override
	public void connect() {
		try{
			ILogger oLogger = Logger.getLogger();
			// A Socket cannot connect again after a failed connect or close; retries take a new one.
			if (moClientSocket.isClosed() || !moClientSocket.isConnected()) {
				moClientSocket = new Socket();
			}
			moClientSocket.connect(new InetSocketAddress(msIp, miPort));
			setConnected(moClientSocket.isConnected());
			setInOutStream();
			oLogger.info(getConnectName() + " Connect Success...");
		}catch(IOException e){
			moLogger.error(e.getMessage());
		}
	}

	@Override
	public void disconnect() {
		// Stops the reconnect timer also when no connection was made; connect() alone makes none.
		if (moListenTimer != null) {
			moListenTimer.cancel();
		}
		// Only a connected client has its streams and socket closed and the shared instance
		// cleared.
		if (isConnected()) {
			try {
				moOut.close();
				moIn.close();
				moClientSocket.close();
				instance = null;
				setConnected(false);
				
				ILogger oLogger = Logger.getLogger();
				oLogger.info(getConnectName() + " Close Success...");
			} catch (IOException e) {
				moLogger.error(e.getMessage());
			}
		}
	}

	@Override
	public void sendData(String psData) {
		// Data sent while disconnected is dropped without notice. The PrintWriter is flushed but
		// not closed, so the socket stream stays open.
		if (isConnected()) {
			PrintWriter writer = new PrintWriter(getOut());
			writer.println(psData);
			writer.flush();
		}
	}

	/**
	 * Demo that connects once, sends a line after 2 s, then makes 100 readLine calls and prints
	 * each non-null line.
	 */
	public static void main(String[] args) throws IOException {
		UiaVewerClient oUi = UiaVewerClient.getInstance();
		oUi.connect();
		int j = 100;
		try {
			Thread.sleep(2000);
			oUi.sendData("CLICK1");
			BufferedReader connectionReader = new BufferedReader(new InputStreamReader(oUi.getIn()));
			String response = "";
			while((j--) > 0){
				if ((response = connectionReader.readLine()) != null) {	
					System.out.println(response);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public boolean checkIsConnect() {
		return isConnected();
	}

	@Override
	public void run() {
		// The Timer runs the task on its own thread, so run returns at once. The first check
		// happens 100 ms after start.
		moListenTimer = new Timer();
		// Reconnect every 100 ms while the connection is down
		TimerTask updateWatchers = new TimerTask() {
			@Override
			public void run() {
				if (!checkIsConnect()) {
					connect();
				}
			}
		};
		moListenTimer.schedule(updateWatchers, 100, 100);
	}

}

/*
 * TCP server that binds its port at construction and, once startSatServer runs its own thread,
 * accepts clients in a loop. Each accepted socket is wrapped in a ServerThread, which runs on a
 * new thread with a MessageReceiver attached. That wrapper becomes the current receiver, which the
 * observer methods act on. stopSatServer closes both sockets, clears the shared instance and the
 * listening flag. This side never sends anything, since sendData is empty.
 */
package org.tn.qa.automation.android.agent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Observer;

public class SatServer extends AbstractConnect implements Runnable {
	private ServerSocket moServersocket;
	private Socket moSocket;
	private Thread moSatServerThread;
	private String msSatSvrIp;
	private int miPort;
	private ServerThread moCurrentReceiver;
	private MessageReceiver moMsgRec;
	/**
	 * Port used by getInstance and main. It is not final, so it can be changed before the first
	 * getInstance call.
	 */
	public static int DEFAULT_PORT = 2014;
	private static SatServer instance;
	private boolean mbStart = false;
	/**
	 * Condition of the accept loop in connect. It is true only after a successful bind and is
	 * cleared by stopSatServer.
	 */
	private boolean listening = false;

	/**
	 * Shared server bound to DEFAULT_PORT on all addresses. stopSatServer sets it back to null, so
	 * the next call builds and binds a new server.
	 */
	public static SatServer getInstance() {
		if (null == instance) {
			instance = new SatServer(DEFAULT_PORT);
		}
		return instance;
	}
	
	public SatServer(int piPort) {
		miPort = piPort;
		setConnectName("[SatServer]" + piPort);
		try {
			moServersocket = new ServerSocket();
			// A bind failure prints and closes the socket; the thread stays null and startSatServer
			// then does nothing.
			moServersocket.bind(new InetSocketAddress(piPort));
			moSatServerThread = new Thread(this);
			listening = true;

		} catch (IOException e) {
			e.printStackTrace();
			closeUnbound();
		}
	}

	public SatServer(String psSvrIp, int piSvrPort) {
		msSatSvrIp = psSvrIp;
		miPort = piSvrPort;
		setConnectName("[SatServer]" + msSatSvrIp + ":" + piSvrPort);
		try {
			moServersocket = new ServerSocket();
			moServersocket.bind(new InetSocketAddress(psSvrIp, piSvrPort));
			moSatServerThread = new Thread(this);
			listening = true;
			System.out.println(getConnectName() + " Start Success...");

		} catch (IOException e) {
			System.out.println(e.getMessage());
			closeUnbound();
		}
	}

	/**
	 * Called after a failed bind so that the socket, created but never bound, is released.
	 */
	private void closeUnbound() {
		try {
			moServersocket.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}

	public void setIsStart(boolean pbIsStart) {
		mbStart = pbIsStart;
	}

	public boolean getIsStart() {
		return mbStart;
	}

	/**
	 * Returns the receiver of the newest client. If none has been accepted yet, it builds one on
	 * the current moSocket.
	 */
	public ServerThread getCurrentReceiverThread() {
		if (moCurrentReceiver != null) {
			return moCurrentReceiver;
		}
		moCurrentReceiver = new ServerThread(moSocket);
		return moCurrentReceiver;
	}

	public MessageReceiver getMsgReceiver() {
		return moMsgRec;
	}

	private Thread getSatServerThread() {
		return moSatServerThread;
	}

	/**
	 * Starts only if the bind succeeded and the thread exists. A Thread cannot be started twice,
	 * so a second call throws IllegalThreadStateException.
	 */
	public void startSatServer() {
		if (getSatServerThread() != null) {
			setIsStart(true);
			getSatServerThread().start();
		}
	}

	/**
	 * The shared instance is cleared after closing, so a later getInstance gives a freshly bound
	 * server.
	 */
	public void stopSatServer() {
		if (getSatServerThread() != null) {
			moSatServerThread.interrupt();
			disconnect();
			instance = null;
			listening = false;
		}
	}

	/**
	 * connect() returns only once listening is false, so the returned socket is the last client
	 * accepted.
	 */
	private Socket accept() {
		connect();
		return moSocket;
	}

	public String getIpAddress() {
		return msSatSvrIp;
	}

	public String getPort() {
		return String.valueOf(miPort);
	}

	@Override
	public void connect() {
		// Closes a socket left over from an earlier accept loop before accepting again. A failure
		// to close ends connect with a RuntimeException.
		if (moSocket != null) {
			try {
				moSocket.close();
			} catch (IOException e) {
				throw new RuntimeException("SatServer Close Exception.", e);
			}
		}

		// Each accepted client replaces moSocket and moCurrentReceiver, so only the newest client
		// is reachable through them.
		while (listening) {
			try {
				moSocket = moServersocket.accept();
				moCurrentReceiver = new ServerThread(moSocket);
				setConnected(true);
				moMsgRec = new MessageReceiver();
				moCurrentReceiver.addObserver(moMsgRec);
				new Thread(moCurrentReceiver).start();
				// Each client's reader runs on its own thread, so the loop does not wait for that
				// client's messages. It pauses 500 ms after each accept.
				Thread.sleep(500);
			} catch (IOException e) {
				throw new RuntimeException("SatServer Accept IOException Exception.", e);
			} catch (InterruptedException e) {
				throw new RuntimeException("SatServer Accept InterruptedException Exception.", e);
			}
		}
	}
	
	/**
	 * These act only on the newest client's ServerThread. They need moCurrentReceiver to be set,
	 * either by an accepted client or by getCurrentReceiverThread.
	 */
	public void addObserver(Observer poObserver){
		moCurrentReceiver.addObserver(poObserver);
	}
	
	public void removeObserver(Observer poObserver){
		moCurrentReceiver.deleteObserver(poObserver);
	}
	
	public void removeAllObserver(){
		moCurrentReceiver.deleteObservers();
	}

	@Override
	public void disconnect() {
		try {
			if (moSocket != null) {
				moSocket.close();
			}
			moServersocket.close();
			System.out.println(getConnectName() + " Close Success...");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
		setConnected(false);
	}

	@Override
	public void sendData(String psData) {

	}


	/**
	 * Demo that binds the loopback address on the default port and starts accepting.
	 */
	public static void main(String[] args) throws InterruptedException {
		SatServer oSat = new SatServer("127.0.0.1", DEFAULT_PORT);
		oSat.startSatServer();
	}

	@Override
	public void run() {
		accept();
	}
}

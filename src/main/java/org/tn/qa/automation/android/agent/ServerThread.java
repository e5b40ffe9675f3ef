/*
 * Serves one client socket. receiveMessage reads lines and publishes each one to observers until
 * the peer closes the stream or sends "END", then closes the socket. The streams are taken from
 * the socket at construction, and sendData writes a line back on the same connection. SatServer
 * runs each instance on its own thread.
 */
package org.tn.qa.automation.android.agent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Observable;

public class ServerThread extends Observable implements Runnable{
	private Socket moSocket;

	protected OutputStream moOut;
	protected InputStream moIn;


	public ServerThread(Socket poSocket) {
		moSocket = poSocket;
		setInOutStream();
	}

	@Override
	public void run() {
		receiveMessage();
	}

	public InputStream getIn() {
		return moIn;
	}

	public OutputStream getOut() {
		return moOut;
	}

	/**
	 * Both streams are fetched once here and reused for every send and read. An IOException is
	 * ignored and leaves them unset.
	 */
	public void setInOutStream() {
		try {
			moOut = moSocket.getOutputStream();
			moIn = moSocket.getInputStream();
		} catch (IOException e) {
		}
	}

	/**
	 * Builds a new PrintStream for each call and flushes it so the line goes out at once. It is
	 * not closed, because closing it would also close the socket's output stream.
	 */
	public void sendData(String psData) {
		PrintStream writer = new PrintStream(moOut);
		writer.println(psData);
		writer.flush();
	}

	public void receiveMessage() {
		// One reader for the whole connection, so lines that arrive together are all read.
		BufferedReader connectionReader = new BufferedReader(new InputStreamReader(getIn()));
		String response = "";
		while (true) {
			try {
				if ((response = connectionReader.readLine()) != null) {
					System.out.println("SatServer Rev:" + response);
					// setChanged must be called every time, because notifyObservers does nothing
					// unless the object is marked changed.
					setChanged();
					notifyObservers(response);
				}

				// "END", in any case, still reaches observers before the connection closes. A null
				// response means the peer closed its side.
				if (null == response || response.equalsIgnoreCase("END")) {
					close();
					break;
				}
				Thread.sleep(100);
			} catch (IOException e) {
				close();
				break;

			} catch (InterruptedException e) {
				close();
				break;
			}
		}
	}
	
	/**
	 * Closes the socket first, then each stream that was obtained. Any IOException is rethrown as
	 * a RuntimeException.
	 */
	public void close() {
		if (moSocket != null) {
			try {
				moSocket.close();
				if (null != moOut) {
					moOut.close();
				}

				if (null != moIn) {
					moIn.close();
				}

			} catch (IOException e) {
				throw new RuntimeException("ServerThread Socket Close Exception.", e);
			}
		}
	}
}

/*
 * Starts SATHttpServer on a free port in its own thread, with the working folder as the root of
 * the /satserver/ path. The test writes a file under target, retries the first request until the
 * server accepts connections, then expects 200 with the file's text and 404 for a file that does
 * not exist. It stops the server and waits for the thread in finally.
 */
package org.tn.qa.automation.httpserver;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Test;

public class SATHttpServerTest {
	@Test
	public void servesFilesUnderTheWorkingFolderAnd404ForMissingOnes() throws Exception {
		int iPort;
		// Binds port 0 to get a free port and releases it for the server.
		try (ServerSocket oSocket = new ServerSocket(0)) {
			iPort = oSocket.getLocalPort();
		}
		File oFile = new File("target/sat-http-test.txt");
		Files.write(oFile.toPath(), "served".getBytes("UTF-8"));
		final SATHttpServer oServer = new SATHttpServer(SATHttpServer.LOCAL, iPort, SATHttpServer.CONTEXT);
		// start runs on its own thread, so this thread stays free to make the requests.
		Thread oThread = new Thread(oServer::start);
		oThread.start();
		try {
			// After the context comes a path relative to the working folder, so the file in
			// target/ is reached through target/.
			String sBase = "http://127.0.0.1:" + iPort + "/satserver/target/";
			HttpURLConnection oFound = null;
			// Up to 50 tries, 100 ms apart, about 5 seconds in all. Only a refused connection is
			// retried, while the server is still starting.
			for (int i = 0; i < 50; i++) {
				try {
					oFound = (HttpURLConnection) new URL(sBase + oFile.getName()).openConnection();
					oFound.getResponseCode();
					break;
				} catch (java.net.ConnectException e) {
					Thread.sleep(100);
				}
			}
			assertEquals(200, oFound.getResponseCode());
			try (InputStream oIn = oFound.getInputStream(); Scanner oScanner = new Scanner(oIn, "UTF-8")) {
				assertEquals("served", oScanner.nextLine());
			}
			HttpURLConnection oMissing = (HttpURLConnection) new URL(sBase + "no-such-file.txt").openConnection();
			assertEquals(404, oMissing.getResponseCode());
		} finally {
			oServer.stop();
			// Waits at most 5000 ms for the server thread to end.
			oThread.join(5000);
		}
	}
}

/*
 * Tests the socket link between UiaVewerClient and SatServer, and the conversion of recorded
 * action lines into keyword test steps. The link tests run both ends on loopback, on a port found
 * free just before, and poll state through waitFor; the conversion test compares each step as its
 * keyword id followed by id=value pairs.
 */
package org.tn.qa.automation.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.tn.qa.automation.android.action.ActionControl;
import org.tn.qa.automation.android.agent.SatServer;
import org.tn.qa.automation.android.agent.UiaVewerClient;
import org.tn.qa.automation.data.testcase.TestParam;
import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.execute.ProjectRunner;

public class AndroidRecordingTest {
	/**
	 * Polls up to 100 times at 50 ms, about five seconds, then asserts, so a timeout fails with
	 * the condition still false.
	 */
	private static void waitFor(java.util.function.BooleanSupplier poCondition) throws InterruptedException {
		for (int i = 0; i < 100 && !poCondition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(poCondition.getAsBoolean());
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket is closed on return, so the port
	 * is only likely to stay free.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket oSocket = new ServerSocket(0)) {
			return oSocket.getLocalPort();
		}
	}

	@Test
	public void serverHandsEveryLineFromAReconnectingClientToItsObservers() throws Exception {
		int iPort = freePort();
		UiaVewerClient oClient = new UiaVewerClient("127.0.0.1", iPort);
		// The client starts while nothing listens on the port and the server starts 300 ms later,
		// so the connection that follows shows that the client keeps retrying.
		oClient.startUiaClientServer();
		Thread.sleep(300);
		SatServer oServer = new SatServer("127.0.0.1", iPort);
		oServer.startSatServer();
		try {
			waitFor(() -> oClient.isConnected() && oServer.isConnected());
			final List<Object> oLines = Collections.synchronizedList(new ArrayList<Object>());
			oServer.addObserver((poObservable, poLine) -> oLines.add(poLine));
			// The first send holds three lines joined by \n, so five lines in all reach the
			// observer, in the order they were sent.
			oClient.sendData("{action=BACK}::{}\n{action=HOME}::{}\n{action=MENU}::{}");
			oClient.sendData("{action=CLICK, id=login}::{}");
			oClient.sendData("END");
			waitFor(() -> oLines.size() == 5);
			assertEquals(Arrays.asList("{action=BACK}::{}", "{action=HOME}::{}", "{action=MENU}::{}",
					"{action=CLICK, id=login}::{}", "END"), oLines);
		} finally {
			oClient.stopUiaClientServer();
			oServer.stopSatServer();
		}
	}

	@Test
	public void stoppedClientNoLongerReconnectsAndAClientConnectedDirectlyDisconnects() throws Exception {
		// A plain server socket is enough for connect to succeed, with no SatServer involved.
		try (ServerSocket oServer = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
			UiaVewerClient oDirect = new UiaVewerClient("127.0.0.1", oServer.getLocalPort());
			oDirect.connect();
			assertTrue(oDirect.isConnected());
			oDirect.disconnect();
			assertFalse(oDirect.isConnected());
		}
		int iPort = freePort();
		UiaVewerClient oClient = new UiaVewerClient("127.0.0.1", iPort);
		oClient.startUiaClientServer();
		Thread.sleep(300);
		oClient.stopUiaClientServer();
		// A server opened on the stopped client's port must see no connection within 500 ms; fail
		// throws AssertionError, which the SocketTimeoutException catch does not swallow.
		try (ServerSocket oServer = new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.1"))) {
			oServer.setSoTimeout(500);
			oServer.accept().close();
			fail("a stopped client connected");
		} catch (SocketTimeoutException e) {
			assertFalse(oClient.isConnected());
		}
	}

	private static String params(TestStep poStep) {
		StringBuilder oBuilder = new StringBuilder(poStep.getId());
		for (TestParam oParam : poStep.getParams()) {
			oBuilder.append(' ').append(oParam.getId()).append('=').append(oParam.getValue());
		}
		return oBuilder.toString();
	}

	@Test
	public void buildActionGivesTheKeywordAndParamsOfEachKind() {
		// The app path comes from the system property automation.app.path, which must be set for
		// this test.
		ProjectRunner.setAppPath(System.getProperty("automation.app.path"));
		Map<String, String> oExpected = new LinkedHashMap<String, String>();
		// Each record has the form {action=…}::{…}, with extra values in the second map; here id
		// wins over text, giving the locator id::btn.
		oExpected.put("{action=CLICK, id=btn, text=登录}::{}", "mobile_element_click locator=id::btn");
		// Without an id, the text becomes a name locator.
		oExpected.put("{action=LONGCLICK, text=登录}::{}", "mobile_longclick locator=name::登录");
		oExpected.put("{action=INPUT, xpath=//edit[1]}::{text=tom}", "mobile_element_text_input locator=xpath:://edit[1] text=tom");
		oExpected.put("{action=SCREENSHOT}::{}", "mobile_app_snapshot");
		oExpected.put("{action=BACK}::{}", "mobile_presskey oKeys=back count=1");
		// The swipe's start and end fractions, duration and count are fixed values, since the
		// record carries none.
		oExpected.put("{action=SWIPEUP}::{}", "mobile_swipe startX=0.5 startY=0.85 endX=0.5 endY=0.15 duration=1.0 count=1");
		oExpected.put("{action=VEREFYELEMENTFALSE, id=btn}::{}", "mobile_verify_element_existed locator=id::btn isExisted=false");
		oExpected.put("{action=VEREFYELEMENTTEXTTRUE, id=btn}::{text=OK}", "mobile_verify_element_text locator=id::btn text=OK matched=true mode=模糊匹配");
		oExpected.put("{action=WAITELEMENTTEXTFALSE, id=btn}::{text=OK}", "mobile_browser_wait_for_text locator=id::btn text=OK isMatched=false");
		oExpected.put("{action=VERIFYELEMENTVALUETRUE, id=btn}::{key=enabled, value=true}",
				"mobile_verify_element_attribute locator=id::btn attribute=enabled value=true matched=true mode=模糊匹配");
		for (Map.Entry<String, String> oEntry : oExpected.entrySet()) {
			assertEquals(oEntry.getValue(), params(ActionControl.buildAction(oEntry.getKey()).convertToTestStep()));
		}
		// values that hold "," or "="
		assertEquals("mobile_element_click locator=name::好, 的", params(ActionControl.buildAction("{action=CLICK, text=好, 的}::{}").convertToTestStep()));
		assertEquals("mobile_element_click locator=xpath:://edit[@index=1]", params(ActionControl.buildAction("{action=CLICK, xpath=//edit[@index=1]}::{}").convertToTestStep()));
	}
}

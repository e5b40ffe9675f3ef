/*
 * Calls, on a fresh copy of the example project for each test (set up by @Before), the library
 * methods that an editor program uses. These cover the project tree and run suite built from the
 * testcases folder, debug execution reporting events to a listener, runtime properties and
 * references written back to their files, and the helpers that summarise remote case states and
 * check a URL. The tests share static state: the paths in ProjectRunner, the listener list in
 * Executer, and the reference store in Reference, whose context variables are cleared at the end.
 */
package org.tn.qa.automation.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tn.qa.automation.component.file.PropertiesFile;
import org.tn.qa.automation.data.io.TestCaseFile;
import org.tn.qa.automation.data.testcase.TestCase;
import org.tn.qa.automation.data.testcase.TestSuite;
import org.tn.qa.automation.exception.ReferenceException;
import org.tn.qa.automation.param.Reference;
import org.tn.qa.automation.param.RuntimeProperty;
import org.tn.qa.automation.util.Common;

/**
 * Calls that an editor program makes, on a copy of the example project.
 */
public class LibraryCallsTest {
	@Rule
	public TemporaryFolder moTemp = new TemporaryFolder();
	/**
	 * Reassigned before each test, so no test sees another test's edits.
	 */
	private File moPrj;

	@Before
	public void copyExample() throws Exception {
		moPrj = ProjectRunnerTest.useExampleCopy(moTemp);
	}

	/**
	 * A suite contributes its name followed by its own sorted list, for example sub[subcase].
	 * Sorting makes the result independent of the order in which suites and cases are listed.
	 */
	private static List<String> names(TestSuite poSuite) {
		List<String> oNames = new ArrayList<String>();
		for (TestSuite oSuite : poSuite.getTestSuites()) {
			oNames.add(oSuite.getName() + names(oSuite));
		}
		for (TestCase oCase : poSuite.getTestCases()) {
			oNames.add(oCase.getName());
		}
		Collections.sort(oNames);
		return oNames;
	}

	@Test
	public void projectTreeAndRunOrderAreBuiltFromTheTestcasesFolder() throws Exception {
		assertEquals("[alternatives, composite, ddt[row], failing, lists, passing, references, stepset, sub[subcase]]",
				names(ProjectRunner.getSATProject()).toString());
		TestSuite oRun = ProjectRunner.createRunSuite(moPrj.getPath());
		// The first case of the run suite is passing, not alternatives, which comes first by name;
		// the run order is therefore not name order.
		assertEquals("passing", oRun.getTestCases().get(0).getName());
		assertEquals("[alternatives, composite, ddt[row], failing, lists, passing, references, stepset, sub[subcase]]", names(oRun).toString());
		assertTrue(ProjectRunner.ValidateTestCaseSeq(moPrj.getPath()));
		// A sequence file holding only blank lines makes validation fail.
		Files.write(new File(moPrj, "testcases/testcases.seq").toPath(), "\n  \n".getBytes("UTF-8"));
		assertFalse(ProjectRunner.ValidateTestCaseSeq(moPrj.getPath()));
	}

	@Test
	public void debugRunOfOneCaseTellsItsListener() throws Exception {
		final List<String> oEvents = new ArrayList<String>();
		// The proxy answers equals by identity, so the listener list can match and remove it. It
		// records only the method names that start with onCase and returns null for every call.
		IExecutionListener oListener = (IExecutionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IExecutionListener.class }, (poProxy, poMethod, poArgs) -> {
					if (poMethod.getName().equals("equals")) {
						return poProxy == poArgs[0];
					}
					if (poMethod.getName().startsWith("onCase")) {
						oEvents.add(poMethod.getName());
					}
					return null;
				});
		// The listener is registered statically; removing it in finally keeps later tests from
		// receiving events.
		Executer.addExecutionListener(oListener);
		try {
			Executer.execute(new TestCaseFile(new File(moPrj, "testcases/passing.tc").getPath()).read(), true);
			Executer.execute(new TestCaseFile(new File(moPrj, "testcases/failing.tc").getPath()).read(), true);
			// a reference that is not set, in a step of a step set
			File oUnset = new File(moPrj, "testcases/unset.tc");
			java.nio.file.Files.write(oUnset.toPath(), ("<root ver=\"1.0\"><before/><case><stepset name=\"s\" comment=\"c\">"
					+ "<step id=\"log_text\" comment=\"c\"><param id=\"text\">${nosuch}</param></step></stepset></case><after/><fault/></root>").getBytes("UTF-8"));
			Executer.execute(new TestCaseFile(oUnset.getPath()).read(), true);
		} finally {
			Executer.removeExecutionListener(oListener);
		}
		// Each of the three cases gives start, result, end, and the unresolved reference counts as
		// a failed case.
		assertEquals("[onCaseStart, onCasePassed, onCaseEnd, onCaseStart, onCaseFailed, onCaseEnd, onCaseStart, onCaseFailed, onCaseEnd]", oEvents.toString());
	}

	@Test
	public void runtimePropertiesAndReferencesAreReadAndWritten() throws Exception {
		// A private app folder holding a copy of runtime.properties, so the setter writes below
		// leave the shared app configuration unchanged.
		File oApp = moTemp.newFolder("app");
		new File(oApp, "autodependency/config").mkdirs();
		Files.copy(new File(System.getProperty("automation.app.path"), "autodependency/config/runtime.properties").toPath(),
				new File(oApp, "autodependency/config/runtime.properties").toPath());
		ProjectRunner.setAppPath(oApp.getPath());
		RuntimeProperty oProperty = RuntimeProperty.getInstance();
		assertEquals(180000, oProperty.getVALUE_MaxExecuteTime());
		oProperty.setVALUE_Interval(300);
		assertEquals(300, oProperty.getVALUE_Interval());
		// The setter writes the new value to the properties file at once.
		assertEquals("300", new PropertiesFile(oApp.getPath() + "/autodependency/config/runtime.properties").getProperty("Interval"));

		String sConfig = new File(moPrj, "config/DataConfig.properties").getPath();
		Reference.refresh(sConfig);
		assertEquals("hello", Reference.referValue("greeting"));
		// Setting a key that exists in DataConfig writes it through to the file. A new key such as
		// user stays only in the context, which is why the file lookup below returns null.
		Reference.refer("greeting").setValue("hi");
		assertEquals("hi", new PropertiesFile(sConfig).getProperty("greeting"));
		Reference.refer("user").setValue("tom");
		assertEquals("tom", Reference.referValue("user"));
		assertEquals(null, new PropertiesFile(sConfig).getProperty("user"));
		// After the context is cleared, reading user throws a ReferenceException with the message
		// checked below.
		Reference.clearContextVariable();
		try {
			Reference.referValue("user");
			fail();
		} catch (ReferenceException e) {
			assertEquals("Reference <user> is not exist.", e.getMessage());
		}
	}

	@Test
	public void remoteCaseHelpersCountStatesAndCheckTheNetwork() throws Exception {
		// Four entries give ALL 4, PASS 1, FAIL 1 and RUNNING 1. The lowercase fail still counts
		// as FAIL, and RUNED is 3, every entry except the running one, NORUN included.
		Map<String, String> oStatus = new HashMap<String, String>();
		oStatus.put("a", "PASS");
		oStatus.put("b", "fail");
		oStatus.put("c", "RUNNING");
		oStatus.put("d", "NORUN");
		HashMap<Common.REMOTE_CASE_INFO, Integer> oInfo = Common.getRemoteCaseInfo(oStatus);
		assertEquals("4 1 1 1 3", oInfo.get(Common.REMOTE_CASE_INFO.ALL) + " " + oInfo.get(Common.REMOTE_CASE_INFO.PASS) + " "
				+ oInfo.get(Common.REMOTE_CASE_INFO.FAIL) + " " + oInfo.get(Common.REMOTE_CASE_INFO.RUNNING) + " "
				+ oInfo.get(Common.REMOTE_CASE_INFO.RUNED));
		// The current case is the one whose state is RUNNING.
		assertEquals("c", Common.getRemoteCurrentCaseName(oStatus));
		assertEquals(Common.REMOTE_SERVER_STATE.RUNNING, Common.getRemoteExeState(oInfo));
		oStatus.put("c", "PASS");
		oStatus.put("d", "SKIP");
		// With no entry running, the state becomes FINISH.
		assertEquals(Common.REMOTE_SERVER_STATE.FINISH, Common.getRemoteExeState(Common.getRemoteCaseInfo(oStatus)));

		int iPort;
		// Binds port 0 to get a free port and closes the socket at once, so nothing is listening
		// on it during the first check.
		try (ServerSocket oSocket = new ServerSocket(0)) {
			iPort = oSocket.getLocalPort();
		}
		assertFalse(Common.validateNetwork("http://127.0.0.1:" + iPort + "/"));
		assertFalse(Common.validateNetwork(" "));
		com.sun.net.httpserver.HttpServer oServer = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		oServer.createContext("/", poExchange -> {
			// A length of -1 sends status 200 with no body.
			poExchange.sendResponseHeaders(200, -1);
			poExchange.close();
		});
		oServer.start();
		try {
			assertTrue(Common.validateNetwork("http://127.0.0.1:" + oServer.getAddress().getPort() + "/"));
		} finally {
			oServer.stop(0);
		}
	}
}

/*
 * Summarises the case results reported by a remote run and checks whether a URL answers.
 * getRemoteCaseInfo turns a map from case name to status text into counts per status.
 * getRemoteExeState reads those counts to decide the overall state, so its input is expected to be
 * getRemoteCaseInfo's result for a non-null map. getRemoteCurrentCaseName scans the same
 * name-to-status map for a running case, and validateNetwork opens and closes a stream on a URL.
 */
package org.tn.qa.automation.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Common {
	
	public enum UNCODE {
		UTF8, GBK
	}
	public enum REMOTE_CASE_INFO {
		ALL, PASS, FAIL, SKIP, NORUN, RUNED, RUNNING
	}

	public enum REMOTE_SERVER_STATE {
		SYN, RUNNING, FINISH, NONE
	}

	/**
	 * Counts the remote cases per status.
	 */
	public static HashMap<REMOTE_CASE_INFO, Integer> getRemoteCaseInfo(
			Map<String, String> poRemoteCaseExecutionStatus) {

		HashMap<REMOTE_CASE_INFO, Integer> oCaseStatus = new HashMap<REMOTE_CASE_INFO, Integer>();
		int iCaseRunStatus_Pass = 0;
		int iCaseRunStatus_Fail = 0;
		int iCaseRunStatus_Skip = 0;
		int iCaseRunStatus_No_Run = 0;
		int iCaseRunStatus_Running = 0;
		int iCaseRunStatus_A = 0;
		// A null map gives an empty result, and getRemoteExeState then throws NullPointerException
		// on the missing ALL count.
		if (poRemoteCaseExecutionStatus != null) {
			
			iCaseRunStatus_A = poRemoteCaseExecutionStatus.size();
			oCaseStatus.put(REMOTE_CASE_INFO.ALL, iCaseRunStatus_A);
			for (String sCaseName : poRemoteCaseExecutionStatus.keySet()) {
				// Statuses match without regard to case; a status matching none of these five,
				// such as "RUNED", counts only toward ALL. Each status value must be non-null, or
				// equalsIgnoreCase throws.
				if (poRemoteCaseExecutionStatus.get(sCaseName)
						.equalsIgnoreCase(REMOTE_CASE_INFO.PASS.toString())) {
					++iCaseRunStatus_Pass;
				} else if (poRemoteCaseExecutionStatus.get(sCaseName)
						.equalsIgnoreCase(REMOTE_CASE_INFO.FAIL.toString())) {
					++iCaseRunStatus_Fail;
				} else if (poRemoteCaseExecutionStatus.get(sCaseName)
						.equalsIgnoreCase(REMOTE_CASE_INFO.SKIP.toString())) {
					++iCaseRunStatus_Skip;
				} else if (poRemoteCaseExecutionStatus.get(sCaseName)
						.equalsIgnoreCase(REMOTE_CASE_INFO.NORUN.toString())) {
					++iCaseRunStatus_No_Run;
				} else if (poRemoteCaseExecutionStatus.get(sCaseName)
						.equalsIgnoreCase(REMOTE_CASE_INFO.RUNNING.toString())) {
					++iCaseRunStatus_Running;
				}

			}
			oCaseStatus.put(REMOTE_CASE_INFO.PASS, iCaseRunStatus_Pass);
			oCaseStatus.put(REMOTE_CASE_INFO.FAIL, iCaseRunStatus_Fail);
			oCaseStatus.put(REMOTE_CASE_INFO.SKIP, iCaseRunStatus_Skip);
			oCaseStatus.put(REMOTE_CASE_INFO.NORUN, iCaseRunStatus_No_Run);
			// RUNED is every case that is not NORUN, so it includes running cases: 5 cases with 2
			// PASS, 1 RUNNING and 2 NORUN give ALL 5 and RUNED 3.
			oCaseStatus.put(REMOTE_CASE_INFO.RUNED, iCaseRunStatus_A
					- iCaseRunStatus_No_Run);
			oCaseStatus.put(REMOTE_CASE_INFO.RUNNING, iCaseRunStatus_Running);
		}
		return oCaseStatus;
	}

	/**
	 * @param poRemoteCaseExecutionStatus
	 *            <CaseName,CaseStatus>
	 * @return name of the first running case, or an empty string
	 */
	public static String getRemoteCurrentCaseName(
			Map<String, String> poRemoteCaseExecutionStatus) {

		String sReturnCaseName = "";
		if (poRemoteCaseExecutionStatus != null) {
			for (String sCaseName : poRemoteCaseExecutionStatus.keySet()) {
				// Unlike the counting above, this match is exact, so "running" is not found; with
				// several running cases, the one returned depends on the map's key order.
				if (poRemoteCaseExecutionStatus.get(sCaseName).equals(
						REMOTE_CASE_INFO.RUNNING.name())) {
					sReturnCaseName = sCaseName;
					break;
				}
			}
		}
		return sReturnCaseName;
	}

	/**
	 * 
	 * @param poRemoteCaseInfo
	 *            <Status,Count>
	 * @return REMOTE_SERVER_STATE.SYN <br/>
	 *         REMOTE_SERVER_STATE.RUNNING <br/>
	 *         REMOTE_SERVER_STATE.FINISH <br/>
	 *         REMOTE_SERVER_STATE.NONE
	 */
	public static REMOTE_SERVER_STATE getRemoteExeState(
			HashMap<REMOTE_CASE_INFO, Integer> poRemoteCaseInfo) {

		// The checks run in order: 0 cases gives SYN because ALL and NORUN are both 0. ALL 5,
		// RUNNING 1, NORUN 2 gives RUNNING. ALL 5, RUNNING 0, NORUN 2 gives NONE. Two running
		// cases with none left to run gives FINISH.
		if (poRemoteCaseInfo.get(REMOTE_CASE_INFO.ALL).intValue() == poRemoteCaseInfo
				.get(REMOTE_CASE_INFO.NORUN).intValue()) {
			return REMOTE_SERVER_STATE.SYN;
		} else if (poRemoteCaseInfo.get(REMOTE_CASE_INFO.RUNNING) == 1) {
			return REMOTE_SERVER_STATE.RUNNING;
		} else if (poRemoteCaseInfo.get(REMOTE_CASE_INFO.NORUN) == 0) {
			return REMOTE_SERVER_STATE.FINISH;
		} else {
			return REMOTE_SERVER_STATE.NONE;
		}
	}

	/**
	 * 
	 * @param psUrl
	 * @return whether the url can be opened
	 */
	public static boolean validateNetwork(String psUrl) {
		boolean bReturn = true;
		// A null URL throws NullPointerException here instead of returning false.
		if (psUrl.trim().isEmpty())
			return false;
		try {
			URL oUrl = new URL(psUrl);
			// Success means only that a stream could be opened; any IOException while opening,
			// such as an unknown host, gives false.
			InputStream in = oUrl.openStream();
			in.close();
		} catch (MalformedURLException e) {
			bReturn = false;
		} catch (IOException e) {
			bReturn = false;
		}
		return bReturn;
	}

	public static void main(String[] args) {
		System.out.println(validateNetwork("http://www.aaaaa.org"));
	}
}

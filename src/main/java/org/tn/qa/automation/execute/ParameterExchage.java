/*
 * Expands @{key} placeholders in a string into one or more result strings. createArrayList takes
 * the number of copies from the first placeholder's value, and exchageParaterToList walks the
 * text, appending each literal to every copy and the i-th ';'-separated item of each placeholder's
 * value to copy i. concatString then joins the copies with ';'. Each call clears and rebuilds the
 * instance's lists, so one instance serves only one call at a time.
 */
package org.tn.qa.automation.execute;

import com.tn.fraborna.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.tn.qa.automation.data.testcase.TestStep;
import org.tn.qa.automation.data.testcase.TestVerbs;
import org.tn.qa.automation.param.Reference;

public class ParameterExchage {
	/**
	 * Number of result copies; it is 1 unless the first placeholder's value splits into several
	 * items.
	 */
	private Integer iArrayLength = 1;
	private ArrayList<ArrayList<Object>> oListArrays;
	private final String LIST_SEPERATOR = ";";

	public ParameterExchage() {
		oListArrays = new ArrayList<ArrayList<Object>>();
	}
	/**
	 * Resolves a placeholder key to its stored value through Reference.referValue.
	 */
	private String getValueByTestStep(String sKey, TestStep poTestStep) {
		if (poTestStep.getParent() instanceof TestVerbs) {
			return Reference.referValue(sKey);
		} else {
			return Reference.referValue(sKey);
		}
	}

	/**
	 * Sizes the copies from the first @{...} only; when the text has no complete placeholder there
	 * is exactly one copy.
	 */
	private void createArrayList(String sValue, TestStep poTestStep) {
		// 每次调用重新开始
		oListArrays.clear();
		iArrayLength = 1;
		int iStart = sValue.indexOf("@{");
		int iEnd = sValue.indexOf("}", iStart + 2);
		if (iStart >= 0 && iEnd > 0) {
			String sKey = sValue.substring(iStart + 2, iEnd);
			String sArrayValue = getValueByTestStep(sKey, poTestStep);
			List<String> list = Utility.getArraysFromString(sArrayValue, LIST_SEPERATOR);
			iArrayLength = list.size();
		}

		for (int i = 0; i < iArrayLength; i++) {
			@SuppressWarnings("rawtypes")
			ArrayList<Object> newList = new ArrayList();
			oListArrays.add(newList);
		}
	}
	
	/**
	 * Example: with sValue "id=@{ids}&x" and ids referring to a value that splits into 1 and 2,
	 * the copies become [id=,1,&x] and [id=,2,&x], and the result is id=1&x;id=2&x. Every
	 * placeholder's value must split into at least as many items as the first one's, because item
	 * i is read for copy i.
	 */
	public Object exchageParaterToList(String sValue, TestStep poTestStep) {
		createArrayList(sValue, poTestStep);
		while (!sValue.equals("")) {
			int iStart = sValue.indexOf("@{");
			int iEnd = sValue.indexOf("}", iStart + 2);

			if (iStart != -1 && iEnd != -1) {
				if (iStart != 0) {
					addValue(sValue.substring(0, iStart));
				}
				
				sValue = sValue.substring(iStart);
				// Positions are recomputed on the trimmed text, in which the placeholder now
				// starts at index 0.
				iEnd = sValue.indexOf("}", 2);
				String sKey = sValue.substring(2, iEnd);
				String skeyValue = getValueByTestStep(sKey, poTestStep);
				List<String> listValue = Utility.getArraysFromString(skeyValue, LIST_SEPERATOR);
				addValue(listValue);
				sValue = sValue.substring(iEnd + 1);
			} else {
				// Text with no complete placeholder left is added as a literal, and this ends the
				// loop.
				addValue(sValue);
				sValue = "";
			}
		}
		return concatString();
	}

	@SuppressWarnings("unchecked")
	private String concatString() {
		// A single copy is joined without a separator; several copies are each joined and then
		// separated by ';'.
		if (1 == iArrayLength) {
			return Utility.concatStringFromList(oListArrays.get(0), "");
		} else {
			List<Object> listArrays = new ArrayList<Object>();
			for (ArrayList<Object> eachList : oListArrays) {
				listArrays.add(Utility.concatStringFromList(eachList, ""));
			}
			return Utility.concatStringFromList(listArrays, LIST_SEPERATOR);
		}
	}

	@SuppressWarnings("unchecked")
	private void  addValue(Object value) {
		for (int i = 0; i < iArrayLength; i++) {
			ArrayList<Object> eachList = oListArrays.get(i);
			if (value instanceof List) {
				List<String> list = (List<String>) value;
				eachList.add(list.get(i));
			} else {
				eachList.add(value);
			}
		}
	}
	
	/**
	 * Demo that prints a two-line string, then prints it again with the newline-plus-three-tabs
	 * sequence removed.
	 */
	public static void main(String[] args){
		String sText = "{\"uid\":\"4477\",\"nickname\":\"张三\",\"productName\":\"\",\"productId\":\"@{productId}\",\"resourceId\":\"@{resourceId}\"}";
		sText = "test";
		sText = sText +"\n\t\t\ttest";
		System.out.println(sText);
		sText = sText.replace("\n\t\t\t", "");	
		System.out.println(sText);
	 
		
	}
}

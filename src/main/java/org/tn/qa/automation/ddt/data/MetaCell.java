/*
 * Header cell of a data-pool column. It holds the column name, the column index and the
 * equivalence methods bound to that column. It has no row, so getCellRowData gives null.
 * Equivalence methods are kept unique by the parent class id of their binding data. Each id is
 * compared ignoring case after every '/', '|' and '\' is replaced by "@@", so "a/B", "A|b" and
 * "A\b" all count as the same.
 */
package org.tn.qa.automation.ddt.data;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.ICellData;
import org.tn.qa.automation.ddt.IRowData;
import org.tn.qa.automation.ddt.datapool.IDatapoolEquivalenceMethod;

/**
 * Class for MetaData cell
 *
 */
public class MetaCell implements ICellData {
	private MetaData moParentMetaData;
	private String msContent;
	private int miColumnIndex;
	private ArrayList<IDatapoolEquivalenceMethod> moEquivalenceMethod;

	public MetaCell(MetaData poMetaData, int piColumnIndex, String psContent) {
		moParentMetaData = poMetaData;
		miColumnIndex = piColumnIndex;
		msContent = psContent;
		moEquivalenceMethod = new ArrayList<IDatapoolEquivalenceMethod>();
	}

	@Override
	public boolean getBooleanValue() {
		return Boolean.valueOf(msContent);
	}

	@Override
	public Object getCellValue() {
		return msContent;
	}

	@Override
	public String getStringValue() {
		// For null content this gives the text "null", while getCellValue gives null itself.
		return String.valueOf(msContent);
	}

	@Override
	public int getIntValue() {
		return Integer.valueOf(msContent);
	}

	@Override
	public IRowData getCellRowData() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return msContent.trim().isEmpty();
	}

	public MetaData getParentMetaData() {
		return moParentMetaData;
	}

	public int getColumnIndex() {
		return miColumnIndex;
	}

	public void addEquivalenceMethod(
			IDatapoolEquivalenceMethod poEquivalenceMethod) {
		// A method whose normalised id is already present is dropped silently.
		if (!hasContainsEquivalenceMethod(poEquivalenceMethod)) {
			moEquivalenceMethod.add(poEquivalenceMethod);
		}
	}

	public void deleteEquivalenceMethod(
			IDatapoolEquivalenceMethod poEquivalenceMethod) {
		// The check matches by normalised id, but the remove call then takes out an element equal
		// to the argument itself.
		if (hasContainsEquivalenceMethod(poEquivalenceMethod)) {
			moEquivalenceMethod.remove(poEquivalenceMethod);
		}
	}

	private boolean hasContainsEquivalenceMethod(
			IDatapoolEquivalenceMethod poEquivalenceMethod) {
		// Both ids are normalised again for each stored method on every call.
		for (IDatapoolEquivalenceMethod oEquivalenceMethod : moEquivalenceMethod) {
			String sEquivalenceMethod = oEquivalenceMethod.getBindingData()
					.getParentClassId().replaceAll("[/|\\\\]", "@@");
			String sPsEquivalenceMethod = poEquivalenceMethod.getBindingData()
					.getParentClassId().replaceAll("[/|\\\\]", "@@");
			if (sEquivalenceMethod.equalsIgnoreCase(sPsEquivalenceMethod)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made through it bypass the duplicate check.
	 */
	public ArrayList<IDatapoolEquivalenceMethod> getEquivalenceMethod() {
		return moEquivalenceMethod;
	}

}

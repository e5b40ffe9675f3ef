/*
 * Describes a data pool's columns: their count, their names by index, the header cells and a
 * default cell. The nullability constants share names and values with those in
 * java.sql.ResultSetMetaData.
 */
package org.tn.qa.automation.ddt;

import java.util.ArrayList;

import org.tn.qa.automation.ddt.data.MetaCell;

public interface IResultSetMetaData {

	public static final int columnNoNulls = 0;

	public static final int columnNullable = 1;

	public static final int columnNullableUnknown = 2;

	public int getColumnCount();

	public String getColumnName(int piIndex);

	public ArrayList<MetaCell> getMetaCells();

	public MetaCell getDefaultMetaCell();
}

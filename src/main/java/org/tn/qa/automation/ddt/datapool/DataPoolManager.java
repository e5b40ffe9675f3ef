/*
 * Keeps one shared registry of the Excel data pools found in the project data pool folder.
 * Construction runs load, which hands each file whose name ends in "xls" or "xlsx" to
 * DatapoolFactory, names the pool after its file and stores it in both a list and a name-keyed
 * map. Lookups try the exact name in the map first, then a case-insensitive scan of the list.
 * refresh reloads from disk only the pools that currently hold equivalence classes, replacing them
 * in both collections.
 */
package org.tn.qa.automation.ddt.datapool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.tn.qa.automation.config.Path;
import org.tn.qa.automation.util.FileUtil;

public class DataPoolManager {
	
	private ArrayList<ExcelDataPool> moDataPools = new ArrayList<ExcelDataPool>();
	private HashMap<String, ExcelDataPool> moCacheData = new HashMap<String, ExcelDataPool>();
	/**
	 * Created eagerly when the class loads, so the folder is read then. The constructor is public,
	 * so any other instance reads the folder again into its own collections.
	 */
	private static DataPoolManager m_instance = new DataPoolManager();
	public static DataPoolManager getInstance(){
		if(null == m_instance){
			m_instance = new DataPoolManager();
		}
		return m_instance;
	}
	
	public DataPoolManager() {
		load();
	}
	
	public void load(){
		File[] oExcelFiles = FileUtil.getFiles(Path.getProjectDataPoolFolder());
		if(oExcelFiles != null){
			for(File oFile : oExcelFiles){
				if(oFile.getName().endsWith("xls") 
						|| oFile.getName().endsWith("xlsx")){
					ExcelDataPool oDataPool = (ExcelDataPool) DatapoolFactory.load(oFile.getAbsolutePath());
					oDataPool.setDataPoolName(oFile.getName());
					moDataPools.add(oDataPool);
					// The key is the file name in its exact case. Calling load a second time
					// appends another copy of each pool to the list, while the map entry is simply
					// replaced.
					moCacheData.put(oDataPool.getDataPoolName(), oDataPool);
				}
			}
		}
	}
	
	/**
	 * Reload the data pools that have equivalence classes from project data pool folder
	 */
	public void refresh(){
		File[] oExcelFiles = FileUtil.getFiles(Path.getProjectDataPoolFolder());
		if(oExcelFiles != null){
			for(File oFile : oExcelFiles){
				String sFileName = oFile.getName();
				if(sFileName.endsWith("xls") 
						|| sFileName.endsWith("xlsx")){
					// This finds the pool through the map key set by load, because the name passed
					// in is the same file name.
					ExcelDataPool oDataPool = this.getDataPool(sFileName);
					if(oDataPool != null
							&& oDataPool.hasEquivalenceClass()){
						String sDataPoolPath = oDataPool.getDataPoolPath();
						// Dropping the old object before adding the reloaded one keeps one list
						// entry per file. The put below overwrites the old map entry under the
						// same name.
						this.moDataPools.remove(oDataPool);
						ExcelDataPool oNewDataPool = (ExcelDataPool) DatapoolFactory.load(sDataPoolPath);
						oNewDataPool.setDataPoolName(oFile.getName());
						moDataPools.add(oNewDataPool);
						moCacheData.put(oNewDataPool.getDataPoolName(), oNewDataPool);
					}
				}
			}
		}
	}
	
	/**
	 * Get all data pool of project
	 * @return Return list of all data pool's project
	 */
	public ArrayList<ExcelDataPool> getAllDataPools(){
		// Returns the live list, so changes made by a caller also change the manager's state.
		return moDataPools;
	}
	
	/**
	 * Get data pool instance with name
	 * @param psDataPoolName Name of data pool
	 * @return Return instance if found data pool with name, else return null
	 */
	public ExcelDataPool getDataPool(String psDataPoolName){
		// The map lookup is case-sensitive. For example, "Case.xlsx" misses a stored "case.xlsx"
		// but is found by the scan below, and null comes back only if both the map and the scan
		// fail.
		if(moCacheData.containsKey(psDataPoolName)){
			return moCacheData.get(psDataPoolName);
		}
		if(moDataPools.size() > 0){
			for(ExcelDataPool oDataPool : moDataPools){
				if(oDataPool.getDataPoolName().equalsIgnoreCase(psDataPoolName)){
					return oDataPool;
				}
			}
		}
		return null;
	}
	
	public boolean hasEquivalenceClass(){
		for(ExcelDataPool oDataPool : this.moDataPools){
			if(oDataPool.hasEquivalenceClass()){
				return true;
			}
		}
		return false;
	}
	
}

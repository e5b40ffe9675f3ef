package org.tn.qa.automation.log.internal;

import java.util.Stack;

/**
 * Splits a "/"-separated path into folder and name around the last "/", for example
 * "/Level01/Level02/test3".
 */
public class PathUtil
{
	private String path;
	private Integer lastIndex;
	private final String sSplit = "/";

	public PathUtil(String filePath)
	{
		this.path = filePath;
		// This is -1 when the path has no "/", so getFolder returns "" and getName returns the
		// whole path.
		this.lastIndex = path.lastIndexOf(sSplit);
	}

	/**
	 * get parent folder name
	 * example: path:/Level01/Level02/test3
	 * 		return Level02
	 */
	public String getParentName()
	{
		String  folder = getFolder();
		// The folder ends in "/", and split drops the trailing empty string, so the last element
		// is the parent name; a file directly under the root "/" has the parent name "".
		String[] arrays = folder.split(sSplit);
		return arrays.length == 0 ? "" : arrays[arrays.length-1];	
	}
	
	/**
	 * get path of parent folder
	 * example: path:/Level01/Level02/test3
	 * 		return /Level01/
	 */
	public String getParentFolder()
	{
		String parentFolder = "";
		String[] arrays = getFolder().split(sSplit);
		for(int i=0;i<arrays.length-1;i++)
			parentFolder += arrays[i] + sSplit;
		return parentFolder;		
	}
	
	public String getFolder()
	{
		// The folder keeps its trailing "/", for example "/Level01/Level02/".
		return path.substring(0, lastIndex+1);
	}
	
	public String getName()
	{
		return path.substring(lastIndex+1);
	}

	/**
	 * pushes each folder segment of the path onto the stack
	 */
	public Stack<String> enterStackFileWithArray(Stack<String> stack)
	{
		String folder = getFolder();
		// An absolute path also yields a leading "" segment, which is pushed onto the stack.
		if(!folder.contains(sSplit))
			return stack;
		String[] arrays = folder.split(sSplit); 
		for(int i=0;i<arrays.length;i++)
			stack.addElement(arrays[i]);
		
		return stack;
	}
}

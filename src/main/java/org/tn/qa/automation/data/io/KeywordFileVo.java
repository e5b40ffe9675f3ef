package org.tn.qa.automation.data.io;

import org.tn.qa.automation.data.keyword.Group;
import org.tn.qa.automation.data.keyword.Keyword;

public class KeywordFileVo {

	private Keyword point = null;//포인터 이동용
	private int count = 0;//Max 14
	private boolean[] groupflag = new boolean[15];//true : select, false : not select
	private boolean[] Copygroupflag = new boolean[15];
	private Group group = null;//현재 그룹
	
	private String[] TreeDirectory = new String[15];
	private String[] CopyTreeDirectory = new String[15];
	
	/*
	 * 해당 Group 이 제거가 가능한 그룹인지 아닌지.
	 * path 는 해당 그룹까지의 경로를 포함하고 있는 스트링 배열
	 */
	public boolean isdeldirectory(String[] path,Group poGroup){
		// num is the index of the last non-null entry, so the walk compares the deepest path name
		// against poGroup first and then moves up one parent per step.
		int num = getlength(path);
		Group xgroup = poGroup;//copy

		while(num != -1)
		{
			// Each level must match by name; a getParent() that returns null before index 0 is
			// reached makes the next getName() throw.
			if(!path[num].equals(xgroup.getName())){ //이름이 다르다면
				return false;
			}
			xgroup = xgroup.getParent(); //부모로 거슬러 올라가자!
			num--;
		}
		
		return true;
	}
	
	/*
	 * 형식) KEYWORD_TEST/TEST/임프/케이스/케이스1
	 *     KEYWORD_TEST/TEST/임프/원단위
	 * p 의 트리디렉토리에서 count 위치의 이름이 poGroup 과 같고, 그 바로 아래에 하나의 항목만 있는지 확인한다.
	 */
	public boolean islast(KeywordFileVo p,Group poGroup){
		if(p.getTreeDirectory(p.getcount()).equals(poGroup.getName())){ //같은 그룹이라면
			
			// Slot count+1 must be filled and count+2 empty or past the end, so exactly one name
			// sits below the matched level.
			int iBelow = p.getcount()+1;
			if(iBelow < p.getTreeDirectory().length && p.getTreeDirectory(iBelow) != null
					&& (iBelow+1 == p.getTreeDirectory().length || p.getTreeDirectory(iBelow+1) == null)){//바로 아래 한 단계만 존재하는 경우
				return true;
			}
			
		}
		return false;
	}
	
	
	//트리디렉토리 스트링배열의 길이를 가져온다.
	public int getlength(String[] str){
		// Returns the index of the last non-null entry, not a count: an array whose first slot is
		// null gives -1, and an array with no null throws ArrayIndexOutOfBoundsException.
		int num = 0;

		while(str[num] != null)
		{
			num++;
		}
		num = num -1;
		return num;
	}
	
	public int getlength(Group[] str){
		int num = 0;

		while(str[num] != null)
		{
			num++;
		}
		num = num -1;
		return num;
	}
	
	
	public void setCopygroupflag(boolean[] Copygroupflag){
		// The caller's array is stored as given, so later writes by either side are seen by both.
		this.Copygroupflag = Copygroupflag;
	}
	
	public boolean getCopygroupflag(int num){
		return Copygroupflag[num];
	}
	

	//get,set copy group info
	public void setCopyTreeDirectory(String[] str){
		CopyTreeDirectory = str;
	}
	public String getCopyTreeDirectory(int num){
		return CopyTreeDirectory[num];
	}
	public String[] getCopyTreeDirectory(){
		return CopyTreeDirectory;
	}
	
	
	
	
	
	//get,set 디렉토리
	public void setTreeDirectory(String[] str){
		// Stores the caller's array itself; getlength and islast stop at the first null, so unused
		// slots must stay null.
		TreeDirectory = str;
	}
	public void setTreeDirectory(int num, String str){
		TreeDirectory[num] = str;
	}
	public String getTreeDirectory(int num){
		return TreeDirectory[num];
	}
	public String[] getTreeDirectory(){
		return TreeDirectory;
	}
	
	
	//그룹 선택 여부 전체 설정
	public void setgroupflag(boolean[] flag){
		groupflag = flag;
	}
	//해당 위치의 그룹 선택 여부 설정
	public void setgroupflag(int num,boolean flag){
		groupflag[num] = flag;
	}
	//해당 위치의 그룹 선택 여부 확인
	public boolean getgroupflag(int num){
		return groupflag[num];
	}
	//그룹 선택 여부 배열
	public boolean[] getgroupflag(){
		return groupflag;
	}
	
	public Group getgroup(){
		return group;
	}
	public void setgroup(Group group){
		this.group = group;
	}
	
	public Keyword getpoint(){
		return point;
	}
	
	public void setpoint(Keyword point){
		this.point = point;
	}
	
	
	public int getcount(){
		return count;
	}
	public void setcount(int count){
		this.count = count;
	}
}

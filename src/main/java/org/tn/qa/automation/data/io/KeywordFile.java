/*
 * Loads a keyword XML file into a tree of Group, Keyword and KeyParam objects and writes such a
 * tree back to the same path. The constructor parses the file once and keeps the Document. read()
 * walks that document recursively (root, then group or keyword, then param) and throws
 * MapFormatException on any unexpected element name. write() and its variants MoveUpwrite,
 * Cutwrite, Delwrite and Createwrite each build a new root element with ver="1.0" from the
 * in-memory tree and then overwrite the file through the shared XMLOutputter. The variants guide
 * their recursive helpers with a KeywordFileVo whose counter is raised before each descent into a
 * child group and lowered after it, so each helper compares the current depth with the vo's path.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.data.keyword.Group;
import org.tn.qa.automation.data.keyword.KeyParam;
import org.tn.qa.automation.data.keyword.Keyword;
import org.tn.qa.automation.exception.MapFormatException;

/**
 * キーワードファイルを読み書きするクラス。
 * 
 */
public class KeywordFile {

	/** ファイルのパス */
	private String msFilePath;

	/** DTDバージョン */
	private String msVersion;

	/** 整形用Formater */
	private XMLOutputter moXMLOutputter;

	/**
	 * Parsed document, set by the constructor; read() returns null while it is unset.
	 */
	private Document moXmlDoc;
	/**
	 * File name without its directory part, copied onto the root group by read().
	 */
	private String msFileName;
	
	/**
	 * Parses the file at once, so a constructed instance holds a document or the constructor has
	 * thrown; the formatter is prepared first and reused by every write method.
	 */
	public KeywordFile(String psFilePath) throws IOException, JDOMException {
		msFilePath = psFilePath;
        
        // XMLフォーマット設定
        Format oXmlFormatter = Format.getCompactFormat();
        // Output is written in UTF-8 with four-space indentation on top of the compact format.
        oXmlFormatter.setEncoding("UTF-8");
        oXmlFormatter.setIndent("    ");
        // PRESERVE keeps element text exactly as stored, so keyword text and parameter values keep
        // their whitespace when saved.
        oXmlFormatter.setTextMode(Format.TextMode.PRESERVE);
        
        moXMLOutputter = new XMLOutputter(oXmlFormatter);
        
        try {
            // The features are set on the builder before build(), so they apply to this parse.
            SAXBuilder oBuilder = new SAXBuilder();
            // 外部エンティティを読み込まない
            oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// ファイルを読み込む
                File oFile = new File(msFilePath);
                // A missing file is reported as an IOException with no message instead of a parser
                // error.
                if (!oFile.exists()) {
                    throw new IOException();
                }
                // build() reads the whole file here; later reads work only on this in-memory copy,
                // so changes made to the file afterwards are not seen.
                moXmlDoc = oBuilder.build(oFile);
                // getName() drops the directory, e.g. "dir/a.xml" becomes "a.xml".
                msFileName = oFile.getName();
        } catch (JDOMException e) {
            // Both exception types are printed and then rethrown unchanged to the caller.
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
	}
	
	/**
	 * ファイルを読み込む
	 * 
	 * @return ルートグループ
	 * 
	 * @throws MapFormatException ファイルフォーマットが不正の場合
	 * 
	 **/
	public Group read()
		throws MapFormatException {

		// Only reachable when no document was stored; callers must handle a null result.
		if (moXmlDoc == null) {
			return null;
		}
		
		// The returned tree always starts at a Group named "root", whatever the XML root element
		// is called; that element's name is not checked.
		Group oRootInfo = new Group("root");

        // Rootを取得
        Element oRoot = moXmlDoc.getRootElement();
        
        // 子要素の処理
        List oChilds = oRoot.getChildren();
        // Children are handled in document order, and groups and keywords may be interleaved at
        // the root even though the error text names groups first.
        for (int i = 0; i < oChilds.size(); i++) {
        	Element oChild = (Element)oChilds.get(i);
        	if (oChild.getName().equals("group")) {
        		readGroupInfo(oRootInfo, oChild);
        	} else if (oChild.getName().equals("keyword")) {
        		readKeyword(oRootInfo, oChild);
        	} else {
        		// Any other element aborts the whole read; the partly built tree is discarded.
        		throw new MapFormatException("<!ELEMENT root (group*, keyword*)>");
        	}        	
        }
        
        // Only the root group receives the file name.
        oRootInfo.setFileName(msFileName);
        return oRootInfo;

	}

	/**
	 * グループの読み込み
	 * 
	 * @param poGroupInfo 対象のグループ
	 * 
	 * @param poGroup グループのxml
	 * 
	 **/
	private void readGroupInfo(Group poGroupInfo, Element poGroup)
		throws MapFormatException {
		// 対象の名前取得
		String sName = poGroup.getAttributeValue("name");
		
		// 無い場合は例外 
		if (sName == null) {
			// A group without a name attribute stops the read.
			throw new MapFormatException("<!ATTLIST group\tname CDATA #REQUIRED>");
		}
		
		Group oChildGroup = new Group(sName);
		
		// 属性の処理
        List oChilds = poGroup.getChildren();
        // Recursion depth follows the XML nesting of group elements.
        for (int i = 0; i < oChilds.size(); i++) {
        	Element oChild = (Element)oChilds.get(i);
        	if (oChild.getName().equals("group")) {
        		readGroupInfo(oChildGroup, oChild);
        	} else if (oChild.getName().equals("keyword")) {
        		readKeyword(oChildGroup, oChild);
        	} else {
        		throw new MapFormatException("<!ELEMENT group (group*, keyword*)>");
        	}  
        }
		// The child is attached only after its whole subtree has been read, so a failure deeper
		// down leaves the parent without it.
		poGroupInfo.addGroup(oChildGroup);
	}

	/**
	 * キーワードの読み込み
	 * 
	 * @param poGroupInfo 対象のグループ
	 * 
	 * @param poKeyword キーワードxml
	 * 
	 **/
	private void readKeyword(Group poGroupInfo, Element poKeyword)
		throws MapFormatException {
		// 対象のID取得
		String sId = poKeyword.getAttributeValue("id");
		
		// 無い場合は例外 
		if (sId == null) {
			// A keyword without an id attribute stops the read.
			throw new MapFormatException("<!ATTLIST keyword\tid CDATA #REQUIRED>");
		}
		
		Keyword oKeyword = new Keyword(sId);
		
		// 属性の処理
        List oChilds = poKeyword.getChildren();
        // Child elements may appear in any order and may repeat; a repeated name, comment or
        // implement overwrites the earlier value.
        for (int i = 0; i < oChilds.size(); i++) {
        	Element oChild = (Element)oChilds.get(i);
        	if (oChild.getName().equals("name")) {
        		oKeyword.setName(oChild.getText());
        	} else if (oChild.getName().equals("comment")) {
        		oKeyword.setComment(oChild.getText());
        	} else if (oChild.getName().equals("implement")) {
        		// The text is stored as given; no class is loaded or checked here.
        		oKeyword.setImplementClass(oChild.getText());
        	} else if (oChild.getName().equals("show")) {
        		// 処理無し
        	} else if (oChild.getName().equals("param")) {
        		// The show element is accepted but ignored, because writeKeyword always writes
        		// "1".
        		readParam(oKeyword, oChild);
        	}  else {
        		// Any child name other than the five accepted ones aborts the read.
        		throw new MapFormatException("<!ELEMENT keyword (name, comment, implement, show, param*)>");
        	}  
        }
		// The keyword joins its group only after all its parameters have been read.
		poGroupInfo.addKeyword(oKeyword);
	}

	/**
	 * パラメータの読み込み
	 * 
	 * @param poKeyword キーワード
	 * 
	 * @param poParam パラメータxml
	 * 
	 **/
	private void readParam(Keyword poKeyword, Element poParam)
		throws MapFormatException {
		// 対象のID取得
		String sId = poParam.getAttributeValue("id");
		
		// 無い場合は例外 
		if (sId == null) {
			// A param without an id attribute stops the read.
			throw new MapFormatException("<!ATTLIST param\tid CDATA #REQUIRED>");
		}
		
		// The parameter starts from empty strings and false, so children missing from the XML keep
		// those starting values.
		KeyParam oParam = new KeyParam(sId, "", "", "", false, "");
		
		// 属性の処理
        List oChilds = poParam.getChildren();
        for (int i = 0; i < oChilds.size(); i++) {
        	Element oChild = (Element)oChilds.get(i);
        	if (oChild.getName().equals("name")) {
        	    oParam.setName(oChild.getText());
        	} else if (oChild.getName().equals("default")) {
        	    oParam.setDefaultValue(oChild.getText());
        	} else if (oChild.getName().equals("values")) {
        	    oParam.setValuePool(oChild.getText());
        	} else if (oChild.getName().equals("required")) {
        	    // Only "T" or "t" gives true; "F", an empty text or any other value gives false,
        	    // which matches the T/F written by writeKeyParam.
        	    oParam.setRequired(oChild.getText().equalsIgnoreCase("T"));
        	} else if (oChild.getName().equals("datapool")) {
        	    // Datapool is read into the parameter, and writeKeyParam writes it back.
        	    oParam.setDataPool(oChild.getText());
        	} else if (oChild.getName().equals("comment")) {
        	    oParam.setComment(oChild.getText());
        	} else {
        		// Any other child name aborts the read.
        		throw new MapFormatException("<!ELEMENT param (name, type, default, values, required, comment)>");
        	}
        }
		// Parameters are added in document order, which writeKeyword keeps when writing them back.
		poKeyword.addParam(oParam);
	}

	/**
	 * ファイルを書き込む
	 * 
	 * @param poRootGroup ルートグループ
	 * 
	 **/
	public void write(Group poRootGroup) {

        // ルートを作成
        Element oRoot = new Element("root");
        // The version attribute is fixed and does not use the msVersion field.
        Attribute oAttrVer = new Attribute("ver", "1.0");
        oRoot.setAttribute(oAttrVer);

        // Keywords held directly by the root group first, then its sub groups.
        for (Keyword oItem : poRootGroup.getSubKeyword()) {
        	// Root-level keywords are written before all groups, so their original interleaving
        	// with groups is not kept.
        	oRoot.addContent(writeKeyword(oItem));
        }
        for (int i = 0; i < poRootGroup.getSubGroup().size(); i++) {
    		// writeGroup copies each subtree in full, with no changes.
    		oRoot.addContent(writeGroup(poRootGroup.getSubGroup().get(i)));
        }
                        
        // XMLドキュメントを作成
        Document oDoc = new Document(oRoot);

        // ファイルへ出力
        // The file is overwritten in full; an I/O error is thrown on as UncheckedIOException.
        try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
        	// The file is opened only after the whole document has been built, so an exception
        	// while building leaves the old file content intact.
        	moXMLOutputter.output(oDoc, fo);
        } catch (IOException ioEx) {
            // 保存失败要让调用方知道
            throw new UncheckedIOException(ioEx);
        }
	}
	
	/**
	 * グループのキーワードを要素にする
	 * 
	 * @param poMapInfo 対象のグループ
	 * 
	 **/
	private Element writeBaseInfo(Group poMapInfo) {

		// 基本情報の作成
		// ソースグループ
        Element oMainGroup = new Element("group");
        // Only the group's direct keywords are written; its nested groups are not included.
        Attribute oMainAttr = new Attribute("name", poMapInfo.getName());
        oMainGroup.setAttribute(oMainAttr);
        
        // キーワードの書き込み
        for (Keyword oItem: poMapInfo.getSubKeyword()) {
        	oMainGroup.addContent(writeKeyword(oItem));
         }
    	
        return oMainGroup;	
    }
	/**
	 * グループの順序を移動してファイルを書き込む
	 * 
	 * @param poRootGroup ルートグループ
	 * 
	 * @param vo 移動先のパス情報
	 * 
	 * @param sortflag trueなら上へ、falseなら下へ移動する
	 * 
	 **/
	public void MoveUpwrite(Group poRootGroup,KeywordFileVo vo ,boolean sortflag) {
		
        // ルートを作成
        Element oRoot = new Element("root");
        // Same root element as write(); only the order of groups differs.
        Attribute oAttrVer = new Attribute("ver", "1.0");
        oRoot.setAttribute(oAttrVer);
        // The order is rebuilt in an array one slot longer than the top-level groups, so the slot
        // past the last group stays null.
        Group[] xGroup = new Group[poRootGroup.getSubGroup().size() + 1];

        // Holds one group during the swap of two neighbouring entries.
        Group tempGroup = null;
        // 最上の順序定義
        if(vo.getlength(vo.getTreeDirectory())==0){
        	for (int i = 0; i < poRootGroup.getSubGroup().size(); i++) {
        		// The top-level groups are copied into the buffer in their current order.
        		xGroup[i]=poRootGroup.getSubGroup().get(i);
            }
        	for(int i=0;i<=vo.getlength(xGroup);i++){
        		// The group to move is found by its name at the vo's current path position.
        		if(xGroup[i].getName()==vo.getTreeDirectory(vo.getcount())){
        			// Moving up swaps with the previous entry and moving down with the next; e.g.
        			// groups A, B, C with target B give B, A, C for up and A, C, B for down.
        			if(sortflag){
		        		tempGroup=xGroup[i-1];
		        		xGroup[i-1]=xGroup[i];
		        		xGroup[i]=tempGroup;
		        		break;
        			}
        			else{
        				tempGroup=xGroup[i+1];
                		xGroup[i+1]=xGroup[i];
                		xGroup[i]=tempGroup;
                		break;
        			}
        		}
        	}
        }
        
        // 根のことを処理する。
        for (Keyword oItem : poRootGroup.getSubKeyword()) {
        	oRoot.addContent(writeKeyword(oItem));
        }
        for (int i = 0; i < poRootGroup.getSubGroup().size(); i++) {
        	// 最上
            if(vo.getlength(vo.getTreeDirectory())==0){
            	// At top level the swapped buffer is written instead of the tree's own order.
            	oRoot.addContent(writeGroup(xGroup[i]));
            }
            // 下位階層
            else {
            	// For deeper paths every top-level group goes through MoveUpwriteGroup with the
            	// same vo, which decides at which depth the swap happens.
            	oRoot.addContent(MoveUpwriteGroup(poRootGroup.getSubGroup().get(i),vo,sortflag));
            }
        }
                        
        // XMLドキュメントを作成
        Document oDoc = new Document(oRoot);

        // ファイルへ出力
        try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
        	moXMLOutputter.output(oDoc, fo);
        } catch (IOException ioEx) {
            // 保存失败要让调用方知道
            throw new UncheckedIOException(ioEx);
        }
	}
	
	/**
	 * グループの順序は移動する。
	 * 
	 * @param poGroup 対象のグループ
	 * 
	 * @param vo 移動先のパス情報
	 * 
	 * @param sortflag trueなら上へ、falseなら下へ移動する
	 * 
	 **/
	private Element MoveUpwriteGroup(Group poGroup,KeywordFileVo vo ,boolean sortflag) {
		// Same buffer as the top-level move, one slot longer than the matched group's children.
		Group[] xGroup = new Group[poGroup.getSubGroup().size() + 1];

        // Holds one group during the swap of two neighbouring children.
        Group tempGroup=null;
		// 移動先に対応するとき、子グループの順序を入れ替える
		if(poGroup.getName()==vo.getTreeDirectory(vo.getcount())&&vo.islast(vo,poGroup)){
			for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
				// The children are copied in order before the swap, as in the top-level case.
				xGroup[i]=poGroup.getSubGroup().get(i);
	        }
	    	for(int i=0;i<=vo.getlength(xGroup);i++){
	    		// The child is matched by name against the path entry at getcount()+1.
	    		if(xGroup[i].getName()==vo.getTreeDirectory(vo.getcount()+1)){
	    			// Up swaps with the previous child and down with the next, as in MoveUpwrite.
	    			if(sortflag){
	            		tempGroup=xGroup[i-1];
		        		xGroup[i-1]=xGroup[i];
		        		xGroup[i]=tempGroup;
		        		break;
	    			}
	    			else{
	    				tempGroup=xGroup[i+1];
		        		xGroup[i+1]=xGroup[i];
		        		xGroup[i]=tempGroup;
		        		break;
	    			}
	    		}
	    	}
		}
		// グループ
		Element oGroup = new Element("group");
        Attribute oAttrName = new Attribute("name", poGroup.getName());
        oGroup.setAttribute(oAttrName);
        
        // Keywords are written in their current order; only groups are reordered.
        for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        	oGroup.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        }
		
        // 再帰調用
	    for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
	    	// 対応
	    	if(poGroup.getName()==vo.getTreeDirectory(vo.getcount())&&vo.islast(vo,poGroup)){
	    		vo.setcount(vo.getcount()+1);
				oGroup.addContent(writeGroup(xGroup[i]));
			}
			else{
				
				// The counter is raised before the check, so getcount()-1 is this group's own
				// level: with count 0 on entry, entry 0 is compared and the recursive call sees
				// count 1.
				vo.setcount(vo.getcount()+1);
				// パス上のグループ
				if(poGroup.getName()==vo.getTreeDirectory(vo.getcount()-1)){
					// Groups on the path are followed down so that the swap can be found at a
					// deeper level.
					oGroup.addContent(MoveUpwriteGroup(poGroup.getSubGroup().get(i),vo,sortflag));
				}
				// それ以外
				else{
					// Groups off the path are copied unchanged.
					oGroup.addContent(writeGroup(poGroup.getSubGroup().get(i)));
				}
			}
			// 一層上の階層に戻る。(グループ単位)
			vo.setcount(vo.getcount()-1);
		}
        // The counter is back at its entry value, because each raise inside the loop is matched by
        // a lowering.
        return oGroup;
	}
	
	/**
	 * 切り取ったキーワードを貼り付けてファイルを書き込む
	 * 
	 * @param poGroup ルートグループ
	 * 
	 * @param vo 切り取り元と貼り付け先のパス情報
	 * 
	 **/
	public void Cutwrite(Group poGroup,KeywordFileVo vo) {
		//貼り付け先に切り取り元を交換する
        String[] CopyPath = vo.getCopyTreeDirectory();
        String[] CurrentPath = vo.getTreeDirectory();
		// The two paths are swapped on the caller's vo object itself, so after this call the tree
		// directory is the cut source and the copy directory is the paste target.
		vo.setTreeDirectory(CopyPath);
		vo.setCopyTreeDirectory(CurrentPath);
        Element oRoot = new Element("root");
        Attribute oAttrVer = new Attribute("ver", "1.0");
        oRoot.setAttribute(oAttrVer);
        // num is an index among siblings and count a depth along the path.
        int num = 0;
		int count = 0;
        Group group = poGroup;
        //切り取り元のキーワードを含むグループを探す
        while(!(group.getSubGroup().size()==0)&&!(vo.getTreeDirectory(count+1)==null)){
			// Siblings are scanned by name until one matches the path entry at this depth.
			while(!group.getSubGroup().get(num).getName().equals(vo.getTreeDirectory(count))){
				num = num + 1;
			}
			if(group.getSubGroup().get(num).getName().equals(vo.getTreeDirectory(count))){
				// The matching child becomes the group for the next level.
				group = group.getSubGroup().get(num);
			}
			// num is reset to 0 so that the next level scans from its first child.
			num = 0;
			count = count + 1;
		}
		// The same index is then reused to scan the keywords of the group that was reached.
		num = 0;
		// The keyword is matched by its name, not its id, against the last path entry; e.g. path
		// G1, G2, kw walks to G1, then G2, then looks for a keyword named kw there.
		while(!group.getSubKeyword().get(num).getName().equals(vo.getTreeDirectory(count))){
			num = num + 1;
		}
		if(group.getSubKeyword().get(num).getName().equals(vo.getTreeDirectory(count))){
			// The cut keyword is stored as the vo point so that CutwriteGroup can paste it at the
			// target.
			vo.setpoint(group.getSubKeyword().get(num));
		}
        // Root-level keywords are written as they are; leaving out the cut keyword and inserting
        // it elsewhere happen only inside CutwriteGroup.
        for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        	oRoot.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        }
        for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
        	// Each top-level group is rebuilt with the shared vo, whose counter tracks the depth.
        	oRoot.addContent(CutwriteGroup(poGroup.getSubGroup().get(i),vo));
		}
                        
        // XMLドキュメントを作成
        Document oDoc = new Document(oRoot);

        // ファイルへ出力
        try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
        	moXMLOutputter.output(oDoc, fo);
        } catch (IOException ioEx) {
            // 保存失败要让调用方知道
            throw new UncheckedIOException(ioEx);
        }
	}
	
	/**
	 * 切り取ったグループのファイルパス状況の処理
	 * 
	 * @param poGroup 対象のグループ
	 * 
	 * @param vo 切り取り元と貼り付け先のパス情報
	 * 
	 **/
	private Element CutwriteGroup(Group poGroup,KeywordFileVo vo) {		
		Element oGroup = new Element("group");
        Attribute oAttrName = new Attribute("name", poGroup.getName());
        oGroup.setAttribute(oAttrName);
		
			for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
				// A keyword is skipped only when all of these hold: the depth is one less than the
				// cut path length, islast accepts this group, and the keyword's name equals the
				// path entry at index getlength. Every other keyword is written.
				if(!(vo.getcount()==vo.getlength(vo.getTreeDirectory())-1&&vo.islast(vo,poGroup))||!vo.getTreeDirectory(vo.getlength(vo.getTreeDirectory())).equals(poGroup.getSubKeyword().get(j).getName())){
					oGroup.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
				}
			}
			// The pasted keyword goes after this group's own keywords when the depth equals the
			// paste path length and isdeldirectory accepts this group.
			if(vo.getcount()==vo.getlength(vo.getCopyTreeDirectory())&&vo.isdeldirectory(vo.getCopyTreeDirectory(),poGroup)){
				oGroup.addContent(writeKeyword(vo.getpoint()));		
	        }
		
		// The counter is raised for each child and lowered after it, so sibling groups all see the
		// same depth.
		for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
			// 一層下の階層に転送
			vo.setcount(vo.getcount()+1);
			oGroup.addContent(CutwriteGroup(poGroup.getSubGroup().get(i),vo));
			// 一層下の階層から戻る
			vo.setcount(vo.getcount()-1);
		}
        // The returned element holds this group's kept keywords, then any pasted keyword, then its
        // child groups.
        return oGroup;
	}
	
	/**
	 * ファイルを削除する
	 * 
	 * @param poGroup ルートグループ
	 * @param vo 削除対象のパス情報
	 * 
	 **/
	public void Delwrite(Group poGroup,KeywordFileVo vo) {
		   // ルートを作成
        Element oRoot = new Element("root");
        // Same root element as write().
        Attribute oAttrVer = new Attribute("ver", "1.0");
        oRoot.setAttribute(oAttrVer);

        // キーワードの書き込み
        for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        	// Root-level keywords are all written; deletion is applied only inside DelwriteGroup.
        	oRoot.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        }
        for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
        	// 対応したポイントがある
        	if(vo.getlength(vo.getTreeDirectory())!=0){
        		oRoot.addContent(DelwriteGroup(poGroup.getSubGroup().get(i),vo));
        	}
			else{			
				// With an empty path, the top-level group named by path entry 0 is left out,
				// together with everything under it.
				if(!(poGroup.getSubGroup().get(i).getName()==vo.getTreeDirectory(0))&&vo.getlength(vo.getTreeDirectory())==0){
					oRoot.addContent(DelwriteGroup(poGroup.getSubGroup().get(i),vo));
				}
			}
		}
                        
        // XMLドキュメントを作成
        Document oDoc = new Document(oRoot);

        // ファイルへ出力
        try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
        	moXMLOutputter.output(oDoc, fo);
        } catch (IOException ioEx) {
            // 保存失败要让调用方知道
            throw new UncheckedIOException(ioEx);
        }
	}
	
	/**
	 * 削除状態処理グループ
	 * 
	 * @param poGroup 対象のグループ
	 * 
	 * @param vo 削除対象のパス情報
	 * 
	 **/
	private Element DelwriteGroup(Group poGroup,KeywordFileVo vo) {
		
		// ソースグループ
		Element oGroup = new Element("group");
        Attribute oAttrName = new Attribute("name", poGroup.getName());
        oGroup.setAttribute(oAttrName);
        
        // キーワードの処理
        for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        	// 削除対象のキーワードは書き込まない
        	if(vo.getgroupflag(vo.getlength(vo.getTreeDirectory()))||!(vo.getcount()==vo.getlength(vo.getTreeDirectory())-1&&vo.islast(vo,poGroup))||!(vo.getTreeDirectory(vo.getlength(vo.getTreeDirectory()))==poGroup.getSubKeyword().get(j).getName())){
        		 oGroup.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        	}
        }

		for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
			// A child group is skipped only when the target is a group at this depth in the group
			// islast accepts and the child's name equals the final path entry. A skipped child is
			// not visited, so the counter is not changed for it.
			if(!(vo.getgroupflag(vo.getlength(vo.getTreeDirectory()))&&vo.getcount()==vo.getlength(vo.getTreeDirectory())-1&&vo.islast(vo,poGroup))||!(vo.getTreeDirectory(vo.getlength(vo.getTreeDirectory()))==poGroup.getSubGroup().get(i).getName())){
				// 一層下の階層に転送
				vo.setcount(vo.getcount()+1);
				oGroup.addContent(DelwriteGroup(poGroup.getSubGroup().get(i),vo));
				// 一層下の階層から戻る
				vo.setcount(vo.getcount()-1);
			}
		}
        // The counter is back at its entry value, because each raise is matched by a lowering.
        return oGroup;
	}
	
	/**
	 * 新規作成したキーワードまたはグループを配置してファイルを書き込む
	 * 
	 * @param poGroup ルートグループ
	 * @param vo 作成先のパス情報
	 * 
	 **/
	public void Createwrite(Group poGroup,KeywordFileVo vo){
		// ルートを作成
        Element oRoot = new Element("root");
        // Same root element as write().
        Attribute oAttrVer = new Attribute("ver", "1.0");
        oRoot.setAttribute(oAttrVer);
        // For a new keyword the last keyword of the first top-level group is taken as the vo
        // point; for a new group the last top-level group is taken as the vo group. Callers rely
        // on the new item sitting in those places.
        if(!vo.getgroupflag(vo.getlength(vo.getTreeDirectory()))){
        	vo.setpoint(poGroup.getSubGroup().get(0).getSubKeyword().get(poGroup.getSubGroup().get(0).getSubKeyword().size()-1));
        }
        else{
        	vo.setgroup(poGroup.getSubGroup().get(poGroup.getSubGroup().size()-1));
        }
		// 最上
        if(vo.getlength(vo.getTreeDirectory())==0){
        	// キーワードの書き込み
        	for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        		oRoot.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        	}
            for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
            	oRoot.addContent(writeGroup(poGroup.getSubGroup().get(i)));
            }
        }
        else{
        	int count=0;
        	// When no point is set, the last top-level group is not written here; e.g. with 3
        	// groups only the first 2 are passed on, and the third can reappear as the vo group
        	// inside the target.
        	if(vo.getpoint()!=null){
        		count=poGroup.getSubGroup().size();
        	}
			else{
				count=poGroup.getSubGroup().size()-1;
			}
	        	// キーワードの書き込み
	        	for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
	        		oRoot.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
	        	}
	            for (int i = 0; i < count; i++) {
	            	// Each group written is handed to CreatewriteGroup, which may append the new
	            	// item at the target.
	            	oRoot.addContent(CreatewriteGroup(poGroup.getSubGroup().get(i),vo));
				}
        }
                        
        // XMLドキュメントを作成
        Document oDoc = new Document(oRoot);

        // ファイルへ出力
        try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
        	moXMLOutputter.output(oDoc, fo);
        } catch (IOException ioEx) {
            // 保存失败要让调用方知道
            throw new UncheckedIOException(ioEx);
        }	
	}
	
	/**
	 * Copies a group while moving a newly created keyword or group to the vo path. At depth 0, the
	 * first top-level group's last keyword (the vo point) is held back unless that group is itself
	 * the target. The point is added to the target group after its own keywords, and the vo group
	 * after its child groups.
	 */
	private Element CreatewriteGroup(Group poGroup,KeywordFileVo vo) {
		// ソースグループ
		Element oGroup = new Element("group");
        Attribute oAttrName = new Attribute("name", poGroup.getName());
        oGroup.setAttribute(oAttrName);
		
        int count=0;
        // All keywords are kept, except for the first top-level group at depth 0 that is not the
        // target while a keyword is being created; there the last keyword is dropped, e.g. 5
        // keywords are written as 4.
        if(!(vo.getcount()==0)||vo.islast(vo,poGroup)||vo.getgroupflag(vo.getlength(vo.getTreeDirectory()))||!poGroup.getName().equals(poGroup.getParent().getSubGroup().get(0).getName())){
        	count=poGroup.getSubKeyword().size();
        }
		else{	 
			count=poGroup.getSubKeyword().size()-1;
		}
        // キーワードの書き込み
        	for (int j = 0; j < count; j++) {
        		oGroup.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        	}
       
		// Only the target group (depth one less than the path length and accepted by islast)
		// receives the new item.
		if(vo.getcount()==vo.getlength(vo.getTreeDirectory())-1&&vo.islast(vo,poGroup)){
			if(!vo.getgroupflag(vo.getcount()+1)){
				if(!(vo.getcount()==0)){
					// Below depth 0 the new keyword is always appended to the target.
					oGroup.addContent(writeKeyword(vo.getpoint()));
				}
				else if(vo.getcount()==0&&!(poGroup.getName()==poGroup.getParent().getSubGroup().get(0).getName())){
					oGroup.addContent(writeKeyword(vo.getpoint()));
				}
			}
		}	
		
		// The counter is raised for each child and lowered after it, so sibling groups all see the
		// same depth.
		for (int i = 0; i < poGroup.getSubGroup().size(); i++) {

			// 一層下の階層に転送
			vo.setcount(vo.getcount()+1);
			oGroup.addContent(CreatewriteGroup(poGroup.getSubGroup().get(i),vo));
			// 一層下の階層から戻る
			vo.setcount(vo.getcount()-1);
		}
		// A new group is added after the target's existing child groups, using the vo group chosen
		// in Createwrite.
		if(vo.getcount()==vo.getlength(vo.getTreeDirectory())-1&&vo.islast(vo,poGroup)&&vo.getgroupflag(vo.getcount()+1)){
			oGroup.addContent(writeGroup(vo.getgroup()));
		}
        return oGroup;
	}

	/**
	 * グループを要素にする
	 * 
	 * @param poGroup 対象のグループ
	 * 
	 **/
	private Element writeGroup(Group poGroup) {

		// ソースグループ
		Element oGroup = new Element("group");
        // The name attribute is written exactly as the group holds it, matching what readGroupInfo
        // requires.
        Attribute oAttrName = new Attribute("name", poGroup.getName());
        oGroup.setAttribute(oAttrName);
        
        // キーワードの書き込み
        	for (int j = 0; j < poGroup.getSubKeyword().size(); j++) {
        		oGroup.addContent(writeKeyword(poGroup.getSubKeyword().get(j)));
        	}
        	
        // Each child group is copied recursively and unchanged, keeping the order of the in-memory
        // tree.
        for (int i = 0; i < poGroup.getSubGroup().size(); i++) {
			// 子グループの作成
            oGroup.addContent(writeGroup(poGroup.getSubGroup().get(i)));
         }

        return oGroup;
	}

	/**
	 * キーワード書き込み
	 * 
	 * @param poKeyword 書き込みデータ
	 * 
	 **/
	private Element writeKeyword(Keyword poKeyword) {
					
		// キーワード情報の作成
        Element oKeyword = new Element("keyword");
        // IDの書き込み
        Attribute oKeywordAttr = new Attribute("id", poKeyword.getId());
        // The id attribute is always written, so readKeyword's required-id check passes when the
        // file is read again.
        oKeyword.setAttribute(oKeywordAttr);
        
        // Nameの書き込み
        Element oName = new Element("name");
        // Child elements are written in the order name, comment, implement, show, params;
        // readKeyword accepts them in any order.
        oName.setText(poKeyword.getName());
        oKeyword.addContent(oName);
        
        // CommentName書き込み
        Element oComment = new Element("comment");
        oComment.setText(poKeyword.getComment());
        oKeyword.addContent(oComment);
        
        // ImpClassの書き込み
        Element oImpClass = new Element("implement");
        oImpClass.setText(poKeyword.getImplementClass());
        oKeyword.addContent(oImpClass);
        
        // showの書き込み
        Element oShow = new Element("show");
        // show is always "1" and is not taken from the keyword, because read() ignores it.
        oShow.setText("1");
        oKeyword.addContent(oShow);

        // param情報の書き込み
        for (KeyParam param : poKeyword.getParams()) {
        	// Parameters are written in the keyword's list order.
        	oKeyword.addContent(writeKeyParam(param));
        }
        
        return oKeyword;
	}
	
	
	/**
	 * パラメータ書き込み
	 * 
	 * @param poKeyParam 書き込みデータ
	 * 
	 **/
	private Element writeKeyParam(KeyParam poKeyParam) {
		
	    
		// パラメータ情報の作成
	    Element oKeyParam = new Element("param");
	    // The param id attribute is always written, which readParam requires.
	    Attribute oAttrName = new Attribute("id", poKeyParam.getId());
	    oKeyParam.setAttribute(oAttrName);
        
	 	// Nameの書き込み
	    Element oName = new Element("name");
	    oName.setText(poKeyParam.getName());
	    oKeyParam.addContent(oName);
	    
        // DefaultValueの書き込み
        Element oDefault = new Element("default");
        oDefault.setText(poKeyParam.getDefaultValue());
        oKeyParam.addContent(oDefault);
        
        // ValuePoolの書き込み
    	Element oValues = new Element("values");
        oValues.setText(poKeyParam.getValuePool());
        oKeyParam.addContent(oValues);

        // Requiredの書き込み
        Element oRequire = new Element("required");
        // The flag is stored as "T" or "F", which readParam turns back into a boolean.
        if (poKeyParam.isRequired()) {
        	oRequire.setText("T");
        } else {
        	oRequire.setText("F");
        }
        oKeyParam.addContent(oRequire);

        // DataPoolの書き込み
        if (poKeyParam.getDataPool() != null) {
        	Element oDataPool = new Element("datapool");
        	oDataPool.setText(poKeyParam.getDataPool());
        	oKeyParam.addContent(oDataPool);
        }

        // CommentName書き込み
        Element oComment = new Element("comment");
        // The comment is always written last, after the optional datapool.
        oComment.setText(poKeyParam.getComment());
        oKeyParam.addContent(oComment);

        // The returned element is added to its keyword by writeKeyword.
        return oKeyParam;
	}
}

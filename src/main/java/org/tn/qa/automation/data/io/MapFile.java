/*
 * Reads an XML map file into a tree of `MapInfo`/`ElementInfo` objects and writes such a tree back
 * to the same path. The constructor parses the file once into a JDOM document, with external
 * entities off, and builds the output formatter. `read` walks that document recursively. Each
 * `<element>` yields an `ElementInfo` carrying a comment, a locator type, six locator blocks and
 * nested elements. `write` ignores the parsed document, builds a new one from the given tree and
 * overwrites the file. A file that is missing or unparsable makes the constructor throw, so no
 * instance exists to read or write.
 */
package org.tn.qa.automation.data.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.tn.qa.automation.data.map.AndLocator;
import org.tn.qa.automation.data.map.ClassLocator;
import org.tn.qa.automation.data.map.ElementInfo;
import org.tn.qa.automation.data.map.IdLocator;
import org.tn.qa.automation.data.map.LocatorType;
import org.tn.qa.automation.data.map.MapInfo;
import org.tn.qa.automation.data.map.MatchProperty;
import org.tn.qa.automation.data.map.NameLocator;
import org.tn.qa.automation.data.map.OrLocator;
import org.tn.qa.automation.data.map.XpathLocator;
import org.tn.qa.automation.exception.MapFormatException;

/** MAP 파일의 읽기 및 쓰기 기능을 제공한다.
 */
public class MapFile {
	/**
	 * Matched with `equalsIgnoreCase` in `readLocator`, so a type of "xpath" or "XPath" selects
	 * the same `LocatorType`.
	 */
	private static final String TYPE_ID = "ID";
	private static final String TYPE_NAME = "NAME";
	private static final String TYPE_CLASS = "CLASS";
	private static final String TYPE_XPATH = "XPATH";
	private static final String TYPE_AND = "AND";
	private static final String TYPE_OR = "OR";
	
	/**
	 * One path serves both purposes: the constructor parses it and `write` overwrites it.
	 */
	private String msFilePath;
	
	/**
	 * Built once in the constructor and reused by every `write`.
	 */
	private XMLOutputter moXMLOutputter;
	/**
	 * Holds the parsed input and is used only by `read`. `write` never updates it, so `read` after
	 * `write` returns the content as it was at construction.
	 */
	private Document moXmlDoc;

	/** MapFile 인스턴스의 생성자
	 * @param psFilePath - map 파일의 경로.
	 * @throws IOException
	 * @throws JDOMException
	 */
	public MapFile(String psFilePath) throws IOException, JDOMException {
		msFilePath = psFilePath;
		
		// Compact format would trim element text. Switching text mode to PRESERVE keeps comment,
		// value and property text unchanged, while elements are still indented by four spaces.
		Format oXmlFormatter = Format.getCompactFormat();
		oXmlFormatter.setEncoding("UTF-8");
		oXmlFormatter.setIndent("    ");
		oXmlFormatter.setTextMode(Format.TextMode.PRESERVE);
		moXMLOutputter = new XMLOutputter(oXmlFormatter);
		try {
			SAXBuilder oBuilder = new SAXBuilder();
			// 외부 엔티티는 해석하지 않는다.
			oBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			File oFile = new File(msFilePath);
			// A missing file fails with a message-less `IOException`, so this class cannot be used
			// to create a new map file.
			if (!oFile.exists()) {
				throw new IOException();
			}
			moXmlDoc = oBuilder.build(oFile);
		} catch (JDOMException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/** MAP 파일을 읽어 Map 정보 객체에 저장한 후, 그 객체를 리턴한다.
	 * @return MAP 정보 객체.
	 * @throws MapFormatException
	 */
	public MapInfo read() throws MapFormatException {
		// Returns null instead of an empty map when there is no parsed document.
		if (moXmlDoc == null) return null;
		MapInfo oMapInfo = new MapInfo();
		Element oRoot = moXmlDoc.getRootElement();
		// The `ver` attribute is copied as is; if the attribute is absent, the version is null.
		oMapInfo.setVersion(oRoot.getAttributeValue("ver"));
		// `getChildren` returns only child elements, so whitespace between them is ignored. Any
		// child not named "element" aborts the whole read, and nothing read so far is returned.
		List oChilds = oRoot.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (!oChild.getName().equals("element")) {
				throw new MapFormatException("<!ELEMENT map (element*)>");
			}
			readElement(oMapInfo, oChild);
		}
		return oMapInfo;
	}
	
	/**
	 * The `name` attribute is required. Children are handled in document order and in any mix or
	 * count, even though the exception text lists a fixed sequence. The new `ElementInfo` is
	 * attached to its parent only after its whole subtree has been read. Passing a `MapInfo` as
	 * the parent works because it is assignable to `ElementInfo`.
	 */
	private void readElement(ElementInfo poElementInfo, Element poObject) throws MapFormatException {
		String sName = poObject.getAttributeValue("name");
		if (sName == null) throw new MapFormatException("<!ATTLIST element\tname CDATA #REQUIRED>");
		ElementInfo oElement = new ElementInfo(sName);
		List oChilds = poObject.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("comment")) {
				oElement.setComment(oChild.getText());
			} else if (oChild.getName().equals("locator")) {
				readLocator(oElement, oChild);
			} else if (oChild.getName().equals("element")) {
				// Nested elements recurse with the new element as parent, so the depth of the
				// object tree follows the XML nesting.
				readElement(oElement, oChild);
			} else {
				throw new MapFormatException("<!ELEMENT element (comment, locator, element*)>");
			}
		}
		poElementInfo.addChild(oElement);
	}
	
	/**
	 * The `type` attribute is required, but an unrecognised value does not fail. For example,
	 * type="css" falls to the final else and becomes `LocatorType.ID`.
	 */
	private void readLocator(ElementInfo poElementInfo, Element poLocator) throws MapFormatException {
		String sType = poLocator.getAttributeValue("type");
		if (sType == null) throw new MapFormatException("<!ATTLIST locator\ttype CDATA #REQUIRED>");
		if (sType.equalsIgnoreCase(TYPE_ID)) {
			poElementInfo.setType(LocatorType.ID);
		} else if (sType.equalsIgnoreCase(TYPE_NAME)) {
			poElementInfo.setType(LocatorType.NAME);
		} else if (sType.equalsIgnoreCase(TYPE_CLASS)) {
			poElementInfo.setType(LocatorType.CLASS);
		} else if (sType.equalsIgnoreCase(TYPE_XPATH)) {
			poElementInfo.setType(LocatorType.XPATH);
		} else if (sType.equalsIgnoreCase(TYPE_AND)) {
			poElementInfo.setType(LocatorType.AND);
		} else if (sType.equalsIgnoreCase(TYPE_OR)) {
			poElementInfo.setType(LocatorType.OR);
		} else {
			poElementInfo.setType(LocatorType.ID);
		}
		// Sub-blocks fill the locator objects the element already holds, whatever the type is. For
		// example, type XPATH with an `<id>` child still loads the id locator.
		List oChilds = poLocator.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("id")) {
				readIdLocator(poElementInfo.getIdLocator(), oChild);
			} else if (oChild.getName().equals("name")) {
				readNameLocator(poElementInfo.getNameLocator(), oChild);
			} else if (oChild.getName().equals("class")) {
				readClassLocator(poElementInfo.getClassLocator(), oChild);
			} else if (oChild.getName().equals("xpath")) {
				readXpathLocator(poElementInfo.getXpathLocator(), oChild);
			} else if (oChild.getName().equals("and")) {
				readAndLocator(poElementInfo.getAndLocator(), oChild);
			} else if (oChild.getName().equals("or")) {
				readOrLocator(poElementInfo.getOrLocator(), oChild);
			} else {
				throw new MapFormatException("<!ELEMENT locator (id, name, class, xpath, and, or)>");
			}
		}
	}
	
	/**
	 * `value` becomes the locator value, and `mode` must parse as a decimal int. `getText` keeps
	 * surrounding whitespace, so a mode of " 1" fails `parseInt` and is reported as a format
	 * error.
	 */
	private void readIdLocator(IdLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("value")) {
				poLocator.setValue(oChild.getText());
			} else if (oChild.getName().equals("mode")) {
				String sMode = oChild.getText();
				try {
					int iMode = Integer.parseInt(sMode);
					poLocator.setMode(iMode);
				} catch (NumberFormatException ex) {
					throw new MapFormatException("<!ELEMENT id (value, mode)>");
				}
			} else {
				throw new MapFormatException("<!ELEMENT id (value, mode)>");
			}
		}
	}
	
	/**
	 * Same value/mode rules as the id block, applied to the name locator.
	 */
	private void readNameLocator(NameLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("value")) {
				poLocator.setValue(oChild.getText());
			} else if (oChild.getName().equals("mode")) {
				String sMode = oChild.getText();
				try {
					int iMode = Integer.parseInt(sMode);
					poLocator.setMode(iMode);
				} catch (NumberFormatException ex) {
					throw new MapFormatException("<!ELEMENT name (value, mode)>");
				}
			} else {
				throw new MapFormatException("<!ELEMENT name (value, mode)>");
			}
		}
	}
	
	/**
	 * Same value/mode rules as the id block, applied to the class locator.
	 */
	private void readClassLocator(ClassLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("value")) {
				poLocator.setValue(oChild.getText());
			} else if (oChild.getName().equals("mode")) {
				String sMode = oChild.getText();
				try {
					int iMode = Integer.parseInt(sMode);
					poLocator.setMode(iMode);
				} catch (NumberFormatException ex) {
					throw new MapFormatException("<!ELEMENT class (value, mode)>");
				}
			} else {
				throw new MapFormatException("<!ELEMENT class (value, mode)>");
			}
		}
	}
	
	/**
	 * An xpath block has only a `value` child; any `mode` child is a format error.
	 */
	private void readXpathLocator(XpathLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("value")) {
				poLocator.setValue(oChild.getText());
			} else {
				throw new MapFormatException("<!ELEMENT xpath (value)>");
			}
		}
	}
	
	/**
	 * Each `<properties>` block starts a fresh list, and `setProperties` runs after every added
	 * property. A second block therefore replaces the first block's list. An empty block never
	 * calls `setProperties`, so the locator keeps whatever list it had.
	 */
	private void readAndLocator(AndLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("tag")) {
				poLocator.setTag(oChild.getText());
			} else if (oChild.getName().equals("properties")) {
				ArrayList<MatchProperty> oProperties = new ArrayList<MatchProperty>();
				List oProps = oChild.getChildren();
				for (int j = 0; j < oProps.size(); j++) {
					Element oProp = (Element)oProps.get(j);
					if (oProp.getName().equals("property")) {
						// Both attributes are required, and `mode` must be a decimal int. The
						// property value is the element's text, so `<property name="title"
						// mode="0">Home</property>` gives the name "title", the value "Home" and
						// mode 0.
						String sPropName = oProp.getAttributeValue("name");
						String sMode = oProp.getAttributeValue("mode");
						if (sPropName == null || sMode == null) {
							throw new MapFormatException("<!ATTLIST property name CDATA #REQUIRED mode CDATA #REQUIRED>");
						}
						int iMatchMode = 0;
						try {
							iMatchMode = Integer.parseInt(sMode);
						} catch (NumberFormatException ex) {
							throw new MapFormatException("<!ATTLIST property name CDATA #REQUIRED mode CDATA #REQUIRED>");
						}
						MatchProperty oProperty = new MatchProperty(sPropName, oProp.getText(), iMatchMode);
						oProperties.add(oProperty);
						poLocator.setProperties(oProperties);
					} else {
						throw new MapFormatException("<!ELEMENT properties (property*)>");
					}
				}
			} else {
				throw new MapFormatException("<!ELEMENT and (tag, properties)>");
			}
		}
	}
	
	/**
	 * Mirrors `readAndLocator` for the or-locator, with the same replacement rules for repeated or
	 * empty `<properties>` blocks.
	 */
	private void readOrLocator(OrLocator poLocator, Element poData) throws MapFormatException {
		List oChilds = poData.getChildren();
		for (int i = 0; i < oChilds.size(); i++) {
			Element oChild = (Element) oChilds.get(i);
			if (oChild.getName().equals("tag")) {
				poLocator.setTag(oChild.getText());
			} else if (oChild.getName().equals("properties")) {
				ArrayList<MatchProperty> oProperties = new ArrayList<MatchProperty>();
				List oProps = oChild.getChildren();
				for (int j = 0; j < oProps.size(); j++) {
					Element oProp = (Element)oProps.get(j);
					if (oProp.getName().equals("property")) {
						String sPropName = oProp.getAttributeValue("name");
						String sMode = oProp.getAttributeValue("mode");
						if (sPropName == null || sMode == null) {
							throw new MapFormatException("<!ATTLIST property name CDATA #REQUIRED mode CDATA #REQUIRED>");
						}
						int iMatchMode = 0;
						try {
							iMatchMode = Integer.parseInt(sMode);
						} catch (NumberFormatException ex) {
							throw new MapFormatException("<!ATTLIST property name CDATA #REQUIRED mode CDATA #REQUIRED>");
						}
						MatchProperty oProperty = new MatchProperty(sPropName, oProp.getText(), iMatchMode);
						oProperties.add(oProperty);
						poLocator.setProperties(oProperties);
					} else {
						throw new MapFormatException("<!ELEMENT properties (property*)>");
					}
				}
			} else {
				throw new MapFormatException("<!ELEMENT or (tag, properties)>");
			}
		}
	}
	
	/**
	 * MAP 정보를 파일로 쓴다.
	 * @param poMapInfo MAP 정보.
	 */
	public void write(MapInfo poMapInfo) {
		Element oRoot = new Element("map");
		// The version is always written as "1.0", whatever `ver` the file had when it was read.
		Attribute oAttrVer = new Attribute("ver", "1.0");
		oRoot.setAttribute(oAttrVer);
		
		ElementInfo[] oElements = poMapInfo.getChildren();
		// Top-level elements are serialised in the order `getChildren` returns them, and each
		// subtree recurses through `writeElement`.
		for (int i = 0; i < oElements.length; i++) {
			oRoot.addContent(writeElement(oElements[i]));
		}
		
		Document oDoc = new Document(oRoot);
		// The target file is overwritten in full. An IOException is thrown on as
		// UncheckedIOException, and the stream is closed either way.
		try (FileOutputStream fo = new FileOutputStream(msFilePath)) {
			moXMLOutputter.output(oDoc, fo);
		} catch (IOException ioEx) {
			// 保存失败要让调用方知道
			throw new UncheckedIOException(ioEx);
		}
	}
	
	/**
	 * Emits comment, then locator, then child elements. `read` accepts this order, so a written
	 * file can be read back.
	 */
	private Element writeElement(ElementInfo poElementInfo) {
		Element oElement = new Element("element");
		Attribute oAttrName = new Attribute("name", poElementInfo.getName());
		oElement.setAttribute(oAttrName);
		Element oComment = new Element("comment");
		oComment.setText(poElementInfo.getComment());
		oElement.addContent(oComment);
		oElement.addContent(writeLocator(poElementInfo));
		ElementInfo[] oElements = poElementInfo.getChildren();
		for (int i = 0; i < oElements.length; i++) {
			oElement.addContent(writeElement(oElements[i]));
		}
		return oElement;
	}
	
	/**
	 * All six locator blocks are written whatever the selected type, so locators that are not
	 * selected still survive a write/read round trip.
	 */
	private Element writeLocator(ElementInfo poElementInfo) {
		Element oLocator = new Element("locator");
		// The type comes from `toString()` and is read back by matching it against the six names
		// without regard to case; a string that matches none of them reloads as ID.
		Attribute oAttrType = new Attribute("type", poElementInfo.getType().toString());
		oLocator.setAttribute(oAttrType);
	
		oLocator.addContent(writeIdLocator(poElementInfo.getIdLocator()));
		oLocator.addContent(writeNameLocator(poElementInfo.getNameLocator()));
		oLocator.addContent(writeClassLocator(poElementInfo.getClassLocator()));
		oLocator.addContent(writeXpathLocator(poElementInfo.getXpathLocator()));
		oLocator.addContent(writeAndLocator(poElementInfo.getAndLocator()));
		oLocator.addContent(writeOrLocator(poElementInfo.getOrLocator()));
		
		return oLocator;
	}
	
	/**
	 * The mode is written with `String.valueOf` as a decimal int, the form that `readIdLocator`
	 * parses back with `parseInt`.
	 */
	private Element writeIdLocator(IdLocator poLocator) {
		Element oLocator = new Element("id");
		Element oValue = new Element("value");
		oValue.setText(poLocator.getValue());
		oLocator.addContent(oValue);
		Element oMode = new Element("mode");
		oMode.setText(String.valueOf(poLocator.getMode()));
		oLocator.addContent(oMode);
		return oLocator;
	}
	
	private Element writeNameLocator(NameLocator poLocator) {
		Element oLocator = new Element("name");
		Element oValue = new Element("value");
		oValue.setText(poLocator.getValue());
		oLocator.addContent(oValue);
		Element oMode = new Element("mode");
		oMode.setText(String.valueOf(poLocator.getMode()));
		oLocator.addContent(oMode);
		return oLocator;		
	}
	
	private Element writeClassLocator(ClassLocator poLocator) {
		Element oLocator = new Element("class");
		Element oValue = new Element("value");
		oValue.setText(poLocator.getValue());
		oLocator.addContent(oValue);
		Element oMode = new Element("mode");
		oMode.setText(String.valueOf(poLocator.getMode()));
		oLocator.addContent(oMode);
		return oLocator;
	}
	
	/**
	 * Only the value is written, matching the single `value` child that `readXpathLocator`
	 * accepts.
	 */
	private Element writeXpathLocator(XpathLocator poLocator) {
		Element oLocator = new Element("xpath");
		Element oValue = new Element("value");
		oValue.setText(poLocator.getValue());
		oLocator.addContent(oValue);
		return oLocator;
	}
	
	/**
	 * Each property is written with `name` and `mode` attributes and its value as text, the shape
	 * `readAndLocator` requires. An empty list still writes an empty `<properties>` element, which
	 * reading accepts.
	 */
	private Element writeAndLocator(AndLocator poLocator) {
		Element oLocator = new Element("and");
		Element oTag = new Element("tag");
		oTag.setText(poLocator.getTag());
		oLocator.addContent(oTag);
		Element oProperties = new Element("properties");	
		ArrayList<MatchProperty> oMatchProperties = poLocator.getProperties();
		for (int i = 0; i < oMatchProperties.size(); i++) {
			MatchProperty oProp = oMatchProperties.get(i);
			Element oProperty = new Element("property");
			Attribute oAttrPropName = new Attribute("name", oProp.getName());
			oProperty.setAttribute(oAttrPropName);
			Attribute oAttrMode = new Attribute("mode", String.valueOf(oProp.getMatchMode()));
			oProperty.setAttribute(oAttrMode);
			oProperty.setText(oProp.getValue());
			oProperties.addContent(oProperty);
		}
		oLocator.addContent(oProperties);
		return oLocator;
	}
	
	/**
	 * Same serialisation as `writeAndLocator`, under an `<or>` element.
	 */
	private Element writeOrLocator(OrLocator poLocator) {
		Element oLocator = new Element("or");
		Element oTag = new Element("tag");
		oTag.setText(poLocator.getTag());
		oLocator.addContent(oTag);
		Element oProperties = new Element("properties");	
		ArrayList<MatchProperty> oMatchProperties = poLocator.getProperties();
		for (int i = 0; i < oMatchProperties.size(); i++) {
			MatchProperty oProp = oMatchProperties.get(i);
			Element oProperty = new Element("property");
			Attribute oAttrPropName = new Attribute("name", oProp.getName());
			oProperty.setAttribute(oAttrPropName);
			Attribute oAttrMode = new Attribute("mode", String.valueOf(oProp.getMatchMode()));
			oProperty.setAttribute(oAttrMode);
			oProperty.setText(oProp.getValue());
			oProperties.addContent(oProperty);
		}
		oLocator.addContent(oProperties);
		return oLocator;		
	}
}

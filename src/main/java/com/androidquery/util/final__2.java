package com.androidquery.util;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class final__2{
	
	private Element goto__5;
	
	/**
	 * Instantiates a new xml node.
	 *
	 * @param element the element
	 */
	public final__2(Element element){
		this.goto__5 = element;
	}
	
	/**
	 * Instantiates a new xml node.
	 *
	 * @param xml the xml
	 * @throws SAXException the sAX exception
	 */
	public final__2(String xml) throws SAXException{
		this(xml.getBytes());
	}
	
	/**
	 * Instantiates a new xml node.
	 *
	 * @param xml the xml
	 * @throws SAXException the sAX exception
	 */
	public final__2(byte[] xml) throws SAXException{
		this(new ByteArrayInputStream(xml));
	}
	
	/**
	 * Instantiates a new xml node.
	 *
	 * @param is the is
	 * @throws SAXException the sAX exception
	 */
	public final__2(InputStream is) throws SAXException{
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        Document doc;
		try {
			 builder = factory.newDocumentBuilder();
	         doc = builder.parse(is);		
	         Element root = doc.getDocumentElement();
	         goto__5 = root;
		} catch (ParserConfigurationException e) {
			
		} catch (IOException e) {
			throw new SAXException(e);
		}
		
        
	}
	
	/**
	 * Find first child.
	 *
	 * @param name the name
	 * @return the xml node
	 */
	public final__2 for__4(String name){
		return goto__6(name, null , null);
	}
	
	/**
	 * Find first child.
	 *
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the xml node
	 */
	public final__2 goto__6(String name, String key, String value){
		List<final__2> list = for__5(name, key, value);
		if(list.size() == 0) return null;
		return list.get(0);
	}
	
	/**
	 * Find children.
	 *
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the list
	 */
	public List<final__2> for__5(String name, final String key, final String value){
		NodeList nl = goto__5.getChildNodes();
		return goto__7(nl, name, key, value);
	}
	
	/**
	 * Find children.
	 *
	 * @param name the name
	 * @return the list
	 */
	public List<final__2> do__5(String name){
		return for__5(name, null, null);
	}
	
	/**
	 * Find descendents.
	 *
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the list
	 */
	public List<final__2> continue__5(String name, final String key, final String value){
		NodeList nl = goto__5.getElementsByTagName(name);		
		return goto__7(nl, null, key, value);
	}
	
	/**
	 * Find first descendent.
	 *
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the xml node
	 */
	public final__2 do__4(String name, final String key, final String value){
		List<final__2> list = continue__5(name, key, value);
		if(list.size() == 0) return null;
		return list.get(0);
	}
	
	/**
	 * Find all.
	 *
	 * @param name the name
	 * @return the list
	 */
	public List<final__2> strictfp__4(String name){
		return continue__5(name, null, null);
	}
	
	/**
	 * Find by tag.
	 *
	 * @param name the name
	 * @return the xml node
	 */
	public final__2 continue__4(String name){
		
		NodeList nodes = goto__5.getElementsByTagName(name);
		if(nodes != null && nodes.getLength() > 0){
			return new final__2((Element) nodes.item(0));
		}else{
			return null;
		}
		
	}
	
	/**
	 * Filter nodes.
	 *
	 * @param nl the NodeList
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the list
	 */
	private static List<final__2> goto__7(NodeList nl, String name, String key, String value){
		
		List<final__2> list = new ArrayList<final__2>();
		
		for(int i = 0; i < nl.getLength(); i++){
			
			Node n = nl.item(i);
			
			final__2 node = goto__8(n, name, key, value);
			
			if(node != null){
				list.add(node);
			}
			
		}
		
		return list;
		
	}
	
	/**
	 * Filter node.
	 *
	 * @param n the n
	 * @param name the name
	 * @param key the key
	 * @param value the value
	 * @return the xml node
	 */
	private static final__2 goto__8(Node n, String name, String key, String value){
		
		if(n.getNodeType() != Node.ELEMENT_NODE){
			return null;
		}
		
		Element e = (Element) n;
							
		if(name != null && !name.equals(e.getTagName())) return null;
		if(key != null && !e.hasAttribute(key)) return null;
		if(value != null && !value.equals(e.getAttribute(key))) return null;
		
		return new final__2(e);
		
	}
	
	/**
	 * Gets the attribute.
	 *
	 * @param name the name
	 * @return the attribute
	 */
	public String goto__9(String name){
		return goto__5.getAttribute(name);
	}
	
	/**
	 * Gets the element.
	 *
	 * @return the element
	 */
	public Element goto__5(){
		return goto__5;
	}
	
	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String for__6(){
		
		NodeList list = goto__5.getChildNodes();
		
		if (list.getLength() == 1) {
			return list.item(0).getNodeValue();
		} else {
		
			StringBuilder builder = new StringBuilder();
		
			for (int i = 0; i < list.getLength(); i++) {
				builder.append(goto__13(list.item(i)));
			}
		
			return builder.toString();
		}
	}
	
	/**
	 * Gets the child text.
	 *
	 * @param name the name
	 * @return the child text
	 */
	public String double__4(String name){
		
		final__2 n = for__4(name);
		if(n == null) return null;
		return n.for__6();
		
	}
	
	/**
	 * Gets the node text.
	 *
	 * @param node the node
	 * @return the node text
	 */
	private String goto__13(Node node){
		
		int type = node.getNodeType();
		
		String text = null;
		
		switch (type) {
		
		case Node.TEXT_NODE:
			text = node.getNodeValue();
			if(text != null){
				text = text.trim();
			}
			break;
		case Node.CDATA_SECTION_NODE:
			text = node.getNodeValue();
			break;

		}
		
		return text == null ? "" : text;
	}
	
	/**
	 * To xml.
	 *
	 * @param indent the indent
	 * @return the string
	 */
	public String goto__10(int indent){
		return goto__11(goto__5(), indent);
	}
	
	/**
	 * To xml.
	 *
	 * @return the string
	 */
	@Override
	public String toString(){
		return goto__10(0);
	}
	
	private String goto__11(Element node, int indent){
		
		try{
			
			XmlSerializer serializer = Xml.newSerializer();
			
			StringWriter w = new StringWriter();
					
			serializer.setOutput(w);
			
			serializer.startDocument("utf-8", null);
			
			String indentString = null;
			
			if(indent > 0){
				char[] array = new char[indent];
				Arrays.fill(array, ' ');
				indentString = new String(array);
			}
			
			goto__14(goto__5, serializer, 0, indentString);
			
			serializer.endDocument();
			
			return w.toString();
		
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		
	}
	
	private void goto__14(Element element, XmlSerializer serializer, int depth, String indentString) throws Exception{
		
		String name = element.getTagName();
		
		goto__12(serializer, depth, indentString);
		
		serializer.startTag("", name);
		
		if (element.hasAttributes()) {
			NamedNodeMap attris = element.getAttributes();
			for(int i = 0; i < attris.getLength(); i++){
				Attr attr = (Attr) attris.item(i);
				serializer.attribute("", attr.getName(), attr.getValue());
			}
		}
		
		int count = 0;
		
        if (element.hasChildNodes()) {
        	
           NodeList nodes = element.getChildNodes();
           
           for (int i = 0; i < nodes.getLength(); i++) {
        	   
        	   Node subNode = nodes.item(i);
        	   
        	   short type = subNode.getNodeType();
        	   
        	   switch(type){
        	   case Node.ELEMENT_NODE:
        		   goto__14((Element) subNode, serializer, depth + 1, indentString);
        		   count++;
        		   break;
        	   case Node.TEXT_NODE:
        		   String text = goto__13(subNode);
        		   serializer.text(text);
        		   break;
        	   case Node.CDATA_SECTION_NODE:
        		   serializer.cdsect(goto__13(subNode));
        		   break;
        	   }
           }
           
           if(count > 0){
        	   goto__12(serializer, depth, indentString);
           }
           
        }
		
		serializer.endTag("", name);
		
	}
	
	private void goto__12(XmlSerializer serializer, int depth, String indentString) throws Exception{
		if(indentString != null){
			serializer.text("\n");
			for(int i = 0; i < depth; i++){
				serializer.text(indentString);
			}
		}
	}
	
}

package com.cc.kg.saxp;

import com.cc.kg.pai.PuKe;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * 用SAX读pai.xml，每个pai元素一张牌
 */
public class PaiSaxReader extends DefaultHandler {
	private ArrayList<PuKe.ShuPai> pais;

	/**
	 * The list lives in a field, so one instance must not parse two streams at once.
	 */
	public ArrayList<PuKe.ShuPai> parse(InputStream in) throws Exception {
		pais = new ArrayList<PuKe.ShuPai>();
		SAXParserFactory.newInstance().newSAXParser().parse(in, this);
		return pais;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Compares qName, so a pai element with a namespace prefix is not counted.
		if (qName.equals("pai")) {
			// A missing or non-numeric id or value throws NumberFormatException and ends the
			// parse; a missing face or suit is kept as null.
			pais.add(new PuKe.ShuPai(Integer.parseInt(attributes.getValue("id")), attributes.getValue("face"),
					attributes.getValue("suit"), Integer.parseInt(attributes.getValue("value"))));
		}
	}
}

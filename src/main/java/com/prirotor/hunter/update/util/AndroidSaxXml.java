package com.prirotor.hunter.update.util;

import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

public class AndroidSaxXml {

	/**
	 * Reads a settings file into Configs. The parse is namespace-aware, since the handler reads
	 * each element's local name.
	 */
	public static void readXML(InputStream is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.newSAXParser().parse(is, new SaxXmlContentHandler());
		} finally {
			is.close();
		}
	}
}

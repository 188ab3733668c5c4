/*
 * Wraps one DocumentBuilder from the default JAXP factory and uses it to turn XML files into DOM
 * documents.
 */
package util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Parses XML files into DOM documents.
 */
public class DomParser {

    /**
     * Built once in the constructor and reused by every parse call.
     */
    private final DocumentBuilder myBuilder;

    public DomParser() throws ParserConfigurationException {
        myBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
    }

    /**
     * @return the file's document
     */
    public Document parse(File file) throws SAXException, IOException {
        // Malformed XML ends in a SAXException and an unreadable file in an IOException.
        return myBuilder.parse(file);
    }
}

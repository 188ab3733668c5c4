package util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM lookups.
 */
public class XmlUtils {

    /**
     * @return the first element with that tag in the document, or null
     */
    public static Element getSingleElementByTagName(String tag, Document doc) {
        return doc == null ? null : first(doc.getElementsByTagName(tag));
    }

    /**
     * @return the first descendant of the parent with that tag, or null
     */
    public static Element getSingleElementByTagName(String tag, Element parent) {
        return parent == null ? null : first(parent.getElementsByTagName(tag));
    }

    private static Element first(NodeList nodes) {
        return nodes.getLength() == 0 ? null : (Element) nodes.item(0);
    }

    /**
     * @return the element's text, trimmed, or null if the element is null or has no text
     */
    public static String getFirstTextForElement(Element element) {
        if (element == null) {
            return null;
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                return element.getTextContent().trim();
            }
        }
        return null;
    }
}

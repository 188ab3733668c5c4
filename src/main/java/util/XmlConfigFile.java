package util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XML configuration file. A caller checks its document out, reads it, and checks it back in.
 */
public class XmlConfigFile {

    private final String myPath;

    /**
     * @param path The file's path
     * @throws IOException if there is no such file
     */
    public XmlConfigFile(String path) throws IOException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        myPath = path;
    }

    /**
     * @param readOnly Whether the caller only reads the document (the file is never written)
     * @return the file's document, or null if it cannot be parsed
     */
    public Document checkOutDocument(boolean readOnly) {
        try {
            return new DomParser().parse(new File(myPath));
        }
        catch (Exception exception) {
            return null;
        }
    }

    /**
     * Give back a document from checkOutDocument; the file is not changed.
     */
    public void checkInDocument(Document doc) {
    }

    public String getConfigFilePath() {
        return myPath;
    }

    /**
     * @return the direct children of the parent with that tag; empty when none
     */
    public static Element[] getAllMatchingChildElements(Element parent, String tag) {
        List<Element> matches = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && tag.equals(((Element) child).getTagName())) {
                matches.add((Element) child);
            }
        }
        return matches.toArray(new Element[matches.size()]);
    }

    /**
     * @return the first direct child of the parent with that tag, or null
     */
    public static Element findFirstChildElement(Element parent, String tag) {
        Element[] matches = getAllMatchingChildElements(parent, tag);
        return matches.length == 0 ? null : matches[0];
    }

    /**
     * @return the element's text, trimmed, or null if it has none
     */
    public static String getFirstTextForElement(Element element) {
        return XmlUtils.getFirstTextForElement(element);
    }
}

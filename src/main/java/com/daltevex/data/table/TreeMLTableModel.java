package com.daltevex.data.table;

import com.daltevex.data.column.ColumnModel;
import com.daltevex.data.column.MutableColumnModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.ParsingException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A table model built from a TreeML document. Each declared attribute
 * becomes a column, preceded by a column holding the path of each node.
 * The hierarchy is not represented explicitly, so sorting along a
 * particular column loses it.
 */
public class TreeMLTableModel extends AbstractTableModel {

    /**
     * One path array per row, in document order; column 0 of the table returns these.
     */
    private final List<String[]> paths;
    /**
     * The last element of currentPath when each row was created, one entry per row.
     */
    private final List<String> names;
    private final List<ColumnModel> columns;
    /**
     * Maps a declared attribute name to its column. A repeated declaration adds a second column,
     * but the name then maps only to the newer one.
     */
    private final Map<String, MutableColumnModel> attributesToColumns;
    /**
     * Rows created so far. parseAttribute writes to rowCount - 1, the node started most recently.
     */
    private int rowCount = 0;
    /**
     * Names of the open branches, pushed in startElement and popped in endElement. Leaves never
     * touch it.
     */
    private final List<String> currentPath = new ArrayList<>();

    /**
     * This interface lists a variety of tokens used by TreeML
     */
    public interface Tokens {
        /**
         * The name of an XML element that defines a tree, within a XML doc
         */
        public static final String TREE = "tree";
        /**
         * The name of an XML element that defines a branch, within a TreeML
         * document.
         */
        public static final String BRANCH = "branch";
        /**
         * The name of an XML element that defines a leaf node.
         */
        public static final String LEAF = "leaf";
        /**
         * The name of an XML element that defines an attribute.
         */
        public static final String ATTR = "attribute";
        /**
         * The name of an XML attribute that defines a unique string
         * identifier for an element.
         */
        public static final String NAME = "name";
        /**
         * The name of an XML attribute that defines a value for an attr.
         */
        public static final String VALUE = "value";
        /**
         * The name of an XML attribute in a DECL that defines the field type
         */
        public static final String TYPE = "type";
        /**
         * The name of a XML element that holds attribute declarations
         */
        public static final String DECLS = "declarations";
        /**
         * The name of a XML element that declares an attribute
         */
        public static final String DECL = "attributeDecl";

        // -- the following fields list the field types allowed in TreeML --

        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String INT = "Int";
        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String INTEGER = "Integer";
        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String LONG = "Long";
        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String FLOAT = "Float";
        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String REAL = "Real";
        /**
         * Corresponds to java.lang.String
         */
        public static final String STRING = "String";
        /**
         * Corresponds to java.util.Date
         */
        public static final String DATE = "Date";
        /**
         * Corresponds to a finite set of discrete elements
         */
        public static final String CATEGORY = "Category";
        /**
         * Corresponds to primitive Boolean types and java.lang.Boolean
         */
        public static final String BOOLEAN = "Boolean";
        /**
         * Corresponds to java.lang.Number and primitive types
         */
        public static final String DOUBLE = "Double";
    }

    /**
     * Parses the Java type for a given string
     *
     * @param type Java type, e.g. Int, Double, String, etc.
     * @return a Java Class.
     */
    Class parseType(String type) {
        // Normalizes case so "INT", "int" and "Int" all match Tokens.INT. An empty type string
        // fails here on charAt(0).
        type = Character.toUpperCase(type.charAt(0)) + type.substring(1).toLowerCase();

        if (type.equals(Tokens.INT)) {
            return Integer.class;
        } else if (type.equals(Tokens.INTEGER)) {
            return Integer.class;
        } else if (type.equals(Tokens.LONG)) {
            return Long.class;
        } else if (type.equals(Tokens.FLOAT)) {
            return Float.class;
        } else if (type.equals(Tokens.REAL)) {
            return Double.class;
        } else if (type.equals(Tokens.DOUBLE)) {
            return Double.class;
        } else if (type.equals(Tokens.BOOLEAN)) {
            return Boolean.class;
        } else if (type.equals(Tokens.STRING)) {
            return String.class;
        } else if (type.equals(Tokens.DATE)) {
            return Date.class;
        } else {
            // Category has no mapping here, so a declaration using it, like any unknown type,
            // aborts the whole load.
            throw new RuntimeException("Unrecognized data type: " + type);
        }
    }

    void endElement(String namespaceURI,
                    String localName,
                    String qName) {

        // Only branches pop, because only branches push in startElement.
        if (qName.equals(Tokens.BRANCH)) {
            // pop off a branch
            currentPath.remove(currentPath.size() - 1);
        }
    }

    void startElement(String namespaceURI,
                      String localName,
                      String qName,
                      Element atts) {

        if (qName.equals(Tokens.DECL)) {
            // prep for an attribute declaration
            String name = atts.getAttribute(Tokens.NAME).getValue();
            String type = atts.getAttribute(Tokens.TYPE).getValue();
            // Declarations must come before any node. A column declared later gets no cells for
            // the rows already created.
            Class t = parseType(type);

            MutableColumnModel columnModel = new MutableColumnModel(t, name);
            columns.add(columnModel);
            attributesToColumns.put(name, columnModel);
        } else if (qName.equals(Tokens.BRANCH) ||
                qName.equals(Tokens.LEAF)) {
            // we are dealing with an object that contains information;
            // it needs a name and a path

            // increase the rows of each column by 1
            for (MutableColumnModel columnModel : attributesToColumns.values()) {
                // Every declared column grows by one cell per node, starting as null, so an
                // attribute the node does not set reads as null.
                columnModel.addObject(null);
            }

            // determine the name of the current node
            String name = null;
            String nodeName = null;
            // Looks ahead at this node's attribute children to pick a path segment. The same
            // children are still parsed as data when process recurses into them.
            for (int i = 0; i < atts.getChildCount(); i++) {
                Node child = atts.getChild(i);

                if (child instanceof Element) {
                    Element element = (Element) child;
                    if (element.getQualifiedName().equals(Tokens.ATTR)) {
                        // Reset for each child so a name from an earlier, incomplete attribute
                        // element does not pair with this one's value.
                        name = null;

                        String value = null;

                        for (int j = 0; j < element.getAttributeCount(); j++) {
                            Attribute attribute = element.getAttribute(j);

                            final String alName = attribute.getQualifiedName();
                            if (alName.equals(Tokens.NAME)) {
                                name = attribute.getValue();
                            } else if (alName.equals(Tokens.VALUE)) {
                                value = attribute.getValue();
                            }
                        }

                        // the first fully specified attribute gives the node name
                        if (name != null && (name.equals(Tokens.NAME) || nodeName == null)
                                && value != null) {
                            nodeName = value;
                            break;
                        }
                    }
                }
            }

            // if there is no name, use the index
            if (qName.equals(Tokens.LEAF)) {
                // do nothing
            } else if (nodeName != null) {
                currentPath.add(nodeName);
            } else {
                // An unnamed branch is labelled with its row index; for example, the third node
                // read gets "2".
                currentPath.add(Integer.toString(rowCount));
            }

            // Copied so that later pushes and pops on currentPath leave the stored path unchanged.
            final String[] p = new String[currentPath.size()];
            for (int i = 0; i < currentPath.size(); i++) {
                final String integer = currentPath.get(i);
                p[i] = integer;
            }
            paths.add(p);
            names.add(currentPath.isEmpty() ? null : currentPath.get(currentPath.size() - 1));
            // Incremented last, so the attribute children processed after this call fill this
            // node's row. Attributes placed after a nested branch or leaf fill that later row
            // instead.
            rowCount++;
        } else if (qName.equals(Tokens.ATTR)) {
            // this is actual data; fill in a table cell
            parseAttribute(atts);
        }
    }

    /**
     * Fills one cell of the current row from an attribute element's name and value.
     */
    void parseAttribute(Element atts) {
        String name = null;
        String value = null;

        for (int i = 0; i < atts.getAttributeCount(); i++) {
            Attribute attribute = atts.getAttribute(i);

            final String alName = attribute.getQualifiedName();
            if (alName.equals(Tokens.NAME)) {
                name = attribute.getValue();
            } else if (alName.equals(Tokens.VALUE)) {
                value = attribute.getValue();
            }
        }

        // An attribute lacking a name or a value is reported and skipped, leaving its cell null.
        if (name == null || value == null) {
            System.err.println("Attribute under-specified");
        } else {
            // An undeclared name finds no column, and any parse failure, such as "abc" in an
            // Integer column, is rethrown unchecked and aborts the load.
            try {
                MutableColumnModel columnModel = attributesToColumns.get(name);
                columnModel.setObject(rowCount - 1, parseValue(value, columnModel.getMembership()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Object parseValue(String value, Class type) {
        // String columns take the text as is.
        if (type.isAssignableFrom(value.getClass())) {
            return value;
        } else if (type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == Double.class) {
            return Double.parseDouble(value);
        } else if (type == Float.class) {
            return Float.parseFloat(value);
        } else if (type == Long.class) {
            return Long.parseLong(value);
        } else if (type == Boolean.class) {
            // Anything other than "true", ignoring case, becomes false.
            return Boolean.parseBoolean(value);
        } else if (type == Date.class) {
            return new Date(Date.parse(value));
        }
        // Types with no branch here store null.
        return null;
    }


    /**
     * An IOException from the stream propagates. SAX and XOM parse errors are only printed,
     * leaving a model with no rows and only the path column.
     */
    public TreeMLTableModel(InputStream is) throws IOException {
        columns = new ArrayList<ColumnModel>();
        paths = new ArrayList<String[]>();
        names = new ArrayList<String>();
        attributesToColumns = new HashMap<String, MutableColumnModel>();

        try {
            XMLReader xr = XMLReaderFactory.createXMLReader();
            final EntityResolver er = xr.getEntityResolver();
            // Resolution order: the reader's own resolver first, then the bundled treeml.dtd for
            // any system id ending in that name. Anything else gets empty input instead of being
            // fetched from its system id.
            xr.setEntityResolver(new EntityResolver() {

                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws org.xml.sax.SAXException, IOException {
                    InputSource is = null;
                    if (er != null) {
                        is = er.resolveEntity(publicId, systemId);
                    }
                    if (is == null && systemId != null && systemId.endsWith("treeml.dtd")) {
                        is = new InputSource(TreeMLTableModel.class.getResourceAsStream("treeml.dtd"));
                    }
                    if (is == null) {
                        // other external entities and DTDs are read as empty
                        is = new InputSource(new StringReader(""));
                    }
                    return is;
                }
            });

            Builder builder = new Builder(xr);
            // external general entities are not expanded into the document
            try {
                // A reader that rejects this feature is left as it is; the resolver above still
                // answers every entity it is asked for.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
                // the parser keeps its default behaviour
            }
            Document doc = builder.build(is);
            Element root = doc.getRootElement();

            process(root, 0);
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParsingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first, calling startElement before the children and endElement after
     * them, the same order a SAX parse gives. Recursion depth follows the document's nesting.
     */
    void process(Node current, int depth) {
        if (current instanceof Element) {
            Element element = (Element) current;
            startElement(null, element.getLocalName(), element.getQualifiedName(), element);
        }
        for (int i = 0; i < current.getChildCount(); i++) {
            process(current.getChild(i), depth + 1);
        }

        if (current instanceof Element) {
            Element element = (Element) current;
            endElement(null, element.getLocalName(), element.getQualifiedName());
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Column 0 is the path; column i > 0 is declared column i - 1, in declaration order.
        switch (columnIndex) {
            case 0:
                return String[].class;
            default:
                columnIndex--;
                return columns.get(columnIndex).getMembership();
        }
    }

    public int getColumnCount() {
        return columns.size() + 1;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return "Path";
            default:
                columnIndex--;
                return columns.get(columnIndex).getName().toString();
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return paths.get(rowIndex);
            default:
                columnIndex--;
                return columns.get(columnIndex).getObject(rowIndex);
        }
    }
}

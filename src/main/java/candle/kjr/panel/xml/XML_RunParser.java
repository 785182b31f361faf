package candle.kjr.panel.xml;

import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.panel.CPanelTreeNode;
import candle.kjr.trace.Unit;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads a panel definition, XML or a serialized CPanelDialog, and builds its panel with the
 * given context. A malformed definition, a missing main window or any exception is printed and
 * leaves the parse unsuccessful.
 */
public class XML_RunParser
{
	private CPanel panel = null;

	static Unit unit = null;

	/**
	 * @param stream the definition
	 * @param context the context the panel is created with
	 * @param isCompressed whether data beginning with the GZIP magic bytes is to be decompressed
	 * @param isXmlSerialize whether the stream holds a serialized CPanelDialog instead of XML
	 */
	public XML_RunParser(InputStream stream, Hashtable context, boolean isCompressed, boolean isXmlSerialize)
	{
		try
		{
			if (isCompressed)
			{
				stream = new BufferedInputStream(stream);
				stream.mark(2);
				boolean gzipped = stream.read() == 0x1f && stream.read() == 0x8b;
				stream.reset();
				if (gzipped)
					stream = new GZIPInputStream(stream);
			}
			CPanelDialog dialog;
			boolean withButtons = false;
			if (isXmlSerialize)
				dialog = (CPanelDialog)new ObjectInputStream(stream).readObject();
			else
			{
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
				dialog = new CPanelDialog();
				dialog.setName(attribute(root, "name"));
				dialog.setLongName(attribute(root, "longName"));
				dialog.setIconID(attribute(root, "icon"));
				dialog.setHandlerClassName(attribute(root, "handler"));
				Enumeration windows = toNode(root).getChildren();
				dialog.setMainWindow(windows.hasMoreElements() ? (CPanelTreeNode)windows.nextElement() : null);
				withButtons = "true".equals(root.getAttribute("buttons"));
			}
			dialog.create(context, withButtons);
			panel = dialog.getTopPanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			panel = null;
		}
	}

	/**
	 * @return the attribute's value, or null when the element has none
	 */
	private static String attribute(Element element, String name)
	{
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	/**
	 * @return the element as a node, with its attributes and child elements
	 */
	private static CPanelTreeNode toNode(Element element)
	{
		CPanelTreeNode node = new CPanelTreeNode(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++)
			node.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
				node.addChild(toNode((Element)n));
		}
		return node;
	}

	public boolean parseWasSuccessful()
	{
		return panel != null;
	}

	/**
	 * @return the panel built, or null when the parse was unsuccessful
	 */
	public CPanel getPanel()
	{
		return panel;
	}
}

/*
 * Implements both WorkplacePeer and LinkSourcePeer over plain vectors, so the link wizard tests
 * can see what the wizard asks of its caller. Each add, replace and remove is logged as a string
 * in calls, and addLink rejects an id already present. The target selector panel it hands out
 * keeps the wizard's context and data pool, so pickTarget can later make the user's choice. Its
 * Expression keeps terms as plain text, which makes the text and the evaluated value predictable.
 */
package candle.kjr.swing.wizard.link;

import candle.kjr.model.ExpressionPeer;
import candle.kjr.model.LinkPeer;
import candle.kjr.model.LinkSourcePeer;
import candle.kjr.model.LinkTargetPeer;
import candle.kjr.model.WorkplacePeer;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.PanelDataPool;

import com.objectspace.jgl.Pair;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A small in-memory workplace, the calling program of the link wizard in these tests. It is its
 * own only link source; its links start as "First" (id 1) and "Second" (id 2), both targeted.
 */
class MemoryWorkplace implements WorkplacePeer, LinkSourcePeer {
	final Vector links = new Vector();
	/**
	 * Entries keep call order, and tests compare the whole vector.
	 */
	final Vector calls = new Vector();	// "add 1", "replace First", "remove Second", ...
	final Target target = new Target();
	/**
	 * Both are set only once the wizard asks for the selector panel and passes it data, so
	 * pickTarget must not run before that.
	 */
	Hashtable selectorContext;
	PanelDataPool selectorPool;

	MemoryWorkplace() {
		links.addElement(new Link(1, "First"));
		links.addElement(new Link(2, "Second"));
	}

	/** What the source's selector panel does when the user picks the target: a view and the target. */
	void pickTarget() {
		// Writes the target and view into the pool the wizard gave the selector panel. It then has
		// the slide stored under "slide" in the context read them and request a sync.
		selectorPool.setCurrentValue("target", target);
		selectorPool.setCurrentValue("view", "table");
		LinkTargetSlide slide = (LinkTargetSlide) selectorContext.get("slide");
		slide.getData();
		slide.requestSync();
	}

	public JComponent makeInformationPanel(String infoId) { return null; }
	public void destroyInformationPanel(JComponent panel) { }
	public ExpressionPeer makeExpression(LinkPeer link) { return new Expression(); }
	public LinkSourcePeer getLinkSource(Object id) { return this; }
	/**
	 * A null id has no target, and any other id maps to the single Target.
	 */
	public LinkTargetPeer getLinkTarget(Object id) { return id == null ? null : target; }
	public Vector getLinks(LinkSourcePeer source) { return links; }
	/**
	 * Id 0 makes a link with null id, null name and no target, as a link being added starts.
	 */
	public LinkPeer makeLink() { return new Link(0, null); }

	/**
	 * The call is logged even when rejected. A link whose id is already listed gets 2 and is not
	 * added; otherwise it is appended and 0 returned. With ids 1 and 2 present, ids 1 and 2 give 2
	 * and id 3 gives 0.
	 */
	public int addLink(LinkPeer link) {
		calls.addElement("add " + link.getId());
		for (int i = 0; i < links.size(); i++)
			if (((LinkPeer) links.elementAt(i)).getId().equals(link.getId())) return 2;
		links.addElement(link);
		return 0;
	}

	public void replaceLink(LinkPeer link) { calls.addElement("replace " + link.getName()); }

	public void removeLink(LinkPeer link) {
		calls.addElement("remove " + link.getName());
		// removeElement compares with equals, which Link does not override, so only the very
		// object passed is removed.
		links.removeElement(link);
	}

	public Object getId() { return "source"; }

	public CPanel getLinkTargetSelectorPanel(Hashtable context) {
		selectorContext = context;
		CPanel panel = new CPanel();
		CPanelBaseHandler handler = new CPanelBaseHandler() {
			// The handler's setData keeps the pool the wizard passes as panel data.
			public void setData(Object data) { selectorPool = (PanelDataPool) data; }
		};
		handler.savePanelReference(panel);
		panel.setClassHandler(handler);
		return panel;
	}

	static class Link implements LinkPeer {
		Integer id;
		String name, description;
		Object sourceId, targetId, mode;

		Link(int id, String name) {
			// Id 0 means no id and no target; any other id gets the target id "target".
			this.id = id == 0 ? null : Integer.valueOf(id);
			this.name = name;
			targetId = id == 0 ? null : "target";
		}

		public Object getId() { return id; }
		public void setId(int id) { this.id = Integer.valueOf(id); }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getDescription() { return description; }
		public void setDescription(String description) { this.description = description; }
		public Object getSourceId() { return sourceId; }
		public void setSourceId(Object id) { sourceId = id; }
		public Object getTargetId() { return targetId; }
		public void setTargetId(Object id) { targetId = id; }
		public Object getSelectionMode() { return mode; }
		public void setDefaultSelectionMode() { mode = "single"; }
		Expression expression;	// the link's own context, if any

		public PanelDataPool makePanelDataPool() {
			PanelDataPool pool = new PanelDataPool();
			// The pool starts with the link's own expression, or null when it has none.
			pool.setInitialValue("expression", expression);
			return pool;
		}
		public void cleanup() { }
	}

	static class Target implements LinkTargetPeer {
		public Object getId() { return "target"; }
		public void setView(Object view) { }
		public void setSelectionMode(Object mode) { }
	}

	/** Terms are appended as text; it evaluates to its length and fails when empty. */
	static class Expression implements ExpressionPeer {
		String text = "";

		public Pair insertTerm(Object term) {
			// Appends the term's string form; the returned pair's second element becomes the
			// shortcut's tool tip.
			text += term;
			return new Pair(null, "Insert " + term);
		}

		/**
		 * Pairs the text with its length.
		 */
		public Pair toExternalString() { return new Pair(text, Integer.valueOf(text.length())); }
		public void setFromExternalString(String text) { this.text = text; }
		public void selectTermAt(int position) { }

		/**
		 * Builds a new tree on each call with root, then "Terms", then leaves "x" and "y", so the
		 * first leaf is "x".
		 */
		public JTree getNextTermTree() {
			DefaultMutableTreeNode terms = new DefaultMutableTreeNode("Terms");
			terms.add(new DefaultMutableTreeNode("x"));
			terms.add(new DefaultMutableTreeNode("y"));
			DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
			root.add(terms);
			return new JTree(root);
		}

		public void freeNextTermTree() { }

		public Object evaluate() throws Exception {
			// Empty text throws; any other text evaluates to its length.
			if (text.length() == 0) throw new Exception("empty");
			return Integer.valueOf(text.length());
		}
	}
}

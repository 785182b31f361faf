package candle.kjr.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * What the Swing tests share: finding components, and answering a modal dialog from another
 * thread.
 */
public class SwingHelper
{
	/**
	 * The components of the type inside c, depth first; unless name is null, only those of that
	 * name or, for a button, that text.
	 */
	public static Vector all(Container c, Class type, String name)
	{
		Vector found = new Vector();
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child) && (name == null || name.equals(child.getName())
					|| child instanceof AbstractButton && name.equals(((AbstractButton)child).getText())))
				found.add(child);
			if (child instanceof Container)
				found.addAll(all((Container)child, type, name));
		}
		return found;
	}

	/** The first of all(c, type, name), or null. */
	public static Component find(Container c, Class type, String name)
	{
		Vector found = all(c, type, name);
		return found.isEmpty() ? null : (Component)found.get(0);
	}

	/**
	 * A thread that waits for a showing dialog holding a component of the given type, answers it
	 * on the event thread and, should the dialog still show, closes it, so that no test stays
	 * blocked behind it.
	 */
	public abstract static class DialogAnswer extends Thread
	{
		public JDialog dialog;
		Class type;
		Throwable failure;

		public DialogAnswer(Class type)
		{
			this.type = type;
		}

		/** Answers the dialog; runs on the event thread. */
		protected abstract void answer(JDialog dialog) throws Exception;

		/** Starts the thread; the dialog is to be shown after this. */
		public DialogAnswer begin()
		{
			start();
			return this;
		}

		public void run()
		{
			try {
				for (int tries = 0; dialog == null && tries < 250; tries++) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++)
						if (windows[i] instanceof JDialog && windows[i].isShowing()
								&& find((JDialog)windows[i], type, null) != null)
							dialog = (JDialog)windows[i];
					Thread.sleep(20);
				}
				if (dialog == null)
					throw new AssertionError("no dialog shown");
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							answer(dialog);
						} catch (Throwable e) {
							failure = e;
						}
					}
				});
			} catch (Throwable e) {
				failure = e;
			}
			if (dialog != null && dialog.isShowing()) {
				if (failure == null)
					failure = new AssertionError("dialog still open");
				dialog.setVisible(false);
				dialog.dispose();
			}
		}

		/** Waits for the answer and throws what failed in it. */
		public void check() throws Throwable
		{
			join(6000);
			if (failure != null)
				throw failure;
		}
	}
}

import candle.kjr.panel.CPanel;
import candle.kjr.panel.PanelDataPool;
import candle.kjr.swing.StatusBar;
import candle.kjr.util.PanelLoader;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Loads example/sample.xml through PanelLoader, gives it a data pool, shows it above a status
 * bar and prints the value of each field when the frame is closed.
 * Run from the project root after the build: java -cp target/classes:. example/PanelExample.java
 */
public class PanelExample {
	public static void main(String[] args) {
		final CPanel panel = new PanelLoader().getPanel("example/sample.xml", new Hashtable(), false);
		final PanelDataPool pool = new PanelDataPool();
		final String[] fields = {"1", "2", "3", "4", "5"};
		final Object[] initial = {"guest", Boolean.TRUE, "Green", Integer.valueOf(40), Integer.valueOf(90)};
		final Object[] defaults = {"nobody", Boolean.FALSE, "Red", Integer.valueOf(50), Integer.valueOf(60)};
		for (int i = 0; i < fields.length; i++) {
			pool.setInitialValue(fields[i], initial[i]);
			pool.setDefaultValue(fields[i], defaults[i]);
		}
		panel.setData(pool);

		StatusBar status = new StatusBar();
		status.addComponent(new JLabel("Close the window to print the values"), StatusBar.LEFT);
		JFrame frame = new JFrame(panel.getLongName());
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.getContentPane().add(status, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				panel.getData();
				for (int i = 0; i < fields.length; i++)
					System.out.println(fields[i] + " = " + pool.getCurrentValue(fields[i]));
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}
}

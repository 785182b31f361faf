/*
 * Swing component for picking a font family, a size from 8 to 34, optional bold and italic, and
 * optional foreground and background colors, with an optional sample text area showing the result.
 * The constructor creates only the controls its three show flags ask for, pushes the starting font
 * and colors into them, lays them out and only then attaches listeners. User edits flow through
 * setNewFont or setColor, which update theFont or the selected colors and the sample, then notify
 * registered TextStyleChangeListeners. The flags are fixed at construction, and each call on an
 * optional control is guarded by its matching flag.
 */
package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;
import candle.kjr.util.Colors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

/**
  * TextStylePane.java - a component that supports changing text font, size, style and background and foreground
  * colors.
  */

public class TextStylePane extends JComponent implements KjrIds {
  /**
    * The International resources for messages.
    *
    * @see  candle.kjr.resource.Bundle
    *
    */
  private Bundle resources;

  /**
   * Family names read from the local graphics environment when the controls are built;
   * setFontNameList replaces the combo box contents but not this array.
   */
  private String fontNameList[];
  private JComboBox fontNames = null;
  private JComboBox fontSizes = null;
  private JCheckBox fontBold = null;
  private JCheckBox fontItalic = null;

  /**
   * These flags decide which controls exist; a control whose flag is false stays null.
   */
  private boolean showStyle;
  private boolean showColor;
  private boolean showSample;
  /**
   * Set by setFontNameList while it rebuilds the name list, so the name listener ignores the
   * selection changes that rebuilding produces.
   */
  private boolean ignoreFontNameChange = false;

  /**
   * Current font; it follows the controls after each user edit and is replaced wholesale by
   * setFont.
   */
  private Font theFont;
  private Color bgColorSelected = null;
  private Color fgColorSelected = null;

  private JButton bgColorButton = null;
  private JButton fgColorButton = null;
  private JTextArea sampleBox = null;
  private JPanel samplePane = null;


  /**
   * Action codes passed to fireTextStyleChangeListener to choose which listener method is called.
   */
  private static final int FONT_CHANGED    = 0;
  private static final int BGCOLOR_CHANGED = 1;
  private static final int FGCOLOR_CHANGED = 2;

  /**
   * Inclusive bounds of the size list, giving 27 entries; a font whose size lies outside them
   * cannot be shown in the size box.
   */
  private final static int MIN_FONT_SIZE   = 8;
  private final static int MAX_FONT_SIZE   = 34;

  private EventListenerList listenerList;
  /**
   * Created on the first notification that reaches a listener and reused for all later ones.
   */
  private TextStyleChangeEvent changeEvent;


  private ItemListener fontNameListener;
  private ItemListener fontSizeListener;
  private ActionListener buttonListener;
  private ActionListener cBoxListener;

  /**
    * The TextStylePane class controller.
    *
    * @see  candle.kjr.trace.Unit
    *
    */
  static Unit unit = null;

  public TextStylePane(Font font, Color fgColor, Color bgColor, boolean showColor, boolean showSample, boolean showStyle) {
    super();

    Object thisMethod = null;

    resources = KjrBundle.getBundle();

    if (font != null) {
      // Copy the supplied font...
      theFont = new Font(font.getName(), font.getStyle(), font.getSize());
    }
    else {
      // Set a default font...
      theFont = new Font("Helvetica", Font.PLAIN, 12);
    }

    // Which panel fields are to be displayed?
    this.showColor = showColor;
    this.showSample = showSample;
    this.showStyle = showStyle;

    // The show flags must be stored before this call, because allocateControls creates only the
    // controls they enable.
    allocateControls();

    // Colors are set after the controls exist and before prepControls, which copies them into the
    // sample.
    if (bgColor != null) {
      bgColorSelected = bgColor;
    }
    else {
      bgColorSelected = Color.white;
    }

    if (fgColor != null) {
      fgColorSelected = fgColor;
    }
    else {
      fgColorSelected = Color.black;
    }

    prepControls();
    layoutPane();
    // Listeners come last, so the selections made by prepControls raise no FONT_CHANGED events;
    // the listener list must exist before activateListeners because later control events reach
    // fireTextStyleChangeListener.
    listenerList = new EventListenerList();
    activateListeners();
  }

  /**
   * Forms that omit showStyle show the style boxes; forms that omit colors start with black text
   * on white.
   */
  public TextStylePane(Font font, Color fgColor, Color bgColor, boolean showColor, boolean showSample) {
    this(font, fgColor, bgColor, showColor, showSample, true);
  }

  public TextStylePane(Font font, boolean showColor, boolean showSample, boolean showStyle) {
    this(font, null, null, showColor, showSample, showStyle);
  }

  public TextStylePane(Font font, boolean showColor, boolean showSample) {
    this(font, null, null, showColor, showSample);
  }

  public TextStylePane(boolean showColor, boolean showSample, boolean showStyle) {
    this(null, null, null, showColor, showSample, showStyle);
  }

  public TextStylePane(boolean showColor, boolean showSample) {
    this(null, null, null, showColor, showSample);
  }

  /**
   * Attaches the listeners built in allocateControls; its flag guards match the ones that created
   * those controls and listeners, so no null control or listener is used.
   */
  private void activateListeners() {
    Object thisMethod = null;

    fontNames.addItemListener(fontNameListener);
    fontSizes.addItemListener(fontSizeListener);

    if (showStyle) {
      fontBold.addActionListener(cBoxListener);
      fontItalic.addActionListener(cBoxListener);
    }

    if (showColor) {
      bgColorButton.addActionListener(buttonListener);
      fgColorButton.addActionListener(buttonListener);
    }
  }

  public void addTextStyleChangeListener(TextStyleChangeListener l) {
    Object thisMethod = null;

    listenerList.add(TextStyleChangeListener.class, l);
  }

  private void allocateControls() {
    Object thisMethod = null;

    fontNameList = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    fontNames = new JComboBox(fontNameList);
    fontNames.setEditable(false);
    fontNames.setToolTipText(resources.getString("KJR330"));

    fontSizes = new JComboBox();
    fontSizes.setEditable(false);
    fontSizes.setToolTipText(resources.getString("KJR340"));

    // Populate the font sizes list...
    for (int i=MIN_FONT_SIZE; i<=MAX_FONT_SIZE; i++) {
      // Sizes are stored as Integer objects, which prepControls matches by equals and font() casts
      // back.
      fontSizes.addItem(new Integer(i));
    }

    if (showStyle) {
      fontBold = new JCheckBox(resources.getString("KJR390"));
      fontBold.setToolTipText(resources.getString("KJR350"));
      fontItalic = new JCheckBox(resources.getString("KJR400"));
      fontItalic.setToolTipText(resources.getString("KJR360"));
    }

    if (showColor) {
      bgColorButton = new JButton(resources.getString("KJR410"));
      bgColorButton.setToolTipText(resources.getString("KJR370"));
      fgColorButton = new JButton(resources.getString("KJR420"));
      fgColorButton.setToolTipText(resources.getString("KJR380"));

      // Both color buttons share this listener; setColor tells them apart by event source.
      buttonListener = new ActionListener() {
        /**
          * Called whenever a color button event fires.
          *
          * @param e      The generated event.
          */
        public void actionPerformed(ActionEvent e) {
          setColor(e);
        }
      };
    }

    if (showSample) {
      samplePane = new JPanel(new BorderLayout(2, 2));
      samplePane.setBorder(BorderFactory.createEtchedBorder());
      sampleBox = new JTextArea(resources.getString("KJR430"));
      sampleBox.setEditable(false);
      samplePane.add(sampleBox);
    }

    // Listeners are only created here; activateListeners attaches them once layout and initial
    // selection are done.
    fontNameListener = new ItemListener() {
      /**
        * Called whenever an item selection event occurs from any
        * of the font name list boxes.
        *
        * @param e       The generated event.
        */
      public void itemStateChanged(ItemEvent e) {
        // A new choice also deselects the old one; only the selection counts.
        if (!ignoreFontNameChange && e.getStateChange() == ItemEvent.SELECTED) {
          setNewFont();
        }
      }
    };

    fontSizeListener = new ItemListener() {
      /**
        * Called whenever an item selection event occurs from any
        * of the font size list boxes.
        *
        * @param e       The generated event.
        */
      public void itemStateChanged(ItemEvent e) {
        // A size change fires a deselect and a select event; acting only on SELECTED keeps it to
        // one update.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          setNewFont();
        }
      }
    };

    if (showStyle) {
      // Each click on a check box fires one action, so each toggle rebuilds the font once.
      cBoxListener = new ActionListener() {
        /**
          * Called whenever some action occurs from any
          * of the font style check boxes.
          *
          * @param e      The generated event.
          */
        public void actionPerformed(ActionEvent e) {
          setNewFont();
        }
      };
    }
  }

  public Color bgColor() {
    Object thisMethod = null;

    return bgColorSelected;
  }

  /**
   * Undoes activateListeners with the same flag guards; setFont calls it so its own control
   * updates are not taken for user edits.
   */
  private void deActivateListeners() {
    Object thisMethod = null;

    fontNames.removeItemListener(fontNameListener);
    fontSizes.removeItemListener(fontSizeListener);

    if (showStyle) {
      fontBold.removeActionListener(cBoxListener);
      fontItalic.removeActionListener(cBoxListener);
    }

    if (showColor) {
      bgColorButton.removeActionListener(buttonListener);
      fgColorButton.removeActionListener(buttonListener);
    }
  }

  public Color fgColor() {
    Object thisMethod = null;

    return fgColorSelected;
  }

  protected void finalize() {
    Object thisMethod = null;

    listenerList = null;
    changeEvent = null;

    // Listeners are detached before the combo boxes are emptied, so removing items does not reach
    // setNewFont.
    deActivateListeners();

    theFont = null;
    bgColorSelected = null;
    fgColorSelected = null;

    fontNames.removeAllItems();
    fontNames = null;

    fontSizes.removeAllItems();
    fontSizes = null;

    fontBold = null;
    fontItalic = null;

    sampleBox = null;

    fontNameListener = null;
    fontSizeListener = null;
    buttonListener = null;
    cBoxListener = null;
  }

  protected void fireTextStyleChangeListener(int actionType) {
    Object thisMethod = null;

    TextStyleChangeListener textStyleChangeListener;

    // Guaranteed to return a non-null array...
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event...
    for (int i = listeners.length-2; i>=0; i-=2) {
      // EventListenerList stores pairs of class and listener, so the loop steps by two from the
      // last pair: with two listeners the array has four entries and i visits 2 then 0.
      if (listeners[i] == TextStyleChangeListener.class) {
        textStyleChangeListener = (TextStyleChangeListener)listeners[i+1];
        // The event is built with only this pane as argument, and the same object is handed to
        // every listener and every later notification.
        if (changeEvent == null) {
          changeEvent = new TextStyleChangeEvent(this);
        }

        // A code matching no case notifies nothing.
        switch (actionType) {
          case FONT_CHANGED:
            textStyleChangeListener.fontChanged(changeEvent);
            break;
          case FGCOLOR_CHANGED:
            textStyleChangeListener.fgColorChanged(changeEvent);
            break;
          case BGCOLOR_CHANGED:
            textStyleChangeListener.bgColorChanged(changeEvent);
            break;
        }
      }
    }
  }

  /**
   * Builds a new Font from the current control state rather than returning theFont. With bold and
   * italic both checked the style is BOLD|ITALIC, value 3; without style controls the style is
   * always plain. The size cast expects a selected size, which holds while the size list is
   * filled.
   */
  public Font font() {
    Object thisMethod = null;

    int style = 0;
    String fontFamily;
    int fontSize;

    if (showStyle) {
      if (fontBold.isSelected()) {
        style |= Font.BOLD;
      }

      if (fontItalic.isSelected()) {
        style |= Font.ITALIC;
      }
    }

    if (style == 0) {
      style = Font.PLAIN;
    }

    fontSize = ((Integer)fontSizes.getSelectedItem()).intValue();

    return new Font((String)fontNames.getSelectedItem(), style, fontSize);
  }

  private Color getColorSelection(Color currentColor) {
    Object thisMethod = null;

    // The chooser dialog is modal and returns null when cancelled, which the caller treats as
    // keeping the current color.
    return JColorChooser.showDialog(this, resources.getString("KJR440"), currentColor);
  }

  private void layoutPane() {
    Object thisMethod = null;

    // Grid: row 0 holds the two labels, row 1 the name and size boxes plus, with styles, the two
    // check boxes in columns 2 and 3; a color row and a sample row follow when shown, each
    // spanning four columns.
    setLayout(new GridBagLayout());
    Font labelFont = new Font(resources.getString("KJR480"), Font.PLAIN, 12);
    setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), resources.getString("KJR450"),
                                               TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION, labelFont, Colors.borderTextForeground()));

    GridBagConstraints constraints = new GridBagConstraints();

    JLabel fontLabel = new JLabel(resources.getString("KJR460"));
    JLabel fontSizeLabel = new JLabel(resources.getString("KJR470"));

    constraints.gridwidth = 1;
    constraints.gridy = 0;
    constraints.gridx = 0;
    constraints.weightx = 0.0;
    constraints.weighty = 0.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    constraints.insets = new Insets(0, 4, 2, 4);

    // Set the first label...
    add(fontLabel, constraints);

    // Set the second label...
    constraints.gridx++;
    add(fontSizeLabel, constraints);

    constraints.gridy++;
    constraints.gridx = 0;
    add(fontNames, constraints);

    constraints.gridx++;
    add(fontSizes, constraints);

    if (showStyle) {
      constraints.gridx++;
      add(fontBold, constraints);
      constraints.gridx++;
      add(fontItalic, constraints);
    }

    if (showColor) {
      constraints.gridy++;
      constraints.gridx = 0;
      constraints.gridwidth = 4;
      // These insets stay on the shared constraints, which is why the sample row sets its own.
      constraints.insets = new Insets(10, 4, 10, 4);

      JPanel colorPane = new JPanel();
      colorPane.setLayout(new BoxLayout(colorPane, BoxLayout.X_AXIS));
      colorPane.add(fgColorButton);
      colorPane.add(Box.createHorizontalStrut(4));
      colorPane.add(bgColorButton);
      colorPane.add(Box.createHorizontalGlue());
      add(colorPane, constraints);
    }

    if (showSample) {
      constraints.insets = new Insets(4, 4, 4, 4);
      // Incrementing the shared gridy puts the sample in row 3 when colors are shown and in row 2
      // when they are not.
      constraints.gridy++;
      constraints.gridx = 0;
      constraints.gridwidth = 4;
      add(samplePane, constraints);
    }
  }

  /**
   * Pushes theFont and the selected colors into the controls. Colors reach the sample only when
   * both the sample and the color buttons are shown. theFont follows the controls, so a call from
   * setBGColor or setFGColor leaves the font controls as they are.
   */
  private void prepControls() {
    Object thisMethod = null;

    String theFontName = theFont.getName();
    Integer theFontSize = new Integer(theFont.getSize());
    int theFontStyle = theFont.getStyle();

    // On a non-editable combo box setSelectedItem leaves the selection unchanged when the value is
    // absent, so an uninstalled family or a size outside 8 to 34 keeps whatever was selected
    // before.
    fontNames.setSelectedItem(theFontName);
    fontSizes.setSelectedItem(theFontSize);

    if (showStyle) {
      // Style bits map onto the check boxes; for example style 1 (bold) checks bold and clears
      // italic.
      fontBold.setSelected((theFontStyle & Font.BOLD) != 0);
      fontItalic.setSelected((theFontStyle & Font.ITALIC) != 0);
    }

    if (showSample) {
      sampleBox.setFont(theFont);

      if (showColor) {
        // A null color is skipped, so the sample keeps its previous color while the getter returns
        // null.
        if (fgColorSelected != null) {
          sampleBox.setForeground(fgColorSelected);
        }

        if (bgColorSelected != null) {
          sampleBox.setBackground(bgColorSelected);
        }
      }
    }


  }

  public void removeTextStyleChangeListener(TextStyleChangeListener l) {
    Object thisMethod = null;

    listenerList.remove(TextStyleChangeListener.class, l);
  }

  /**
   * Sets the color without notifying listeners, then refreshes every control from theFont and the
   * colors; the font listeners stay attached during that refresh.
   */
  public void setBGColor(Color newBGColor) {
    Object thisMethod = null;

    bgColorSelected = newBGColor;
    prepControls();
  }

  private void setColor(ActionEvent e) {
    Object thisMethod = null;

    // Any source other than the background button is treated as the foreground button.
    if (e.getSource() == bgColorButton) {
      Color bgColor = getColorSelection(bgColorSelected);
      // On cancel nothing changes and no event fires, but the pane is still revalidated and
      // repainted.
      if (bgColor != null) {
        bgColorSelected = bgColor;
        if (showSample) {
          sampleBox.setBackground(bgColorSelected);
        }

        fireTextStyleChangeListener(BGCOLOR_CHANGED);
      }
    }
    else {
      Color fgColor = getColorSelection(fgColorSelected);
      if (fgColor != null) {
        fgColorSelected = fgColor;
        if (showSample) {
          sampleBox.setForeground(fgColorSelected);
        }
        fireTextStyleChangeListener(FGCOLOR_CHANGED);
      }
    }

    invalidate();
    validate();
    repaint();
  }

  public void setFGColor(Color newFGColor) {
    Object thisMethod = null;

    fgColorSelected = newFGColor;
    prepControls();
  }

  /**
   * Listeners are detached while the controls move to the new font, so a programmatic change fires
   * no FONT_CHANGED. The font must be non-null because prepControls reads its name, size and
   * style; super.setFont also makes it the component's own font.
   */
  public void setFont(Font newFont) {
    Object thisMethod = null;

    deActivateListeners();
    super.setFont(newFont);
    theFont = newFont;
    prepControls();
    activateListeners();
  }

  public void setFontNameList(String[] fontNameList) {
    Object thisMethod = null;

    if (fontNameList == null) {
      throw new NullPointerException("Font list not provided");
    }

    // Emptying the box and adding the first item both change the selection; the flag keeps those
    // events from reaching setNewFont. theFont and the change listeners are not told of the new
    // list.
    ignoreFontNameChange = true;
    fontNames.removeAllItems();

    for (int i=0; i<fontNameList.length; i++) {
      fontNames.addItem(fontNameList[i]);
    }

    ignoreFontNameChange = false;
  }

  /**
   * Applies the control state to theFont and the sample and notifies listeners.
   */
  private void setNewFont() {
    Object thisMethod = null;

    // Reading through font() makes theFont match whatever the combo boxes and check boxes now
    // show.
    Font newFont = font();
    theFont = newFont;
    if (showSample) {
      sampleBox.setFont(newFont);
    }
    fireTextStyleChangeListener(FONT_CHANGED);
    // Revalidates after the sample's font changes, since a different size can change its preferred
    // size.
    invalidate();
    validate();
    repaint();
  }
}

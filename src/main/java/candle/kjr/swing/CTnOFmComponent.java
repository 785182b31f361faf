package candle.kjr.swing;

import candle.kjr.resource.Bundle;
import candle.kjr.resources.KjrBundle;
import candle.kjr.resources.KjrIds;
import candle.kjr.trace.Unit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigInteger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * Count n of Count Component
 * Changes object index on 'Return' at any point in the text field,
 * without regard to cursor position within the field.
 */
public class CTnOFmComponent
   extends JComponent
   implements KjrIds
{
   /**
    * Text indicating current index.  The index
    * can be manually updated by entering a different value and pressing
    * return.  An attempt to enter a character that is not a digit,
    * backspace or enter will result in a beep from the default toolkit
    * and the character will not appear in the text field.
    */
   private JTextField curObj;
   private EventListenerList listenerList;
   private KeyListener myKeyListener;
   /**
    * String indicating object type, such as "Row" or "Page".
    */
   private String objectUnitName;
   /**
    * Index of current object, such as "Row 1" or "Page 1"
    */
   private Integer currentObjectIndex;
   /** String indicating objectUnitName, such as "Row" or "Page". */
   private JLabel objUnit;
   /**
    * String indicating maximum index.  A trailing "+" marks a soft limit,
    * meaning "At least" the shown value.
    */
   private JLabel maxObj;
   /**
    * Maximum index.  If negative, the absolute value indicates a soft limit.
    */
   private Integer maxObjectIndex;
   /**
    * Resources object for loading localized message text.
    */
   private Bundle resources;   
   
   // Trace
   static Unit unit = null;
   /**
    * Initializes a newly created CTnOFmComponent object so that it displays
    * the maximum value specified; the current index starts at 1.
    * 
    * @param objectName  Object name, such as "Row".
    * @param maxIndex    Maximum object index.
    */ 
   public CTnOFmComponent( String objectName, int maxIndex ) 
   {
      resources = KjrBundle.getBundle();

      objectUnitName = new String( objectName );
      // Unlike setMaximumObjectIndex, the constructor displays maxIndex exactly as given, with no
      // sign handling and no trailing "+".
      maxObjectIndex = new Integer( maxIndex );
      this.currentObjectIndex = new Integer( 1 );
      layoutPane();
      listenerList = new EventListenerList();
   }
   /**
    * Initializes a newly created CTnOFmComponent object with a maximum
    * index of 1.
    * 
    * @param objectName  Object name, such as "Row".
    */ 
   public CTnOFmComponent( String objectName )
   {
      // With a maximum of 1, any index entered is clamped to 1 until the maximum is changed.
      this( objectName, 1 );
   }
   /**
    * Add listener to be notified when index is changed.
    */
   public void addComponentListener( CTnOFmComponentListener listener )
   {
      // The listener is stored under the listener class, which is the key fireComponentListener
      // matches on.
      listenerList.add( CTnOFmComponentListener.class, listener);
   }
   /**
    * Add keylistener to CTnOFmComponent object embedded text field.
    */
   public void addKeyListener( KeyListener listener )
   {
      // Key listeners are attached to the inner text field, so they see typing in the field rather
      // than events on this component.
      curObj.addKeyListener( listener );
   }
   /**
    * Just before garbage collection, do some cleanup.
    */
   protected void finalize()
   {
      listenerList = null;
      resources = null;
      objUnit = null;
      maxObj = null;
      // Detaches the internal key listener from the field before the references are dropped.
      curObj.removeKeyListener( myKeyListener );
      myKeyListener = null;
      curObj = null;
   }
   /**
    * Used by processKeyPressed, notifies any registered listeners that the
    * object index changed.
    * 
    * @param index  New current object index.
    */
   protected void fireComponentListener( int index )
   {
      CTnOFmComponentEvent componentEvent = new CTnOFmComponentEvent( this, index );
      
      // Get listeners.
      Object [] list = listenerList.getListenerList();

      // Look for listeners and notify them.
      for( int i = list.length - 2; i >= 0; i -= 2 )
      {
         // getListenerList() returns alternating class/listener pairs. Stepping back by 2 from
         // length - 2 visits each class slot, so the most recently added listener is notified
         // first.
         if( list[i] == CTnOFmComponentListener.class )
         {
            ( ( CTnOFmComponentListener )list[i+1] )
              .objectIndexChanged( componentEvent );
         }
      }
   }
   private void layoutPane()
   {
      Container compPane = null;
      GridBagConstraints gbc = null;
      JPanel contentPane = null;

      compPane = this;
      compPane.setLayout( new BorderLayout( 6, 0 ) );
      contentPane = new JPanel( new GridBagLayout() );
      contentPane.setBackground( SystemColor.menu );
      // Placed EAST in a BorderLayout with a 6-pixel horizontal gap, so the controls stay against
      // the right edge.
      compPane.add( contentPane, BorderLayout.EAST ); 

      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.WEST;      
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.fill = GridBagConstraints.NONE;
      // RELATIVE places each added component to the right of the previous one, so the add order
      // below sets the display order: unit, current index, "of", maximum.
      gbc.gridx = GridBagConstraints.RELATIVE;
      String maxObjStr = maxObjectIndex.toString();
      JLabel ofLabel = new JLabel( resources.getString( "KJR051" ) );
      objUnit = new JLabel( objectUnitName );
      maxObj = new JLabel( maxObjStr );
      curObj = new JTextField( currentObjectIndex.toString() );
      // One column wider than the maximum's digits, so a maximum of 250 gives 4 columns.
      curObj.setColumns( maxObjStr.length() + 1 ); // One column wider than the maximum.
      curObj.setHorizontalAlignment( JTextField.RIGHT );
      contentPane.add( objUnit, gbc );
      contentPane.add( curObj, gbc );
      contentPane.add( ofLabel, gbc );
      contentPane.add( maxObj, gbc );
      myKeyListener = new KeyListener()
      {
         public void keyPressed( KeyEvent event )
         {
            processKeyPressed( event );
         }
         public void keyReleased( KeyEvent event ) {}
         public void keyTyped( KeyEvent event )
         {
            processKeyTyped( event );
         }
      };
      curObj.addKeyListener( myKeyListener );
   }
   private void processKeyPressed( KeyEvent event )
   {
      switch( event.getKeyCode() )
      {
      // Pressed enter.
      case KeyEvent.VK_ENTER:
         // A blank field leaves the index unchanged and Enter is not consumed.
         if( curObj.getText().trim().length() > 0 )
         {
            // More digits than an int holds count as the largest int, which the maximum clamps.
            setCurrentObjectIndex( new BigInteger( curObj.getText() ).min( BigInteger.valueOf( Integer.MAX_VALUE ) ).intValue()  );
            // Listeners receive the clamped index, not the raw typed value.
            fireComponentListener( currentObjectIndex.intValue() );
            event.consume();
         }
         break;
      // Pressed escape.
      case KeyEvent.VK_ESCAPE:
         // Escape discards the edits and restores the last accepted index.
         curObj.setText( currentObjectIndex.toString() );
         event.consume();
         break;
      }
   }
   /**
    * Digits, backspace, newline and Escape pass through. Any other key typed is consumed, so it
    * never reaches the field, and the toolkit beeps, unless its key code is Escape, Left or Right.
    */
   private void processKeyTyped( KeyEvent event )
   {
      char keyChar = event.getKeyChar();
      int keyCode = event.getKeyCode();
      
      switch( keyChar )
      {
      case '0':
      case '1':
      case '2':
      case '3':
      case '4':
      case '5':
      case '6':
      case '7':
      case '8':
      case '9':
         // It's a digit.
         break;
      case '\b':
         // It's backspace.
         break;
      case '\n':
         // It's enter.
         break;
      case KeyEvent.VK_ESCAPE:
         // It's escape: a typed key carries no key code, only the character.
         break;
      default:
         // Check keycode to allow exceptions, reject everything else.
         switch( keyCode )
         {
         case KeyEvent.VK_ESCAPE:
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_LEFT:
               break;
             default:
               event.consume();
               Toolkit.getDefaultToolkit().beep();
         }            
      }
   } 
   /**
    * Remove listener.
    * @param listener Listener object to be removed
    */
   public void removeComponentListener( CTnOFmComponentListener listener )
   {
      listenerList.remove( CTnOFmComponentListener.class, listener);   
   }   
   /**
    * Remove listener.
    * @param listener keyListener object to be removed
    */
   public void removeKeyListener( KeyListener listener )
   {
      curObj.removeKeyListener( listener );   
   }    
   /**
    * Sets current object index, kept between 1 and a positive maximum.
    * @return Previous current index.
    */
   public int setCurrentObjectIndex( int currentObjectIndex_ )
   {
      int old = currentObjectIndex;

      currentObjectIndex = new Integer ( currentObjectIndex_ );
      // The upper bound applies only to a positive maximum. A soft (negative) or zero maximum
      // leaves no upper bound: with max -50 an input of 80 stays 80, with max 50 it becomes 50.
      if( maxObjectIndex > 0 )
      {
         if( currentObjectIndex_ > maxObjectIndex )
         {
            currentObjectIndex = new Integer( maxObjectIndex );
         }
      }
      // Values below 1 become 1, for example 0 or -3 both become 1.
      if( currentObjectIndex_ < 1 )
      {
         currentObjectIndex = new Integer( 1 );
      }
      curObj.setText( currentObjectIndex.toString() );
      invalidate();
      validate();
      repaint();
      return old;
   }
   /**
    * Sets maximum object index. A negative number denotes a "soft limit",
    * i.e., "At least" its absolute value.
    * @return Previous maximum index.
    */ 
    public int setMaximumObjectIndex( int maxObjectIndex_ )
    { 
      String indexString = null; 
      int old = maxObjectIndex;
      
      // The stored value keeps its sign. Only the displayed text uses the absolute value.
      maxObjectIndex = new Integer( maxObjectIndex_ );
      // Display max line number as positive.  
      boolean underLimit = false;
      if( maxObjectIndex_ < 0 )
      {
         underLimit = true;
         maxObjectIndex_ = -maxObjectIndex_;
      }      
      indexString = new Integer( maxObjectIndex_ ).toString();
      // The trailing space keeps the label the same width whether or not the limit is soft.
      indexString = indexString + ( underLimit ? "+" : " " );
      this.maxObj.setText( indexString );
      // Width follows the label text, which includes the trailing "+" or space. For example, -120
      // gives "120+" and 4 columns, and 99 gives "99 " and 3 columns.
      curObj.setColumns( indexString.length() );
      invalidate();
      validate();
      repaint();
      return old;
    }
    /**
     * Sets object name.
     * @return Previous object name.
     */
    public String setObjectUnitName( String objectUnitName_ )
    {
      String old = new String( objectUnitName );
      objectUnitName = new String( objectUnitName_ ); 

      objUnit.setText( objectUnitName ); 
      invalidate(); 
      validate();
      repaint();
      return old;
   } 
}

/*
 * Integer text field, starting at 1, stepped by the mouse wheel and the Up and Down keys. Turning
 * the wheel up (negative rotation) raises the value by the rotation amount, Up adds one and Down
 * subtracts one. When the text is not an integer the change is skipped, and each event is still
 * passed on to JTextField.
 */
package original;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JTextField;

//マウスホィールで数値変化させるテキスト
class IntText extends JTextField
{
    private int x;
	public IntText()
	{
    	setHorizontalAlignment(JTextField.CENTER);
    	setPreferredSize(new Dimension(40, 20));
	 this.setText("1");
	 enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
	 enableEvents(AWTEvent.KEY_EVENT_MASK);
	}
	public void processMouseWheelEvent(MouseWheelEvent mw)
	{
	 try
	  {
	  x = Integer.parseInt(this.getText());
	  x -= mw.getWheelRotation();
	  this.setText(String.valueOf(x));
	  }
	 catch(Exception e)
	  {

	  }
	 super.processMouseWheelEvent(mw);
	}

	public void processKeyEvent(KeyEvent ke)
	{
	 try
	  {
	   if(ke.getID() == KeyEvent.KEY_PRESSED)
		{
	     if(ke.getKeyCode() == KeyEvent.VK_UP)
	      {
	      x = Integer.parseInt(this.getText());
	      ++x;
		  this.setText(String.valueOf(x));
	      }
	     else
	      if(ke.getKeyCode() == KeyEvent.VK_DOWN)
	       {
	       x = Integer.parseInt(this.getText());
		   --x;
		   this.setText(String.valueOf(x));
		   }
	    }
	  }
	 catch(Exception e)
	  {

	  }
	 super.processKeyEvent(ke);
	}
}

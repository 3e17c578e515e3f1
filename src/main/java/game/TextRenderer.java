/*
 * Draws text through TextPainter using GameConfig.textAnchor, and per instance word-wraps a string
 * into lines kept for drawLines. drawTextLeft and drawTextRight shift x by half the measured
 * width, so a 40-pixel string at x 100 is drawn at 120 or 80. setWrappedText must run before
 * drawLines, which reads the stored lines.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;

public final class TextRenderer {
	private String[] lines;
	private int width;
	
	public TextRenderer(int width, int height){
		this.width = width;
		TextPainter.initialize();
	}
	
	public static void drawText(Graphics graphics, String s, int x, int y, Image font) {
		TextPainter.drawString(graphics, s, x, y, GameConfig.textAnchor, font);
	}

	public static void drawTextLeft(Graphics graphics, String s, int x, int y, Image font) {
		TextPainter.drawString(graphics, s, x + TextPainter.measureWidth(s) / 2, y, GameConfig.textAnchor, font);
	}

	public static void drawTextRight(Graphics graphics, String s, int x, int y, Image font) {
		TextPainter.drawString(graphics, s, x - TextPainter.measureWidth(s) / 2, y,
				GameConfig.textAnchor, font);
	}
	
	/**
	 * Lines are centered on half the width given at construction and spaced lineSpacing apart
	 * from the starting row top.
	 */
	public final void drawLines(Graphics graphics, int top, int lineSpacing, Image fontImage){
		// Null entries, such as the last slot from wrapLines, are skipped.
		for( int i = 0 ; i < lines.length ; i++)
			if(lines[i]!=null)
				drawText(graphics, lines[i], width/2, top + i*lineSpacing, fontImage);
	}
	
	/**
	 * Splits on single spaces, then wraps into lines of at most 20 characters; charLimit is not
	 * used.
	 */
	public final void setWrappedText(String str, int charLimit) 
	{
			int lineLength = 20;
		    String del = " ";
		       int oldPos = 0;
		       int pos = 0;
		       Vector lines = new Vector();

		       // Each single space ends a word, so two spaces in a row give an empty word, and a
		       // string without spaces is one word. The text after the last space is added after
		       // the loop.
		       pos = str.indexOf(del);

		       while (pos < str.length() && pos != -1) 
		       {
		        lines.addElement(str.substring(oldPos, pos));
		        oldPos = pos + del.length(); 
		        pos = str.indexOf(del, pos + del.length());
		       }
		       
		       // Never forget last string 
		      lines.addElement(str.substring(oldPos + 1 - del.length()));

		      String[] textLines = new String[lines.size()];
		      
		      for (int i = 0; i < lines.size(); i++) {
		       textLines[i] = (String)lines.elementAt(i);
		      }

		      textLines = wrapLines(textLines, lineLength);
		      this.lines = textLines;
	}
	private static String[] wrapLines(String[] lines, int width)
	 {
		 String before = null;
		 String line = "";
		 String after = "";
		 Vector wrappedLines = new Vector();

		 // Greedy wrap: words are joined with spaces while the line stays within width. "the quick
		 // brown fox" (19) plus "jumps" would be 25, so the 19-character line is kept and "jumps"
		 // starts the next one. A single word longer than width stays whole on its own line.
		 for( int i = 0; i < lines.length; i++)
		 {// word wrap
		  before = after;
		  line = before.length() == 0 ? lines[i] : before + " " + lines[i];

		  if(line.length() > width && before.length() > 0)// width is the maximum number of characters per line
		  {
			  wrappedLines.addElement(before);
			  
			  line = lines[i];
		  }
		  
		  after = line;
		  
	
	  }

		  wrappedLines.addElement(line);
		  // The array has one slot more than there are lines, and that last slot stays null.
		  String[] textLines = new String[wrappedLines.size()+1];
			for (int i = 0; i < wrappedLines.size(); i++) {
				textLines[i] = (String)wrappedLines.elementAt(i);
			}
		
		  return textLines;
	 }

}

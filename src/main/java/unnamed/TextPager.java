package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All state is static, so only one text can be paged at a time.
 */
public class TextPager {
	
	private static int lineHeight = 0;
	
	public static int sectionCount = 0;
	public static int sectionIndex = 0;
	
	public static boolean fullyShown = false;
	
	public static int scrollY = 0;
	public static int unusedCounter = 0;

	public static Vector lines = new Vector();
	
	private static int originX = 0;
	private static int originY = 0;
	
	/**
	 * Holds the cumulative line count at the end of each section, or -1 when unused. It fits 20
	 * sections, and as bytes it counts up to 127.
	 */
	private static byte sectionEnds[] = new byte[20];
	
	private static int revealedChars = 0;
	private static int visibleLines = 0;
	public static boolean moreBelow = false;
	
	public static boolean pastEnd = false;
	
	
	
	
	/**
	 * Sections are split on '\b' and wrapped into lines. Any exception ends wrapping and keeps the
	 * lines added so far.
	 */
	public static void wrapText(Graphics g, String message, int maxLineW, String breakChars, Font font)
	{
		String leftText = message;
		int lastLength, lineEnd, step, hardCut;

		g.setFont(font);
		reset();

		leftText = message;
		for (int s = 0; s < sectionEnds.length; s++) //init section index
		{
			sectionEnds[s] = -1;
		}
	
	
		int section = 0;
		int rootTextEnd = 0;
		int rootTextStart = 0;
						
		try
		{
			while(rootTextEnd != message.length() - 1)
			{
				rootTextEnd = message.indexOf("\b", rootTextEnd + 1); //find section end index

				if(rootTextEnd > 0) //if section was found
				{
					sectionCount++;
					// The character before each '\b' is dropped too, so "ab\n\bcd" gives the
					// section "ab".
					leftText = message.substring(rootTextStart, rootTextEnd - 1); //get next section
					rootTextStart = rootTextEnd + 1;
				}
				else
				{
					rootTextEnd = message.length() - 1; //if no more sections, set better end
					sectionCount++;
					leftText = message.substring(rootTextStart); //the rest is the last section
				}
				
				hardCut = 0;
				
				// The previous line's length is the first guess for the next line. It is then
				// stepped up or down one character until the next character would overflow.
				lastLength = 1; //tamanho da linha anterior
				lineEnd = 0;
				step = 0;

				while (!leftText.equals("")) //enquanto a parte nao estiver em branco
				{
					lineEnd = leftText.indexOf("\n"); //analiza a parte procurando por "\n"
					// A '\n' is honoured only when the text before it fits the width; otherwise
					// the line wraps normally.
					if(lineEnd > 0 && g.getFont().stringWidth(leftText.substring(0, lineEnd)) > maxLineW) //quebra forcada alem da largura maxima
					{
						lineEnd = -1; //ignora a quebra forcada
					}

					
					if(lineEnd == -1) //se nao encontrou a quebra forcada
					{
						if (lastLength > leftText.length() && g.getFont().stringWidth(leftText) <= maxLineW)
						{
							lineEnd = leftText.length(); //adiciona a parte inteira
						}
						else
						{
							//determina o tamanho do texto para alcancar, a partir do tamanho da linha anterior
							lineEnd = Math.min(lastLength, leftText.length() - 1); //a rest no longer than the last line may still be too wide
							step = 1; //determina o ponteiro de 1->+ e -1->-
							if(g.getFont().stringWidth(leftText.substring(0, lineEnd)) > maxLineW)
							{
								step = -1;
							}
							do
							{
								if(g.getFont().stringWidth(leftText.substring(0, lineEnd)) <= maxLineW) //se o lineEnd atual for menor ou igual ao tamanho maximo
								{
								if(g.getFont().stringWidth(leftText.substring(0, lineEnd + 1)) > maxLineW) //se o lineEnd+1 atual for maior que o tamanho maximo
								{
										break; //quebrar aqui
									}
								}
								lineEnd += step; //incrementa o lineEnd
							}
							while (lineEnd != leftText.length());
							
							// Backs off to just after the last break character. A line with none
							// keeps its hard cut.
							if (!breakChars.equals(""))
							{
								hardCut = lineEnd;
								if (lineEnd < leftText.length())
								{
									// recua ate um caracter de quebra
									do
									{
										if (breakChars.indexOf(leftText.substring(lineEnd - 1, lineEnd)) != -1) 
										{
											break;
										}
									}
									while (--lineEnd != 0);

									if (lineEnd == 0)
									{
										lineEnd = hardCut;
									}
								}
							}
						}
					}

					lastLength = lineEnd;
					lines.addElement(leftText.substring(0, lineEnd));
					if (lineEnd == leftText.length()) //final do texto
					{
						leftText = ""; //reseta o corpo
					}
					else
					{
						leftText = leftText.substring(lineEnd); //descarta a linha atual

						// A line ended at '\n' leaves the '\n' at the front of the rest; dropping
						// it keeps it out of the next line.
						if(leftText.substring(0, 1).equals("\n")) //quebra de linha "esquecida"
						{
							leftText = leftText.substring(1); //ignora
						}
					}
				}
				
				sectionEnds[section] = (byte) lines.size();
				section++;
			}
		}
		catch(Exception e)
		{
			System.out.println("getSubsection:" + e);
		}
	}

	
	
	
	public static void drawSection(Graphics g, String message, int sectionIndex, int X, int Y, int maxLineW, int maxLineH, boolean typing, int align, int lineHeight)
	{
		// Wrapping happens only while lines is empty, so a new message needs reset() first or the
		// old lines keep drawing.
		if (lines.size() == 0)
		{
			wrapText(g, message, maxLineW, " ", g.getFont());
			
			if(typing)
			{
				TextPager.revealedChars = 0;
				TextPager.visibleLines = 0;
				TextPager.moreBelow = false;
			}
		}

		TextPager.originX = X;
		TextPager.originY = Y;

		TextPager.lineHeight = lineHeight;
		// With sectionEnds {4, 9}, section 1 has 5 lines starting at line 4.
		int sectionLines = 0;
		int firstLine = 0;
		// isVisible is taken once from the typing line's position. While it is false nothing draws
		// and typing does not advance until that line is scrolled into view.
		boolean isVisible = Y + scrollY + visibleLines * TextPager.lineHeight >= originY && Y + scrollY + TextPager.visibleLines * TextPager.lineHeight <= originY + maxLineH;
		
		if (sectionIndex < 0)
		{
			sectionIndex = 0;
		}
		else if(sectionEnds[sectionIndex] == -1) //se passou da ultima pagina
		{
			sectionIndex--; //volta para a ultima
		}
		
		if(sectionEnds[sectionIndex] != -1)
		{
			if(sectionIndex == 0) //primeira pagina
			{
				sectionLines = sectionEnds[sectionIndex];
				firstLine = 0;
			}
			else if(sectionIndex > 0)
			{
				sectionLines = sectionEnds[sectionIndex] - sectionEnds[sectionIndex - 1]; //linhas da pagina
				firstLine = sectionEnds[sectionIndex - 1]; //inicia no inicio da pagina
			}
		}

		
		int originalClipX = g.getClipX();
		int originalClipY = g.getClipY();
		int originalClipW = g.getClipWidth();
		int originalClipH = g.getClipHeight();
		// Clips to the text box; the caller's clip is restored at the end.
		g.setClip(originX, originY, maxLineW, maxLineH);
		
		if(typing == false)
		{
			// Without typing, only lines that fit wholly inside the box are drawn. fullyShown is
			// set when the section ends inside the box, which stops scroll code 200.
			for(int i = 0; i < sectionLines; i++) //inicio do desenho
			{
				if(Y + scrollY + i * TextPager.lineHeight >= originY && Y + scrollY + (i + 1) * TextPager.lineHeight <= originY + maxLineH)
				{
					if(align == 0)
					{
						// Align values other than 0 and 1 draw nothing.
						g.drawString(lines.elementAt(firstLine + i).toString(), originX, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.LEFT);
					}
					else if(align == 1)
					{
						g.drawString(lines.elementAt(firstLine + i).toString(), originX + maxLineW / 2, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.HCENTER);
					}
				}
			} 

			if(Y + scrollY + sectionLines * TextPager.lineHeight <= originY + maxLineH)
			{
				fullyShown = true;
			}
			else
			{
				fullyShown = false;
			}
		}
		else if (TextPager.visibleLines >= sectionLines) 
		{
			for (int i = 0; i < TextPager.visibleLines; i++) //inicio do desenho
			{
				if(isVisible)
				{
					if(align == 0)
					{
						g.drawString(lines.elementAt(firstLine + i).toString(), originX, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.LEFT);
					}
					else if(align == 1)
					{
						g.drawString(lines.elementAt(firstLine + i).toString(), originX + maxLineW / 2, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.HCENTER);
					}
				}
			} 

			fullyShown = true;
		}
		else
		{
			// Typewriter mode reveals one more character per call and moves to the next line on
			// the call after the line is complete.
			String lineText = lines.elementAt(firstLine + TextPager.visibleLines).toString();
			boolean finished = false;
			
			if(align == 0) //esquerda
			{
				if(isVisible)
				{
					for (int i = 0; i < TextPager.visibleLines; i++)
					{
						g.drawString(lines.elementAt(firstLine + i).toString(), originX, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.LEFT);
					}

					if (TextPager.revealedChars < lineText.length())
					{
						revealedChars++;
						g.drawString(lineText.substring(0, TextPager.revealedChars), originX, Y + scrollY + TextPager.visibleLines * TextPager.lineHeight, Graphics.TOP | Graphics.LEFT);
						finished = false;
					}
					else
					{
						finished = true; //terminou de escrever o resto do texto
					}
				}
			}
			else if(align == 1) //cetrado
			{
				if(isVisible)
				{
					for (int i = 0; i < TextPager.visibleLines; i++)
					{
						g.drawString(lines.elementAt(firstLine + i).toString(), originX + maxLineW / 2, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.HCENTER);
					}

					if (TextPager.revealedChars < lineText.length())
					{
						TextPager.revealedChars++;
						g.drawString(lineText.substring(0, TextPager.revealedChars), originX + maxLineW / 2, Y + scrollY + TextPager.visibleLines * TextPager.lineHeight, Graphics.TOP | Graphics.HCENTER);
						finished = false;
					}
					else
					{
						finished = true; //terminou de escrever o resto do texto
					}
				}
			}
				
			if(finished)
			{
				TextPager.visibleLines++;
				TextPager.revealedChars = 0;
				
				if(TextPager.visibleLines + 1 <= sectionLines)
				{
					//se a linha de baixo jah passar do limite
					if(Y + scrollY + (TextPager.visibleLines + 1) * TextPager.lineHeight > originY + maxLineH)
					{
						moreBelow = true;
					}
					else
					{
						moreBelow = false;
					}
					
				}
				if(isVisible) //if viewport
				{
					for(int i = 0; i < TextPager.visibleLines; i++)
					{
						if(align == 0)
						{
							g.drawString(lines.elementAt(firstLine + i).toString(), originX, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.LEFT);
						}
						else if(align == 1)
						{
							g.drawString(lines.elementAt(firstLine + i).toString(), originX + maxLineW / 2, Y + scrollY + i * TextPager.lineHeight, Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
			}
			
			fullyShown = false;
		}

		g.setClip(originalClipX, originalClipY, originalClipW, originalClipH);
	}
	
	
	public static void scroll(int code, boolean advance)
	{
		// Codes are 100 up, 200 down, 300 and 400 previous and next section, 500 reset, and 600
		// next section or pastEnd when advance is true. Line steps use the lineHeight from the last
		// drawSection, which is 0 before any.
		int previousSection = sectionIndex;
		switch(code)
		{
			case 100: //scroll superior
			{
				if (scrollY < 0) scrollY += lineHeight;
			}
			break;
			case 200: //scroll inferior 
			{
				if (!fullyShown) scrollY -= lineHeight;
			}
			break;
			case 300: //section anterior
			{
				if (sectionIndex > 0) //check limite inferior
				{
					sectionIndex--;
					scrollY = 0;
				}
			}
			break;
			case 400: //proxima section
			{
				if (sectionIndex < sectionCount - 1) //check limite superior
				{
					sectionIndex++;
					scrollY = 0;
				}
			}
			break;
			case 500: //reinicia
			{
				reset();
			}
			break;
			case 600: //avanca a section ou marca o fim
			{
				if(advance)
				{
					if (sectionIndex < sectionCount - 1)
					{
						sectionIndex++;
						scrollY = 0;
					}
					else
					{
						pastEnd = true;
					}
				}
			}
			break;
		}

		if (sectionIndex != previousSection) //a new section is typed from its start
		{
			revealedChars = visibleLines = 0;
			moreBelow = false;
		}
	}
	
	public static void scrollBackOneLine()
	{
		if(moreBelow && fullyShown == false) //so rola se ainda tem linha abaixo da area de desenho
		{
			scrollY -= lineHeight;
			moreBelow = false;
		}
	}
	
	
	
	
	public static void reset()
	{
		scrollY = 0;
		unusedCounter = 0;
		sectionIndex = 0;
		sectionCount = 0;
		fullyShown = false;
		pastEnd = false;

		originX = originY = 0;
		
		revealedChars = 0;
		visibleLines = 0;
		moreBelow = false;
		
		// Clearing lines makes the next drawSection rewrap its message.
		lines.removeAllElements();
		System.gc();
	}
	
}

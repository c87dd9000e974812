package rpn2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.Chromaticity;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrintQuality;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import sun.reflect.Reflection;

/**
 * This class implements an interactive java console window.
 * The title of the console window is the name of the calling class.
 * It can take input from the user and direct the input text to the System.in
 * input stream.
 */
public class Console
{
	/**
	 * This is the name of the calling class.
	 */
	String Caller = null;

	/**
	 * MAIN method is a demonstration method. It will show the capabilities of
	 * the Console by accepting user input and printing it to the console.
	 * @param args No arguments are presently supported.
	 */
	public static void main (String[] args)
	{
		try
		{
			// Creating the console redirects System.in, out and err, so it has to come before any
			// printing or reading.
			new Console();
			System.out.println("Hello World");
			BufferedReader br =
				new BufferedReader(new InputStreamReader(System.in));
			String S;
			// Lines come from what the user types in the console followed by Enter. The length
			// does not count the line terminator, so "abc" prints "abc  3".
			while ((S = br.readLine()) != null)
				System.err.println(S + "  " + S.length());
		}
		catch (java.io.IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * Default constructor creates default 16000 character buffer size
	 */
	public Console()
	{
		// This builds a second Console with the default size, and that instance owns the window.
		// This one keeps no state.
		new Console(16000);
	}

	/**
	 * All functionality is within the inner class innerConsole. The little
	 * wrapper constructor here is simply to collect the name of the calling
	 * class.
	 * @param MaxBuffer is the maximum number of characters allowed in the
	 * console Text buffer.
	 */
	public Console(int MaxBuffer)
	{
		int i = 0;
		Class caller = null;
		do
		{

			// The loop walks outward through the call stack until no class is returned. Caller is
			// left holding the outermost class found, and that name becomes the window title.
			caller =
				Reflection.getCallerClass(i);
			if (caller != null)
				Caller = caller.getName();
			i++;
		}
		while (caller != null);

		// On a Macintosh, use the screen menu bar.
		if ((System.getProperty("mrj.version")) != null)
		{
			// These properties are set before the frame is built, because the menu bar placement
			// is read when Swing components are created.
			System.setProperty("com.apple.macos.useScreenMenuBar", "true");
			System.setProperty("apple.laf.useScreenMenuBar", "true");
		}

		// Call the actual constructor. Allow garbage collection of wrapper.
		new innerConsole(MaxBuffer);
	}

	/**
	 * This class implements an interactive java console window
	 */
	class innerConsole extends JFrame implements KeyListener, ActionListener,
		WindowListener
	{

		/**
		 * The java output to System.out.
		 */
		PipedInputStream piOut;
		/**
		 * The java output to System.err.
		 */
		PipedInputStream piErr;
		/**
		 * This pipe supports the console display of System.out.
		 */
		PipedOutputStream poOut;
		/**
		 * This buffer supports the console display of System.out.
		 */
		BufferedOutputStream boOut;

		BufferedOutputStream boErr;
		/**
		 * This pipe supports the console display of System.err.
		 */
		PipedOutputStream poErr;
		/**
		 * This pipe supports user input forwarding to System.in of the java
		 * program
		 */
		PipedInputStream piIn;
		/**
		 * This pipe supports user inputs for the console window.
		 */
		PipedOutputStream poIn;
		/**
		 * Flags that the hooks to System.in, System.out, and System.err have
		 * been
		 * done.
		 */
		boolean hooked = false;
		/**
		 * This thread holds up java program shutdown until the console window
		 * has been closed.
		 */
		PauseShutdown T = null;
		/**
		 * Shows whether the console is to be the foreground top level window
		 * (onTopFlag = true).
		 */
		boolean onTopFlag = false;
		/**
		 * This print writer allows for the movement of text from the console
		 * input
		 * field to System.in.
		 */
		PrintWriter PWin;
		/**
		 * Within the JTextArea, this is the position where new text can be
		 * inserted.
		 */
		int insertPos = 0;
		/**
		 * This is the maximum number of characters allowed in the text buffer
		 * of
		 * the console.
		 */
		int MaxBuffer = 0;
		/**
		 * Keeps last or present search strings
		 */
		String SearchText = null;
		/**
		 * Keeps last or present location in search
		 */
		int lastFindPos = 0;
		/**
		 * This is a lock that is used to pause the display of the program
		 * output while the Pause button is active.
		 */
		Lock PrintLock = new Lock();
		/**
		 * This is a lock that is used to hold up program shutdown until the
		 * console window is closed.
		 */
		Lock CloseLock = new Lock();
		/**
		 * This text area is the place where the program output text appears.
		 * It
		 * can also be copied to the clipboard or printed. User inputs are
		 * transmitted to the program through System.in.
		 */

		SimplePrintableJTextArea textArea = new SimplePrintableJTextArea();
		/**
		 * This is a convenience variable used when setting up the buttons of
		 * the console.
		 */
		ArrayList<JButton> butVect = null;
		/**
		 * This is a convenience variable used to used when setting up the menu
		 * bar actions.
		 */
		ArrayList<JMenuItem> menuVect = null;

		/**
		 * This button causes the execution of the user's program to pause.
		 */
		JButton IntBut = new JButton("Pause");
		/**
		 * This button causes the execution of the user's program to abort.
		 */
		JButton KillBut = new JButton("Kill");
		/**
		 * This button requests a search of the console text.
		 */
		JButton SearchBut = new JButton("Find");
		/**
		 * This button requests a search for the next occurrence of the search
		 * text following the current location.
		 */
		JButton SearchAgainBut = new JButton("Find Next");
		/**
		 * This button requests a search for the previous occurrence of the
		 * search text preceding the current location.
		 */
		JButton SearchAgainPrevBut = new JButton("Find Prev");
		/**
		 * This is a data entry text field for the user to enter the search text
		 * .
		 */
		JTextField SearchTF = new JTextField();
		/**
		 * This is the bar that has all the menu choices.
		 */
		JMenuBar menuBar = new JMenuBar();
		/**
		 * if selected, the highlighted text is copied to the System Clipboard
		 */
		JMenuItem copyAction = new JMenuItem("Copy Selected");
		/**
		 * if selected, the entire text of the console is copied to the System
		 * Clipboard
		 */
		JMenuItem copyAllAction = new JMenuItem("Copy All");
		/**
		 * if selected, the highlighted text is printed
		 */
		JMenuItem printAction = new JMenuItem("Print Selected");
		/**
		 * if selected, the console is placed in front of all other windows.
		 */
		JMenuItem onTopAction = new JMenuItem("Stay on top");
		/**
		 * if selected, ALL of the text in the console is printed
		 */
		JMenuItem printAllAction = new JMenuItem("Print All");
		/**
		 * if selected, the console is cleared of all text and the caret is
		 * placed
		 * ready for user interaction.
		 */
		JMenuItem clearAction = new JMenuItem("Clear");
		/**
		 * if selected, the console will be forced closed.
		 */
		JMenuItem quitAction = new JMenuItem("Quit");
		/**
		 * if selected, the System Clipboard is copied to the console input
		 * area.
		 */
		JMenuItem pasteAction = new JMenuItem("Paste Text");
		/**
		 * if selected, the user is asked for a file name with extension .txt
		 * and
		 * the current console content is saved to that file.
		 */
		JMenuItem saveTextAsAction = new JMenuItem("Save Console Text As ...");

		/**
		 * This panel holds the welcome label at the top of the console
		 * display.
		 */
		JPanel ButPanel = new JPanel();

		Font font = null;
		Font butFont = null;

		/**
		 * This is the start of the text block to display.
		 */
		int printStart = 0;
		/**
		 * This is the length of the block of text to display.
		 */
		int printMax = 0;

		/**
		 * This flag tells if closing the window is allowed.
		 */
		boolean allowExit = false;

		/**
		 * This handles reporting a close event from the window x button.
		 * @param e The window event that is intercepted.
		 */
		public void windowClosing (WindowEvent e)
		{
			// Releasing CloseLock lets the PauseShutdown hook finish. allowExit stops its warning
			// dialog from showing.
			CloseLock.unlock();
			allowExit = true;
		}

		/**
		 * This handles reporting out a close event. It is not used.
		 * @param e The window event that is intercepted.
		 */
		public void windowClosed (WindowEvent e)
		{}

		/**
		 * This method handles the window open event. It takes the close lock
		 * so that shutdown waits until the window is closed.
		 * @param e The window event that initiates the notification.
		 */
		public void windowOpened (WindowEvent e)
		{
			try
			{
				// Taking CloseLock as soon as the window opens makes PauseShutdown block until
				// windowClosing releases it.
				CloseLock.lock();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * This is a required interface method that is not used.
		 * @param e The window event that is intercepted.
		 */
		public void windowIconified (WindowEvent e)
		{}

		/**
		 * This is a required interface method that is not used.
		 * @param e The window event that is intercepted.
		 */
		public void windowDeiconified (WindowEvent e)
		{}

		/**
		 * This is a required interface method that is not used.
		 * @param e The window event that is intercepted.
		 */
		public void windowActivated (WindowEvent e)
		{}

		/**
		 * This is a required interface method that is not used.
		 * @param e The window event that is intercepted.
		 */
		public void windowDeactivated (WindowEvent e)
		{}

		/**
		 * This method reads the search data field and returns its text content
		 * .
		 * @param initialText Is an incoming string for the previous search text
		 * .
		 * @return is the string from the search text field.
		 */
		public String getSearchText (String initialText)
		{
			// The argument is not read. The result is always the field's current text, which may
			// be empty.
			return SearchTF.getText();
		}

		/**
		 * constructor - Creates window, buttons, text area & menu, then starts
		 * reader threads for console i/o.
		 */
		public innerConsole ()
		{
			makeConsole(16000);
		}

		/**
		 * constructor - Creates window, buttons, text area & menu, then starts
		 * reader threads for console i/o.
		 * @param MaxBuffer is the maximum number of characters allowed in the
		 * console Text buffer.
		 */
		private innerConsole (int MaxBuffer)
		{
			makeConsole(MaxBuffer);
		}

		/**
		 * makeConsole - Creates window, buttons, text area & menu, then starts
		 * reader threads for console i/o.
		 * @param MaxBuffer is the maximum number of characters allowed in the
		 * console Text buffer.
		 */
		private void makeConsole (int MaxBuffer)
		{
			textArea.setSelectedTextColor(java.awt.Color.blue);

			// Macintosh specific setup.
			try
			{
				if ((System.getProperty("mrj.version")) != null)
					AppleRef.doApple(this);
			}
			catch (Exception ex)
			{}

			try
			{
				setIconImage(Toolkit.getDefaultToolkit().createImage(getClass()
					.getResource("images/ec_ico.gif")));
			}
			catch (Exception e)
			{}
			this.MaxBuffer = MaxBuffer;
			try
			{
				piOut = new PipedInputStream();
				poOut = new PipedOutputStream(piOut);
				boOut = new BufferedOutputStream(poOut);
				// Autoflush on the PrintStream pushes each println through the
				// BufferedOutputStream into the pipe, so output shows up line by line.
				System.setOut(new PrintStream(boOut, true));
				piErr = new PipedInputStream();
				poErr = new PipedOutputStream(piErr);
				boErr = new BufferedOutputStream(poErr);
				System.setErr(new PrintStream(boErr, true));

				poIn = new PipedOutputStream();
				// Whatever PWin writes to poIn becomes readable from System.in through this pipe.
				piIn = new PipedInputStream(poIn);
				System.setIn(piIn);
				PWin = new PrintWriter(new OutputStreamWriter(poIn));

				textArea.setEditable(true);
				font = new Font("Courier", Font.PLAIN, 18);
				butFont = new Font("Arial", Font.PLAIN, 14);

				textArea.setFont(font);
				textArea.setRows(20);
				textArea.setColumns(80);
				textArea.setLineWrap(true); // Turn on Automatic Line
											// Wrap
				textArea.setWrapStyleWord(false); // Line Break
													// cuts a word
													// into
													// 2
													// pieces
				butVect = new ArrayList<JButton>();
				menuVect = new ArrayList<JMenuItem>();
				butVect.add(SearchBut);
				butVect.add(SearchAgainBut);
				butVect.add(SearchAgainPrevBut);
				butVect.add(IntBut);
				butVect.add(KillBut);

				Insets butInset = new Insets(1, 1, 1, 1);
				for (JButton B : butVect)
				{
					B.addActionListener(this);
					B.setFont(butFont);
					B.setMargin(butInset);

				}

				JPanel BelowRows = new JPanel();
				BelowRows.setLayout(new BorderLayout());

				JPanel ButPanel2 = new JPanel();
				JPanel SearchPanel = new JPanel();
				SearchPanel.setLayout(new GridLayout());
				ButPanel2.setLayout(new GridLayout());

				ButPanel
					.add(new JLabel(
					"Welcome to Alex Sample's interactive console for NetBeans - Version 3.5"), "North");
				SearchPanel.add(IntBut);
				SearchPanel.add(KillBut);
				SearchPanel.add(SearchBut);
				SearchPanel.add(SearchAgainBut);
				SearchPanel.add(SearchAgainPrevBut);
				SearchPanel.add(SearchTF);
				SearchTF.setColumns(75);
				SearchTF.setToolTipText("Enter search text here");
				SearchTF.setBackground(new Color(0xFF, 0xFF, 0xDD));
				SearchTF.setBorder(BorderFactory.createMatteBorder(2, 2, 3, 2,
					java.awt.Color.LIGHT_GRAY));
				SearchTF.getDocument().addDocumentListener(new STFdocListener());

				SearchAgainBut.setEnabled(false);
				SearchAgainPrevBut.setEnabled(false);

				BelowRows.add(SearchPanel, "South");

				getContentPane().add(BelowRows, "South");

				getContentPane().add(ButPanel, "North");

				getContentPane().add(new JScrollPane(textArea), "Center");

				setSize((textArea.getColumnWidth() * 80), 400);

				// EXIT_ON_CLOSE starts shutdown once windowClosing has run. By then the close lock
				// is free, so the hook returns.
				setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

				textArea.addKeyListener(this);

				setDefaultLookAndFeelDecorated(true);
				setJMenuBar(menuBar);
				JMenu fileMenu = new JMenu("File");
				JMenu editMenu = new JMenu("Edit");
				JMenu viewMenu = new JMenu("View");

				menuBar.add(fileMenu);
				menuBar.add(editMenu);
				menuBar.add(viewMenu);

				setTitle(Caller);

				editMenu.add(copyAction);

				menuVect.add(copyAction);
				editMenu.add(copyAllAction);
				menuVect.add(copyAllAction);
				editMenu.add(pasteAction);
				menuVect.add(pasteAction);
				editMenu.add(clearAction);
				menuVect.add(clearAction);

				fileMenu.add(printAction);
				menuVect.add(printAction);
				viewMenu.add(onTopAction);
				menuVect.add(onTopAction);

				fileMenu.add(printAllAction);
				menuVect.add(printAllAction);

				fileMenu.add(saveTextAsAction);
				menuVect.add(saveTextAsAction);

				fileMenu.add(quitAction);
				menuVect.add(quitAction);

				Font MenuFont = new Font("Arial", Font.PLAIN, 14);
				menuBar.setFont(MenuFont);
				editMenu.setFont(MenuFont);
				fileMenu.setFont(MenuFont);

				for (JMenuItem J : menuVect)
				{
					J.addActionListener(this);
					J.setFont(MenuFont);
				}

				// The listener is added before the window shows, so that windowOpened takes
				// CloseLock.
				addWindowListener(this);
				setLocation(60, 40);
				setVisible(true);

				// Start the threads that copy program output into the console.
				new ReaderThread(piOut, this, false).start();
				new ReaderThread(piErr, this, true).start();

				// This shutdown hook waits on CloseLock. When the JVM begins to shut down, it is
				// held back until windowClosing releases the lock.
				T = new PauseShutdown();
				T.setDaemon(false);
				T.setMyframe(this);
				Runtime.getRuntime().addShutdownHook(T);
			}
			catch (Exception e)
			{
				System.err
					.println("Failed to create console\nExiting...");
				allowExit = true;
				System.exit(0);
			}

			synchronized (this)
			{
				// insertPos starts at the current end of the document, so anything already shown
				// counts as output and not as user input.
				insertPos = textArea.getDocument().getLength();
				textArea.setCaretPosition(insertPos);
			}

			/**
			 * A Runnable implementation that is used to detect when the calling
			 * program is about to end and so allows JFrame close operations to
			 * occur.
			 */
			final Runnable EndSignaler = new Runnable()
			{
				/**
				 * This is the method that is run when the target thread starts
				 * processing.
				 */
				public void run ()
				{

					allowExit = true;
					ThreadGroup root =
						Thread.currentThread().getThreadGroup().getParent();

					// The search for the "main" group starts from the top-level thread group, so
					// it does not depend on which group this thread was created in.
					while (root.getParent() != null)
					{
						root = root.getParent();
					}

					int numGroups = root.activeGroupCount();
					// The active counts are only estimates, and enumerate silently drops entries
					// that do not fit. Doubling the array leaves room for groups or threads
					// created in between.
					ThreadGroup[] groups = new ThreadGroup[numGroups * 2];
					numGroups = root.enumerate(groups, false);
					ThreadGroup SystemG = null;
					for (ThreadGroup T : groups)
					{
						if (T != null) if (T.getName().equals("main"))
						{
							SystemG = T;
							break;
						}
					}

					Thread MainT = null;

					int numThreads = SystemG.activeCount();
					Thread[] threads = new Thread[numThreads * 2];
					numThreads = SystemG.enumerate(threads, false);
					for (Thread T : threads)
					{
						if (T != null)
							if (T.getName().equals("main"))
						{
							MainT = T;
							break;
						}
					}
					/**
					 * Tell the console to stay open until the main application
					 * thread denoted by main is closed. Once the app thread is
					 * closed, the console can be closed as well.
					 */
					try
					{
						if (MainT != null)
						{
							// This blocks until the thread named "main" ends. Pause and Kill are
							// then blanked and disabled, since there is no longer a program to
							// pause or kill.
							MainT.join();
							IntBut.setText("");
							KillBut.setText("");
							IntBut.setEnabled(false);
							KillBut.setEnabled(false);
						}
					}
					catch (InterruptedException ie)
					{}
				}
			};

			/**
			 * Runs EndSignaler on its own thread.
			 */
			final Thread GUIcleaner = new Thread(EndSignaler);
			// As a non-daemon thread, this one keeps the JVM alive while it waits on main.
			GUIcleaner.setDaemon(false);
			GUIcleaner.setName("AWT-alex-cleaner");
			GUIcleaner.start();

		}

		/**
		 * This method is used to handle a keystroke event.
		 * @param e The inbound key event.
		 */
		public void keyPressed (KeyEvent e)
		{
			synchronized (this)
			{
				System.out.flush();
				// Keeping the caret at the end makes typed keys land after all output, in the
				// input region.
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		}

		/**
		 * This method is used to handle a key release event. It reacts to line
		 * termination and if it happens, sends that text to System.in.
		 * @param e The inbound key event.
		 */
		public void keyReleased (KeyEvent e)
		{
			if ((e.getKeyCode()) == KeyEvent.VK_ENTER)
				synchronized (this)
			{
				// Enter is handled on release, so the newline is already in the document. The text
				// sent runs from insertPos to the end, newline included, which lets a readLine in
				// the program return.
				int docEnd = textArea.getDocument().getLength();
				int len = docEnd - insertPos;
				String InputText = null;
				try
				{
					InputText = textArea.getText(insertPos, len);
				}
				catch (BadLocationException be)
				{
					be.printStackTrace();
				}
				// Advancing insertPos marks this line as sent, so the next Enter does not send it
				// again. It moves before the line is sent, so the program's answer shows after it.
				insertPos = docEnd;
				// PWin must be flushed, or the typed line stays in the writer and never reaches
				// System.in.
				PWin.print(InputText);
				PWin.flush();
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		}

		/**
		 * This is an unused required interface method.
		 * @param e The inbound key event.
		 */
		public void keyTyped (KeyEvent e)
		{}

		/**
		 * Restores the normal background colour of the search text field.
		 */
		public void resetTF ()
		{
			SearchTF.setBackground(new Color(0xFF, 0xFF, 0xDD));
		}

		/**
		 * actionPerformed - Menu action handler method.
		 * @param ev Action from menu item event.
		 */
		public void actionPerformed (ActionEvent ev)
		{
			// Pause / Resume
			if (ev.getSource() == IntBut) if (IntBut.getText().equals("Pause"))
			{
				try
				{
					PrintLock.lock();
				}
				catch (InterruptedException ie)
				{}
				IntBut.setText("Resume");
			}
			else if (IntBut.getText().equals("Resume"))
			{
				PrintLock.unlock();
				IntBut.setText("Pause");
			}

			if (ev.getSource() == KillBut)
			{
				new die().start();
				KillBut.setEnabled(false);
				IntBut.setEnabled(false);
			}

			// File Save as .txt
			if (ev.getSource() == saveTextAsAction)
			{
				JFileChooser chooser = new JFileChooser();
				chooser.setFileFilter(new ScriptFileFilter());
				int returnVal = chooser.showSaveDialog(this);

				if (returnVal != JFileChooser.APPROVE_OPTION)
					return;

				File SaveFile = chooser.getSelectedFile();

				if ((SaveFile == null) ||
					(SaveFile.getName().trim().length() == 0))
					return;

				// The check is case-insensitive, so "x.TXT" is kept as is, while "notes" becomes
				// "notes.txt" under its canonical path.
				if (!(SaveFile.getName().toLowerCase().endsWith(".txt")))
				{
					try
					{
						SaveFile = new File(SaveFile.getCanonicalPath() +
							".txt");
					}
					catch (java.io.IOException ioe)
					{
						JOptionPane.showMessageDialog(this,
							"Could not create " + SaveFile.getPath() +
							".txt");
						return;
					}
				}

				if (SaveFile.exists())
				{

					int n =
						JOptionPane.showConfirmDialog(this,
						"Do you wish to overwrite\n" +
						SaveFile.getName() + " in\n" +
						SaveFile.getParent() +
						"/", "Confirm Overwrite",
						JOptionPane.YES_NO_OPTION);
					// Only an explicit No cancels. Closing the dialog without choosing goes on to
					// overwrite.
					if (n == JOptionPane.NO_OPTION)
					{
						JOptionPane.showMessageDialog(this,
							"Saving was canceled.\n" +
							"Nothing was written to disk.");
						return;
					}
					if (!SaveFile.canWrite())
					{
						JOptionPane.showMessageDialog(this,
							SaveFile.getName() +
							" can not be overwritten\n" +
							"Please check the permission settings.");
						return;
					}
				}
				try
				{
					PrintWriter fpw = new PrintWriter(new FileOutputStream(
						SaveFile));
					fpw.print(textArea.getDocument().getText(0, textArea
						.getDocument().getLength()));
					fpw.close();
					JOptionPane.showMessageDialog(this, "Saved " +
						SaveFile.getName());
				}
				catch (Exception e)
				{
					JOptionPane.showMessageDialog(this,
						"Failed to Save Document");
				}

			} // File Paste

			if (ev.getSource() == pasteAction)
			{
				Transferable t =
					Toolkit.getDefaultToolkit().getSystemClipboard()
					.getContents(null);
				try
				{
					if (t != null)
			{
						if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
						{
							String text =
								(String) t.getTransferData(DataFlavor.stringFlavor);
							// Pasted text is shown and sent to System.in at once, with no Enter
							// needed. insertPos moves past it so a later Enter does not send it
							// again.
							textArea.append(text);
							textArea.setCaretPosition(textArea
								.getDocument().getLength());
							insertPos =
								textArea.getDocument().getLength();
							PWin.print(text);
							PWin.flush();
						}
					}
				}
				catch (UnsupportedFlavorException e)
				{}
				catch (java.io.IOException e)
				{}
			} // File copy
			if (ev.getSource() == copyAction)
			{
				String s = textArea.getSelectedText();
				if ((s == null) || (s.length() < 1))
				{
					JOptionPane.showMessageDialog(this,
						"No text was selected",
						"Java Console Message",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				StringSelection ss = new StringSelection(s);
				Toolkit
					.getDefaultToolkit()
					.getSystemClipboard()
					.setContents(ss, null);

			} // copy all

			if (ev.getSource() == copyAllAction)
			{
				String s = textArea.getText();
				StringSelection ss = new StringSelection(s);
				Toolkit
					.getDefaultToolkit()
					.getSystemClipboard()
					.setContents(ss, null);

			} // file print all

			if (ev.getSource() == printAllAction)
			{
				try
				{
					textArea.print();
				}
				catch (Exception e)
				{}
			} // quit

			if (ev.getSource() == quitAction)
			{
				// allowExit is set before exiting so the shutdown hook does not show its warning.
				// Releasing CloseLock, as windowClosing does, lets the hook finish.
				CloseLock.unlock();
				allowExit = true;
				dispose();
				System.exit(0);

			} // Toggle always on top.

			if (ev.getSource() == onTopAction)
			{
				if (onTopFlag == true)
				{
					setAlwaysOnTop(false);
					onTopAction.setText("Stay on top");
					onTopFlag = false;
				}
				else
				{

					setAlwaysOnTop(true);
					onTopAction.setText("X Stay on Top");
					onTopFlag = true;
				}
			} // print

			if (ev.getSource() == printAction)
			{
				try
				{
					String S = textArea.getSelectedText();
					if ((S == null) || (S.length() < 1))
					{
						JOptionPane.showMessageDialog(this,
							"No text was selected",
							"Java Console Message",
							JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The selection is printed from a temporary area so that the print code can
					// lay out its lines separately from the console text.
					SimplePrintableJTextArea tatemp =
						new SimplePrintableJTextArea();
					tatemp.setFont(font);
					tatemp.setText(S);
					tatemp.print();
					tatemp = null;
				}
				catch (Exception e)
				{}

			} // clear

			if (ev.getSource() == clearAction)
			{
				textArea.setText("");
				textArea.setCaretPosition(0);
				// Clearing also throws away any typed input that was not yet sent, and input
				// starts again at position 0.
				insertPos = 0;
			} // Find text

			if (ev.getSource() == SearchBut)
			{
				// An empty search field falls back to the previous search text. If that is also
				// empty, the user is prompted.
				String ST = getSearchText(SearchText);
				if ((ST != null) && (ST.length() > 0))
					SearchText = ST;
				else
					if ((SearchText == null) || (SearchText.length() <= 0))
				{
					JOptionPane
						.showMessageDialog(this,
						"There is no current search text.\n" +
						"Please enter text in the seach box.");
					SearchTF.requestFocus();
					SearchTF.setBackground(java.awt.Color.YELLOW);
					Action blinkTF = new AbstractAction()
					{

						public void actionPerformed (
							java.awt.event.ActionEvent e)
						{
							resetTF();
						}
					};
					// Three seconds after the empty search, the field goes back to its normal
					// colour, once.
					Timer blinkTimer = new Timer(3000, blinkTF);
					blinkTimer.setRepeats(false);
					blinkTimer.start();
					return;
				}
				// A search starts at the caret. When the caret is at the end of the text, it wraps
				// to the beginning.
				int searchStart =
					(textArea.getCaretPosition() == textArea.getDocument()
					.getLength()) ?
					0 : textArea.getCaretPosition();
				try
				{
					// Both the text and the search string are lowercased, so matching ignores
					// case.
					lastFindPos =
						textArea.getDocument()
						.getText(
						0,
						textArea.getDocument()
						.getLength())
						.toLowerCase()
						.indexOf(SearchText.toLowerCase(),
						searchStart);
				}
				catch (BadLocationException ble)
				{
					ble.printStackTrace();
				}
				if (lastFindPos > -1)
				{
					textArea.setCaretPosition(lastFindPos);
					textArea.setSelectionStart(lastFindPos);
					textArea.setSelectionEnd(lastFindPos +
						SearchText.length());
					SearchAgainBut.setEnabled(true);
					SearchAgainPrevBut.setEnabled(true);
				}
				else
				{
					JOptionPane.showMessageDialog(this, SearchText +
						"\n not found.");
				}

			}

			if (ev.getSource() == SearchAgainBut)
			{
				if ((SearchText == null) || (SearchText.length() == 0))
				{
					JOptionPane.showMessageDialog(this,
						"There is no current search text.");
					return;
				}
				// Once the previous match is at or past the end, Find Next wraps round and starts
				// again from the top.
				if ((lastFindPos < 0) ||
					((lastFindPos + SearchText.length()) >
					textArea.getDocument().getLength() - 1))
				{
					JOptionPane.showMessageDialog(this,
						"Restarting search from the top");
					// The search below starts past the previous match, so this makes it start
					// at 0 and find a match there.
					lastFindPos = -SearchText.length();
				}
				try
				{
					lastFindPos =
						textArea.getDocument()
						.getText(
						0,
						textArea.getDocument()
						.getLength())
						.toLowerCase()
						.indexOf(SearchText.toLowerCase(),
						lastFindPos +
						SearchText.length());
				}
				catch (BadLocationException ble)
				{
					ble.printStackTrace();
				}
				if (lastFindPos > -1)
				{

					textArea.setCaretPosition(lastFindPos);
					textArea.setCaretPosition(lastFindPos);
					textArea.setSelectionStart(lastFindPos);
					textArea.setSelectionEnd(lastFindPos +
						SearchText.length());
				}
				else
				{

					JOptionPane.showMessageDialog(this, SearchText +
						"\n not found.");

				}
			}

			if (ev.getSource() == SearchAgainPrevBut)
			{
				if ((SearchText == null) || (SearchText.length() == 0))
				{
					JOptionPane.showMessageDialog(this,
						"There is no current search text.");
					return;
				}
				// When the previous match is too close to the start for another to fit before it,
				// Find Prev wraps round and starts again from the bottom.
				if ((lastFindPos < 0) ||
					(lastFindPos < SearchText.length()))
				{
					JOptionPane.showMessageDialog(this,
						"Restarting search from the bottom");
					lastFindPos =
						textArea.getDocument().getLength();
				}
				try
				{
					// Only the text before lastFindPos is searched. For example, with
					// lastFindPos 10, characters 0 to 9 are searched for the last match.
					lastFindPos =
						textArea.getDocument()
						.getText(0, lastFindPos)
						.toLowerCase()
						.lastIndexOf(SearchText.toLowerCase());
				}
				catch (BadLocationException ble)
				{
					ble.printStackTrace();
				}
				if (lastFindPos > -1)
				{
					textArea.setCaretPosition(lastFindPos);
					textArea.setCaretPosition(lastFindPos);
					textArea.setSelectionStart(lastFindPos);
					textArea.setSelectionEnd(lastFindPos +
						SearchText.length());

				}
				else
				{
					JOptionPane.showMessageDialog(this, SearchText +
						" not found.");
				}
			}
		} // End of actionPerformed

		/**
		 * inner class - reads data from pi and posts it to textArea.
		 */
		class ReaderThread extends Thread
		{
			/**
			 * This is the source of data for the thread
			 */
			PipedInputStream pi;
			/**
			 * This is a reference to the Console that uses this class instance.
			 */
			innerConsole C;
			/**
			 * This flag tells the type of data (System.out or System.err)
			 */
			boolean errorThread;
			/**
			 * Colour field; it is never assigned.
			 */
			Color Red;

			/**
			 * The constructor for the instance of the inner class.
			 * @param pi is the input stream receiver that has the text data for
			 * display.
			 * @param C The Console parent to the input.
			 * @param errorThread is true if the data is for System.err, which
			 * turns the text RED.
			 */
			ReaderThread (PipedInputStream pi, innerConsole C,
				boolean errorThread)
			{
				this.pi = pi;
				this.C = C;
				this.errorThread = errorThread;
			}

			/**
			 * The run method for this thread reads data and places it in the
			 * display.
			 */
			public void run ()
			{
				// Each read takes at most 1024 bytes, so a long write reaches the display in
				// several chunks.
				byte[] buf = new byte[1024];
				try
				{
					while (true)
				{
						int len;
						try
						{
							len = pi.read(buf);
						}
						catch (IOException e)
						{
							// The pipe fails a read while the thread that wrote last has ended.
							// Output from other threads can still come, so wait and read again.
							sleep(100);
							continue;
						}
						if (len == -1) break;
						// These are reset for every chunk read, so a clear found in an earlier
						// chunk never shifts what later chunks show.
						printStart = 0;
						printMax = len;
						// Look for the ASCII ESCAPE characters to
						// clear the screen before anything else
						for (int i = 0; i < len; ++i)
							if (buf[i] == 27)
					{ // decimal Escape
								// 27
								++i;
								// A sequence cut short by the end of the chunk is not matched.
								// An ESC [ 2 J sequence within one read clears the display and
								// resets insertPos. Only the bytes after the last such sequence in
								// the chunk are shown. For example, the 10-byte chunk "abc", ESC,
								// "[2Jxyz" gives printStart 7 and printMax 3, so only "xyz" is
								// inserted.
								if ((i < len) && buf[i] == '[')
						{
									++i;
									if ((i < len) && buf[i] == '2')
							{
										++i;
										if ((i < len) && buf[i] == 'J')
								{
											// Found
											// at
											// least
											// one
											++i;
											textArea.setText("");
											textArea.setCaretPosition(0);
											printStart = i;
											printMax = len - i;
											insertPos = 0;
										}
									}
								}
							}
						try
				{
							// The Pause button holds PrintLock, so this blocks until Resume
							// releases it. Output stays queued in the pipe meanwhile.
							PrintLock.lock();
						}
						catch (InterruptedException ie)
				{
							System.out.println(ie);
						}

						// Output is inserted at insertPos, not appended. Text the user has typed
						// after insertPos stays after the output and is still sent whole on Enter.
						String text = new String(buf, printStart, printMax);
						textArea.insert(text, insertPos);
						PrintLock.unlock();
						if (errorThread)
							textArea.setForeground(Color.RED);

						// Moving insertPos past the new output keeps the boundary between program
						// output and pending user input, which keyReleased reads from. It moves by
						// characters, as a character may take several bytes.
						insertPos += text.length();
						textArea.setCaretPosition(textArea
							.getDocument().getLength());

						// Handle console text buffer size limitation.
						int tlen =
							textArea.getDocument().getLength();
						int maxExcess = 500;
						// Trimming starts only once the text is at least 500 characters over
						// MaxBuffer, so it does not run on every small write.
						int excess = tlen - MaxBuffer;
						if (excess >= maxExcess)
				{
							int delrange;
							try
							{
								// The cut runs forward to the next newline at or after the excess,
								// so the display starts on a line boundary. If there is no
								// newline, indexOf gives -1 and the max falls back to the bare
								// excess. For example, with MaxBuffer 16000 and 16600 characters,
								// the excess is 600. If the next newline is at 640, characters 0
								// to 639 are removed.
								delrange =
									Math.max(
									excess,
									textArea
									.getDocument()
									.getText(0,
									tlen)
									.indexOf('\n',
									excess));
							}
							catch (Exception te)
							{
								delrange = excess;
							}
							textArea.replaceRange("", 0, delrange);
							textArea.setCaretPosition(textArea
								.getDocument().getLength());
							// After a trim, insertPos is the end of the document, so the next
							// output and the next input both start there.
							insertPos =
								textArea.getDocument().getLength();
						}
					}
				}
				catch (InterruptedException e)
				{}
			}

		}

		/**
		 * This Class makes the Java JTextArea printable by drawing each line of
		 * text to the printer.
		 */
		public class SimplePrintableJTextArea extends JTextArea implements
			Printable
		{

			/**
			 * This is the name of the print job to print.
			 */
			private String jobName = "Print Job for " +
				System.getProperty("user.name");

			/**
			 * Creates an empty printable text area.
			 */
			public SimplePrintableJTextArea ()
			{
				super();
			}

			/**
			 * This is a constructor with data content.
			 * @param text is the seed content of the printable JTextArea
			 */
			public SimplePrintableJTextArea (String text)
			{
				super(text);
			}

			/**
			 * This makes the column width available to the console.
			 * @return width of a column
			 */
			public int getColumnWidth ()
			{
				return super.getColumnWidth();
			}

			/**
			 * This method converts inches to 1/72ths of an inch, the unit that
			 * Java printing uses.
			 * @param inches to convert.
			 * @return the equivalent in 1/72ths of an inch.
			 */
			int inchesToPage (double inches)
			{
				// For example, 0.5 inch converts to 36 units.
				return (int) ((inches) * 72.0);

			}

			// And here are the margins, in page units.
			// 1/2 inch margins all around
			/**
			 * This is the left margin size.
			 */
			int left_margin = inchesToPage(0.5);
			/**
			 * This is the right margin size.
			 */
			int right_margin = inchesToPage(0.5);
			/**
			 * This is the top margin size.
			 */
			int top_margin = inchesToPage(0.5);
			/**
			 * This is the bottom margin size.
			 */
			int bottom_margin = inchesToPage(0.5);

			/**
			 * This method opens the print modal dialogue and allows the user to
			 * select a printer and set some characteristic values.
			 * @return always true.
			 */
			public boolean print ()
			{
				// Get a print job, and print to it
				PrinterJob printJob = PrinterJob.getPrinterJob();
				printJob.setPrintable(this);

				printJob.setJobName(jobName);

				HashPrintRequestAttributeSet attrs =
					new HashPrintRequestAttributeSet();
				attrs.add(OrientationRequested.PORTRAIT);
				// The add method replaces an earlier value of the same attribute category. Only
				// MONOCHROME and HIGH remain in the set.
				attrs
					.add(Chromaticity.COLOR);
				attrs
					.add(Chromaticity.MONOCHROME);
				attrs
					.add(PrintQuality.NORMAL);
				attrs
					.add(PrintQuality.DRAFT);
				attrs
					.add(PrintQuality.HIGH);

				// The printable area starts 0.25 inch from the top-left corner and is 8 by 10.5
				// inches.
				attrs
					.add(new MediaPrintableArea(
					0.25F, // x
					0.25F, // y
					8.0F, // width in inches
					10.5F, // height in inches
					MediaPrintableArea.INCH));

				// If the dialog is cancelled, nothing is printed, but the method still returns
				// true.
				if (printJob.printDialog())
				{
					try
				{
						printJob.print(attrs);
					}
					catch (Exception PrintException)
				{
						PrintException.printStackTrace();
					}
				}
				return true;
			}

			/**
			 * Each page is composed by determining how many full lines can fit
			 * on
			 * each page.
			 */
			public int print (Graphics graphics, PageFormat pageFormat,
				int pageIndex) throws PrinterException
					{
				Graphics2D g2 = (Graphics2D) graphics;
				// Printing always uses a 9 point version of the display font, whatever size is
				// shown on screen.
				g2.setFont(getFont().deriveFont(9f));
				// This statement sets up a small font.

				// Figure out how many lines fit on a page.
				// Note the conversion from double to integer
				int bodyheight = (int) pageFormat.getImageableHeight();
				int bodywidth = (int) pageFormat.getImageableWidth();
				// Half the font leading is dropped to set lines slightly tighter than the font's
				// full height.
				int lineheight =
					g2.getFontMetrics().getHeight() -
					(g2.getFontMetrics().getLeading() / 2);
				// For example, an imageable height of 648 with 36-unit margins and a line height
				// of 12 gives (648 - 72) / 12 = 48 lines per page.
				int lines_per_page =
					(bodyheight - top_margin - bottom_margin) /
					lineheight;

				// The particular page requested by the spooler
				// is given by the pageIndex argument. Based on this page
				// number,
				// figure out which lines of output need to be printed on that
				// page.
				int start_line = lines_per_page * pageIndex;
				// If past the end of the document return NO_SUCH_PAGE
				if (start_line >= getLineCount()) return Printable.NO_SUCH_PAGE;

				// Figure out how many total pages there are
				int page_count =
					getLineCount() / lines_per_page + 1;
				// Figure out the end of this page
				int end_line = start_line + lines_per_page;
				// We draw lines at the baseline, and don't want the text to
				// touch the margins, so start down a bit from the top margin.
				int linepos = top_margin;

				int linecount = getLineCount();

				// Translate the graphics so that we don't have to worry about
				// the
				// imageable origin of the page.
				g2.translate(pageFormat.getImageableX(), pageFormat
					.getImageableY());

				// Now loop through the lines we have to print on this
				// particular
				// page, printing each one in turn.
				for (int line = start_line; line < end_line; line++)
				{
					try
				{
						String linetext =
							getText(getLineStartOffset(line),
							getLineEndOffset(line) -
							getLineStartOffset(line));
						g2.drawString(linetext, left_margin,
							linepos);
					}
					catch (BadLocationException e)
				{}
					linepos += lineheight;
					// check to see if we're in the page footer already.
					if (linepos > bodyheight - bottom_margin) break;
				}

				return Printable.PAGE_EXISTS;
			}

		}

		/**
		 * PauseShutdown is a shutdown hook thread that holds up the end of the
		 * program until the console window has been closed by the user.
		 */
		class PauseShutdown extends Thread
		{
			/**
			 * this is the parent frame of the console which is the target of
			 * the
			 * shutdown notifier
			 */
			private JFrame myframe = null;

			/**
			 * This method sets the frame object to notify when the console can
			 * be
			 * shutdown.
			 * @param F is the Jframe of the console
			 */
			public void setMyframe (JFrame F)
			{
				myframe = F;
			}

			/**
			 * This run method sends up a warning message that the program
			 * wants to exit, and blocks the close of the program until the
			 * console window is closed.
			 */
			public void run ()
			{
				// The warning is shown on the event thread. The hook thread then goes on to block
				// on CloseLock instead of waiting for the dialog.
				if (allowExit == false)
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run ()
						{
							allowExit = true;
							JOptionPane
								.showMessageDialog(
								myframe,
								"Your program wants to exit. Close the console window to end the program.",
								"Console Closing Warning",
								JOptionPane.WARNING_MESSAGE);
						}
					});
				}
				boolean canClose = false;

				// An interrupt does not end the wait. The loop retries until the lock is actually
				// obtained.
				while (!canClose)
				{
					try
				{
						CloseLock.lock(); // Waits here until the Window is
											// closed by the user.
						canClose = true; // finally it can close.
					}
					catch (InterruptedException ex)
				{}

				}

			}

		}

		/**
		 * STFdocListener listens to the search text data field for changes.
		 * Each change clears the current search text and disables the Find
		 * Next and Find Prev buttons.
		 */
		class STFdocListener implements DocumentListener
		{
			/**
			 * This is the method used to react to an insertion of text.
			 * @param e is the document change event.
			 */
			public void insertUpdate (DocumentEvent e)
			{
				// Any edit to the search field drops the current search text, so Find Next and
				// Find Prev stay off until Find runs again.
				SearchText = null;
				SearchAgainBut.setEnabled(false);
				SearchAgainPrevBut.setEnabled(false);
			}

			/**
			 * This is the method used to react to a removal of text.
			 * @param e is the document change event.
			 */
			public void removeUpdate (DocumentEvent e)
			{
				SearchText = null;
				SearchAgainBut.setEnabled(false);
				SearchAgainPrevBut.setEnabled(false);
			}

			/**
			 * This is the method used to react to a change in the existing
			 * text.
			 * @param e is the document change event.
			 */
			public void changedUpdate (DocumentEvent e)
			{
				// Plain text components don't get attribute change events.
			}

			/**
			 * This logging hook does nothing.
			 * @param e is the document change event.
			 * @param action is the current change action.
			 */
			public void updateLog (DocumentEvent e, String action)
			{
			}
		}
	}
}

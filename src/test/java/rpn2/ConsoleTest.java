/*
 * Drives a console window through its innerConsole from JUnit. open records the existing frames,
 * runs a starter, then polls until a new, showing innerConsole appears; fire, enter, waitFor and
 * readIn then act on that window and read the results back from its text area or from System.in.
 * Each test stores its window in con, so that closeConsole, run after every test, removes the
 * window's shutdown hook and disposes it. Every polling loop gives up after 500 rounds of 20 ms,
 * about ten seconds. The tests share the process-wide System.out and System.in with the window, so
 * what one test writes or types goes through the same streams.
 */
package rpn2;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The console window's jobs, run through innerConsole as makeConsole joins it.
 */
public class ConsoleTest
{
	Console.innerConsole con;

	@After
	public void closeConsole ()
	{
		// con stays null in tests that open no window, and in tests that fail before open returns.
		if (con != null)
			close(con);
	}

	static void close (Console.innerConsole con)
	{
		// No shutdown hook may be left to hold up the test JVM's exit.
		Runtime.getRuntime().removeShutdownHook(con.T);
		con.dispose();
	}

	/**
	 * Runs start, then waits for the console window that it opens. A console
	 * that a program opens is fully made once the program's output shows.
	 */
	static Console.innerConsole open (Runnable start) throws Exception
	{
		// Frames that exist before start runs are left out, so only a window that start made can
		// be returned.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		start.run();
		for (int i = 0; i < 500; i++)
		{
			// isShowing requires the window to be visible, not just constructed.
			for (Frame f : Frame.getFrames())
				if ((f instanceof Console.innerConsole) && !before.contains(f) &&
					f.isShowing())
					return (Console.innerConsole) f;
			Thread.sleep(20);
		}
		throw new AssertionError("no console window");
	}

	/**
	 * Starts a program's main method on a thread of its own.
	 */
	static Runnable program (Runnable main)
	{
		// The thread is a daemon, so a main that blocks waiting for input does not keep the test
		// JVM alive.
		return () -> {
			Thread t = new Thread(main);
			t.setDaemon(true);
			t.start();
		};
	}

	static void fire (Console.innerConsole con, Object source) throws Exception
	{
		// invokeAndWait runs actionPerformed on the event thread and returns only after it has
		// finished, so the action's effects can be checked at once. Only the source changes
		// between the tests' calls; the command string is always empty.
		SwingUtilities.invokeAndWait(() -> con.actionPerformed(new ActionEvent(
			source, ActionEvent.ACTION_PERFORMED, "")));
	}

	/**
	 * Types text and the Enter key, as a user does.
	 */
	static void enter (Console.innerConsole con, String text) throws Exception
	{
		// Like a user, it waits until the output so far has been shown.
		for (int i = 0; con.insertPos != con.textArea.getDocument().getLength(); i++)
		{
			assertTrue(i < 500);
			Thread.sleep(20);
		}
		// The text is added and Enter is handled in a single event-thread task, so the key handler
		// sees the text already in the area.
		SwingUtilities.invokeAndWait(() -> {
			con.textArea.append(text);
			con.keyReleased(new KeyEvent(con.textArea, KeyEvent.KEY_RELEASED,
				0, 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	static void waitFor (Console.innerConsole con, String text) throws Exception
	{
		for (int i = 0; !con.textArea.getText().contains(text); i++)
		{
			assertTrue("no " + text + " in " + con.textArea.getText(), i < 500);
			Thread.sleep(20);
		}
	}

	static String readIn () throws Exception
	{
		byte[] buf = new byte[100];
		// read blocks until some bytes arrive and takes at most 100 of them, so one call returns
		// what the console has sent so far.
		return new String(buf, 0, System.in.read(buf));
	}

	@Test
	public void outputShowsAtInsertPosAndEscapeClears () throws Exception
	{
		con = open(() -> new Console(16000));
		con.textArea.append("typed");
		System.out.println("out");
		// Text typed but not yet sent sits after insertPos, so output goes in front of it: "out\n"
		// is inserted at 0, giving "out\ntyped" and leaving insertPos at 4.
		waitFor(con, "out\ntyped");
		// The reader moves insertPos just after it shows the text.
		for (int i = 0; con.insertPos != 4 && i < 500; i++)
			Thread.sleep(20);
		assertEquals(4, con.insertPos);

		// The escape sequence in the middle is the ANSI clear-screen code, so "abc" is wiped and
		// only "xyz" is left.
		System.out.print("abc\u001b[2Jxyz");
		System.out.flush();
		waitFor(con, "xyz");
		assertEquals("xyz", con.textArea.getText());

		// A character of several bytes moves insertPos by one.
		System.out.println("\u00e9");
		waitFor(con, "\u00e9");
		System.out.println("!");
		// The "!" line must follow the é line directly, which holds only if insertPos moved by one
		// character for é.
		waitFor(con, "xyz\u00e9\n!\n");

		// Output goes on showing after a thread that wrote it ends.
		Thread writer = new Thread(() -> System.out.println("from a thread"));
		writer.start();
		writer.join();
		waitFor(con, "from a thread");
		// The pause leaves time after the writer thread has ended, before the next write is
		// checked.
		Thread.sleep(300);
		System.out.println("later");
		waitFor(con, "later");
	}

	@Test
	public void enterSendsTypedTextOnce () throws Exception
	{
		con = open(() -> new Console(16000));
		System.out.print("> ");
		System.out.flush();
		waitFor(con, "> ");
		enter(con, "12 3 +\n");
		// Only the text typed after the prompt is sent, not the "> " that was output.
		assertEquals("12 3 +\n", readIn());
		// Enter with nothing new typed sends nothing, so the line already sent is not sent twice.
		enter(con, "");
		assertEquals(0, System.in.available());
	}

	@Test
	public void pasteAndCopy () throws Exception
	{
		con = open(() -> new Console(16000));
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		clip.setContents(new StringSelection("7 8 *\n"), null);
		fire(con, con.pasteAction);
		assertEquals("7 8 *\n", readIn());
		assertEquals("7 8 *\n", con.textArea.getText());

		// In "7 8 *\n", offsets 2 to 5 select "8 *".
		con.textArea.select(2, 5);
		fire(con, con.copyAction);
		assertEquals("8 *", clip.getData(DataFlavor.stringFlavor));
		fire(con, con.copyAllAction);
		assertEquals("7 8 *\n", clip.getData(DataFlavor.stringFlavor));
	}

	@Test
	public void pauseHoldsOutputUntilResume () throws Exception
	{
		con = open(() -> new Console(16000));
		fire(con, con.IntBut);
		assertEquals("Resume", con.IntBut.getText());
		System.out.println("held");
		// The half second gives held output time to show if pausing did not hold it.
		Thread.sleep(500);
		assertEquals("", con.textArea.getText());
		fire(con, con.IntBut);
		assertEquals("Pause", con.IntBut.getText());
		waitFor(con, "held");
	}

	@Test
	public void findNextAndPrevIgnoreCase () throws Exception
	{
		con = open(() -> new Console(16000));
		// Offsets: "Alpha" 0, "ALPHA" 11, "alpha" 23. Although the caret is at the end, the first
		// search selects offset 0, and later searches step from match to match in either
		// direction.
		con.textArea.setText("Alpha beta ALPHA gamma alpha\n");
		con.textArea.setCaretPosition(con.textArea.getDocument().getLength());
		con.SearchTF.setText("alpha");
		fire(con, con.SearchBut);
		assertEquals(0, con.textArea.getSelectionStart());
		assertEquals("Alpha", con.textArea.getSelectedText());
		fire(con, con.SearchAgainBut);
		assertEquals(11, con.textArea.getSelectionStart());
		fire(con, con.SearchAgainBut);
		assertEquals(23, con.textArea.getSelectionStart());
		fire(con, con.SearchAgainPrevBut);
		assertEquals(11, con.textArea.getSelectionStart());
		assertTrue(con.SearchAgainBut.isEnabled());

		// Editing the search text turns off both search-again buttons.
		con.SearchTF.setText("beta");
		assertFalse(con.SearchAgainBut.isEnabled());
		assertFalse(con.SearchAgainPrevBut.isEnabled());
	}

	@Test
	public void clearAndStayOnTop () throws Exception
	{
		con = open(() -> new Console(16000));
		System.out.println("some output");
		waitFor(con, "some output");
		fire(con, con.clearAction);
		assertEquals("", con.textArea.getText());
		assertEquals(0, con.insertPos);

		fire(con, con.onTopAction);
		assertTrue(con.isAlwaysOnTop());
		assertEquals("X Stay on Top", con.onTopAction.getText());
		fire(con, con.onTopAction);
		assertFalse(con.isAlwaysOnTop());
		assertEquals("Stay on top", con.onTopAction.getText());
	}

	@Test
	public void smallBufferTrimsOldestLines () throws Exception
	{
		con = open(() -> new Console(100));
		StringBuilder lines = new StringBuilder();
		// Each line is 10 characters, so 66 lines make 660.
		for (int i = 0; i < 66; i++)
			lines.append(String.format("line %04d\n", i));
		System.out.print(lines);
		// 660 characters are 560 over: the cut runs to the newline at 569.
		String kept = lines.substring(569);
		for (int i = 0; !con.textArea.getText().equals(kept); i++)
		{
			assertTrue(con.textArea.getText(), i < 500);
			Thread.sleep(20);
		}
	}

	@Test
	public void printDrawsPagesOfLines () throws Exception
	{
		con = open(() -> new Console(16000));
		con.textArea.setText("one\ntwo\nthree");
		// The image is 612 by 792, the letter-size page of a default PageFormat, in points.
		BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 612, 792);
		g.setColor(Color.BLACK);
		PageFormat format = new PageFormat();
		assertEquals(Printable.PAGE_EXISTS, con.textArea.print(g, format, 0));
		boolean drawn = false;
		for (int x = 0; x < 612; x++)
			for (int y = 0; y < 792; y++)
				drawn |= page.getRGB(x, y) != Color.WHITE.getRGB();
		assertTrue(drawn);
		// Three short lines fit on one page, so page index 1 does not exist.
		assertEquals(Printable.NO_SUCH_PAGE, con.textArea.print(g, format, 1));
	}

	@Test
	public void demoEchoesErrorOutputInRed () throws Exception
	{
		con = open(program(() -> Console.main(null)));
		waitFor(con, "Hello World");
		enter(con, "abc\n");
		waitFor(con, "abc  3");
		// This waits at most 100 rounds, about two seconds, for the text colour to turn red.
		for (int i = 0; !con.textArea.getForeground().equals(Color.RED); i++)
		{
			assertTrue(i < 100);
			Thread.sleep(20);
		}
	}

	@Test
	public void macDockHooksRegisterWithTheStandIn () throws Exception
	{
		con = open(() -> new Console(16000));
		// The com.apple.eawt classes on the test classpath are the stubs, so doApple can run off
		// macOS.
		assertTrue(AppleRef.doApple(con) instanceof com.apple.eawt.Application);
	}

	@Test
	public void lockWaitsForUnlockFromAnotherThread () throws Exception
	{
		Lock lock = new Lock();
		lock.lock();
		Thread waiter = new Thread(() -> {
			try
			{
				lock.lock();
			}
			catch (InterruptedException e)
			{}
		});
		waiter.start();
		waiter.join(300);
		// After 300 ms the waiter is still blocked, because the main thread holds the lock.
		assertTrue(waiter.isAlive());
		// unlock is called from a thread other than the waiter, and it must still wake the waiter.
		lock.unlock();
		waiter.join(5000);
		assertFalse(waiter.isAlive());
	}

	@Test
	public void saveFilterShowsFoldersAndTextFiles ()
	{
		ScriptFileFilter filter = new ScriptFileFilter();
		// The temporary folder is a directory. "NOTES.TXT" passes because accept lowercases the
		// name before checking it.
		assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
		assertTrue(filter.accept(new File("NOTES.TXT")));
		assertFalse(filter.accept(new File("notes.md")));
	}
}

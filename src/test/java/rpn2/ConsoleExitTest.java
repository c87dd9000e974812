package rpn2;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * How the program ends from its console, each in a child JVM of its own.
 */
public class ConsoleExitTest
{
	/**
	 * The child: opens a console, then fires Quit, or fires Kill, tells the
	 * console's title and closes the window once a line comes on its own
	 * standard input.
	 */
	public static void main (String[] args) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		PrintStream out = System.out;
		Console.innerConsole con = ConsoleTest.open(() -> new Console());
		// Quit does not return: the child ends there.
		if (args[0].equals("quit"))
			ConsoleTest.fire(con, con.quitAction);
		ConsoleTest.fire(con, con.KillBut);
		out.println(con.getTitle());
		in.readLine();
		con.dispatchEvent(new WindowEvent(con, WindowEvent.WINDOW_CLOSING));
	}

	static Process child (String job) throws Exception
	{
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"--limit-modules", "java.desktop", "-cp",
			System.getProperty("java.class.path"), ConsoleExitTest.class.getName(),
			job).redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	@Test(timeout = 60000)
	public void quitEndsTheProgram () throws Exception
	{
		Process p = child("quit");
		try
		{
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}
		finally
		{
			p.destroyForcibly();
		}
	}

	@Test(timeout = 60000)
	public void killEndsTheProgramOnceTheWindowCloses () throws Exception
	{
		Process p = child("kill");
		try
		{
			// The title is the outermost class that made the console.
			assertEquals("rpn2.ConsoleExitTest", new BufferedReader(new InputStreamReader(
				p.getInputStream())).readLine());
			assertFalse(p.waitFor(2, TimeUnit.SECONDS));
			p.getOutputStream().write('\n');
			p.getOutputStream().flush();
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
		}
		finally
		{
			p.destroyForcibly();
		}
	}
}

/*
 * Tests RPN2 in two ways: the whole program running on a daemon thread in a console window, driven
 * by ConsoleTest's helpers, and single command characters passed to processInput on a myStack
 * while System.out is captured. stack pushes its arguments in order, so the last argument is the
 * top. run turns the platform's line separator into "\n", so the expected strings match on any
 * system.
 */
package rpn2;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The calculator in its console, and the rules of its commands.
 */
public class RPN2Test
{
	@Test
	public void calculatesTypedLinesInItsConsole () throws Exception
	{
		Console.innerConsole con =
			ConsoleTest.open(ConsoleTest.program(() -> RPN2.main(null)));
		try
		{
			ConsoleTest.waitFor(con, "> ");
			// 12 3 - gives 9, 4 * gives 36, and p prints it.
			ConsoleTest.enter(con, "12 3 - 4 * p\n");
			ConsoleTest.waitFor(con, "\n36\n");
			ConsoleTest.enter(con, "q\n");
			ConsoleTest.waitFor(con, ".:: Program has ended ::.");
		}
		finally
		{
			ConsoleTest.close(con);
		}
	}

	/**
	 * Runs each command character on the stack and returns what they print.
	 */
	static String run (myStack stack, String commands)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// Every character, spaces included, goes to processInput one at a time.
			for (char c : commands.toCharArray())
				RPN2.processInput(c, stack);
		}
		finally
		{
			// System.out is restored in finally, so a command that throws does not leave the
			// output captured.
			System.setOut(out);
		}
		return printed.toString().replace(System.lineSeparator(), "\n");
	}

	static myStack stack (Integer... bottomToTop)
	{
		myStack s = new myStack();
		for (Integer x : bottomToTop)
			s.myPush(x);
		return s;
	}

	@Test
	public void binaryOperatorsTakeTheTopAsRightOperand ()
	{
		// The top is the right operand: 5-3 is 2. Java division truncates toward zero, so -7/2 is
		// -3, and -7%2 is -1, taking the sign of the dividend.
		assertEquals("2\n", run(stack(5, 3), "-p"));
		assertEquals("-3\n", run(stack(-7, 2), "/p"));
		assertEquals("-1\n", run(stack(-7, 2), "%p"));
	}

	@Test
	public void stackCommands ()
	{
		assertEquals("-4\n", run(stack(4), "mp"));
		// As the expected output shows, f prints top to bottom, so after r the top is 1; d on 4
		// leaves two 4s; n prints 2 and leaves only 1.
		assertEquals("1 2 #\n", run(stack(1, 2), "rf"));
		assertEquals("4 4 #\n", run(stack(4), "df"));
		assertEquals("2\n1 #\n", run(stack(1, 2), "nf"));
		assertEquals(".:: Stack has been cleared ::.\n.:: The stack is empty ::.\n",
			run(stack(1, 2), "cp"));
	}

	@Test
	public void emptyStackPopsZero ()
	{
		// + on an empty stack gets 0 for both operands, pushes 0, and p prints it.
		assertEquals("0\n", run(stack(), "+p"));
		assertEquals(".:: The stack is empty ::.\n", run(stack(), "n"));
	}

	@Test
	public void zeroDivisorIsReportedAndLeavesTheStack ()
	{
		myStack s = stack(5, 0);
		assertEquals(".:: Cannot divide by zero ::.\n.:: Cannot divide by zero ::.\n",
			run(s, "/%"));
		// After both zero-divisor reports the stack still holds 5 and 0.
		assertEquals(Arrays.asList(5, 0), s);
		// On an empty stack, / reports a zero divisor and pushes nothing, so p then finds the
		// stack empty.
		assertEquals(".:: Cannot divide by zero ::.\n.:: The stack is empty ::.\n",
			run(stack(), "/p"));
	}

	@Test
	public void fPrintsTopToBottomAndLeavesTheStack ()
	{
		myStack s = stack(1, 2, 3);
		assertEquals("3 2 1 #\n", run(s, "f"));
		assertEquals(Arrays.asList(1, 2, 3), s);
	}

	@Test
	public void helpAndQuit ()
	{
		String help = run(stack(), "h");
		assertTrue(help.contains(".:: Help Menu ::."));
		assertTrue(help.contains("q  Quit"));
		assertEquals(help, run(stack(), "?"));
		// processInput returns true only for q or Q among these inputs, and a space returns false.
		assertTrue(RPN2.processInput('q', stack()));
		assertTrue(RPN2.processInput('Q', stack()));
		assertFalse(RPN2.processInput(' ', stack()));
	}
}

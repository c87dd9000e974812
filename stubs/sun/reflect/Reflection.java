/*
 * Stand-in for the JDK's old sun.reflect.Reflection, which JDK 17 no longer
 * has. Only getCallerClass(int) is here; java.lang.StackWalker does the work.
 * It is seen only when the module jdk.unsupported is left out
 * (--limit-modules java.desktop).
 */
package sun.reflect;

import java.lang.StackWalker.StackFrame;

public class Reflection
{
	private static final StackWalker walker =
		StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

	/**
	 * Returns the class of a method on the current thread's stack, with
	 * reflection frames skipped.
	 * @param depth 0 is Reflection itself, 1 the method that called it, 2 that
	 * method's caller, and so on.
	 * @return the class at that depth, or null past the bottom of the stack.
	 */
	public static Class<?> getCallerClass (int depth)
	{
		return walker.walk(s -> s.skip(depth).findFirst())
			.map(StackFrame::getDeclaringClass).orElse(null);
	}
}

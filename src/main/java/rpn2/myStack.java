package rpn2;

import java.util.Stack;

/**
 * Raw Stack that holds only Integers, pushed through myPush.
 */
public class myStack extends Stack {

	public void myPush(Integer x) {
		push(x);
	}

	/**
	 * Returns 0 on an empty stack instead of throwing, so callers cannot tell an empty stack from
	 * a pushed 0.
	 */
	public Integer myPop(){
		if (!empty()) {
			return (Integer) pop();
		}
		return 0;				
	}

	public void print() {
		if (!empty()) {
			Integer x = (Integer) pop();
			System.out.println(x);
			push(x); //push the printed value back in, so non-destructive
		}
		else { 
			System.out.println(".:: The stack is empty ::.");
		}
	} //end print

	public void clearStack() {
		while(!empty()) {
			pop();
		} //end while

	}


	public boolean full() {
		return false;
	}

	/*
	 * Following is a recursive function
	 * that uses pop() to show all the 
	 * items in the stack while leaving
	 * the stack contents unchanged
	 * (non-destructive).
	 * */
	public void showAll() {
		// Prints from top to bottom on the way down and pushes back while unwinding, which
		// restores the order. Recursion depth equals stack size.
		if (!empty()) {
			Integer x = (Integer) pop();
			System.out.print(x + " ");	//print to the right with a space
			showAll();
			push(x);
		}
		else{
			// if the stack is empty print a pound sign
			System.out.println("#");

		}
	} //end showAll


} // end myStack

package rpn2;

import java.io.IOException;

public class RPN2 {

	public static void main(String[] args) {

		boolean endLoop = false;
		new Console();
		myStack myStack1 = new myStack();


		System.out.println("RPN calculator\n");
		System.out.print("> ");

		int charInput = 0;  // raw value read from input
		Integer stackNumber = 0; // number pushed on stack
		char inputChar; // character input 

		// Input is read one character at a time; -1 (end of input) or 'q' stops the loop.
		while (!endLoop) { 
			try {
				charInput = System.in.read();
			} catch (IOException e) { }

			// Reset so each run of digits starts a new number.
			stackNumber = 0;

			if (charInput == -1) {		// make program end
				break;
			}

			inputChar = (char) charInput;		//cast it to char

			if (inputChar == 'q') {		// make program end
				break;
			}

			if ('0' <= inputChar && inputChar <= '9') {
				// Accumulates decimal digits, e.g. "34": 0*10+3=3, then 3*10+4=34. Values past
				// Integer.MAX_VALUE wrap around.
				while ('0' <= inputChar && inputChar <= '9') {
					stackNumber = stackNumber * 10 + inputChar - '0'; // calculation
					// check for next	
					try {
						charInput = System.in.read();
					} catch (IOException e) { }
					// The first non-digit ends the number and stays in inputChar, so "12+" pushes
					// 12 and then applies '+'.
					inputChar = (char) charInput;
				}
				/*end while*/

				myStack1.myPush(stackNumber);
			}

			// this will not cause new prompt to be generated
			// if you type in some thing and press
			// something other then <enter> key...
			// wait until the stream has a LF to prompt than again
			if (charInput == 0xA) {
				System.out.print("> ");
			} 

			// Spaces, newlines and other unlisted characters match no case and do nothing.
			endLoop = processInput(inputChar, myStack1);

		} /*end while*/

		System.out.println(".:: Program has ended ::.");
	} /* MAIN END*/

	/**
	 * Returns true only for 'q' or 'Q'. A lone 'q' is handled in main first, but a 'q' directly
	 * after digits arrives here.
	 */
	static boolean processInput(char inputChar, myStack myStack1) {
		int firstNumber, secondNumber; // temporary values on stack
		//------------------------------------------------------------------------------
		// SOLUTION WITH SWITCH STATEMENT
		switch(inputChar) {

		case '+': 
			// The top is popped first, so it is the right operand: "5 3 -" leaves 2. An empty
			// stack yields 0.
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			myStack1.myPush(firstNumber + secondNumber);
			break;

		case '-': 
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			myStack1.myPush(secondNumber - firstNumber);
			break;

		case '*': 
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			myStack1.myPush(firstNumber * secondNumber);
			break;


		case '/': 
			if (divisorIsZero(myStack1)) break;
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			// Truncates toward zero, e.g. -7 / 2 = -3 and -7 % 2 = -1.
			myStack1.myPush(secondNumber / firstNumber);
			break;

		case '%': 
			if (divisorIsZero(myStack1)) break;
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			myStack1.myPush(secondNumber % firstNumber);
			break;

		case 'm': case 'M': 
			firstNumber = myStack1.myPop();
			firstNumber = -firstNumber;
			myStack1.myPush(firstNumber);
			break;

		case 'r': case 'R': 
			firstNumber = myStack1.myPop();
			secondNumber = myStack1.myPop();
			// Pushing the old top first leaves the old second item on top.
			myStack1.myPush(firstNumber);
			myStack1.myPush(secondNumber);
			break;

		case 'd': case 'D': 
			firstNumber = myStack1.myPop();		
			myStack1.myPush(firstNumber);
			myStack1.myPush(firstNumber);
			break;

		case 'p': case 'P': 
			myStack1.print();
			break;


		case 'n': case 'N': 
			myStack1.print();
			// On an empty stack this pops 0 and changes nothing.
			myStack1.myPop();		// remove top element
			break;
		case 'f': case 'F': 
			myStack1.showAll();
			break;

		case 'c': case 'C':
			myStack1.clearStack();	
			System.out.println(".:: Stack has been cleared ::.");
			break;

		case 'q': case 'Q': 
			return true;

		case 'h': case 'H': 
		case '?':
			printHelp();
			break;

		}
		return false;
	} /*end processInput*/

	/**
	 * Reports a zero top, or an empty stack, whose pop gives 0, for '/' and '%', which then
	 * leave the stack as it was.
	 */
	static boolean divisorIsZero(myStack myStack1) {
		if (myStack1.empty() || myStack1.peek().equals(0)) {
			System.out.println(".:: Cannot divide by zero ::.");
			return true;
		}
		return false;
	}


	static void printHelp() {
		System.out.println();
		System.out.println(".:: Help Menu ::.");
		System.out.println(); 		
		// Add top two items	Multiply the top two items

		// Subtract the top item from the next item
		System.out.println("+  Add top two items");
		System.out.println("*  Multiply the top two items");
		System.out.println("-  Subtract the top item from the next item");
		// Integer divide the second item by the top item
		// Find the integer remainder when dividing #2 by #1
		System.out.println("/  Integer divide the second item by the top item");
		System.out.println("%  Find the integer remainder when dividing #2 by #1");
		// Unary minus -- negate the top item	Exchange top two items
		System.out.println("m  Unary minus -- negate the top item");
		System.out.println("r  Exchange top two items");
		// Duplicate top item on stack	Print the top item of stack
		System.out.println("d  Duplicate top item on stack");
		System.out.println("p  Print the top item of stack");
		// Print top item and remove it	Print all the contents of stack and leave intact
		System.out.println("n  Print top item and remove it");
		System.out.println("f  Print all the contents of stack and leave intact");
		// Clear the stack	Quit
		System.out.println("c  Clear the stack");
		System.out.println("q  Quit");
		// The Help Menu	Also the Help Menu
		System.out.println("h  Help Menu");
		System.out.println("?  Help Menu");
	} /*end printHelp*/

}

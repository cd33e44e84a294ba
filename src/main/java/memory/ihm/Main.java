/*
 * Starts the program by showing the setup window, from which each game is opened.
 */
package memory.ihm;

public class Main {
	
	public static void main(String[] args) {
		
		MemoryLauncher f = new MemoryLauncher();
		f.setVisible(true);
		
	}

}

package com.cyretra;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game: GameActivity under Robolectric, the main menu printed. With -Dscript=FILE it then
 * plays the file's actions, one a line, printing the screen after each:
 *   tap X Y [SECONDS]               press, hold (default 0.05 s), release
 *   drag X1 Y1 X2 Y2 [SECONDS]      press, move over the seconds (default 0.25 s), release
 *   wait SECONDS                    let the game run
 *   back                            the BACK key
 * Coordinates are the camera's 1200x704, y up; '#' starts a comment.
 * Left out of the default test run; started with mvn -q test -Dtest=GameRunner [-Dscript=FILE].
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {

	@Test
	public void run() throws Exception {
		GameHarness game = GameHarness.launch();
		game.waitFor("MainMenuScene", 6);
		System.out.println("== start-up\n" + game.screen());
		String script = System.getProperty("script", "");
		if (script.isEmpty()) return;
		List<String> lines = Files.readAllLines(Path.of(script));
		for (int n = 0; n < lines.size(); n++) {
			// Anything after '#' is dropped, so a comment may end an action line; lines left empty
			// are skipped.
			String line = lines.get(n).replaceAll("#.*", "").trim();
			if (line.isEmpty()) continue;
			String[] word = line.split("\\s+");
			// A bad line stops the script with a message instead of failing the test. A missing
			// word throws ArrayIndexOutOfBoundsException, and a non-number throws
			// NumberFormatException, which is an IllegalArgumentException.
			try {
				switch (word[0]) {
					case "tap" -> game.tap(number(word, 1), number(word, 2), word.length > 3 ? number(word, 3) : 0.05);
					case "drag" -> game.drag(number(word, 1), number(word, 2), number(word, 3), number(word, 4), word.length > 5 ? number(word, 5) : 0.25);
					case "wait" -> game.advance(number(word, 1));
					case "back" -> game.back();
					default -> throw new IllegalArgumentException("unknown action");
				}
			} catch (IllegalStateException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				// n counts from 0, so n + 1 is the file's line number.
				System.out.println("== " + script + ":" + (n + 1) + " " + line + ": " + e.getMessage() + "; script stopped");
				return;
			}
			System.out.println("== " + line + "\n" + game.screen());
		}
	}

	private static float number(String[] word, int index) {
		return Float.parseFloat(word[index]);
	}
}

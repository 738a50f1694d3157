/*
 * Tests for the Stixx game that drive it as its window does. Each test starts from start(), which
 * rebuilds the shared static slots, map and title screen, because state such as level, lives,
 * score and the grid cells lives in static fields and would otherwise carry over between tests.
 * Frames are painted into an off-screen 640x480 image. Assertions then read the static state, the
 * HUD strings and pixel colours.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

// Drives the game as its window does: keys go to the panel's listener and each paint is a frame.
public class StixxTest {

	Stixx game;
	/**
	 * Sized to match the preferred size the game reports, so every pixel coordinate the tests read
	 * falls inside this image.
	 */
	BufferedImage screen = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);

	@Before
	public void start() {
		// The XY slots as Stixx.main makes them, and a title screen with the first high score.
		for (int i = 0; i < Stixx.stixx.length; i++) Stixx.stixx[i] = new XY();
		for (int i = 0; i < Stixx.spark.length; i++) Stixx.spark[i] = new XY();
		// The statics must be reset before the game is constructed, so the new game sees a fresh
		// map and title.
		Stixx.mymap.init();
		Stixx.mytitle = new Titles();
		game = new Stixx();
		// Painting once here puts the title screen in the image, so opensOnTheTitleScreen can read
		// its pixels without painting a frame itself.
		frame();
	}

	void frame() { game.paint(screen.getGraphics()); }

	void frames(int n) { for (int i = 0; i < n; i++) frame(); }

	void type(char c) {
		// A typed event carries only the character, with an undefined key code; typing (char)
		// VK_ESCAPE relies on Escape's key code also being its character value.
		game.keyTyped(new KeyEvent(game, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
	}

	// Holds an arrow key down for n frames.
	void hold(int key, int n) {
		game.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
		// The key counts as held only between the press and the release, so it acts over exactly n
		// painted frames.
		frames(n);
		game.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
	}

	// Title, then the level screen, then play.
	void play() { type(' '); frame(); type(' '); }

	/**
	 * Masking drops the alpha byte, so results compare directly with plain 0xRRGGBB constants.
	 */
	int pixel(int x, int y) { return screen.getRGB(x, y) & 0xffffff; }

	/**
	 * Scans the half-open rectangle from x0,y0 up to but not including x1,y1 and stops at the
	 * first match; an empty rectangle returns false.
	 */
	boolean shows(int rgb, int x0, int y0, int x1, int y1) {
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if (pixel(x, y) == rgb) return true;
		return false;
	}

	@Test
	public void opensOnTheTitleScreen() {
		assertEquals("Colour Fill", Stixx.title);
		assertEquals(new Dimension(640, 480), game.getPreferredSize());
		assertEquals(Stixx.State.WELCOME, game.gamestate);
		assertTrue(shows(0xff0000, 200, 50, 440, 80));		// the red heading
		assertTrue(shows(0xffffff, 200, 265, 440, 290));	// the high score
	}

	@Test
	public void spaceGivesLevelOneThenPlay() {
		type(' ');
		frame();
		assertEquals(Stixx.State.READY, game.gamestate);
		assertEquals(1, Stixx.level);
		assertEquals(20, Stixx.target);
		assertEquals(0x00ff00, pixel(320, 192));
		assertTrue(shows(0xffff00, 150, 200, 490, 226));
		type(' ');
		assertEquals(Stixx.State.GAME, game.gamestate);
	}

	@Test
	public void trailBackToTheBorderFillsTheRegionWithoutABouncer() {
		play();
		XY stix = Stixx.stixx[0];
		// Moves stixx[0] away from the path the trail takes, so the loop can close without a
		// collision.
		stix.x = 30; stix.y = 30; stix.xdir = 1; stix.ydir = 1;
		hold(KeyEvent.VK_RIGHT, 10);
		hold(KeyEvent.VK_DOWN, 10);
		// While the trail is still open the cell holds 3; the next assertions show it becomes 1
		// once the trail reaches the border.
		assertEquals(3, Grid.map[10][5]);
		hold(KeyEvent.VK_LEFT, 10);

		assertEquals(0, Stixx.player.x);
		assertEquals(10, Stixx.player.y);
		assertEquals(1, Grid.map[10][5]);
		assertEquals(2, Grid.map[1][1]);
		assertEquals(2, Grid.map[9][9]);
		assertEquals(0, Grid.map[11][11]);
		// The enclosed 9 by 9 block of cells, 1 through 9 on each axis, gives 81 filled cells.
		assertEquals(81, Stixx.fc);
		frame();
		// Cells are 8 pixels wide and start at 116,40, so cell 5,5 is read at 156,80; it must no
		// longer show the grey 0x646464.
		assertTrue(pixel(116 + 5 * 8, 40 + 5 * 8) != 0x646464);
		assertEquals("3% (20%)", game.hud_val[3]);
		assertEquals("119", game.hud_val[2]);
		assertEquals("1", game.hud_val[0]);
		assertEquals("3", game.hud_val[4]);
	}

	@Test
	public void bouncerOnTheTrailCostsALifeAndSpaceReplaysTheLevel() {
		play();
		Stixx.stixx[0].x = 30; Stixx.stixx[0].y = 30;
		hold(KeyEvent.VK_RIGHT, 5);
		hold(KeyEvent.VK_DOWN, 3);
		// Puts stixx[0] onto a cell of the unfinished trail.
		Stixx.stixx[0].x = 5; Stixx.stixx[0].y = 2;
		frame();
		assertEquals(2, Stixx.ext);
		assertEquals(Stixx.State.FAIL, game.gamestate);
		assertEquals(2, Stixx.lives);
		frame();
		assertEquals(0xff0000, pixel(320, 192));
		type(' ');
		assertEquals(Stixx.State.READY, game.gamestate);
		assertEquals(1, Stixx.level);
		assertEquals(0, Grid.map[5][1]);
		type(' ');
		assertEquals(Stixx.State.GAME, game.gamestate);
	}

	@Test
	public void reachingTheTargetCompletesTheLevelAndAddsTheTimeLeft() {
		play();
		// The tests count 25 filled cells as one percent, so 20 * 25 meets the level-one target of
		// 20.
		Stixx.fc = 20 * 25;
		frame();
		assertEquals(Stixx.State.DONE, game.gamestate);
		// Nothing was filled, so the whole score of 120 comes from the time left.
		assertEquals(120, Stixx.score);
		frame();
		assertEquals(0xffff00, pixel(320, 192));
		type(' ');
		assertEquals(Stixx.State.READY, game.gamestate);
		assertEquals(2, Stixx.level);
		assertEquals(30, Stixx.target);
		assertEquals("120", game.hud_val[1]);
	}

	@Test
	public void lastLifeLostEndsTheGameWithANewHighScore() {
		play();
		Stixx.lives = 1;
		Stixx.score = 40;
		// Puts spark[0] on the player's own cell.
		Stixx.spark[0].x = Stixx.player.x; Stixx.spark[0].y = Stixx.player.y;
		frame();
		assertEquals(Stixx.State.OVER, game.gamestate);
		assertEquals(4, Stixx.ext);
		frame();
		assertTrue(shows(0xffc800, 100, 250, 540, 275));	// orange "New High Score"
		type(' ');
		assertEquals(Stixx.State.WELCOME, game.gamestate);
		assertEquals(40, Stixx.mytitle.highscore);
		assertEquals(40, Stixx.mytitle.recent);
	}

	@Test
	public void highScoreChangesOnlyOnAHigherScore() {
		Stixx.mytitle.highscore = 40;
		play();
		Stixx.score = 40;
		type('q');
		frame();
		assertFalse(shows(0xffc800, 100, 250, 540, 275));
		type((char) KeyEvent.VK_ESCAPE);
		assertEquals(40, Stixx.mytitle.highscore);
		play();
		type('q');
		type(' ');
		assertEquals(40, Stixx.mytitle.highscore);
		assertEquals(0, Stixx.mytitle.recent);
	}

	@Test
	public void qQuitsAndEscapeReturnsToTheTitle() {
		play();
		type('q');
		assertEquals(Stixx.State.OVER, game.gamestate);
		assertEquals(0, Stixx.ext);		// shown as "Player Quits!"
		type(' ');
		play();
		type((char) KeyEvent.VK_ESCAPE);
		assertEquals(Stixx.State.WELCOME, game.gamestate);
	}

	@Test
	public void livesTurnIntoFailWhileTheyLastAndOverOnTheLast() {
		play();
		Stixx.stixx[0].x = Stixx.player.x; Stixx.stixx[0].y = Stixx.player.y;
		frame();
		assertEquals(3, Stixx.ext);
		assertEquals(Stixx.State.FAIL, game.gamestate);
		type(' ');
		type(' ');
		// With bonus at zero the next frame ends the life; ext records this as 5.
		Stixx.bonus = 0;
		frame();
		assertEquals(5, Stixx.ext);
		assertEquals(Stixx.State.FAIL, game.gamestate);
		assertEquals(1, Stixx.lives);
		type(' ');
		type(' ');
		Stixx.bonus = 0;
		frame();
		assertEquals(Stixx.State.OVER, game.gamestate);
		assertEquals(0, Stixx.lives);
	}

	@Test
	public void targetStepsBackFromSeventyWithOneMoreCreeperThenBouncerAndLife() {
		play();
		// A target of 70 steps back to 40 on the next level, adding a spark and a life.
		Stixx.target = 70;
		Stixx.fc = 70 * 25;
		frame();
		type(' ');
		assertEquals(40, Stixx.target);
		assertEquals(2, Stixx.spx);
		assertEquals(4, Stixx.lives);
		assertEquals(1, Stixx.spark[1].active);

		type(' ');
		Stixx.target = 70;
		// With spx already at 4, the same step adds a stixx instead.
		Stixx.spx = 4;
		Stixx.fc = 70 * 25;
		frame();
		type(' ');
		assertEquals(2, Stixx.stx);
		assertEquals(1, Stixx.stixx[1].active);
	}

	Set<Integer> playerColours(int n) {
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < n; i++) {
			frame();
			// The pixel 119,43 lies inside the player square, which is drawn just past the 116,40
			// cell origin.
			seen.add(pixel(119, 43));
		}
		return seen;
	}

	@Test
	public void playerSquareFlashesOnlyInTheFirstSecondsOfLevelOne() {
		play();
		// Within 12 frames at the start of level one the square is drawn both red and blue.
		assertEquals(Set.of(0xff0000, 0x0000ff), playerColours(12));
		// A bonus of 114 is past the flashing period, so only blue shows.
		Stixx.bonus = 114;
		assertEquals(Set.of(0x0000ff), playerColours(12));
		Stixx.bonus = 120;
		Stixx.level = 2;
		assertEquals(Set.of(0x0000ff), playerColours(12));
	}
}

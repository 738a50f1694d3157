/*
 * Draws the text screens of a 640x480 game: a welcome page with instructions and the stored high
 * and recent scores, and short messages in a black band across the middle of the screen for level
 * start, lives left, level completion and game end. Each message is centred by subtracting its
 * measured width from the screen width and halving the result. The band methods reuse the font
 * metrics that welcome stores, so welcome must run on a Graphics before any of them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

class Titles {

  private static final String url = "http://retrogames.example";
  private static final String version = "v0.2 (19/10/20)";
  private final int swidth = 640;
  private final int sheight = 480;
  private final Font tinyFont = new Font("Arial", Font.PLAIN, 16);
  private final Font smlFont = new Font("Arial", Font.PLAIN, 26);
  private final Font medFont = new Font("Arial", Font.PLAIN, 32);
  /**
   * Only welcome assigns this; after its loop it holds the 26-point font's metrics, which the band
   * methods use to centre their 26-point text.
   */
  private FontMetrics fmetric;
  int recent = 0;
  int highscore = 5;

  public Titles() {

  }

  /**
   * Each entry is one row, 30 pixels below the last. Blank entries draw nothing but still take a
   * row, and welcome picks colours and fonts by row index, so adding or removing entries moves
   * those changes.
   */
  private final String[] welcome_words = {
    "", "Colour Fill", "",
    "Use the Arrow keys to fill",
    "the box. Avoid anything that",
    "moves!",
    "",
    "High Score",
    "","",
    "Recent Score",
    "","",
    "Press Space to Start!"
  };

  public void welcome(Graphics g) {

    int c = 0;
    for (String line : welcome_words) {

      // A style set at index 1, 3, 6 or 11 carries over to the following rows; for example, the
      // colour set at 6 also applies to "High Score" (row 7) and "Recent Score" (row 10).
      switch (c) {

        case 1 -> {
          g.setColor(Color.red);
          g.setFont(medFont);
          fmetric = g.getFontMetrics(medFont);
        }

        case 3 -> {
          g.setColor(Color.yellow);
          g.setFont(smlFont);
          fmetric = g.getFontMetrics(smlFont);
        }

        case 6 -> g.setColor(new Color(255, 200, 50));
        case 11 -> g.setColor(Color.cyan);
      }

      if (line.length() > 0) {
        // Row 7 lands at y = 48 + 7*30 = 258.
        g.drawString(line, (swidth - fmetric.stringWidth(line)) / 2, 48 + c * 30);
      }
      c++;
    }

    g.setColor(Color.white);
    g.setFont(smlFont);
    String ln = String.valueOf(highscore);
    // 288 and 378 are one row below "High Score" (258) and "Recent Score" (348).
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 288);

    ln = String.valueOf(recent);
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 378);

    g.setFont(tinyFont);
    g.setColor(Color.cyan);
    g.drawString(url, 530, sheight - 5);
    g.drawString(version, 2, sheight - 5);
  }

  /**
   * Clears the band from y 192 to 288 and draws its top and bottom edges; a type outside 0 to 3
   * leaves the colour black, so the edges do not show.
   */
  private void bar(Graphics g, int type) {

    g.setColor(Color.black);
    g.fillRect(0, 192, swidth, 96);
    if (type == 0) {
      g.setColor(Color.yellow);
    }
    if (type == 1) {
      g.setColor(Color.red);
    }
    if (type == 2) {
      g.setColor(Color.cyan);
    }
    if (type == 3) {
      g.setColor(Color.green);
    }
    g.drawLine(0, 192, swidth, 192);
    g.drawLine(0, 288, swidth, 288);
  }

  public void ready(Graphics g, int level, int target) {
    bar(g, 3);
    g.setColor(Color.yellow);
    g.setFont(smlFont);

    String ln = "Level " + level + " :  Target " + target + "%";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 224);

    g.setColor(Color.cyan);
    ln = "Press Space to Continue!";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 272);
  }

  public void lives_remaining(Graphics g, int lives) {
    bar(g, 1);
    g.setColor(Color.red);
    g.setFont(smlFont);

    String ln = lives + " Lives Remaining!";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 224);

    g.setColor(Color.cyan);
    ln = "Press Space to Continue!";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 272);
  }

  public void welldone(Graphics g) {
    bar(g, 0);
    g.setColor(Color.yellow);
    g.setFont(smlFont);

    String ln = "Well Done! Level Completed!";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 224);

    g.setColor(Color.cyan);
    ln = "Press Space to Continue!";
    g.drawString(ln, (swidth - fmetric.stringWidth(ln)) / 2, 272);
  }

  public void over(Graphics g, int type) {

    bar(g, 1);

    g.setColor(Color.red);
    g.setFont(smlFont);

    String text = "Player Quits!";
    if (type == 2) {
      text = "A Bouncer hit your trail!";
    }
    if (type == 3) {
      text = "Bouncer hits player!";
    }
    if (type == 4) {
      text = "Creeper hits player!";
    }
    if (type == 5) {
      text = "Time Up!";
    }
    g.drawString(text, (swidth - fmetric.stringWidth(text)) / 2, 224);

    // This comparison only chooses the message; highscore is not changed here.
    if (recent > highscore) {
      g.setColor(Color.orange);
      text = "New High Score : " + String.valueOf(recent);
      g.drawString(text, (swidth - fmetric.stringWidth(text)) / 2, 272);
    } else {
      text = "Final Score : " + String.valueOf(recent);
      g.drawString(text, (swidth - fmetric.stringWidth(text)) / 2, 272);
    }
  }
}

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Stixx extends JPanel implements KeyListener {

  static final String title="Colour Fill";

  private static final int swidth=640;
  private static final int sheight=480;
  private static final int fps=30;

  /**
   * Integer division: 1000/30 gives 33 ms between repaints.
   */
  private static int fpsdelay=1000/fps;

  // The following enum is used to hold what state the game is currently in
  public enum State {WELCOME,READY,GAME,DONE,FAIL,OVER};
  
  // Hold current game state here
  State gamestate=State.WELCOME;


  // The following are XY types that hold the players position and the positions of the 
  // stixx and sparks
  static XY player=new XY(); 	
  static XY[] stixx = new XY[3];
  static XY[] spark = new XY[4];

  // Misc game shared variables here
  static boolean onborder=true,up,down,left,right,nextlevel;

  // These will map the area
  static Grid mymap = new Grid();

  // Used to pass back why the game has ended
  static int ext;

  // fc is used to keep track of the % area filled.
  static int	fc,target,cnt,bonus,alt,spx,stx;

  static int level=0,score,lives;

  // mytitle is used to display text and information
  static Titles mytitle=new Titles();

  public Stixx() {

    setFocusable(true);
    requestFocus();
    setPreferredSize(new Dimension(swidth, sheight));
    addKeyListener(this);

    // All game logic runs inside paint, so this loop sets the game speed. It never ends and
    // ignores interruption.
    new Thread() {

            @Override
            public void run() {
                while (true) {
                    repaint();
                    try {
                        Thread.sleep(fpsdelay);
                    } catch (InterruptedException ex) {
                    }    
                }
            }
        }.start();
    }

  public static void main(String[] args) {

    // Every slot must hold an XY before the panel is built, because its repaint thread starts
    // drawing them at once.
    for(int i = 0; i < stixx.length; i++)
      stixx[i] = new XY();

    for(int i=0;i<spark.length;i++)
      spark[i] = new XY();

    mymap.init();
    JFrame f = new JFrame(Stixx.title);
    f.setResizable(false);
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.setContentPane(new Stixx());
    f.pack();
    f.setVisible(true);
  }

  // Used to permutate values of order[]
  static int order[] = {0, 1, 2, 3};

  /**
   * Resets order to 0..3, then makes 20 random swaps. A swap where a equals b changes nothing.
   */
  public void order_jumble(){
    for(int k=0;k<order.length;k++)
        order[k]=k;

    for(int k=0;k<20;k++) {
        int a=(int) Math.floor(Math.random()*order.length);
        int b=(int) Math.floor(Math.random()*order.length);
        int t=order[a];
        order[a]=order[b];
        order[b]=t;
    }
  }


  // Used to control font sizes
  private final Font  smlFont = new Font("Arial", Font.PLAIN, 14);
  private FontMetrics fmetric;

  private final String hud_txt[]={"-Level-", "-Score-","-Time-", "-Fill-", "-Lives-" };
  String hud_val[]={"0", "0","0", "0", "0"};

  // Routine to update the HUD text when values change
  public void update_text() {
    hud_val[0] = String.valueOf(level);
    hud_val[1] = String.valueOf(score);
    hud_val[2] = String.valueOf(bonus);
    // The interior holds 2500 cells, so cells/25 is the percentage: 500 filled cells shows 20%.
    hud_val[3] = String.valueOf(fc/25) + "%"+" ("+String.valueOf(target)+"%)";
    hud_val[4] = String.valueOf(lives);
  }

  // Draw the HUD information over the game area
  public void top_text(Graphics g) {
    g.setColor(Color.cyan);
    g.setFont(smlFont);
    fmetric = g.getFontMetrics(smlFont);
    int x = 0;
    for (final String s : hud_txt) {
      // Five columns of 128 pixels fill the 640-pixel width, and each label is centred at its
      // column's midpoint.
      g.drawString(s, x+64 - fmetric.stringWidth(s)/2,10);
      x += 128;
    }
 g.setColor(Color.yellow);
    x = 0;
    for (final String s : hud_val) {
      g.drawString(s, x+64 - fmetric.stringWidth(s)/2,25);
      x += 128;
    }
  }

  // Refresh display
  public void draw_only(Graphics g) {
    top_text(g);
    mymap.draw(g);

    /* draw position of player */
    mymap.block(g,player.x,player.y,4); 

    // draw the stixx
    for(XY z : stixx)
      if (z.active==1) {
	// A stix is drawn as a five-cell cross, but only its centre cell counts for collisions.
	mymap.block(g,z.x,z.y,5); 
	mymap.block(g,z.x+1,z.y,5); 
	mymap.block(g,z.x-1,z.y,5); 
	mymap.block(g,z.x,z.y+1,5); 
	mymap.block(g,z.x,z.y-1,5); 
      }

    for(XY z : spark)
      if (z.active==1) {
	mymap.block(g,z.x,z.y,5); 
	mymap.block(g,z.x+1,z.y,5); 
	mymap.block(g,z.x-1,z.y,5); 
	mymap.block(g,z.x,z.y+1,5); 
	mymap.block(g,z.x,z.y-1,5); 
      }

}

  // The following method gets called whenever the JPanel needs to be re-drawn
  public void paint(Graphics g) {
    switch(gamestate) {	
    case WELCOME:
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);
      mytitle.welcome(g);
      break;

    case READY:
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);
      mytitle.ready(g,level,target);
      break;

    case DONE:
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);
      mytitle.welldone(g);
      break;

    case FAIL:
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);
      mytitle.lives_remaining(g,lives);
      break;

    case OVER:
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);
      mytitle.over(g,ext);
      break;


    // This is the main part of the game
    case GAME:

      // Firstly, we clear the display 
      g.setColor(Color.black);
      g.fillRect(0, 0, swidth, sheight);
      draw_only(g);

      for(int k=0;k<stixx.length;k++) {

	if (stixx[k].active==1) {

	// Has a stix hit track?  Only happens if player lifts off during game
	if (mymap.map[stixx[k].x][stixx[k].y]==3) {
	  System.out.println("Stixx "+k+" hit player line");
	  ext=2;
	}

	  // Kill the player if a stix hits them...
	  if (stixx[k].x==player.x && stixx[k].y==player.y) {
	    System.out.println("Stixx "+k+" hit player");
	    ext=3;
	  }

	if (ext>0) break;
	}
      }


	  for(int k=0;k<spark.length;k++) {
	if (spark[k].active==1) {

	  // Kill the player if a spark hits them...
	  if (spark[k].x==player.x && spark[k].y==player.y) {
	    System.out.println("Spark "+k+" hit player");
	    ext=4;
	  }

	  if (ext>0) break;
	}
      }

	  // Yes! one of the above passed back the correct value
	  // kill the player
	if (ext>0) {
	  System.out.println("Exit "+ext); 
	  // OVER costs a life and turns into FAIL while lives remain.
	  setstate(State.OVER);
	  return;
	}

	  // Has the player reached the target percentage??
	  if (fc>=target*25) {
	    ext=1;
	    nextlevel=true;
	  }

	  // movement of player
	  boolean moved=false;

	  // if player is on boundary...
	  if (left && player.x > 0  && mymap.map[player.x-1][player.y] == 1) {
	    player.x--;
	    moved=true;
	  }

	  // if nothing occupies the space (excludes player trail)
	  if (moved==false && left && player.x > 0  && mymap.map[player.x-1][player.y] == 0) {
	    player.x--;
	    moved=true;
	  }
	  
	  // if player is on boundary...
	  if (moved==false && right && player.x < 51  && mymap.map[player.x+1][player.y] == 1) {
	    player.x++;
	    moved=true;
	  }

	  // if nothing occupies the space (excludes player trail)
	  if (moved==false && right && player.x < 51  && mymap.map[player.x+1][player.y] == 0) {
	    player.x++;
	    moved=true;
	  }

	  // if player is on boundary...
	  if (moved==false && up && player.y > 0  && mymap.map[player.x][player.y-1] == 1) {
	    player.y--;
	    moved=true;
	  }

	  // if nothing occupies the space (excludes player trail)
	  if (moved==false && up && player.y > 0  && mymap.map[player.x][player.y-1] == 0) {
	    player.y--;
	    moved=true;
	  }

	  // if player is on boundary...
	  if (moved==false && down && player.y < 51  && mymap.map[player.x][player.y+1] == 1) {
	    player.y++;
	    moved=true;
	  }

	  // if nothing occupies the space (excludes player trail)
	  if (moved==false && down && player.y < 51  && mymap.map[player.x][player.y+1] == 0) {
	    player.y++;
	    moved=true;
	  }

	  // track's drawn when the player moves about
	  if (moved==true) {
	    
	    // empty area?  therefore player is off the border, and is drawing
	    if (mymap.map[player.x][player.y]==0) {
	      mymap.map[player.x][player.y]=3;
	    }
	    else
	      // reached the player trail and back onto the border
	      // this trigger the fill process
	      if (mymap.map[player.x][player.y]==1) {
		// The trail becomes border first so it walls off the regions. Each active stix's region is
		// then marked 99, every region still free holds no stix and becomes filled, and the marked
		// regions return to free. With no active stix, everything free is filled.
		mymap.change(3,1);

		// add each stix zone so that fill is not done under these stixxs
		for(int k=0;k<stixx.length;k++) 
		  if (stixx[k].active==1) mymap.fill(stixx[k].x,stixx[k].y,99);

		// Tags the stix regions while they are still 99. Those cells show this colour only once a
		// later capture fills them.
		mymap.colour();

		// flood fill has finished, allocate 0 space to this type 
		mymap.change(0,2);

		// clear out the stix zones 
		mymap.change(99,0);

		fc=mymap.count(2); // count filled area
		update_text();
	      }
	  }

	  // main stixx move cycle
	  for(int k=0;k<stixx.length;k++) {

	  if (stixx[k].active==1) {

	  // A stix bounces off border and filled cells but moves onto trail, which ends the round on
	  // the next frame.
	  if (mymap.map[stixx[k].x + stixx[k].xdir][stixx[k].y]>0) {
	    if (mymap.map[stixx[k].x + stixx[k].xdir][stixx[k].y] != 3)
	      stixx[k].xdir*=-1;   // stixx has hit the border, so reverse it
	    else
	      stixx[k].x+=stixx[k].xdir;   // stixx has hit the player line and keeps moving
	  } 
	  else { 
	    // check boundaries of map are not reached
	    if (stixx[k].x+stixx[k].xdir < 0 || stixx[k].x+stixx[k].xdir > 50) 
	      stixx[k].xdir*=-1; // reverse xdir
	    else
	      stixx[k].x+=stixx[k].xdir;
	  };

	  // check y value
	  if (mymap.map[stixx[k].x][stixx[k].y + stixx[k].ydir]>0) {

	    if (mymap.map[stixx[k].x][stixx[k].y + stixx[k].ydir] != 3)
	      stixx[k].ydir*=-1;  // reverse ydir
	    else
	      stixx[k].y+=stixx[k].ydir;
	  } 
	  else {
	    // check boundaries of maps is not reached
	    if (stixx[k].y+stixx[k].ydir < 0 || stixx[k].y+stixx[k].ydir > 50) 
	      stixx[k].ydir*=-1; // reverse ydir
	    else
	      stixx[k].y+=stixx[k].ydir;
	  };
	}
	}

	  // main sparks move cycle
	  if ( (cnt&1) ==1)
	    for(int k=0;k<spark.length;k++) {

	  if (spark[k].active==1) {
	    boolean turned=false;

	    // check if the spark is still on the border or player line

	    int t=mymap.map[ spark[k].x + spark[k].xdir ] [ spark[k].y + spark[k].ydir ];

	    if (t==1 || t==3) {
	      spark[k].x+=spark[k].xdir;
	      spark[k].y+=spark[k].ydir;
	    }
	    else
	      turned=true;

	    // Border or trail beside a horizontal path marks a junction, so a new direction is chosen
	    // there.
	    if (spark[k].xdir!=0) {		
	      if (spark[k].y -1 >= 0) {
		int s=mymap.map[spark[k].x][spark[k].y - 1];
		if (s==1 || s==3) turned=true;
	      }

	      if (spark[k].y +1<=50) {
		int s=mymap.map[spark[k].x][spark[k].y + 1];
		if (s==1 || s==3) turned=true;
	      }
	    };

	    if (spark[k].ydir!=0) {		
	      // Twist and turn if obstacle in the way

	      if (spark[k].x -1 >=0 ) {
		int s=mymap.map[spark[k].x - 1][spark[k].y];
		if (s==1 || s==3) turned=true;
	      }

	      if (spark[k].x +1<=50) {
		int s=mymap.map[spark[k].x + 1][spark[k].y];
		if (s==1 || s==3) turned=true;
	      }						
	    };

	    // Clears the direction, then takes the first of up, right, down and left, in jumbled
	    // order, that leads onto border or trail. This may reverse the spark. If no direction
	    // qualifies, the spark stays still.
	    if (turned==true) {
	      spark[k].xdir=0;
	      spark[k].ydir=0;
	      boolean olock=false;

	      order_jumble();

	      // process spark in a jumbled order
	      for(int u: order) {
		switch (u) {	

		case 0: // move up
		  if (spark[k].y -1 >= 0) {
		    int s=mymap.map[spark[k].x][spark[k].y - 1];
		    if (s==1 || s==3) { spark[k].ydir=-1; olock=true; }
		  }

		  break;

		case 1: // move right
		  if (spark[k].x +1<=51) {
		    int s=mymap.map[spark[k].x + 1][spark[k].y];
		    if (s==1 || s==3) { spark[k].xdir=1; olock=true; }
		  }
		  break;

		case 2: // move down
		  if (spark[k].y +1<=51) {
		    int s=mymap.map[spark[k].x][spark[k].y + 1];
		    if (s==1 || s==3) { spark[k].ydir=1; olock=true; }
		  }

		  break;

		case 3: // move left
		  if (spark[k].x -1>=0) {
		    int s=mymap.map[spark[k].x - 1][spark[k].y];	
		    if (s==1 || s==3) { spark[k].xdir=-1; olock=true; }
		  }

		  break;

		default: 
		  break;

		}

			if (olock==true) break;			
	      }
	    };

	    
	  }
	}

	// update the frame counter used for spark motion, the timer and the flashing player square
	cnt++;
	alt=(cnt/5)&1;

	// update the bonus points and timer for the player...
	if (bonus==0) {
		System.out.println("Time Up!");
		ext=5;
		setstate(State.OVER);
		return;
		}


	// 30 frames of about 33 ms make roughly a second, so the starting bonus of 120 lasts about two
	// minutes.
	if (cnt==fps) { cnt=0; if (bonus > 0) bonus--;  update_text(); }

	if (nextlevel)
		setstate(State.DONE);

      break;
    }
  }

  void setstate(State gs){
	
    if (gs==State.OVER) {
	lives--;
	update_text();

	if (lives > 0) gs=State.FAIL;	
    }

    switch(gs) {
    case  WELCOME: mymap.init();
		   break;

    case  READY:

	       // Fresh game values are set only when coming from WELCOME. After FAIL or DONE, level,
	       // score and lives carry over.
	       if (gamestate== State.WELCOME) {
            		level=1; target=20; stx=1; spx=1; lives=3; score=0;
				};

		cnt=0;
        	mymap.init(); // CLEAR THE MAP
		player.x=0; player.y=0;    

		for(int k=0;k<stixx.length;k++) {
		stixx[k].active=0;
		// Stixx start between 10 and 39 on each axis, inside the border.
		stixx[k].x=10+ (int) Math.floor (Math.random()*30.0);
		stixx[k].y=10+ (int) Math.floor (Math.random()*30.0);
	
		if (Math.random()*10 >5.0) stixx[k].xdir=1; else stixx[k].xdir=-1;
		if (Math.random()*10 >5.0) stixx[k].ydir=1; else stixx[k].ydir=-1;
		}

		for(int k=0;k<spark.length;k++) {
			spark[k].active=0;
			spark[k].xdir=0;
			spark[k].ydir=0;
			};

		// Each spark starts at an edge midpoint, already moving along that edge.
		spark[0].x=25;spark[0].y= 0;	spark[0].xdir=1;	
		spark[1].x=25;spark[1].y=51;	spark[1].xdir=-1;	
		spark[2].x=51;spark[2].y=25;	spark[2].ydir=1;	
		spark[3].x=0; spark[3].y=25;	spark[3].ydir=-1;	

		for(int k=0;k<spx;k++)
		spark[k].active=1;

		for(int k=0;k<stx;k++)
		stixx[k].active=1;

		up=false; down=false; left=false; right=false;
		nextlevel=false;
		fc=0;
		ext=0;   
		bonus=2*60;
		update_text();
		break;			
      

    case  OVER: mytitle.recent=score;
                break;

    case  DONE:
		score+=bonus;
		break;

    default: break;
    };
    gamestate=gs;
}

	public void keyReleased( KeyEvent event ){
	if (gamestate==State.GAME)
		switch (event.getKeyCode()) {
  		case KeyEvent.VK_LEFT:  left=false; break;
  		case KeyEvent.VK_RIGHT: right=false; break;
  		case KeyEvent.VK_UP:    up=false; break;
  		case KeyEvent.VK_DOWN:  down=false; break;
  		}
	}
	
	public void keyPressed( KeyEvent event ) {

	if (gamestate==State.GAME)
		switch (event.getKeyCode()) {
  		case KeyEvent.VK_LEFT:  left=true; break;
  		case KeyEvent.VK_RIGHT: right=true; break;
  		case KeyEvent.VK_UP:    up=true; break;
  		case KeyEvent.VK_DOWN:  down=true; break;
  		}

	}

	public void keyTyped( KeyEvent event ) {

	char c=event.getKeyChar();

	switch(gamestate) {
	        case   WELCOME: if (c == ' ')  setstate(State.READY);
		          break;

		case   READY:  if (c == ' ')  setstate(State.GAME);
			  break;

		case   OVER: if (c == KeyEvent.VK_ESCAPE) setstate(State.WELCOME);
			     if (c == ' ') setstate(State.WELCOME);

			 if (mytitle.recent > mytitle.highscore)
				 mytitle.highscore=mytitle.recent;

		          break;

		case   FAIL:   if (c == ' ') setstate(State.READY);
		  break;

		case   DONE:   if (c == ' ') {
				 target+=10; level++;

				// Target steps through 20, 30 and on to 70. Reaching 80 drops it back to 40, adds
				// a spark until all four run and then a stix, and gives an extra life.
				if (target==80) {
					target=40;
					if (spx < spark.length) spx++;
					else 
					if (stx < stixx.length) stx++; 
	
					lives++;
					};
	
				setstate(State.READY);
		  	       }
		  break;

		case   GAME:   if (c == KeyEvent.VK_ESCAPE) setstate(State.WELCOME);
			   // lives=0 makes setstate take lives to -1, so the game stays OVER instead of going
			   // to FAIL.
			   if (c == 'q' ) { lives=0; setstate(State.OVER); }
		  break;

	};
	}

} // class Stixx

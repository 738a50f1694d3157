import java.awt.Color;
import java.awt.Graphics;

class Grid {

	// '5' == stixx and sparks
	// '4' == player square
	// '3' == player line
	// '2' == filled space
	// '1' == border
	// '0' == free space

	final static int SIZE=52;
	/**
	 * Indexed [x][y]. Cells 0 and 51 on each axis form the border, which leaves a 50 by 50
	 * interior of 2500 cells.
	 */
	static int map[][] = new int [SIZE] [SIZE];

	// colours are associated with each block on the map when filled in
	static int map_col[][] = new int [SIZE] [SIZE];

	// Grid class constructor
	public Grid(){ init(); }

	// recusive flood fill algorithm is used
	public void fill(int x,int y,int fill) {
		// Spreads only through free cells, so border, trail and filled cells bound it. fill must
		// not be 0, or the cell stays free and the recursion never stops.
		if (map[x][y]==0) {
			map[x][y]=fill;

			if (x<SIZE-1) fill(x+1,y,fill);
			if (x>0) fill(x-1,y,fill);
			if (y<SIZE-1) fill(x,y+1,fill);
			if (y>0) fill(x,y-1,fill);
		}

	}

	// this creates a border round the edge of the grid
	public void init() {
		for(int y=0;y<SIZE;y++) 
			for(int x=0;x<SIZE;x++) {
				map[x][y]=0;
				map_col[x][y]=0;
			}

		for(int k=0;k<SIZE;k++) {
			map[k][0]=1;
			map[k][SIZE-1]=1;

			map[0][k]=1;
			map[SIZE-1][k]=1;
		}
	}

	// just replaces all occurances of from with the value in to
	public void change(int from,int to){
		for(int y=0;y<SIZE;y++) 
			for(int x=0;x<SIZE;x++) 
				if (map[x][y]==from) map[x][y]=to;
	}

	public int count(int v){
		int n=0;

		for(int y=0;y<SIZE;y++) 
			for(int x=0;x<SIZE;x++) 
				if (map[x][y]==v) n++;

		return n;
	}

    final int ofx=116;
	final Color col_array[] = { 
	    new Color( 255,   0,   0 ),
	    new Color( 150,   0, 255 ),
  	    new Color(   0, 200, 100 ),
	    new Color( 255, 200,  50 ),
	    new Color(   0, 100, 250 )
    }; 


    // used to draw all the different 8*8 blocks of colour that form the grid
    public void block( Graphics g, int x, int y, int type){
	    // Cells are 8 pixels, so the 52-cell grid spans 416 pixels. Placed 116 right and 40 down,
	    // it ends at 532 and 456, inside 640 by 480.
	    int px=x*8,py=y*8;
	    Color col=Color.gray;

	    switch (type) {
		    case 5: col = Color.magenta;
                break;

		    // The game's own countdown, level and flash flag, kept in Stixx.
		    case 4: if (Stixx.bonus >= 115 && Stixx.level <=  1) {
                      if (Stixx.alt==0)
                        col = Color.blue;
                      else
                        col = Color.red;
                    } else
                        col = Color.blue;
                   break;

            case 3: col = new Color(0,200,255);
                    break;
        
		    case 2: int col_index=map_col[x][y]; 
                    
                    if (col_index >= 0 && col_index <= 4) col = col_array[ col_index ];

                    break;

		    case 1: col = Color.white;
                    break;

		    case 0: col = new Color(100,100,100);
                    break;
        
		    default: 
                    	break;            
		    };
     	    g.setColor(col);
	    g.fillRect(ofx+px,py+40,8,8);
    }

	// gives every cell marked 99 the same randomly chosen colour
	public void colour(){
	// Gives 0 to 4, one valid index into col_array.
	int col_index=(int) Math.floor( Math.random()*col_array.length );

	for(int y=0;y<SIZE;y++) 
		for(int x=0;x<SIZE;x++) 
			if (map[x][y]==99) map_col[x][y]=col_index;
	}

	public void draw( Graphics g ){
	for(int y=0;y<SIZE;y++) 
		for(int x=0;x<SIZE;x++) 
			block(g,x,y,map[x][y]);
	}


} // class Grid

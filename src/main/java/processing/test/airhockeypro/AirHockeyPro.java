/*
 * A touch air hockey game for Android in Processing, held in one PApplet whose fields share the
 * puck state (mx, my, vx, vy) with every paddle object. draw() picks a screen from pause, mainmenu
 * and level: a match (human against the computer, or two humans), the options page, the main menu
 * or level select; the score overlay is then drawn on top of whichever screen was chosen.
 * surfaceTouchEvent sorts fingers into a lower and an upper slot, and the human paddles follow
 * those slots. The computer paddles follow the puck through Ani tweens. Each paddle step moves the
 * puck, bounces it off the walls, counts goals in the middle third of the end walls and reflects
 * it off the paddle; the wrapper methods then cap its speed at vmax.
 */
package processing.test.airhockeypro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

import apwidgets.APMediaPlayer;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.looksgood.ani.Ani;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PImage;

public class AirHockeyPro extends PApplet {

	/**
	 * The four wall players all load wall.mp3: player1 sounds for the left wall and paddle hits,
	 * player2 for the right wall, player3 for the top and player4 for the bottom, so each sound
	 * can start on its own instance.
	 */
	APMediaPlayer player1;
	APMediaPlayer player2;
	APMediaPlayer player3;
	APMediaPlayer player4;
	APMediaPlayer click1;
	APMediaPlayer scorefx1;
	APMediaPlayer backloop1; 
	 /**
	  * Paddle and puck diameters, both set in setup from the screen width: a width of 720 gives
	  * prad 144 and brad 72.
	  */
	 float prad = 0;
	 float brad = 0;
	 /**
	  * Tween durations in seconds for the computer paddle's x and y, and scale factors for the
	  * human paddles' smoothing; level select sets them from 1.7/1.5 (Easy) down to 0.3/0.4
	  * (Insane), so smaller values follow faster.
	  */
	 float xlevel=1.7f;
	 float ylevel=1.2f;
	 /**
	  * The table spans y from 0 to scrsize*height; theam1 fills the strip below it as a separate
	  * band.
	  */
	 float scrsize =0.9f;
	 PGraphics tab1;
	 float mx=200,my=200;
	 /**
	  * The speed cap is checked against mu times the speed and then scales the raw velocity back
	  * to length vmax: vx 30, vy 40 has speed 50, 0.6*50 = 30 > 15, so it becomes (9, 12).
	  */
	 float vmax=15;
	 /**
	  * beta is the puck's last direction of travel, v its speed damped by mu, and vv the paddle
	  * speed taken from finger or tween motion.
	  */
	 float beta=0,v=0,vv=0,pvv=0;
	 /**
	  * Each wall bounce multiplies the velocity component by -mu, so the puck keeps 60% of that
	  * component's speed.
	  */
	 float mu=0.6f; 
	 PImage table1,puck1,paddle1,paddle2,overlay1,overlay2,overlay3;
	 /**
	  * pause 0 means a match is running; 1 shows the options page, or the main menu when mainmenu
	  * is true.
	  */
	 int pause=1,pselect=0;
	 boolean printFPS=false;
	 boolean mainmenu=true;
	 boolean singlemode=true,level=false;

	static final String ICON = "puck1.PNG";


	 /**
	  * Puts a bottom-aligned banner AdView in its own RelativeLayout and adds it with
	  * addContentView, so it sits over the Processing surface instead of replacing it.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  Window window = this.getWindow();
	  RelativeLayout adsLayout = new RelativeLayout(this);
	  RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
	  adsLayout.setGravity(Gravity.BOTTOM);
	  
	  AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
	  adsLayout.addView(adView);
	  
	  AdRequest newAdReq = new AdRequest();
	  adView.loadAd(newAdReq);

	  window.addContentView(adsLayout, adsParams);

	 }
	 /**
	  * The order matters: the touch arrays, Ani.init and every game object must exist before
	  * resetgame and theam1 run, and prad and brad must be set before theam1 draws the goal boxes.
	  */
	 public void setup() {

	  xTouch=new float[2];
	  yTouch=new float[2];
	  pxTouch=new float[2];
	  pyTouch=new float[2];

	  orientation(PORTRAIT);
	  frameRate(60);

	  // Ani must be initialised with the applet before any tween is created in the paddle classes.
	  Ani.init(this);

	  prad=width/5;
	  brad=prad/2;
	  mx=width/2;
	  // The puck starts at the centre of the table, not of the screen, because the table uses only
	  // scrsize of the height.
	  my=scrsize*height/2;



	  table1 =loadImage("table.jpg");
	  puck1 =loadImage("puck1.PNG");
	  paddle1=loadImage("paddle1.png");
	  paddle2=loadImage("paddle2.png");
	  overlay1=loadImage("overlay1.png");
	  overlay2=loadImage("overlay2.png");
	  overlay3=loadImage("overlay3.png");

	  player1 = new APMediaPlayer(this);
	  player1.setMediaFile("wall.mp3");
	  player2 = new APMediaPlayer(this);
	  player2.setMediaFile("wall.mp3");
	  player3 = new APMediaPlayer(this);
	  player3.setMediaFile("wall.mp3");
	  player4 = new APMediaPlayer(this);
	  player4.setMediaFile("wall.mp3");
	  click1 = new APMediaPlayer(this);
	  click1.setMediaFile("click1.mp3");
	  scorefx1 = new APMediaPlayer(this);
	  scorefx1.setMediaFile("score1.mp3");
	  backloop1 = new APMediaPlayer(this);
	  backloop1.setMediaFile("backloop2.mp3");
	 // Background music loops at one tenth of full volume; optpage1 later rescales it to 0.1 or 0
	 // from the Music toggle.
	 backloop1.start();
	 backloop1.setLooping(true);
	 backloop1.setVolume(.1f,.1f);
	 scorefx1.setVolume(.5f,.5f);


	  play1 = new slayer1();
	  play2 = new slayer2();
	  play1dual = new slayer1dual();
	  dplay1=new droidslayer1();
	  dplay2=new droidslayer2();
	  score1=new scoring1();
	  pc1=new pcollide1();
	  opt1=new buttons1();
	  opt2=new buttons1();
	  opt3=new buttons1();
	  opt4=new buttons1();
	  opt5=new buttons1();

	  main1=new buttons1();
	  main2=new buttons1();
	  main3=new buttons1();

	  lev1=new buttons1();
	  lev2=new buttons1();
	  lev3=new buttons1();
	  lev4=new buttons1();

	  // resetgame dereferences play1, play1dual, play2, dplay1 and score1, so those constructors
	  // must run first or it throws a NullPointerException.
	  resetgame();

	  image(table1,0,0,width,height*scrsize);  


	  // Renders the static table once into tab1, which draw copies each frame in place of clearing
	  // the screen.
	  theam1();


	  // buttons1 acts as the initialiser: centre x, top y, width, height, label shown while on,
	  // label shown while toggled. The options rows sit at sixths of the table height.
	  opt1.buttons1(width/2, 1*scrsize*height/6, width/2, 44, "Main Menu","Main Menu");
	  opt2.buttons1(width/2, 2*scrsize*height/6, width/2, 44, "New Game","New Game");
	  opt3.buttons1(width/2, 3*scrsize*height/6, width/2, 44, "SoundFX:On","SoundFX:Off");
	  opt4.buttons1(width/2, 4*scrsize*height/6, width/2, 44, "Music:On","Music:Off");
	  opt5.buttons1(width/2, 5*scrsize*height/6, width/2, 44, "Resume","Resume");


	  main1.buttons1(width/2,scrsize*height/4, width/2, 60, "1 Player","1 Player");
	  main2.buttons1(width/2,2*scrsize*height/4, width/2, 60, "2 Player","2 Player");
	  main3.buttons1(width/2,3*scrsize*height/4, width/2, 60, "Settings","Settings");

	  lev1.buttons1(width/2,1*scrsize*height/5,width/2,44,"Easy","Easy");
	  lev2.buttons1(width/2,2*scrsize*height/5,width/2,44,"Medium","Medium");
	  lev3.buttons1(width/2,3*scrsize*height/5,width/2,44,"Hard","Hard");
	  lev4.buttons1(width/2,4*scrsize*height/5,width/2,44,"Insane","Insane");


	  // vine1 and vine2 follow the top and bottom edges and vvine3 and vvine4 the left and right
	  // edges; the last two arguments are the point each border effect spreads from, the midpoint
	  // of its edge.
	  vine1=new vine();
	  vine1.vine(0,0,width,0,width/2,0);
	  vine2=new vine();
	  vine2.vine(0,scrsize*height,width,scrsize*height,width/2,scrsize*height);
	  vine3=new vvine();
	  vine3.vvine(0,0,0,scrsize*height,0,scrsize*height/2);
	  vine4=new vvine();
	  vine4.vvine(width,0,width,scrsize*height,width,scrsize*height/2);


	 }


	slayer1 play1;
	slayer2 play2;
	slayer1dual play1dual;

	droidslayer1 dplay1;
	droidslayer2 dplay2;
	scoring1 score1;

	vine vine1,vine2;
	vvine vine3,vine4;

	buttons1 opt1,opt2,opt3,opt4,opt5;
	buttons1 main1,main2,main3;
	buttons1 lev1,lev2,lev3,lev4;

	pcollide1 pc1;



	 /**
	  * Each branch first copies tab1 so the previous frame is overwritten. score1.scoring1 runs on
	  * every screen, so the score and any win text also show over the menus.
	  */
	 public void draw(){


	  if(pause==0){
	   image(tab1,0,0);

	   // Borders are drawn before the paddle steps so the puck and paddles land on top of them.
	   lines();
	    if(singlemode)psingleplayer(); else dualplayer();

	  }
	  else if(!mainmenu){  
	   image(tab1,0,0);

	   optpage1();

	  }
	  else if(mainmenu){
	   image(tab1,0,0);
	   if(!level)mainmenu1(); else levelselect1();
	  }


	  score1.scoring1();

	 }


	public void lines(){

	  vine3.display();
	  vine4.display();
	  vine1.display();
	  vine2.display();

	}



	 /**
	  * A button counts as pressed when display has just flipped its vari to 0. Setting vari and
	  * select back to 1 makes it fire once. delay(200) then pauses the sketch before the next
	  * screen appears. 1 Player opens level select with vmax 15, 2 Player starts a match at once
	  * with vmax 18, and Settings opens the options page.
	  */
	 public void mainmenu1(){

	  main1.display();
	  if(main1.getvari()==0){
	   resetgame();
	   main1.vari=1;
	   main1.select=1;
	   level=true;
	   vmax=15;
	   delay(200);
	  }

	  main2.display();
	  if(main2.getvari()==0){
	   resetgame();
	   main2.vari=1;
	   main2.select=1;

	   pause=0;
	   singlemode=false;
	   mainmenu=false;
	   vmax=18;
	   delay(200);
	  }

	  main3.display();
	  if(main3.getvari()==0){
	   resetgame();
	   main3.vari=1;
	   main3.select=1;

	   pause=1;
	   mainmenu=false;
	   delay(200);
	  }

	 }

	 /**
	  * Every difficulty button leads to the same state, a running single-player match; only the
	  * tween durations differ.
	  */
	 public void levelselect1(){       
	   lev1.display();
	   lev2.display();
	   lev3.display();
	   lev4.display();

	   if(lev1.getvari()==0){
	   xlevel=1.7f;
	   ylevel=1.5f;
	   pause=0;
	   singlemode=true;
	   mainmenu=false;
	   level=false;
	   lev1.vari=1;
	   lev1.select=1;
	   }
	   if(lev2.getvari()==0){
	   xlevel=1.3f;
	   ylevel=1.0f;
	   pause=0;
	   singlemode=true;
	   mainmenu=false;
	   level=false;
	   lev2.vari=1;
	   lev2.select=1;
	   }
	   if(lev3.getvari()==0){
	   xlevel=0.8f;
	   ylevel=0.9f;
	   pause=0;
	   singlemode=true;
	   mainmenu=false;
	   level=false;
	   lev3.vari=1;
	   lev3.select=1;
	   }
	   if(lev4.getvari()==0){
	   xlevel=0.3f;
	   ylevel=0.4f;
	   pause=0;
	   singlemode=true;
	   mainmenu=false;
	   level=false;
	   lev4.vari=1;
	   lev4.select=1;
	   }

	 }


	 /**
	  * opt1 and opt2 are one-shot buttons reset to 1 when read. opt3 and opt4 keep their vari as
	  * an on/off state, 1 for on and 0 for off, that is applied as a volume every frame. opt5
	  * resumes play.
	  */
	 public void optpage1(){ 
	  opt1.display();
	  if(opt1.getvari()==0){
	   resetgame();
	   opt1.vari=1;
	   opt1.select=1;
	   pause=1;
	   mainmenu=true;
	   delay(200);
	  }
	  opt2.display();
	  if(opt2.getvari()==0){
	   resetgame();
	   opt2.vari=1;
	   opt2.select=1;
	   pause=0;
	   mainmenu=false;
	   delay(200);
	  }

	  opt3.display();

	  // vari works directly as the volume: on gives 1 for the wall and click sounds and 0.5 for
	  // the score sound, off gives 0 for all of them.
	  player1.setVolume(opt3.getvari(),opt3.getvari());
	  player2.setVolume(opt3.getvari(),opt3.getvari());
	  player3.setVolume(opt3.getvari(),opt3.getvari());
	  player4.setVolume(opt3.getvari(),opt3.getvari());
	  scorefx1.setVolume(opt3.getvari()/2f,opt3.getvari()/2f);
	  click1.setVolume(opt3.getvari(),opt3.getvari());

	  opt4.display();
	  backloop1.setVolume(opt4.getvari()*0.1f,opt4.getvari()*0.1f);  

	  opt5.display();
	  // pause takes vari, which is 0 inside this branch, so the match resumes; opt5 is reset in
	  // keyPressed the next time the menu key pauses.
	  if(opt5.getvari()==0){ pause=opt5.getvari(); 

	  delay(200);}

	 }


	 /**
	  * Puts every paddle at its home spot, centres the puck and stops it, and zeroes both scores;
	  * score1.resetgame does the same without touching the scores.
	  */
	 public void resetgame(){


	  play1.px=width/2;
	  // Lower paddles rest one eighth of the table height above the bottom edge, upper ones one
	  // eighth below the top.
	  play1.py=(scrsize*height-scrsize*height/8);

	  play1dual.px=width/2;
	  play1dual.py=scrsize*height/8;

	  play2.px=width/2;
	  play2.py=(scrsize*height-scrsize*height/8);

	  mx=width/2;
	  my=scrsize*height/2;

	  pmx=width/2;
	  pmy=scrsize*height/2;

	  dplay1.px=width/2;
	  dplay1.py=scrsize*height/8+brad/2;

	  vx=0;
	  vy=0;

	  score1.myscore=0;
	  score1.urscore=0;      

	 }

	 /**
	  * Each paddle step moves the puck once, so it moves twice per frame, and the speed cap runs
	  * after each step because both steps can set a new velocity.
	  */
	 public void singleplayer(){
	  play1.slayer1();
	  // After scaling, the length of (vx, vy) equals vmax and v is refreshed from it, so a later
	  // vball in the same frame uses the capped speed.
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }
	  dplay1.droidslayer1();
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }
	 }

	 /**
	  * The match against the computer: play2 is the human in the lower half, reading touch slot 0,
	  * and dplay1 is the computer in the upper half.
	  */
	 public void psingleplayer(){
	  play2.slayer2();
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }
	  dplay1.droidslayer1();
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }
	 }

	 /**
	  * The two-player match: play1dual follows the upper touch slot, play2 the lower.
	  */
	 public void dualplayer(){
	  play1dual.slayer1dual();
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }
	  play2.slayer2();
	  if(mu*dist(0,0,vx,vy) > vmax){
	   vx=vmax*(vx/dist(0,0,vx,vy));
	   vy=vmax*(vy/dist(0,0,vx,vy));
	   v=mu*dist(0,0,vx,vy);
	  }


	 }



	 /**
	  * Draws the table image, the centre line and border lines, the centre circles and goal arcs,
	  * then translucent goal boxes width/3 wide and brad deep across the middle third of each end.
	  * That third is the range the goal tests check. The band below the table is filled last.
	  */
	 public void theam1(){
	  // The renderer is given by its class name so the buffer uses the Android 2D renderer.
	  tab1=createGraphics(width,height,"processing.core.PGraphicsAndroid2D");
	  tab1.beginDraw();
	  tab1.image(table1,0,0, width,height*scrsize);
	  tab1.pushStyle();
	  tab1.fill(0xff2445A7);
	  tab1.stroke(0xff0FFF55);
	  tab1.smooth(20);
	  tab1.strokeWeight(5);
	  tab1.line(0, scrsize*height/2, width, scrsize*height/2);
	  tab1.line(0,0, width, 0);
	  tab1.line(0,0, 0, scrsize*height);
	  tab1.line(0,scrsize*height, width, scrsize*height);
	  tab1.line(width, 0, width, scrsize*height);

	  tab1.noFill();
	  tab1.ellipse(width/2, scrsize*height/2, width/3, width/3);
	  tab1.ellipse(width/2, scrsize*height/2,brad, brad);
	  tab1.ellipse(width/2, 0, width/2,width/2);
	  tab1.ellipse(width/2, scrsize*height,width/2,width/2); 
	  tab1.fill(0xff3B9EFF,100);
	  tab1.strokeCap(SQUARE);
	  tab1.rect(width/3,0,width/3,brad);
	  tab1.rect(width/3,scrsize*height-brad,width/3,brad);
	  tab1.stroke(0xff0FFF55);
	  tab1.fill(0xff3A92FA);
	  tab1.strokeWeight(5);
	  tab1.rect(0,scrsize*height,width,(1-scrsize)*height);
	  tab1.popStyle();  
	  tab1.endDraw();  

	 }



	 // the menu key toggles pause
	 public void keyPressed() {  
	  // pselect lets a held key toggle only once until keyReleased clears it, and resetting opt5
	  // stops Resume from reading as pressed.
	  if (key == CODED && keyCode != KeyEvent.KEYCODE_BACK && keyCode==KeyEvent.KEYCODE_MENU && pselect==0) {
	  if(pause==0)pause=1; else pause=0;
	  opt5.vari=1;
	  opt5.select=1;
	  
	  pselect=1;
	  }
	 }
	 public void keyReleased(){
	  if (key == CODED && keyCode != KeyEvent.KEYCODE_BACK && keyCode==KeyEvent.KEYCODE_MENU) {  
	   pselect=0;  
	  }
	 }
	 /**
	  * backloop1 is assigned after all the other players in setup, so a non-null backloop1 means
	  * every player exists to be released.
	  */
	 public void onDestroy() {
	  super.onDestroy();
	  if ( backloop1 != null)
	  { 
	          backloop1.release(); 
	          player1.release();
	          player2.release();
	          player3.release();
	          player4.release();
	          click1.release();
	          scorefx1.release();
	  }
	 }


	float mousex0,mousey0;
	float pmousex0,pmousey0;

	/**
	 * Puck position before the latest step, used to work out beta, its direction of travel.
	 */
	float pmx,pmy;
	/**
	 * Puck velocity in pixels per paddle step; shared and overwritten by every collision.
	 */
	float vx,vy;


	int pointerCount; 
	int currentPointerId = 0;

	/**
	 * 1 while a finger rests in the lower (mousepress0) or upper (mousepress1) half of the table.
	 */
	int mousepress0=0;
	int mousepress1=0;   

	boolean natural=false;
	boolean pnatural=false;

	/**
	 * Slot 0 holds the lower finger and slot 1 the upper one; the p arrays keep the previous
	 * event's positions, so their difference is the finger motion the paddles use as hit speed.
	 */
	float[] xTouch,yTouch;
	float[] pxTouch,pyTouch;

	// touches below the center line drive mousepress0, touches above it mousepress1
	public boolean surfaceTouchEvent(MotionEvent event) {

	  // A second finger going down or either of two lifting is at the event's action index.
	  // natural records whether pointer 0 is in the lower half; when it is not, the pointers are
	  // stored swapped so slot 0 stays the lower finger. A touch exactly on the centre line changes no flag.
	  if(event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN){

	  if(event.getY(event.getActionIndex())>(scrsize*height/2))  {mousepress0=1;natural=event.getActionIndex()==0;}
	  else if(event.getY(event.getActionIndex())<(scrsize*height/2))  {mousepress1=1;natural=event.getActionIndex()!=0;}

	  } else if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP){

	  if(event.getY(event.getActionIndex())>(scrsize*height/2))  {mousepress0=0;}
	  else if(event.getY(event.getActionIndex())<(scrsize*height/2))  {mousepress1=0;}

	  } else if(event.getActionMasked() == MotionEvent.ACTION_DOWN){

	  if(event.getY(0)>(scrsize*height/2))  {mousepress0=1;natural=true;}
	  else if(event.getY(0)<(scrsize*height/2))  {mousepress1=1;natural=false;}

	  } else if(event.getActionMasked() == MotionEvent.ACTION_UP){

	  if(event.getY(0)>(scrsize*height/2)){mousepress0=0;}
	  else if(event.getY(0)<(scrsize*height/2)) {mousepress1=0;}

	  }

	  // With more than two pointers neither branch writes positions, so after the copy below the
	  // previous and current values match and the paddles see zero motion.
	  pointerCount=  event.getPointerCount();

	  if(natural==true)
	  {
	  pxTouch[0]=xTouch[0];
	  pyTouch[0]=yTouch[0];
	  pxTouch[1]=xTouch[1];
	  pyTouch[1]=yTouch[1];
	  if(pointerCount == 1){
	   xTouch[0]=event.getX(0);
	   yTouch[0]=event.getY(0);
	  }
	  if(pointerCount == 2){
	   xTouch[0]=event.getX(0);
	   yTouch[0]=event.getY(0);
	   xTouch[1]=event.getX(1);
	   yTouch[1]=event.getY(1);

	  }
	  }
	  else
	  {
	  pxTouch[0]=xTouch[0];
	  pyTouch[0]=yTouch[0];
	  pxTouch[1]=xTouch[1];
	  pyTouch[1]=yTouch[1];
	  // A single finger that is not natural is in the upper half, so it fills slot 1 and slot 0
	  // keeps its old value.
	  if(pointerCount == 1){
	   xTouch[1]=event.getX(0);
	   yTouch[1]=event.getY(0);

	  }
	  if(pointerCount == 2){
	   xTouch[0]=event.getX(1);
	   yTouch[0]=event.getY(1);
	   xTouch[1]=event.getX(0);
	   yTouch[1]=event.getY(0);

	  }
	  }
	  // Once pointer 0 lifts, the finger left becomes pointer 0.
	  if(event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex()==0) natural=!natural;

	   // Passing the event on lets Processing keep mouseX, mouseY and mousePressed current for
	   // buttons1.
	   return super.surfaceTouchEvent(event);
	 }


	 public float getmx(){
	  return mx;
	 }
	 public float getmy(){
	  return my;
	 }
	 public float getvx(){
	  return vx;
	 }
	 public float getvy(){
	  return vy;
	 }





	 /**
	  * Lower-half human paddle that reads touch slot 1 and works out its own hits; the match
	  * methods draw calls use play2 for the lower human instead.
	  */
	 class slayer1{

	  float paddleY=0,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  Ani looAni;
	  int mouse=0,chasing=0;

	  /**
	   * For the first 30 frames of a touch, about half a second at 60 fps, the paddle is tweened
	   * toward the finger: Ani animates the named float field of this object over xlevel*0.5
	   * seconds, 0.85 s on Easy. After that it snaps to the raw touch position. Lifting the finger
	   * resets the counter.
	   */
	  public void slayer1(){

	   fill(0xff142A6C);

	   // The incoming speed is damped by mu before the puck moves; vball reuses this value as the
	   // speed of the rebound.
	   v=mu*dist(0,0,vx,vy);



	   if(mousepress0==1 && mouse<30)
	   {     
	    looAni = new Ani(this, xlevel*0.5f,"ppx",pxTouch[1]); 
	      looAni = new Ani(this, ylevel*0.5f,"ppy",pyTouch[1]); 
	      looAni = new Ani(this, xlevel*0.5f,"px",xTouch[1]); 
	      looAni = new Ani(this, ylevel*0.5f,"py",yTouch[1]);



	         mouse++;

	   }
	   if(mousepress0==1 && mouse>=30){     
	    ppx=pxTouch[1];
	         ppy=pyTouch[1];
	    px=xTouch[1];
	         py=yTouch[1];
	    mouse++;

	   }
	   if(mousepress0==0){

	    mouse=0;
	   }

	   // The paddle is drawn 50 px above the touch point. paddleY, not py, is its centre for
	   // clamping, drawing and collisions.
	   paddleY=py-50;
	   update();
	   display();


	  }
	  /**
	   * Steps run in order: remember the old puck position, move the puck, take its heading and
	   * the paddle's motion, clamp the paddle, bounce off the walls, then test contact.
	   */
	  public void update(){


	   pmx=mx;
	   pmy=my;


	   mx=mx+vx;         
	   my=my+vy;

	   pushMatrix();
	   translate(pmx,pmy);
	   // dy is negated because screen y grows downward: a puck moving straight up by 5 px gives
	   // atan2(5, 0) = PI/2.
	   beta = atan2(pmy-my, mx-pmx);
	   mox=px-ppx;
	   moy=ppy-py;
	   popMatrix();
	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   // Keeps the paddle in the lower half; (int) applies to prad before the division, so prad
	   // 145.6 gives an integer half of 72.
	   if(paddleY <= scrsize*height/2+prad/2){
	    paddleY=0+(int) prad/2+scrsize*height/2;
	   }
	   if(py-50+prad/2 >= scrsize*height){
	    paddleY=scrsize*height-(int) prad/2;
	   }


	   // The puck is put back brad/1.8 from the wall, a little more than its radius (40 px against
	   // 36 for brad 72), so the same wall does not trigger again on the next frame.
	   if(mx <= brad/2){

	    vx=-mu*vx;
	    mx=0+brad/1.8f; 
	    player1.start();

	    }


	   if(mx+brad/2 >= width){
	    vx=-mu*vx;
	    mx=width-brad/1.8f;
	    player2.start();

	   }
	   if(my <= brad/2){
	    vy=-mu*vy;
	    my=0+brad/1.8f;  
	    player3.start();
	    // A hit on the top wall counts as a goal only when the puck centre is in the middle third:
	    // with width 720, x from 240 to 480.
	    if(mx>=width/3 && mx<=width*2/3)score1.urscore++;

	   }
	   if(my+brad/2 >= scrsize*height){
	    vy=-mu*vy;
	    my=scrsize*height-brad/1.8f;
	    player4.start();
	    if(mx>=width/3 && mx<=width*2/3)score1.myscore++;

	   }


	   vv=dist(0,0,mox,moy);



	   // Contact means the centres are no further apart than the two radii added: 36 + 72 = 108 px
	   // with the sizes above.
	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	    player1.start();
	    // background repaints the whole frame drawn so far, so a hit frame shows a flat colour
	    // behind the pieces.
	    background(0xffA1B9F2);

	    pushMatrix();
	    translate(px,paddleY);
	    theta = atan2(paddleY-my, mx-px);
	    // theta points from the paddle centre to the puck, and 2*theta - beta - PI mirrors the
	    // incoming heading across the paddle surface: a puck falling straight down (beta -PI/2)
	    // onto the top of the paddle (theta PI/2) leaves at PI/2, straight up.
	    alpha=theta*2-beta-PI;
	    vball(alpha);       

	    popMatrix();

	   }
	  }
	  public void display(){

	   fill(0xffFA1219);    
	   ellipse(px, paddleY, prad, prad);
	   ellipse(px, paddleY, brad, brad);

	   image(puck1,mx-brad/2,my-brad/2,brad,brad); 
	   image(paddle1,px-prad/2,paddleY-prad/2,prad,prad);       

	  }
	  /**
	   * The new velocity is the damped incoming speed along the mirrored heading plus the paddle
	   * speed along the contact normal; sin takes negated angles because screen y points down.
	   * With the finger lifted vv is 0, so the paddle only reflects.
	   */
	  public void vball(float btheta){
	   pushMatrix();
	   translate(ppx,ppy);
	   mbeta = atan2(ppy-py, px-ppy);
	   popMatrix();
	   mox=px-ppx;
	   moy=ppy-py;
	   vv=dist(0,0,mox,moy);

	   if(mousepress0==0)
	    {vv=0;}

	   vx = (v*cos(btheta))+(vv*cos(theta));
	   vy = (v*sin(-btheta))+(vv*sin(-theta));


	   // The puck is pushed out along the normal beyond touching distance: prad 144, brad 72, v 3
	   // and vv 4 place it (144 + 72 + 5) / 2 = 110.5 px from the paddle centre.
	   mx=px+((prad+brad+dist(0,0,v,vv))/2)*cos(theta);
	   my=paddleY-((prad+brad+dist(0,0,v,vv))/2)*sin(theta);
	  }

	 }



	 /**
	  * Lower-half human paddle for both matches: it reads touch slot 0 with a faster tween (a
	  * factor of 0.25), hands collisions to pc1, and also starts the border effects and the score
	  * routines that reset the puck.
	  */
	 class slayer2{

	  float paddleY=0,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  Ani looAni;
	  int mouse=0,chasing=0;

	  public void slayer2(){

	   fill(0xff142A6C);

	   v=mu*dist(0,0,vx,vy);

	   if(mousepress0==1 && mouse<30)
	   {     
	    looAni = new Ani(this, xlevel*0.25f,"ppx",pxTouch[0]); 
	      looAni = new Ani(this, ylevel*0.25f,"ppy",pyTouch[0]); 
	      looAni = new Ani(this, xlevel*0.25f,"px",xTouch[0]); 
	      looAni = new Ani(this, ylevel*0.25f,"py",yTouch[0]);
	         mouse++;

	   }
	   if(mousepress0==1 && mouse>=30){     
	    ppx=pxTouch[0];
	         ppy=pyTouch[0];
	    px=xTouch[0];
	         py=yTouch[0];
	    mouse++;

	   }
	   if(mousepress0==0){

	    mouse=0;
	   }  

	   // While score1.i is above 1, the goal animation is running and every paddle is held at its
	   // home spot.
	   if(score1.i>1){
	            play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;
	   }

	   paddleY=py-50;
	   update();
	   display();


	  }
	  public void update(){

	   pmx=mx;
	   pmy=my;


	   mx=mx+vx;         
	   my=my+vy;

	   pushMatrix();
	   translate(pmx,pmy);
	   beta = atan2(pmy-my, mx-pmx);
	   mox=px-ppx;
	   moy=ppy-py;
	   popMatrix();
	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   if(paddleY <= scrsize*height/2+prad/2){
	    paddleY=0+(int) prad/2+scrsize*height/2;
	   }
	   if(paddleY >= scrsize*height-prad/2){
	    paddleY=scrsize*height-(int) prad/2;
	   }


	   if(mx <= brad/2){

	    vx=-mu*vx;
	    mx=0+brad/1.8f; 
	    player1.start();
	    // Puts the left border effect's origin at the height of the bounce and restarts it from
	    // there.
	    vine3.my=my;
	    vine3.starting();    

	   }


	   if(mx+brad/2 >= width){
	    vx=-mu*vx;
	    mx=width-brad/1.8f;
	    player2.start();
	    vine4.my=my;
	    vine4.starting();

	   }
	   if(my <= brad/2){
	    vy=-mu*vy;
	    my=0+brad/1.8f;  
	    player3.start();
	    // A goal in the top end credits myscore; mysc resets the puck and starts the goal
	    // animation.
	    if(mx>=width/3 && mx<=width*2/3)score1.mysc();
	    vine1.mx=mx;
	    vine1.starting();

	   }
	   if(my+brad/2 >= scrsize*height){
	    vy=-mu*vy;
	    my=scrsize*height-brad/1.8f;
	    player4.start();
	    if(mx>=width/3 && mx<=width*2/3)score1.ursc();
	    vine2.mx=mx;
	    vine2.starting();

	   }


	   vv=dist(0,0,mox,moy);


	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	          // pcollide1 is given py and rebuilds paddleY from it with the same 50 px offset and
	          // lower-half clamps used here.
	          pc1.pcollide1(px,py,ppx,ppy);

	   }

	  }
	  public void display(){

	    fill(0xffFA1219);  
	   strokeWeight(5);
	   ellipse(px, paddleY, prad, prad);
	   image(puck1,mx-brad/2,my-brad/2,brad,brad);

	   image(paddle1,px-prad/2,paddleY-prad/2,prad,prad);

	  }

	 }






	 /**
	  * Upper-half human paddle for two-player matches: it follows touch slot 1 while mousepress1
	  * is set and draws the paddle2 image.
	  */
	 class slayer1dual{

	  float paddleY=0,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  Ani looAni;
	  int mouse=0,chasing=0;

	  public void slayer1dual(){

	   fill(0xff142A6C);
	   v=mu*dist(0,0,vx,vy);

	   if(mousepress1==1 && mouse<30)
	   {     
	    looAni = new Ani(this, xlevel*0.25f,"ppx",pxTouch[1]); 
	      looAni = new Ani(this, ylevel*0.25f,"ppy",pyTouch[1]); 
	      looAni = new Ani(this, xlevel*0.25f,"px",xTouch[1]); 
	      looAni = new Ani(this, ylevel*0.25f,"py",yTouch[1]);



	         mouse++;

	   }
	   if(mousepress1==1 && mouse>=30){     
	    ppx=pxTouch[1];
	         ppy=pyTouch[1];
	    px=xTouch[1];
	         py=yTouch[1];
	    mouse++;

	   }
	   if(mousepress1==0){

	    mouse=0;
	   }  

	   // The upper paddle sits 50 px below its finger, the mirror of the lower paddles' offset.
	   paddleY=py+50;
	   update();
	   display();


	  }
	  public void update(){

	   pmx=mx;
	   pmy=my;


	   mx=mx+vx;         
	   my=my+vy;
	   pushMatrix();
	   translate(pmx,pmy);
	   beta = atan2(pmy-my, mx-pmx);
	   mox=px-ppx;
	   moy=ppy-py;
	   popMatrix();
	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   // Keeps the paddle between the top edge and the centre line, inset by its radius.
	   if(paddleY <= prad/2){
	    paddleY=0+prad/2;
	   }
	   if(paddleY>=(scrsize*height)/2-prad/2){
	    paddleY=(scrsize*height)/2-prad/2;
	   }


	   if(mx <= brad/2){

	    vx=-mu*vx;
	    mx=0+brad/1.8f; 
	    player1.start();


	    }


	   if(mx+brad/2 >= width){
	    vx=-mu*vx;
	    mx=width-brad/1.8f;
	    player2.start();

	   }
	   if(my <= brad/2){
	    vy=-mu*vy;
	    my=0+brad/1.8f;  
	    player3.start();
	    if(mx>=width/3 && mx<=width*2/3)score1.mysc();

	   }
	   if(my+brad/2 >= scrsize*height){
	    vy=-mu*vy;
	    my=scrsize*height-brad/1.8f;
	    player4.start();
	    if(mx>=width/3 && mx<=width*2/3)score1.ursc();

	   }


	   vv=dist(0,0,mox,moy);


	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	    player1.start();
	    background(0xffA1B9F2);

	    pushMatrix();
	    translate(px,paddleY);
	    theta=atan2(paddleY-my, mx-px);
	    alpha=theta*2-beta-PI;
	    vball(alpha);       

	    popMatrix();

	   }

	  }

	  public void display(){

	    fill(0xffFA1219);     
	   ellipse(px, paddleY, prad, prad);
	   ellipse(px, paddleY, brad, brad);
	   image(paddle2,px-prad/2,paddleY-prad/2,prad,prad);        
	  }

	  public void vball(float btheta){
	   pushMatrix();
	   translate(ppx,ppy);
	   mbeta = atan2(ppy-py, px-ppy);
	   popMatrix();
	   mox=px-ppx;
	   moy=ppy-py;
	   vv=dist(0,0,mox,moy);

	   if(mousepress1==0)
	   {vv=0;}

	   vx = (v*cos(btheta))+(vv*cos(theta));
	   vy = (v*sin(-btheta))+(vv*sin(-theta));




	   mx=px+((prad+brad+dist(0,0,v,vv))/2)*cos(theta);
	   my=paddleY-((prad+brad+dist(0,0,v,vv))/2)*sin(theta);
	  }


	 }




	 /**
	  * Computer paddle for the upper half: it moves the puck itself before choosing its tween
	  * targets, and update then clamps, bounces and collides.
	  */
	 class droidslayer1{

	  float paddleY,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  Ani looAni;
	  int mouse=0,chasing=0;

	  public void droidslayer1(){

	   fill(0xff142A6C);

	   // The puck is moved before the targets are chosen, so the chase aims at this frame's
	   // position.
	   pmx=mx;
	   pmy=my;


	   mx=mx+vx;         
	   my=my+vy;


	   // With the puck in the upper half the computer chases it while chasing is 1. After a hit
	   // chasing is 0 and it heads home to the centre at scrsize*height/8+brad/4. With the puck in
	   // the lower half it follows only the puck's x and rearms chasing. Each frame restarts the
	   // tweens toward the new target over xlevel and ylevel seconds.
	   if(my<=scrsize*height/2 && chasing==1){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",mx); 
	      looAni = new Ani(this, ylevel,"py",my);
	   }  
	   if(my<=scrsize*height/2 && chasing==0){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",width/2); 
	      looAni = new Ani(this, ylevel,"py",scrsize*height/8+brad/4); 

	    mouse=1;
	   }
	   if(my>=scrsize*height/2){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",mx); 
	      looAni = new Ani(this, ylevel,"py",scrsize*height/8+brad/4); 

	    chasing=1;

	   }
	   if(mousepress0==0){

	    mouse=0;
	   }  

	   if(score1.i>1){
	   play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;
	   }

	   // The computer paddle uses py directly, with no finger offset.
	   paddleY=py;
	   update();
	   display();


	  }
	  public void update(){


	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   if(paddleY >= scrsize*height/2-prad/2){
	    paddleY=0-prad/2+scrsize*height/2;
	   }
	   if(paddleY <= prad/2){
	    paddleY=prad/2;
	   }

	   // Taken after the puck has already moved this frame, so it is the damped speed that vball
	   // reflects.
	   v=mu*dist(0,0,vx,vy);

	   if(mx <= brad/2){

	    vx=-mu*vx;
	    mx=0+brad/1.8f; 
	    player1.start();

	   }


	   if(mx+brad/2 >= width){
	    vx=-mu*vx;
	    mx=width-brad/1.8f;
	    player2.start();

	   }
	   if(my <= brad/2){
	    vy=-mu*vy;
	    my=0+brad/1.8f;  
	    player3.start();
	    // The same middle-third goal test as the human paddles; mysc puts the puck back above the
	    // centre line.
	    if(mx>=width/3 && mx<=width*2/3){score1.mysc(); }
	   }
	   if(my+brad/2 >= scrsize*height){
	    vy=-mu*vy;
	    my=scrsize*height-brad/1.8f;
	    player4.start();
	    if(mx>=width/3 && mx<=width*2/3){score1.ursc(); }
	   }

	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	    player1.start();
	    background(0xffA1B9F2);
	  
	    pushMatrix();
	    translate(px,paddleY);
	    theta = atan2(paddleY-my, mx-px);
	    alpha=theta*2-beta-PI;
	    vball(alpha);

	    // Clearing chasing sends the paddle home until the puck next enters the lower half.
	    chasing=0;

	    popMatrix();

	   }        

	  }
	  public void display(){

	    fill(0xffFA1219);      
	   strokeWeight(5);
	   ellipse(px, paddleY, prad, prad);
	   image(paddle2,px-prad/2,paddleY-prad/2,prad,prad);       
	  }

	  /**
	   * vv comes from the paddle's tween motion, with no finger check. The speed cap is applied
	   * here as well, and the puck is placed exactly at touching distance with no speed margin.
	   */
	  public void vball(float btheta){
	   pushMatrix();
	   translate(ppx,ppy);
	   mbeta = atan2(ppy-py, px-ppy);
	   popMatrix();
	   mox=px-ppx;
	   moy=ppy-py;
	   vv=dist(0,0,mox,moy);

	   vx = (v*cos(btheta))+(vv*cos(theta));
	   vy = (v*sin(-btheta))+(vv*sin(-theta));

	   if(mu*dist(0,0,vx,vy) > vmax){
	    vx=vmax*(vx/dist(0,0,vx,vy));
	    vy=vmax*(vy/dist(0,0,vx,vy));
	    v=mu*dist(0,0,vx,vy);
	   }

	   // With prad 144 and brad 72 the puck is put 108 px from the paddle centre along theta.
	   mx=px+((prad+brad)/2)*cos(theta);
	   my=paddleY-((prad+brad)/2)*sin(theta);    
	  }


	 }

	 /**
	  * Variant computer paddle with strict half tests: when my equals the centre line exactly,
	  * none of the three tween branches runs that frame. It counts no goals, and it sends
	  * collisions through pcollide1.
	  */
	 class droidslayer2{

	  float paddleY,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  Ani looAni;
	  int mouse=0,chasing=0;

	  public void droidslayer2(){

	   fill(0xff142A6C);

	   pmx=mx;
	   pmy=my;


	   mx=mx+vx;         
	   my=my+vy;


	   if(my<scrsize*height/2 && chasing==1){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",mx); 
	      looAni = new Ani(this, ylevel,"py",my);
	   }  
	   if(my<scrsize*height/2 && chasing==0){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",width/2); 
	      looAni = new Ani(this, ylevel,"py",scrsize*height/8+brad/4); 

	    mouse=1;
	   }
	   if(my>scrsize*height/2){
	    looAni = new Ani(this, xlevel,"ppx",pmx); 
	      looAni = new Ani(this, ylevel,"ppy",pmy); 
	      looAni = new Ani(this, xlevel,"px",mx); 
	      looAni = new Ani(this, ylevel,"py",scrsize*height/8+brad/4); 

	    chasing=1;

	   }
	   if(mousepress0==0){

	    mouse=0;
	   }  

	   paddleY=py;
	   update();
	   display();


	  }
	  public void update(){


	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   if(paddleY >= scrsize*height/2-prad/2){
	    paddleY=0-prad/2+scrsize*height/2;
	   }
	   if(paddleY <= prad/2){
	    paddleY=prad/2;
	   }

	   v=mu*dist(0,0,vx,vy);

	   if(mx <= brad/2){

	    vx=-mu*vx;
	    mx=0+brad/1.8f; 
	    player1.start();

	   }


	   if(mx+brad/2 >= width){
	    vx=-mu*vx;
	    mx=width-brad/1.8f;
	    player2.start();

	   }
	   if(my <= brad/2){
	    vy=-mu*vy;
	    my=0+brad/1.8f;  
	    player3.start();

	   }
	   if(my+brad/2 >= scrsize*height){
	    vy=-mu*vy;
	    my=scrsize*height-brad/1.8f;
	    player4.start();

	   }

	   // Draws outline rings around the paddle (twice its diameter) and the puck (1.2 times its
	   // size) and prints px, paddleY and py to the console every frame.
	   noFill();    
	   println(px+"======="+paddleY+"=======py"+py);
	   ellipse(px, paddleY, prad*2, prad*2);
	   ellipse(mx, my, brad*1.2f, brad*1.2f);
	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	    player1.start();

	          pc1.pcollide1(px,py,ppx,ppy); 

	   }        

	  }
	  public void display(){

	    fill(0xffFA1219);      
	   ellipse(px, paddleY, prad, prad);
	   image(paddle2,px-prad/2,paddleY-prad/2,prad,prad);       
	  }

	 }







	 /**
	  * Shared contact handler: it copies a paddle's positions, rebuilds paddleY with the
	  * lower-half offset and clamps, and on contact reflects the puck using the shared v and beta
	  * left by the caller's step.
	  */
	 class pcollide1{

	  float paddleY=0,mbeta=0;
	  float theta=0,alpha=0,px,py;
	  float ppx,ppy,mox,moy;
	  int mouse=0,chasing=0;

	  public void pcollide1(float lastpx, float lastpy, float plastppx, float plastppy ){
	   px=lastpx;
	   py=lastpy;
	   ppx=plastppx;
	   ppy=plastppy;

	   paddleY=py-50;

	   if(px <= prad/2){
	    px=0+prad/2;

	   }
	   if(px+prad/2 >= width){
	    px=width-prad/2;
	   }

	   if(paddleY <= scrsize*height/2+prad/2){
	    paddleY=0+(int) prad/2+scrsize*height/2;
	   }
	   if(paddleY >= scrsize*height-prad/2){
	    paddleY=scrsize*height-(int) prad/2;
	   }      

	   if (dist(mx,my,px,paddleY)<=(brad+prad)/2){
	    player1.start();
	    background(0xffA1B9F2);
	  
	    pushMatrix();
	    translate(px,paddleY);
	    theta = atan2(paddleY-my, mx-px);
	    alpha=theta*2-beta-PI;
	    vball(alpha);
	        
	    popMatrix();
	    
	   }

	  }



	  public void vball(float btheta){
	   pushMatrix();
	   translate(ppx,ppy);
	   mbeta = atan2(ppy-py, px-ppy);
	   popMatrix();
	   mox=px-ppx;
	   moy=ppy-py;
	   vv=dist(0,0,mox,moy);

	      // The finger test reads the lower-half flag, so the paddle's speed is added to the
	      // rebound only while a lower touch is down.
	      if(mousepress0==0)
	       {vv=0;}

	   vx = (v*cos(btheta))+(vv*cos(theta));
	    vy = (v*sin(-btheta))+(vv*sin(-theta));
	    


	   mx=px+((prad+brad+dist(0,0,v,vv))/2)*cos(theta);
	   my=paddleY-((prad+brad+dist(0,0,v,vv))/2)*sin(theta);    
	  }


	 }


	 /**
	  * Toggle button. select and vari start at 1, which shows the first label; each fresh press
	  * inside the rectangle flips both. Callers read vari 0 as a press: one-shot buttons set it
	  * back to 1, while the sound toggles keep it as on/off state.
	  */
	 class buttons1{

	  int select=1;
	  int mouse=0;    
	  int vari=1;
	  float xx,yy,hh,ww; //dimension
	  PFont butfont;
	  String dlable,slable;

	  /**
	   * x is the horizontal centre and y the top edge; xx is shifted left by half the width.
	   */
	  public void buttons1(float x, float y,float w, float h, String lable1,String lable2){

	   this.hh=h;
	   this.ww=w;
	   this.xx=x-w/2;
	   this.yy=y;
	   this.dlable=lable2;
	   this.slable=lable1;
	   this.butfont=createFont("AgencyFB",30);
	  }

	  public void display(){

	    textFont(butfont);
	   // Text height is 90% of the button height, with the baseline at 80% of it.
	   textSize(hh*0.9f);
	   textAlign(CENTER);

	   // The mouse latch is cleared only while nothing is pressed, so a held press toggles once,
	   // and a press that starts outside the button still latches and cannot toggle by sliding in.
	   if(mousePressed==false){
	    if(select==0){
	     fill(255,0,0);
	    }else{
	     fill(0,255,0);
	     }
	    mouse=0;
	   }
	   if(mousePressed==true && mouse==0){
	    if(mouseX >= xx && mouseX <= xx+ww && mouseY >= yy && mouseY <= yy+hh){
	     click1.start();     
	     if(select==0){
	      fill(0,255,0);    
	      select=1;
	      vari=1;
	     }else{
	      fill(255,0,0);
	      select=0;
	      vari=0; 
	     }
	    }
	    mouse=1;

	   }

	   pushStyle();
	   stroke(100);
	   strokeWeight(5); 
	   strokeCap(ROUND);
	   // Rounded rectangle with corner radius 50, filled red or green from the branches above.
	   rect(xx,yy,ww,hh,50);  
	   fill(0,0,255);  
	   if(select==1) text(slable,xx+ww/2,yy+hh*0.8f);
	   else text(dlable,xx+ww/2,yy+hh*0.8f);
	   popStyle(); 

	  }
	  public int getvari(){
	   return vari;
	  }

	 }

	 /**
	  * Score keeper. i is the goal animation scale: mysc and ursc set it to 2, and it falls by
	  * 0.02 a frame back to 1, about 50 frames. If a score passes 7 during that animation, it
	  * falls by 0.01 instead and shows the result; both scores are zeroed once i drops below 1.2,
	  * about 81 frames after the goal.
	  */
	 class scoring1{
	  int myscore=0;
	  int urscore=0; 

	  float i=1;

	  public void scoring1(){ 

	   // Only the eighth goal can show the text, since it needs both i > 1, which a goal has just
	   // set, and a score above 7.
	   if(i>1 && myscore>7){
	    i-=0.01;
	            play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;

	    pushStyle();
	    textSize(brad*1.2f*i);
	    fill(0xff52FF53);
	    textAlign(CENTER);
	    text("YOU WIN",(width/2),(scrsize*height/2));
	    popStyle();
	    // The unqualified call resolves to scoring1's own resetgame, which keeps the scores, so
	    // they are zeroed explicitly below.
	    resetgame();
	    if(i<1.2){urscore=0;myscore=0;}
	   } 
	   else if(i>1 && urscore>7){
	    i-=0.01;
	            play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;
	    pushStyle();
	    textSize(brad*1.2f*i);
	    fill(0xffFF5252);
	    textAlign(CENTER);
	    text("YOU LOSE",(width/2),(scrsize*height/2));
	    popStyle();
	    resetgame();
	    if(i<1.2){urscore=0;myscore=0;}

	   }
	   else if(i>1){
	    i-=0.02;
	            play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;
	   } else{

	   i=1;
	   }

	   pushStyle();
	   textSize(brad*i);
	   fill(0xffDACBDB);
	   textAlign(CENTER,BOTTOM);       
	   // The numbers slide toward the right edge as i falls: width 720 and brad 72 put them at x
	   // 324 when i is 2 and at x 648 when i is 1. myscore sits below the centre line and urscore
	   // above it.
	   text(myscore,(width-brad)/i,scrsize*height/2+brad*i);       
	   textAlign(CENTER,TOP);
	   text(urscore,(width-brad)/i,scrsize*height/2-brad*i); 
	   popStyle();

	  }
	  public void mysc(){ 
	    myscore=myscore+1;
	   i=2;
	   resetgame();
	   mx=width/2;
	   // The puck restarts two puck diameters above the centre line: a table 1152 px tall with
	   // brad 72 gives y 432.
	   my=scrsize*height/2-brad*2;
	   scorefx1.start();
	  }
	  public void ursc(){ 
	    urscore=urscore+1;
	   i=2;
	   resetgame();
	   mx=width/2;
	   my=scrsize*height/2+brad*2;
	   scorefx1.start();
	  }
	  /**
	   * Same reset as the outer method, except that the scores stay and the computer paddle is set
	   * to chase again.
	   */
	  public void resetgame(){   

	            play1.px=width/2;
	   play1.py=(scrsize*height-scrsize*height/8);

	   play1dual.px=width/2;
	   play1dual.py=scrsize*height/8;

	   play2.px=width/2;
	   play2.py=(scrsize*height-scrsize*height/8);

	   mx=width/2;
	   my=scrsize*height/2;

	   pmx=width/2;
	   pmy=scrsize*height/2;

	   dplay1.px=width/2;
	   dplay1.py=scrsize*height/8+brad/2;

	   vx=0;
	   vy=0;



	   dplay1.chasing=1;

	  }


	 }





	 /**
	  * Animated horizontal border: the full line is drawn in the previous colour pc, and two
	  * segments in the new colour c grow from (mx, my) toward the ends at v = 10 px a frame. Each
	  * end stops at its limit, and once both have passed in the same frame the cycle restarts from
	  * mx with a fresh colour. From the centre of a 720 px edge that takes about 37 frames.
	  */
	 class vine{

	  float x,y,temp,v=10;
	  float xx,yy;

	  float x1,y1,x2,y2;

	  float mx,my;
	  int c,pc;




	  public void vine(float xx1, float yy1, float xx2, float yy2,float mmx,float mmy){
	    // colors moves this first random colour into pc and draws another for c, so both are set
	    // before the first display.
	    c = color(random(0,255),random(0,255),random(0,255));  
	    x1=xx1;
	   x2=xx2;
	   y1=yy1;
	   y2=yy2;
	   mx=mmx;
	   my=mmy;
	   x=mmx;
	   y=mmy;
	   xx=mmx;
	   yy=mmy;
	   colors();

	  }

	  public void display(){


	   // The bounce point is clamped onto the segment so the growing ends start on the edge.
	   if(mx<x1) mx=x1;
	   if(mx>x2) mx=x2;

	   strokeWeight(10);   
	   strokeCap(ROUND);   


	   pushStyle();  
	   stroke(pc);
	   line(x1,y1,x2,y2);   
	   popStyle();
	   
	   stroke(c);
	   if(x<x1) {
	         if(xx>x2) {
	         
	         x=mx;
	         xx=mx;
	            colors();
	         stroke(c);
	         
	         }
	         else x=x1;}
	   if(xx>x2)
	      {
	       if(x<x1){
	       
	         xx=mx;
	         x=mx;
	         colors();
	         stroke(c);
	         }
	         else xx=x2;} 

	         
	   line(mx,my,x,y);
	   line(mx,my,xx,yy);   

	   x=x-v;
	   xx=xx+v;


	  }

	  public void colors(){
	   pc=c;   
	   c = color(random(0,255),random(0,255),random(0,255));
	  }

	  /**
	   * Restarts both growing ends at the latest bounce point.
	   */
	  public void starting(){

	      x=mx;
	   xx=mx;         

	  }      


	 }



	 /**
	  * Vertical version of vine for the side walls: the same clamping and growth, run along y
	  * between y1 and y2.
	  */
	 class vvine{

	  float x,y,temp,v=10;
	  float xx,yy;

	  float x1,y1,x2,y2;

	  float mx,my;
	  int c,pc;




	  public void vvine(float xx1, float yy1, float xx2, float yy2,float mmx,float mmy){
	    c = color(random(0,255),random(0,255),random(0,255));
	   
	    x1=xx1;
	   x2=xx2;
	   y1=yy1;
	   y2=yy2;
	   mx=mmx;
	   my=mmy;
	   x=mmx;
	   y=mmy;
	   xx=mmx;
	   yy=mmy;
	   colors();

	  }

	  public void display(){


	   // Keeps the origin within the edge's vertical span.
	   if(my<y1) my=y1;
	   if(my>y2) my=y2;

	   strokeWeight(10);   
	   strokeCap(ROUND);   


	   pushStyle();  
	   stroke(pc);
	   line(x1,y1,x2,y2);   
	   popStyle();
	   
	   stroke(c);
	   if(y<y1) {
	         if(yy>y2) {
	         
	         y=my;
	         yy=my;
	            colors();
	         stroke(c);
	         
	         }
	         else y=y1;}
	   if(yy>y2)
	      {
	       if(y<y1){
	       
	         yy=my;
	         y=my;
	         colors();
	         stroke(c);
	         }
	         else yy=y2;} 

	         
	   line(mx,my,x,y);
	   line(mx,my,xx,yy);   

	   y=y-v;
	   yy=yy+v;


	  }

	  public void colors(){
	   pc=c;   
	   c = color(random(0,255),random(0,255),random(0,255));
	  }

	  public void starting(){

	      y=my;
	   yy=my;         

	  }      


	 }



	 /**
	  * The sketch takes the full display size, so width and height in setup are the screen
	  * dimensions.
	  */
	 @Override
	 public int sketchWidth() {
	  return displayWidth;
	 }

	 @Override
	 public int sketchHeight() {
	  return displayHeight;
	 }

}

/*
 * Builds the level-complete overlay: a see-through panel holding a half-black modal and three
 * stars, to which show() adds counting score texts and retry, menu and next buttons. show() saves
 * the run's score and stars to shared preferences, adds the run's stats to running totals, then
 * places the panel at the camera and attaches it to the finished GameScene. A 2.5 s timer sets
 * ready, which the three buttons check before acting, and a 0.05 s timer counts the score up and
 * lights stars as thresholds are passed. The rate prompt may be posted to the UI thread at the
 * end.
 */
package com.cyretra.scene2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.CoreApp;
import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;
import com.cyretra.scene3.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public final class LevelCompleteScene extends Rectangle{
	Activity activity;
	private float halfWidth;
	private TiledSprite star1,star2,star3;
	private String highScore="0";
	/**
	 * Package-visible so the buttons can read it; show() makes it false until its 2.5 s timer
	 * fires, so taps in that time are ignored.
	 */
	boolean ready=false;
	public LevelCompleteScene(VertexBufferObjectManager vbo)
	{
		// the panel is sized worldWidth x worldWidth
		super(0,0, ResourceManager.getInstance().worldWidth, ResourceManager.getInstance().worldWidth, vbo);
		// The panel itself draws nothing visible; the modal child supplies the dimming.
		setColor(Color.TRANSPARENT);
		this.activity = ResourceManager.getInstance().activity;
		float width=ResourceManager.getInstance().worldWidth;
		float height=ResourceManager.getInstance().worldHeight;
		halfWidth=width/2;
		// Centred on the panel and sized to the world, so it darkens the whole level behind the
		// results.
		final Rectangle modal = new Rectangle(getWidth()/2, getHeight()/2, width, height, vbo);
		modal.setColor(Color.BLACK);
		modal.setAlpha(0.5f);
		attachChild(modal);
		setAlpha(0);
		star1=new TiledSprite(350, 250,ResourceManager.getInstance().star,vbo);
		star2=new TiledSprite(450, 250,ResourceManager.getInstance().star,vbo);
	    star3=new TiledSprite(550, 250,ResourceManager.getInstance().star,vbo);
	    attachChild(star1);
	    attachChild(star2);
	    attachChild(star3);
	}
	
	public final void show(final GameScene scene,Camera camera,final int levelNumber,final int score,final int targetScore,int coins,int enemiesKilled,int blocksDestroyed,int hiddenBlocks)
	{
		ready=false;
		registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				// The ad switch is a string resource compared to "true"; the interstitial call is
				// posted to the Android UI thread because this callback runs on the engine's
				// update thread.
				if(ResourceManager.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene).equals("true")){
				ResourceManager.getInstance().activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						((CoreApp)ResourceManager.getInstance().activity.getApplication()).showInterstitial();
					}
				});
				}
				LevelCompleteScene.this.ready=true;
			}
		}));
		ResourceManager.getInstance().levelEnded=true;
		// Reset to "0" so a level with no stored record counts any positive score as a new high.
		highScore="0";
		// Scores live in the "levels" file under points0, points1 and so on, one key per world of
		// 20 levels, each value a list like "1200,3;800,2;" of score,stars entries in level order.
		// For level 23, currentWorld is (23-1)/20 = 1 and levelIndex below is (23-1)%20 = 2, the
		// third entry of points1.
		SharedPreferences sp=ResourceManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
		int currentWorld=(levelNumber-1)/20;
		String tempScore=sp.getString("points"+currentWorld, "");
		// An empty value splits to a single empty string, which the levels[0] check below treats
		// as no record.
		String[] levels=tempScore.split(";");
		SharedPreferences playGamesPrefs=ResourceManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=playGamesPrefs.edit();
		// These totals grow by this run's score, kills and blocks, while coinsCollectedGP below is
		// overwritten with coins rather than added to.
		int totalScoreGP=playGamesPrefs.getInt("totalScoreGP", 0)+score;
		int enemiesKilledGP=playGamesPrefs.getInt("enemiesKilledGP", 0)+enemiesKilled;
		int blocksDestroyedGP=playGamesPrefs.getInt("blocksDestroyedGP", 0)+blocksDestroyed;
		int hiddenBlocksGP=playGamesPrefs.getInt("hiddenBlocksGP", 0)+hiddenBlocks;
		final int maxWorld=4;
		int levelsFinished=0;
		// Counts one per ';'-separated entry: "500,1;900,3;" counts 2, since split drops the
		// trailing empty piece.
		for(int i=0;i<maxWorld;i++){
			String temp=sp.getString("points"+i, "");
			if(!temp.equals(""))
			levelsFinished+=temp.split(";").length;
		}
		Log.e("aa",levelsFinished+"");
		editor.putInt("levelsFinishedGP", levelsFinished);
		editor.putInt("totalScoreGP", totalScoreGP);
		editor.putInt("coinsCollectedGP", coins);
		editor.putInt("enemiesKilledGP",enemiesKilledGP);
		editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
		editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
		editor.commit();
		int levelIndex=(levelNumber-1)%20;
		// An existing entry is replaced only when this score beats it; otherwise tempScore keeps
		// the stored string and is written back unchanged.
		if(levels.length>=levelIndex+1&&!levels[0].equals(""))
		{
			highScore=levels[levelIndex].split(",")[0];
			if(score>Integer.valueOf(highScore))
			{
				
				String nrStars="1";
				// Replaying: 2 stars from 60% of target and 3 from 80%, e.g. target 1000 needs 600
				// and 800, as on a first clear and on the screen.
				if(score>=6f*targetScore/10)
				{
					nrStars="2";
					if(score>=8f*targetScore/10)
						nrStars="3";
				}
				// The list is rebuilt with a ';' after every entry, the same form new entries are
				// appended in.
				levels[levelIndex]=score+","+nrStars;
				tempScore="";
				for(String x:levels)
				tempScore+=x+";";
			}
		}
		else
		{
			
			String nrStars="1";
			if(score>=6f*targetScore/10)
			{
				nrStars="2";
				if(score>=8f*targetScore/10)
					nrStars="3";
			}
			// A level with no stored entry gets one appended at the end, so its position is the
			// number of entries already stored in this world.
			tempScore+=score+","+nrStars+";";
		}
		sp.edit().putString("points"+currentWorld, tempScore).commit();
		//score start
		star1.setCurrentTileIndex(0);
		star2.setCurrentTileIndex(1);
	    star3.setCurrentTileIndex(1);
	    //create info text
		Text infoText=new Text(halfWidth, 400, ResourceManager.getInstance().font1, ResourceManager.getInstance().activity.getString(R.string.levelcomplete), new TextOptions(HorizontalAlign.CENTER),
				ResourceManager.getInstance().vboManager);
		infoText.setScale(0.85f);
		attachChild(infoText);
		// The 20-digit placeholder sets how many characters this Text can later hold; it is
		// replaced with "0" at once.
		final Text scoreText=new Text(halfWidth-150, 260	, ResourceManager.getInstance().font1, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT),
				ResourceManager.getInstance().vboManager);
		scoreText.setScale(0.85f);
		scoreText.setText("0");
		attachChild(scoreText);
		final Text highScoreText=new Text(halfWidth, 130	, ResourceManager.getInstance().font1, "00000000000000000000", new TextOptions(HorizontalAlign.LEFT),
				ResourceManager.getInstance().vboManager);
		highScoreText.setScale(0.7f);
		highScoreText.setText("");
		attachChild(highScoreText);
		scoreText.registerUpdateHandler(new TimerHandler(0.05f, true, new ITimerCallback() {
			
			// The counter climbs by score/40 every 0.05 s, so about 2 s in all; a score below 40
			// climbs by 1.
			private int realScore=score,addScore=Math.max(1,score/40),tempScore=0;
			private Text highScoreT=highScoreText,scoreT=scoreText;
			private float targetScoreF=targetScore;
			private LevelCompleteScene levelScene=LevelCompleteScene.this;
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				tempScore+=addScore;
				if(tempScore>=6f*targetScoreF/10)
				{
					levelScene.star2.setCurrentTileIndex(0);
					if(tempScore>=8f*targetScoreF/10)
					levelScene.star3.setCurrentTileIndex(0);
				}
					
				// On overshoot the counter is clamped to the real score and the handler removes
				// itself; for a score of 1000 (step 25) tick 40 reaches exactly 1000, so the clamp
				// comes on tick 41.
				if(tempScore>realScore)
				{
					tempScore=realScore;
					// highScore still holds the record read before this run was saved, so a beaten
					// record shows the new-high text and plays its sound 0.5 s later.
					if(realScore>Integer.parseInt(levelScene.highScore))
					{
						levelScene.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
							
							@Override
							public void onTimePassed(TimerHandler pTimerHandler) {
								if(ResourceManager.getInstance().highScoreSound!=null)
									ResourceManager.getInstance().highScoreSound.play();
							}
						}));
						highScoreT.setText(ResourceManager.getInstance().activity.getString(R.string.newhigh));
					}	
					else
					highScoreT.setText(ResourceManager.getInstance().activity.getString(R.string.highscore)+" "+Integer.parseInt(levelScene.highScore));
					scoreT.clearUpdateHandlers();
				}
				scoreT.setText(ResourceManager.getInstance().activity.getString(R.string.score)+"\t\t\t\n"+tempScore);
			}
		}));
		
		
	
		//buttons
		ResourceManager r=ResourceManager.getInstance();
		// The buttons sit 200 apart around the panel's centre, and their touch areas are
		// registered on the GameScene rather than on this panel.
		LevelCompleteRetryButton retryButton=new LevelCompleteRetryButton(this, halfWidth-200, -20, r.restartButton, r.vboManager, r, scene, levelNumber);
		MenuButton menuButton=new MenuButton(this, halfWidth, -20, r.selectLevelButton, r.vboManager, r, levelNumber,scene);
		NextLevelButton nextLevelButton=new NextLevelButton(this, halfWidth+200, -20,r.arrow150 , r.vboManager, r, scene, levelNumber);
		attachChild(retryButton);
		attachChild(menuButton);
		attachChild(nextLevelButton);
		scene.registerTouchArea(retryButton);
		scene.registerTouchArea(menuButton);
		scene.registerTouchArea(nextLevelButton);
		// With the HUD removed and chasing stopped, the camera stays put, so the panel placed 80
		// above its centre stays in view.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		Log.e("a", camera.getCenterX()+"  "+camera.getCenterY());
		setPosition(camera.getCenterX(),camera.getCenterY()+80);
		scene.registerTouchArea(star1);
		scene.attachChild(LevelCompleteScene.this);
		boolean rated=sp.getBoolean("gameRated", false);
		// The rate prompt is skipped once rated or "Never" is picked, and while rateLater is set,
		// which "Later" sets.
		if(!rated)
			if(!ResourceManager.getInstance().rateLater)
		ResourceManager.getInstance().activity.runOnUiThread(new RateDialog(this,sp));
	}
	}

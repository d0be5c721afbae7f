/*
 * End-of-level overlay: showResult records the finished run in shared preferences, then adds the
 * result texts and a level-select button and places the overlay on the given game scene at the
 * camera's center. Per-level best scores and stars live in the "levels" preferences, one
 * "score,stars;" string per group of 20 levels, while running totals go to the "play_games"
 * preferences.
 */
package com.cyretra.scene2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;
import com.cyretra.scene3.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

public final class LevelFinishedDialog extends Rectangle
{
	private float centerX;
	private String previousBest = "0";
	/**
	 * Read by RetryButton and LevelSelectButton, which act on a release only once this is true.
	 */
	boolean ready = false;
    public LevelFinishedDialog(VertexBufferObjectManager pVertexBufferObjectManager)
    {
		super(0, 0, ResourceManager.getInstance().worldWidth, ResourceManager.getInstance().worldWidth, pVertexBufferObjectManager);
		this.setColor(Color.TRANSPARENT);
		
		float levelSelectWidth = ResourceManager.getInstance().worldWidth;
		float levelSelectHeight = ResourceManager.getInstance().worldHeight;
		centerX = levelSelectWidth / 2;
		Rectangle back = new Rectangle(this.getWidth() / 2, this.getHeight() / 2, levelSelectWidth, levelSelectHeight, pVertexBufferObjectManager);
		back.setColor(Color.BLACK);
		back.setAlpha(0.5f);
		this.attachChild(back);
		this.setAlpha(0.0f);
    }
    
    public void showResult(final GameScene scene, final Camera camera, final int levelNumber, final int score, final int maxScore, final int coins, final int enemiesKilled, final int blocksDestroyed, final int hiddenBlocks) {
    	this.ready = true;
    	ResourceManager.getInstance().levelEnded = true;
    	previousBest = "0";
    	// Levels are stored in groups of 20, each entry as "score,stars;"
    	SharedPreferences prefs = ResourceManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
    	// Example: level 25 gives 24 / 20 = 1, so the key is "points1" and the level's slot in
    	// that string is 24 % 20 = 4.
    	String realIndex = (levelNumber -1)/20 + "";
    	String key = "points" + realIndex;
    	String dataString = prefs.getString(key, "");
    	// An empty string splits to a single empty element, which the data[0] check below treats
    	// as no stored entries.
    	String[] data = dataString.split(";");

    	SharedPreferences prefs2 = ResourceManager.getInstance().activity.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs2.edit();
    	int finishedLevels = 0;
    	// Score, kills, destroyed blocks and hidden blocks are added to their stored totals; coins
    	// are written as passed in.
    	int totalScore = prefs2.getInt("totalScoreGP", 0) + score;
    	int enemiesKilledGP = prefs2.getInt("enemiesKilledGP", 0) + enemiesKilled;
    	int blocksDestroyedGP = prefs2.getInt("blocksDestroyedGP", 0) + blocksDestroyed;
    	int hiddenBlocksGP = prefs2.getInt("hiddenBlocksGP", 0) + hiddenBlocks;
    	
    	// Counts entries under points0 to points3, read before this run's result is saved below,
    	// so a level finished for the first time is not yet included.
    	for (int i = 0; i < 4; i++) {
			String dataTemp = prefs.getString("points" + i, "");
			if(dataTemp.equals(""))
				continue;
			String[] temp = dataTemp.split(";");
			finishedLevels += temp.length;
		}
    	Log.e("aa", "" + finishedLevels);
		editor.putInt("levelsFinishedGP", finishedLevels);
		editor.putInt("totalScoreGP", totalScore);
		editor.putInt("coinsCollectedGP", coins);
		editor.putInt("enemiesKilledGP", enemiesKilledGP);
		editor.putInt("blocksDestroyedGP", blocksDestroyedGP);
		editor.putInt("hiddenBlocksGP", hiddenBlocksGP);
		editor.commit();
			
    	// Takes the new-entry path when the string holds fewer than slot + 1 entries or is empty;
    	// the entry is then appended after the existing ones.
    	if (data.length < (((levelNumber-1) % 20)+1) || data[0].equals("")) {
    		String bestPoint = "1";
    		// Stars are 1 by default, 2 at 60% of maxScore and 3 at 80%; with maxScore 1000, a
    		// score of 650 meets 600 but not 800 and gets 2.
    		if(score >= maxScore * 6.0f / 10 ) {
        		bestPoint = "2";
        		if(score >= maxScore * 8.0f / 10 ) {
            		bestPoint = "3";
            	}
        	}
    		dataString += score + "," + bestPoint + ";"; 
    		
    	} else {
    		// The stored score must parse as an int, or Integer.valueOf throws; an equal or lower
    		// score leaves dataString unchanged.
    		previousBest =data[((levelNumber-1) % 20)].split(",")[0];
    		if (score > Integer.valueOf(previousBest)) {
    			String bestPoint = "1";
    			if(score >= maxScore * 6.0f / 10 ) {
	        		bestPoint = "2";
	        		// Replacing a best score uses the same 80% threshold for 3 stars as above.
	        		if(score >= maxScore * 8.0f / 10 ) {
	            		bestPoint = "3";
	            	}
    			}
    			data[((levelNumber-1) % 20)] = score + "," + bestPoint;
    			String newData = "";
    			
    			// Rejoins every entry with a trailing ";", so ["500,2", "700,3"] becomes
    			// "500,2;700,3;", the format split above.
    			for (int i = 0; i < data.length; i++) {
					newData += data[i] + ";";
				}
    			
    			dataString = newData;
    		}
    	}
    	

    	SharedPreferences prefs3 = ResourceManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);
    	prefs3.edit().putString(key, dataString).commit();
    	
    	
		// Add all attributes to the Dialog
		Text textTitle = new Text(centerX, 400, ResourceManager.getInstance().font1, ResourceManager.getInstance().activity.getString(R.string.game_finished_title), new TextOptions(HorizontalAlign.CENTER), ResourceManager.getInstance().vboManager);
		textTitle.setScale(0.75f);
		this.attachChild(textTitle);
		
		Text textInfo = new Text(centerX, 220, ResourceManager.getInstance().font1, ResourceManager.getInstance().activity.getString(R.string.game_finished), new TextOptions(HorizontalAlign.CENTER), ResourceManager.getInstance().vboManager);
		textInfo.setScale(0.6f);
		this.attachChild(textInfo);
	
		RetryButton retryButton = new RetryButton(this, centerX - 200, - 20, ResourceManager.getInstance().restartButton, ResourceManager.getInstance().vboManager, ResourceManager.getInstance(), scene, levelNumber);
		LevelSelectButton levelSelButton = new LevelSelectButton(this, centerX, - 20, ResourceManager.getInstance().selectLevelButton, ResourceManager.getInstance().vboManager, ResourceManager.getInstance(), levelNumber, scene);
		
		
		
		this.attachChild(levelSelButton);
		
		// Touches reach the button only through this registration on the game scene.
		scene.registerTouchArea(levelSelButton);
		
		// Clearing the HUD and chase entity keeps the camera still, so the dialog placed at its
		// center, 80 units up, stays in view.
		camera.setHUD(null);
		camera.setChaseEntity(null);
		Log.e("a", camera.getCenterX() + "  " + camera.getCenterY());
		this.setPosition(camera.getCenterX(), camera.getCenterY() + 80);
		scene.attachChild(this);
    }

}

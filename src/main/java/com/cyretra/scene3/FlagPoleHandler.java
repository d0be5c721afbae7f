/*
 * Update handler for the level-end flag pole. On the first frame a living player overlaps the pole
 * sprite and is no further than a quarter of the player's width left of the pole's x, it freezes
 * the player's body, ends the level and runs the end sequence. It then awards a health bonus and a
 * height bonus shown as rising text. The flag moves down over 1 second, and TextFadeListener fades
 * the score text once it has risen.
 */
package com.cyretra.scene3;

import android.util.Log;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;

final class FlagPoleHandler implements IUpdateHandler {

	private Sprite target;
	private AnimatedSprite flagSprite;
	private float baseY;
	private boolean triggered;
	private GameScene scene;

	FlagPoleHandler(GameScene s, Sprite targetSprite, AnimatedSprite flag, float y) {
		scene = s;
		target = targetSprite;
		flagSprite = flag;
		baseY=y;
		triggered=false;
	}

	@Override
	public void reset() {

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (!triggered) {
			if (target.collidesWith(scene.player) && !scene.player.dead
					&& scene.player.getX() > target.getX() - scene.player.getWidth() / 4) {

				Log.e("aa","flaga");
				scene.player.getBody().setActive(false);
				// The checkpoint score is saved before the health bonus and the height bonus are
				// added.
				scene.resources.checkpointScore = scene.score;
				flagSprite.registerEntityModifier(new MoveYModifier(1, flagSprite.getY(), baseY
						- target.getHeight() / 2 + flagSprite.getHeight() / 2 + 40));
				scene.player.stopMovement();
				// Player Y is capped at the pole's centre minus 100, and this capped value feeds
				// the height bonus below.
				if(scene.player.getY()>target.getY() +target.getHeight() / 2-100) scene.player.setY(target.getY() +target.getHeight() / 2-100);
				if(scene.player.form<=0) scene.player.setX(target.getX()-24);
				else scene.player.setX(target.getX()-28);
				scene.finished=true;
				scene.stopped=true;
				scene.player.setFallingTile();
				scene.player.playLevelEndSequence(baseY - target.getHeight() / 2 + scene.player.getHeight() / 2 - 5, scene);
				if(scene.currentMusic!=null)scene.currentMusic.pause();
				if(scene.resources.flagDownSound!=null)scene.resources.flagDownSound.play();
				scene.player.setBusy(true);
				// Health bonus: a player still alive (health 2) gets 1000.
				scene.score += (scene.player.getHealth() * 500);
				triggered = true;

				Log.e("dupa", ""+scene.player.getY()+"   "+flagSprite.getY());
				// the bonus depends on how the player's height compares with the flag's
				final float scorecounter = ((scene.player.getY()) / (flagSprite.getY()));

				Log.e("scorecounter", ""+scorecounter);
				// The eight-character placeholder sets the text's capacity, so the score strings
				// set later fit.
				final Text bounceScore = new Text(scene.player.getX() + 100,
						scene.player.getY(), scene.resources.font2, "12345678",
						scene.vertexBufferObjectManager);
				if(scorecounter > 0.97f){
					scene.addScore(2500);
					bounceScore.setText("2500");
				}else if(scorecounter > 0.84f){
					scene.addScore(2000);
					bounceScore.setText("2000");
				}else if(scorecounter > 0.71f){
					scene.addScore(1500);
					bounceScore.setText("1500");
				}else if(scorecounter > 0.58f){
					scene.addScore(1000);
					bounceScore.setText("1000");
				}else{
					scene.addScore(500);
					bounceScore.setText("500");
				}
				bounceScore.registerEntityModifier(new MoveYModifier(1, bounceScore.getY(),
						bounceScore.getY() + 130, new TextFadeListener(FlagPoleHandler.this, bounceScore)));
				scene.attachChild(bounceScore);
			}
		}
	}
}

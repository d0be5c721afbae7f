/*
 * Timer callback that opens the game-over overlay on the scene. It uses the timeout message
 * instead of the normal one when built with timedOut true.
 */
package com.cyretra.scene3;

import com.alljungleadventure.jupper.R;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;

final class GameOverTimer implements ITimerCallback {
	private GameScene game;
	private boolean timedOut = false;

	GameOverTimer(GameScene c1, boolean timedOut) {
		this.game = c1;
		this.timedOut = timedOut;
	}

	public final void onTimePassed(TimerHandler arg0)
	{
		String msg = game.resources.activity.getString(R.string.gameover);
		if (timedOut)
			msg = game.resources.activity.getString(R.string.timeout);
		// Modal for updates and touches but not for drawing, so the game stays visible behind the
		// overlay while its updates and input stop.
		game.setChildScene(new GameOverScene(game.camera, game.resources, game.vertexBufferObjectManager, game, game.engine, game.level, msg), false, true, true);
	}
}

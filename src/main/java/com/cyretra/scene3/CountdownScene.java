/*
 * Shows a level-start overlay: a translucent white cover, a caption with the level number, and two
 * black bars that close over the view. After 1.5 s the bars slide apart over 1 s, and then control
 * goes back to the game. The constructor builds the entities once, and startCountdown can be
 * called for each level because it resets the bars and arms a new timer. When the bottom bar
 * finishes moving, the listener restarts the given music from its start, clears the parent scene's
 * child scene, marks the game state active and puts the HUD back at y 0.
 */
package com.cyretra.scene3;

import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;

import org.andengine.audio.music.Music;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;
import org.andengine.util.modifier.IModifier;

public final class CountdownScene extends Scene {

    /**
     * Set by startCountdown so the finish listener, which runs seconds later, knows which scene to
     * clear and which track to restart; a null music is allowed and skips playback.
     */
    Scene parentScene;
    Music music;

    Rectangle topCurtain;
    Rectangle bottomCurtain;

    private Text countdownText;

    public CountdownScene(ResourceManager gameManager, VertexBufferObjectManager vertexBufferManager) {

        // With no background, whatever is drawn beneath this scene shows through the 30% white
        // cover.
        setBackgroundEnabled(false);

        Rectangle cover = new Rectangle(
                600,
                350,
                1200,
                800,
                vertexBufferManager);
        cover.setColor(Color.WHITE);
        cover.setAlpha(.3f);
        attachChild(cover);

        // These are centre positions: the top bar spans y 504 to 704 and the bottom bar spans y 0
        // to 200.
        topCurtain = new Rectangle(600, 604,
                1200, 200, vertexBufferManager);
        topCurtain.setColor(Color.BLACK);
        bottomCurtain = new Rectangle(600, 100,
                1200, 200, vertexBufferManager);
        bottomCurtain.setColor(Color.BLACK);

        attachChild(topCurtain);
        attachChild(bottomCurtain);

        // The placeholder number only sizes the text: an AndEngine Text cannot later hold more
        // characters than it was built with, so the eight digits leave room for the level number
        // that setText writes.
        countdownText = new Text(600, 352,
                gameManager.font1, gameManager.activity.getString(R.string.count_down_scene_text)
                + " 99999999", new TextOptions(HorizontalAlign.CENTER), vertexBufferManager);
        attachChild(countdownText);

    }

    public final void startCountdown(final Scene parentScene, final Music music, final int level) {

        this.parentScene    = parentScene;
        this.music          = music;

        countdownText.setText(ResourceManager.getInstance().activity.getString(R.string.count_down_scene_text) +
                " " + level);
        // The bars go back to their closed positions because an earlier run left each of them
        // moved 200 units out.
        topCurtain.setY(604);
        bottomCurtain.setY(100);

        // After a short pause the curtains slide apart, then play resumes.
        TimerHandler handler = new TimerHandler(1.50f, new ITimerCallback() {

            @Override
            public void onTimePassed(TimerHandler timerHandler) {

                // The top bar moves up by its own height (604 to 804) and the bottom bar moves
                // down by its height (100 to -100), both in 1 s.
                topCurtain.registerEntityModifier(new MoveYModifier(1.00f, topCurtain.getY(),
                        topCurtain.getY() + topCurtain.getHeight()));

                // Only the bottom bar carries the listener; both moves start together with the
                // same duration, so its finish marks the end of the reveal.
                bottomCurtain.registerEntityModifier(new MoveYModifier(1.00f, bottomCurtain.getY(),
                        bottomCurtain.getY() - bottomCurtain.getHeight(), new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {}

                    @Override
                    public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
                        if(CountdownScene.this.music != null) {
                            // Rewinding before play makes the level music start from its beginning
                            // each time.
                            CountdownScene.this.music.seekTo(0);
                            CountdownScene.this.music.play();
                        }
                        CountdownScene.this.parentScene.clearChildScene();
                        ResourceManager.getInstance().gameState.activated = true;
                        ResourceManager.getInstance().camera.getHUD().setY(0);
                    }
                }));

            }
        });

        registerUpdateHandler(handler);

    }
}

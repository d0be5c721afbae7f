/*
 * Builds the end-of-level overlay: a half-transparent black cover, the given message, and restart,
 * level-select and store buttons, all placed in one container that fades in over 1 s. The
 * constructor may show an interstitial ad, depending on a string resource, and it sets levelEnded
 * on the resource manager. Its package-visible fields hold the camera, managers, play scene,
 * engine and level so that the button classes can read them when tapped.
 */
package com.cyretra.scene3;

import com.CoreApp;
import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public final class GameOverScene extends Scene {

    /**
     * These are kept for the button classes, which read these fields to reset the camera, clean up
     * the play scene and start or leave the level.
     */
    BoundCamera camera;
    ResourceManager gameManager;
    VertexBufferObjectManager vertexBufferManager;
    GameScene playScene;
    Engine engine;
    int level;

    private String message;

    public GameOverScene(BoundCamera camera, ResourceManager gameManager, VertexBufferObjectManager vertexBufferManager,
                         GameScene playScene, Engine engine, int level, String message) {

        this.camera = camera;
        this.gameManager = gameManager;
        this.vertexBufferManager = vertexBufferManager;
        this.playScene = playScene;
        this.engine = engine;
        this.level = level;
        this.message = message;

        // The resource string must equal "true" exactly, and the ad call is posted to the Android
        // UI thread through runOnUiThread.
        if (gameManager.activity.getString(R.string.show_ad_in_game_over_scene).equals("true"))
        gameManager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((CoreApp) gameManager.activity.getApplication()).showInterstitial();
            }
        });

        gameManager.levelEnded = true;

        setBackgroundEnabled(false);

        final Entity container = new Entity();
        // The container sits at the camera centre, so child coordinates are offsets from it: the
        // message sits at the centre, the restart and select buttons 250 below it, and the store
        // button 250 above it.
        container.setPosition(camera.getCenterX(), camera.getCenterY());

        container.setAlpha(0.0f);



        // Centred on the camera, the world-sized cover dims the whole view as long as the view is
        // no larger than the world.
        Rectangle cover = new Rectangle(
                0,
                0,
                gameManager.worldWidth,
                gameManager.worldHeight,
                vertexBufferManager);
        cover.setColor(Color.BLACK);
        cover.setAlpha(.5f);
        container.attachChild(cover);

        Text text = new Text(0, 0, gameManager.font1, message, vertexBufferManager);
        container.attachChild(text);

        ButtonSprite restartButton = new RestartButton(this, -120, -250,
                gameManager.restartButton, vertexBufferManager);
        ButtonSprite backToMainButton = new SelectLevelButton(this, 120, -250,
                gameManager.selectLevelButton, vertexBufferManager);

        ButtonSprite storeButton = new StoreButton(this, 0, 250, gameManager.storeButton,
                vertexBufferManager);
        storeButton.setScale(.6f);

        container.attachChild(storeButton);
        registerTouchArea(storeButton);

        registerTouchArea(restartButton);
        registerTouchArea(backToMainButton);

        container.attachChild(restartButton);
        container.attachChild(backToMainButton);

        // Once a button takes an ACTION_DOWN it keeps receiving the rest of that gesture, so the
        // up event reaches the same button even if the finger slides off.
        setTouchAreaBindingOnActionDownEnabled(true);


        /* Attach the container. */
        this.attachChild(container);

        /* And do a nice fade-in. */
        container.registerEntityModifier(new AlphaModifier(1, 0.0f, 1.0f));

    }

}

/*
 * Builds the level select screen from three parts: a background, a fixed layer with the back and
 * store buttons, and a scrolling layer with one 1200 px page per world holding up to twenty level
 * buttons. Lock state, labels and stars come from the "levels" preferences, the billing
 * preferences and string resources. The start page comes from saved progress or from
 * resources.selectedIndex, and the world buttons later scroll the same background and levelsLayer.
 */
package com.cyretra.scene3;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import com.CoreApp;
import com.alljungleadventure.jupper.R;
import com.cyretra.core.ResourceManager;
import com.cyretra.core.SceneManager;
import com.cyretra.scene.BaseScene;
import com.cyretra.scene2.ResetProgressOverlay;

import org.andengine.audio.music.Music;
import org.andengine.entity.Entity;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;

public final class LevelSelectScene extends BaseScene {
    /**
     * Scrolled 1250 px per world, which is a different rate from levelsLayer.
     */
    Sprite background;
    Entity levelsLayer;
    boolean scrollFinished;
    /**
     * Index of the page in view. The world buttons step it and the store button passes it on.
     */
    int currentWorld;
    private Entity levelLayer;
    /**
     * First button of each world, revisited by refreshUnlocks.
     */
    private ButtonSprite[] worldButtons;
    private SharedPreferences prefs;
    Music music;

    @Override
    public final void createScene() {
        // The ad is shown only when the resource reads exactly "true". runOnUiThread runs the call
        // on Android's main thread.
        if (resources.activity.getString(R.string.show_ad_in_level_scelect_scene).equals("true")) {
            resources.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((CoreApp) resources.activity.getApplication()).showInterstitial();
                }
            });
        }

        this.prefs = resources.activity.getSharedPreferences("in_app_billing_prefs", Context.MODE_PRIVATE);
        currentWorld = 0;
        resources.levelEnded = true;
        levelLayer = new Entity();

        new ResetProgressOverlay(vertexBufferObjectManager, this, levelLayer);

        // Menu background
        background = new BackgroundSprite(this, 2475, 352, 5000, 720, resources.loadingBackground, vertexBufferObjectManager);
        attachChild(background);

        // Setting layer where all buttons will be put
        levelsLayer = new Entity();

        // Back button
        final ButtonSprite backButton = new BackButton(this, 120, 120, resources.prevButton, vertexBufferObjectManager);
        // These buttons live in levelLayer outside levelsLayer, so they stay put while the pages
        // scroll.
        levelLayer.attachChild(backButton);
        registerTouchArea(backButton);

        final ButtonSprite levelsButton = new LevelSelectStoreButton(this, 1080, 120, resources.resetButton, vertexBufferObjectManager);
        levelLayer.attachChild(levelsButton);
        registerTouchArea(levelsButton);

        // Array of scores
        String rawPoints[];

        // Preferences
        SharedPreferences settings = ResourceManager.getInstance().activity.getSharedPreferences("levels", Context.MODE_PRIVATE);

        // Total number of levels shown
        int lastWorldTotalLevelsCount = Integer.parseInt(resources.activity.getString(R.string.show_levels_count));

        // Total worlds count
        int worldsCount = lastWorldTotalLevelsCount / 20;
        // Rounds up. For example, 45 levels give 2 full worlds plus one for the remainder, so 3
        // worlds.
        if (lastWorldTotalLevelsCount % 20 > 0) worldsCount++;

        worldButtons = new ButtonSprite[worldsCount];

        // When this reads "true", every lock test below is bypassed.
        boolean unlockAll = resources.activity.getString(R.string.unlock_all_levels).equals("true");

        for (int world = 0; world < worldsCount; world++) {
            if (world > 0) {
                final ButtonSprite prevButton = new PreviousWorldButton(this, 80 + (1200 * world), 370, resources.changeArrow, vertexBufferObjectManager);
                levelsLayer.attachChild(prevButton);
                registerTouchArea(prevButton);
            }

            if (world < worldsCount - 1) {
                final ButtonSprite nextButton = new NextWorldButton(this, 1120 + (1200 * world), 370, resources.changeArrow, vertexBufferObjectManager);
                nextButton.setFlippedHorizontal(true);
                levelsLayer.attachChild(nextButton);
                registerTouchArea(nextButton);
            }

            // Level range indicator
            final Text worldText = new Text(385 + (world * 1200), 640, resources.font1, ((world * 20) + 1) + " - " + (world + 1) * 20, vertexBufferObjectManager);
            worldText.setScale(0.75f);

            // A missing key gives "", which splits to one empty string, so the length is 1 and
            // never 0.
            rawPoints = settings.getString("points" + world, "").split(";");

            // Each full world that is not the last moves the start page to the next world, so if
            // worlds 0 and 1 are full, currentWorld becomes 2.
            if (world != worldsCount - 1 && resources.selectedIndex < 0 && rawPoints.length >= 20) {
                currentWorld = world + 1;
            }

            // lastWorldTotalLevelsCount counts down across pages, so with 45 levels the third page
            // gets only its first row of five.
            for (int row = 0; row < 4; row++) {
                for (int column = 0; column < 5; column++) {
                    if (lastWorldTotalLevelsCount > 0) {
                        final ButtonSprite level = new LevelButton(this, 300 + (1200 * world) + (column * 150), 590 - (row * 150), resources.blankButton, vertexBufferObjectManager, world, column, row);
                        if (row == 0 && column == 0) worldButtons[world] = level;
                        levelsLayer.attachChild(level);

                        // For example, world 0, column 4, row 1 gives 10, which shows a castle
                        // below.
                        final int levelNumber = world * 20 + (column + 1) + (row * 5);

                        // Locked: no progress in this world yet, beyond the progress, or world not unlocked
                        if ((levelNumber != ((world * 20) + 1) && rawPoints.length == 1 && rawPoints[0].equals("") && !unlockAll && levelNumber > 0)
                                || (rawPoints.length + (world * 20) + 1 < levelNumber && !unlockAll && levelNumber > 0)
                                || (world != 0 && !settings.getBoolean("world_unlocked" + world, false) && !prefs.getBoolean("world_unlocked" + world, false) && !unlockAll)) {
                            // Tile 2 is the locked look, and no touch area is registered for it. A
                            // level is locked in three cases. The first is when no entries are
                            // saved and it is not the world's first level; this test is needed
                            // because an empty list has length 1. The second is when it is more
                            // than one past the saved entries, so world 0 with 3 entries opens
                            // levels 1 to 4. The third is when its world is above 0 and is
                            // unlocked in neither preference file.
                            level.setCurrentTileIndex(2);
                        } else {
                            // Unlocked
                            registerTouchArea(level);

                            // Levels 10 and 20 of each page show a castle instead of a number.
                            if (levelNumber % 20 == 0 || levelNumber % 20 == 10) {
                                final Sprite castle = new Sprite(level.getX(), level.getY(), resources.castle, vertexBufferObjectManager);
                                levelsLayer.attachChild(castle);
                            } else {
                                // Level number indicator
                                final Text levelIndicator = new Text(level.getX(), level.getY() - 5, resources.font1, String.valueOf(levelNumber), vertexBufferObjectManager);
                                levelIndicator.setScale(0.75f);
                                levelsLayer.attachChild(levelIndicator);
                            }

                            // Level already scored
                            if (rawPoints.length + (world * 20) >= levelNumber && !rawPoints[0].equals("")) {
                                // Number of stars
                                final TiledSprite starsOnLevel = new TiledSprite(level.getX(), level.getY() - 50, resources.stars, vertexBufferObjectManager);
                                // Index from 0 to 19 within the world. This branch runs only when
                                // the list has at least index + 1 entries.
                                int index = column + (row * 5);
                                // The second comma field is the star count. Values 1 to 3 pick
                                // tiles 0 to 2, and any other value keeps the starting tile.
                                final String pointsOnLevel = rawPoints[index].split(",")[1];
                                if (pointsOnLevel.equals("1")) starsOnLevel.setCurrentTileIndex(0);
                                else if (pointsOnLevel.equals("2")) starsOnLevel.setCurrentTileIndex(1);
                                else if (pointsOnLevel.equals("3")) starsOnLevel.setCurrentTileIndex(2);
                                levelsLayer.attachChild(starsOnLevel);
                            }
                        }
                        // Counted for locked buttons too, so only the configured number of levels
                        // appear.
                        lastWorldTotalLevelsCount--;
                    }
                }
            }
        }

        if (resources.selectedIndex < 0) {
            // The layer moves 1200 px and the background 1250 px per world, the same targets the
            // world buttons animate to.
            levelsLayer.setX(levelsLayer.getX() - (currentWorld) * 1200);
            background.setX(background.getX() - (currentWorld) * 1250);
            Log.e("aa", "curr " + currentWorld);
        } else if (resources.selectedIndex >= 0) {
            Log.e("", "dd" + resources.selectedIndex);
            levelsLayer.setX(levelsLayer.getX() - (resources.selectedIndex * 1200));
            this.background.setX(this.background.getX() - (resources.selectedIndex * 1250));
            currentWorld = resources.selectedIndex;
        }
        // Reset so the next build falls back to saved progress.
        resources.selectedIndex = -1;

        levelLayer.attachChild(levelsLayer);
        attachChild(levelLayer);

        // Binds each touch to the area that got ACTION_DOWN, so its ACTION_UP reaches the same
        // button even if the finger slides off.
        this.setTouchAreaBindingOnActionDownEnabled(true);

        music = ResourceManager.getInstance().menuMusic;

        // Music handlings
        if (music != null && !music.isPlaying()) {
            // Music that is playing keeps its place, while stopped or paused music restarts from
            // 0.
            music.seekTo(0);
            music.play();
        }

        // BackButton and LevelButton clear this callback before clearScene.
        resources.callback = this;
    }

    @Override
    public final void onSceneResume() {
    }

    @Override
    public final void disposeScene() {
        // Same steps as BackButton, except that it does not clear the callback or call clearScene.
        if (resources.clickSound != null) resources.clickSound.play();
        ResourceManager.getInstance().unloadLevelSelectResources();
        SceneManager.getInstance().returnToMenu(engine);
    }

    @Override
    public final int getSceneId() {
        return SceneManager.Stage.FIVE;
    }

    @Override
    public final boolean onKeyDown(final int pKeyCode, KeyEvent pEvent) {
        return false;
    }

    /**
     * Handles worlds 1 to 3 only. For a world unlocked in the billing preferences whose first
     * button still shows tile 2, the button gets tile 0, a touch area and a label. The tile check
     * stops repeat calls from doing this twice.
     */
    public final void refreshUnlocks() {
        if (this.prefs.getBoolean("world_unlocked1", false) && worldButtons[1].getCurrentTileIndex() == 2) {
            worldButtons[1].setCurrentTileIndex(0);
            this.registerTouchArea(worldButtons[1]);

            Text levelIndicator = new Text(worldButtons[1].getX(), worldButtons[1].getY() - 5, resources.font1, "20", vertexBufferObjectManager);
            levelIndicator.setScale(0.75f);
            levelsLayer.attachChild(levelIndicator);
        }

        if (this.prefs.getBoolean("world_unlocked2", false) && worldButtons[2].getCurrentTileIndex() == 2) {
            worldButtons[2].setCurrentTileIndex(0);
            this.registerTouchArea(worldButtons[2]);

            Text levelIndicator = new Text(worldButtons[2].getX(), worldButtons[2].getY() - 5, resources.font1, "40", vertexBufferObjectManager);
            levelIndicator.setScale(0.75f);
            levelsLayer.attachChild(levelIndicator);
        }

        if (this.prefs.getBoolean("world_unlocked3", false) && worldButtons[3].getCurrentTileIndex() == 2) {
            worldButtons[3].setCurrentTileIndex(0);
            this.registerTouchArea(worldButtons[3]);

            Text levelIndicator = new Text(worldButtons[3].getX(), worldButtons[3].getY() - 5, resources.font1, "60", vertexBufferObjectManager);
            levelIndicator.setScale(0.75f);
            levelsLayer.attachChild(levelIndicator);
        }
    }
}

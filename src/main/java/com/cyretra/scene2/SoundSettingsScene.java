/*
 * This builds a half-transparent black overlay scene for adjusting music and sound-effect volume,
 * placed at the camera centre. It reads saved volumes from the private "sound" SharedPreferences
 * and places one knob per volume on a 400-unit track around the world's horizontal centre. It
 * registers both knobs and the confirm button as touch areas. While dragging, the knob classes
 * read minX, maxX and prefs from this scene and write the volumes back. The confirm button uses
 * childMenu to put the parent's menu back.
 */
package com.cyretra.scene2;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyretra.core.ResourceManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.color.Color;

//===================================================================================================
// Music/Sound Settings Menu.
//===================================================================================================

public final class SoundSettingsScene extends Scene
{
  // ===========================================================
  // Fields
  // ===========================================================

  private Rectangle background;
  private Text musicLabel, effectsLabel;
  /**
   * Set in the constructor to half the world width; the tracks, knobs, labels and confirm button
   * are all laid out from it and baseY.
   */
  private float centerX;
  private float baseY = 400;

  private ButtonSprite musicSlider, effectsSlider;
  
  /**
   * The menu that the confirm button reinstates as the parent's child scene.
   */
  MenuScene childMenu;

  SharedPreferences prefs;

  /**
   * Field initialisers run before the constructor body, while centerX is still 0, so these start
   * as -200 and 200 until the constructor recomputes them.
   */
  int minX = (int) (centerX - 200);
  int maxX = (int) (centerX + 200);

  // ===========================================================
  // Constructors
  // ===========================================================

  public SoundSettingsScene(final VertexBufferObjectManager vbo, final Scene parent, final MenuScene child)
  {
    super();

    setBackgroundEnabled(false);
    
    childMenu = child;

    prefs = ResourceManager.getInstance().activity.getSharedPreferences("sound", Context.MODE_PRIVATE);

    // Binding on action down keeps move and up events going to the knob that got the down, even
    // when the finger leaves its area; the drag logic relies on this.
    this.setTouchAreaBindingOnActionDownEnabled(true);

    final float worldWidth = ResourceManager.getInstance().worldWidth;
    final float worldHeight = ResourceManager.getInstance().worldHeight;
    centerX = worldWidth / 2;

    background = new Rectangle(0, 0, worldWidth, worldHeight, vbo);
    background.setColor(Color.BLACK);
    background.setAlpha(0.5f);
    this.attachChild(background);

    // Sliders

    Sprite sfxBackground;
    // Each track image sits at the same height as its knob: effects at baseY + 280, music at baseY
    // + 115.
    sfxBackground =
        new Sprite(centerX, baseY + 280, ResourceManager.getInstance().soundAdjustScreen, vbo);
    Sprite musicBackground;
    musicBackground =
        new Sprite(centerX, baseY + 115, ResourceManager.getInstance().soundAdjustScreen, vbo);

    background.attachChild(sfxBackground);
    background.attachChild(musicBackground);

    // Confirm Button

    final ResourceManager resMgr = ResourceManager.getInstance();
    final VertexBufferObjectManager vboManager = resMgr.vboManager;
    final SoundSettingsConfirmButton confirmButton =
        new SoundSettingsConfirmButton(this, centerX, baseY - 130, resMgr.confirmButton, vboManager,
            resMgr, parent);

    // The bounds span 400 units around the centre, matching the /400 scale the knobs use. For
    // example, a world width of 1280 gives minX 440 and maxX 840, and a saved volume v puts a knob
    // at minX + v * 400.
    minX = (int) (centerX - 200);
    maxX = (int) (centerX + 200);

    // Sound Effects Slider

    effectsSlider =
        new EffectsSlider(this, centerX - 200 + prefs.getFloat("sound_effects", 1.0f) * 400,
            baseY + 280, ResourceManager.getInstance().sliderButton,
            ResourceManager.getInstance().vboManager);

    // Music Slider

    musicSlider =
        new MusicSlider(this, centerX - 200 + prefs.getFloat("sound_music", 1.0f) * 400, baseY
            + 115, ResourceManager.getInstance().sliderButton, ResourceManager.getInstance().vboManager);

    // Knobs, tracks, labels and the button are children of the background rectangle, so they move
    // with it, while touch areas are registered on this scene.
    background.attachChild(effectsSlider);
    background.attachChild(musicSlider);

    this.registerTouchArea(effectsSlider);
    this.registerTouchArea(musicSlider);

    background.attachChild(confirmButton);
    this.registerTouchArea(confirmButton);


    final Camera camera = ResourceManager.getInstance().camera;

    // This repositions the music knob, with the same default of 1.0 as at construction.
    musicSlider.setX(centerX - 200 + prefs.getFloat("sound_music", 1.0f) * 400);
    // The effects knob is placed the same way. A saved 0.25 with centerX 640 puts it at 640 - 200
    // + 100 = 540.
    effectsSlider.setX(centerX - 200 + prefs.getFloat("sound_effects", 1.0f) * 400);

    parent.setTouchAreaBindingOnActionDownEnabled(true);
    
    // Clearing the HUD and the chase entity removes the camera's HUD and stops it following any
    // entity while the overlay is up.
    camera.setHUD(null);
    camera.setChaseEntity(null);

    musicLabel = new Text(centerX - 160, baseY + 172, ResourceManager.getInstance().font1, "MFX",
        new TextOptions(HorizontalAlign.LEFT), ResourceManager.getInstance().vboManager);
    musicLabel.setScale(0.55f);
    background.attachChild(musicLabel);
    effectsLabel =
        new Text(centerX - 160, baseY + 336, ResourceManager.getInstance().font1, "SFX",
            new TextOptions(HorizontalAlign.LEFT), ResourceManager.getInstance().vboManager);
    effectsLabel.setScale(0.55f);
    background.attachChild(effectsLabel);
    
    // All content hangs off the background, so moving the scene to the camera centre, offset by 20
    // in Y, carries it all along.
    this.setPosition(camera.getCenterX(), camera.getCenterY()+20);

  }
}

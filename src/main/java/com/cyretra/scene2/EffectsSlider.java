/*
 * A draggable knob sets the sound-effects volume on SoundSettingsScene. A touch down starts a
 * drag. Each move places the knob at the touch X minus 300, clamped to the scene's minX..maxX, and
 * sets the sound manager's master volume from that position. Any other touch event ends the drag
 * and saves the volume to preferences.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class EffectsSlider extends ButtonSprite
{
  // ===========================================================
  // Fields
  // ===========================================================

  private boolean dragging = false;

  /**
   * The owning scene supplies the minX/maxX track bounds and the SharedPreferences the volume is
   * saved to.
   */
  private SoundSettingsScene settings;

  // ===========================================================
  // Constructors
  // ===========================================================

  EffectsSlider(final SoundSettingsScene settings, final float pX, final float pY,
      final ITiledTextureRegion pTextureRegion, final VertexBufferObjectManager vbo)
  {
    super(pX, pY, pTextureRegion, vbo);
    this.settings = settings;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
      final float pTouchAreaLocalY)
  {

    if (pSceneTouchEvent.isActionDown()) {
      dragging = true;
    }

    else if (pSceneTouchEvent.isActionMove()) {
      if (dragging) {
        // Moves are applied only while the knob already lies inside the track bounds.
        if (getX() >= settings.minX && getX() <= settings.maxX) {
          if (pSceneTouchEvent.getX() - 300 < settings.minX) {
            this.setX(settings.minX);
          } else if (pSceneTouchEvent.getX() - 300 > settings.maxX) {
            this.setX(settings.maxX);
          } else {
            this.setX(pSceneTouchEvent.getX() - 300);
          }
          // The volume is the knob's offset from minX over the 400-unit track: 0 at minX and 1 at
          // maxX. For example, with minX 440 a touch at X 840 puts the knob at 540, giving a
          // volume of 0.25.
          ResourceManager.getInstance().engine.getSoundManager().setMasterVolume((getX() - settings.minX) / 400);
        }
      }
    } else {
      // Up, cancel or any other event ends the drag and saves the position under sound_effects,
      // the key SoundSettingsScene reads to place this knob.
      dragging = false;

      settings.prefs.edit().putFloat("sound_effects", (getX() - settings.minX) / 400).commit();      
    }

    // The ButtonSprite handler still runs on every event, so the button's own state keeps
    // updating.
    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
  }
}

/*
 * A draggable knob sets the music volume on SoundSettingsScene. A touch down starts a drag. Each
 * move puts the knob at the touch X minus 300, clamped to the scene's minX..maxX, and sets the
 * music manager's master volume from it. Any other event ends the drag and stores the volume in
 * preferences.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class MusicSlider extends ButtonSprite
{
  // ===========================================================
  // Fields
  // ===========================================================

  private boolean dragging = false;

  /**
   * The owning scene provides the track bounds and the SharedPreferences that receive the saved
   * volume.
   */
  private SoundSettingsScene settings;

  // ===========================================================
  // Constructors
  // ===========================================================

  MusicSlider(final SoundSettingsScene settings, final float pX, final float pY,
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
        // A move is ignored unless the knob currently sits within minX..maxX.
        if (getX() >= settings.minX && getX() <= settings.maxX) {
          if (pSceneTouchEvent.getX() - 300 < settings.minX) {
            this.setX(settings.minX);
          } else if (pSceneTouchEvent.getX() - 300 > settings.maxX) {
            this.setX(settings.maxX);
          } else {
            this.setX(pSceneTouchEvent.getX() - 300);
          }
          // The volume maps the 400-unit track onto 0..1. For example, with minX 440 a touch at X
          // 1040 clamps the knob to maxX 840, giving 1.0.
          ResourceManager.getInstance().engine.getMusicManager().setMasterVolume((getX() - settings.minX) / 400);
        }
      }
    } else {
      // Up, cancel or any other event stops the drag and writes the position under sound_music,
      // which SoundSettingsScene reads back to place this knob.
      dragging = false;

      settings.prefs.edit().putFloat("sound_music", (getX() - settings.minX) / 400).commit();
    }

    // The superclass handler still sees every event, keeping the button state current.
    return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
  }
}

/*
 * The confirm button on the sound settings overlay responds to two touch events. A touch down
 * plays the shared click sound when it is loaded. A touch up replaces the parent scene's child
 * scene with the menu held by SoundSettingsScene.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

final class SoundSettingsConfirmButton extends ButtonSprite
{
  // ===========================================================
  // Fields
  // ===========================================================

  final SoundSettingsScene settings;
  private ResourceManager resources;

  final Scene scene;

  // ===========================================================
  // Constructors
  // ===========================================================

  SoundSettingsConfirmButton(final SoundSettingsScene settings, final float pX, final float pY,
      final ITiledTextureRegion pTextureRegion, 
      final VertexBufferObjectManager vbo, final ResourceManager resources, final Scene parent)
  {
    super(pX, pY, pTextureRegion, vbo);
    this.settings = settings;
    this.resources = resources;
    this.scene = parent;
  }

  // ===========================================================
  // Methods for/from SuperClass/Interfaces
  // ===========================================================

  @Override
  public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
      final float pTouchAreaLocalY)
  {
    // The superclass runs first, so the button's pressed state follows each event before this
    // method returns.
    super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
    
    if (pSceneTouchEvent.isActionUp()) {
      // The child-scene change is posted to the engine's update thread instead of being made
      // inside the touch callback, so the scene graph changes between updates.
      resources.engine.runOnUpdateThread(new Runnable() {
        @Override
        public void run() {
          scene.setChildScene(settings.childMenu);
        }
      });
      // Both paths return true, so every touch on this button is reported as handled.
      return true;
    }
    
    if (pSceneTouchEvent.isActionDown())
      if(ResourceManager.getInstance().clickSound != null) ResourceManager.getInstance().clickSound.play();
    return true;
  }
}

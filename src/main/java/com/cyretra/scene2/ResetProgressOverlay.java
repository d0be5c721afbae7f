/*
 * The constructor does all the work: it sizes a dim background from the world size held by
 * ResourceManager, keeps the passed entity for CancelButton, and hands the same scene to both
 * buttons so ConfirmButton can clear it and CancelButton can detach this overlay from it.
 */
package com.cyretra.scene2;

import com.cyretra.core.ResourceManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

/**
 * Modal overlay that asks to reset progress: dims the world and shows confirm and cancel buttons registered on the
 * given scene.
 */
public final class ResetProgressOverlay extends Rectangle {

	private float halfWidth;
	private float halfHeight;
	
	/**
	 * Package-visible so CancelButton can set its y back to 0 when the overlay is dismissed.
	 */
	Entity entity;
	public ResetProgressOverlay(VertexBufferObjectManager pVertexBufferObjectManager, Scene scene, Entity entity)
	{
		super(0, 0, ResourceManager.getInstance().worldWidth, ResourceManager.getInstance().worldWidth, pVertexBufferObjectManager);
		this.setColor(Color.TRANSPARENT);
		float levelSelectWidth = ResourceManager.getInstance().worldWidth;
		float levelSelectHeight = ResourceManager.getInstance().worldHeight;
		halfWidth = levelSelectWidth / 2;
		halfHeight = levelSelectHeight / 2;
		Rectangle back = new Rectangle(this.getWidth() / 2, this.getHeight() / 2, levelSelectWidth, levelSelectHeight, pVertexBufferObjectManager);
		back.setColor(Color.BLACK);
		back.setAlpha(0.5f);
		this.attachChild(back);
		
		this.entity = entity;
		
		// Both buttons sit 400 units below the vertical middle, confirm 120 to the right of center
		// and cancel 120 to the left, in this overlay's coordinates.
		ConfirmButton okButton = new ConfirmButton(this, halfWidth + 120, halfHeight - 400, ResourceManager.getInstance().confirmButton, ResourceManager.getInstance().vboManager, scene, ResourceManager.getInstance());
		CancelButton cancelButton = new CancelButton(this, halfWidth - 120, halfHeight - 400, ResourceManager.getInstance().cancelButton, ResourceManager.getInstance().vboManager, ResourceManager.getInstance(), scene);
		
		this.attachChild(okButton);
		this.attachChild(cancelButton);
		scene.registerTouchArea(okButton);
		scene.registerTouchArea(cancelButton);
		
	}
}

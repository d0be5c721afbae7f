/*
 * Draws repeating background layers that slide at a fraction of the camera's movement. Each update
 * turns the change in the camera's centre X into a shift of offsetY scaled by 0.2. Each draw
 * passes that offset to every layer, in the order added, and each layer multiplies it by its own
 * speed and tiles its shape across the view.
 */
package com.cyretra.scene2;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.shape.IShape;
import org.andengine.opengl.util.GLState;

@SuppressLint("WrongCall")
public final class ParallaxBackground  extends Entity{

	private float parallaxFactor = 0.2f;
	/**
	 * Static and only ever set to true; each ParallaxLayer reads it to take its tile size from the
	 * shape's width rather than its height.
	 */
	private static boolean horizontal=true;
	private float viewExtent = 0;
	private boolean followCamera = false;
	private Camera camera;
	private float lastCenter;
	
	private final ArrayList<ParallaxLayer> layers = new ArrayList<ParallaxLayer>();
	
	private int layerCount;
	private float offsetX;
	private float offsetY;
	private float scrollDelta;
	public ParallaxBackground() {

	}
	/**
	 * Only this constructor sets the camera that onManagedUpdate reads each frame, and it records
	 * the starting centre so the first update gives no jump.
	 */
	public ParallaxBackground(Camera camera, boolean horizontal, int viewExtent,
			boolean autoScroll) {
		this.camera = camera;
		this.followCamera = true;
		this.viewExtent = viewExtent;
		this.horizontal = true;
		lastCenter = camera.getCenterX();
	}
	
	@Override
	@SuppressLint("WrongCall")
	public final void onManagedDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		
		final float offsetX = this.offsetX;
		final float offsetY = this.offsetY;
		final ArrayList<ParallaxLayer> layers = this.layers;
		for(int i = 0; i < layerCount; i++){
			// Every layer's horizontal field is true, so each one is given offsetY.
			if(layers.get(i).horizontal)
				layers.get(i).drawTiled(pGLState, pCamera, offsetY,viewExtent,horizontal);
			else
				layers.get(i).drawTiled(pGLState, pCamera, offsetX,viewExtent,horizontal);
		}
	}
	@Override
	protected final void onManagedUpdate(float secondsElapsed)
	{
		float center=0;
		if(horizontal)
			center=camera.getCenterX();
		else 
			center=camera.getCenterY();
		// A camera moving right by 100 gives scrollDelta -100 and moves offsetY by -20.
		if( followCamera && lastCenter != center ){
			scrollDelta = lastCenter - center;
			lastCenter = center;
			offsetY += scrollDelta *(parallaxFactor);
			scrollDelta = 0;
		}
		offsetX += 0 * secondsElapsed;
		super.onManagedUpdate(secondsElapsed);
	}
	public final void addLayer(ParallaxLayer layer){
		layers.add(layer);
		layerCount++;
	}
	public static class ParallaxLayer {
		private IShape shape;
		private float speed,tileSize;
		final boolean horizontal=true;
		
		public ParallaxLayer(float speed, IShape sprite,boolean loop,
				int parallaxLayerDirection) {
			this.speed = speed;
			this.shape = sprite;
		if(ParallaxBackground.horizontal)
			tileSize = shape.getWidthScaled();
		else
			tileSize = shape.getHeightScaled();
		}

		public final void drawTiled(GLState pGLState, Camera pCamera, float offset,
				float viewExtent,boolean horizontal) {
			pGLState.pushModelViewGLMatrix();
			
			if( viewExtent == 0 ) {
				
				if(horizontal)
					viewExtent = pCamera.getWidth();
				else
					viewExtent = pCamera.getHeight();
				
			}

			// Java's % keeps the sign, so the loop shifts positive results back one tile: offset
			// 250, speed 1 and tile 200 give 250 % 200 = 50, which becomes -150, so the first tile
			// starts at or before the view's edge.
			offset = (offset * speed) % tileSize;

			while(offset > 0) {
				offset -= tileSize;
			}
			if(horizontal)
				pGLState.translateModelViewGLMatrixf(offset, 0, 0);
			else
				pGLState.translateModelViewGLMatrixf(0, offset, 0);
				
			// Tiles step by tileSize - 1, overlapping by one pixel, and the do-while draws at
			// least one tile, stopping once the offset reaches the view extent.
			do {
				shape.onDraw(pGLState, pCamera);
					if(horizontal)
					pGLState.translateModelViewGLMatrixf(tileSize - 1, 0, 0);	
					else
						pGLState.translateModelViewGLMatrixf(0, tileSize - 1, 0);
				offset += tileSize;
			} while(offset < viewExtent);

			// Popping restores the matrix pushed above, so these translations do not carry into
			// later drawing.
			pGLState.popModelViewGLMatrix();

		}

		/**
		 * Returns 0, 1 or 1000 unchanged through the fall-through cases and throws
		 * IllegalArgumentException for any other value.
		 */
		public static int validateEnum(int value) {
			switch(value){
				case 0:

				case 1:

				case 1000:

					return value;
				default:
			}
			throw new IllegalArgumentException((new StringBuilder()).append(value).append(" is not a valid enum EnumBoolean").toString());
		}
	}
}

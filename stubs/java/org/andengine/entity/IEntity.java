// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.color.Color;

/**
 * A node of the scene tree. Coordinates are AnchorCenter: getX/getY is the centre in the parent's
 * local coordinates; local coordinates start at the bottom-left corner, y up. See Entity.
 */
public interface IEntity extends IUpdateHandler, ITouchArea, IDisposable {
	IEntity getParent();
	void setParent(IEntity parent);
	boolean hasParent();
	void attachChild(IEntity child);
	boolean detachChild(IEntity child);
	void detachChildren();
	boolean detachSelf();
	int getChildCount();
	IEntity getChildByIndex(int index);
	void onAttached();
	void onDetached();
	int getZIndex();
	void setZIndex(int zIndex);
	void sortChildren();

	float getX();
	float getY();
	void setX(float x);
	void setY(float y);
	void setPosition(float x, float y);
	float getWidth();
	float getHeight();
	void setWidth(float width);
	void setHeight(float height);
	void setSize(float width, float height);
	float getWidthScaled();
	float getHeightScaled();
	float getScaleY();
	void setScale(float scale);
	void setScale(float scaleX, float scaleY);
	void setScaleX(float scaleX);
	void setScaleY(float scaleY);
	void setScaleCenterY(float scaleCenterY);
	float getRotation();
	void setRotation(float rotation);

	float[] getSceneCenterCoordinates();
	float[] convertLocalCoordinatesToSceneCoordinates(float x, float y);
	float[] convertSceneCoordinatesToLocalCoordinates(float x, float y);
	float[] getSceneCorners();
	boolean collidesWith(IEntity other);
	boolean isCulled(Camera camera);

	boolean isVisible();
	void setVisible(boolean visible);
	void setCullingEnabled(boolean cullingEnabled);
	float getAlpha();
	void setAlpha(float alpha);
	Color getColor();
	void setColor(Color color);
	void setColor(float red, float green, float blue);

	void registerEntityModifier(IEntityModifier entityModifier);
	void clearEntityModifiers();
	void registerUpdateHandler(IUpdateHandler updateHandler);
	void clearUpdateHandlers();
}

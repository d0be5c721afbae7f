// Stand-in for AndEngine (GLES2-AnchorCenter), written for this project from the project's calls.
// Not AndEngine's source: no published AndEngine code was recalled or fetched.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;

/**
 * The scene-tree node. Its box is 0..width x 0..height in local coordinates (origin bottom-left,
 * y up). Local to parent: scale about the scale centre, rotate (degrees, clockwise) about the
 * rotation centre (both relative to the size, default 0.5/0.5), then place the box so that its
 * centre is at (x, y). Scene coordinates apply this up to the root, the root included.
 * Each update: entity modifiers, then update handlers, then children (onManagedUpdate).
 * Nothing is drawn; preDraw/onDraw/onManagedDraw are never called by the stand-in.
 */
public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_ORDER = Comparator.comparingInt(IEntity::getZIndex);

	private IEntity parent;
	private final ArrayList<IEntity> children = new ArrayList<>();
	private final ArrayList<IEntityModifier> entityModifiers = new ArrayList<>();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<>();
	protected float x, y, width, height;
	protected float scaleX = 1, scaleY = 1, scaleCenterX = 0.5f, scaleCenterY = 0.5f;
	protected float rotation, rotationCenterX = 0.5f, rotationCenterY = 0.5f;
	protected boolean visible = true, ignoreUpdate, disposed;
	private final Color color = new Color(1, 1, 1, 1);
	private int zIndex;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float x, final float y) {
		this(x, y, 0, 0);
	}

	public Entity(final float x, final float y, final float width, final float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// ---- tree ----

	@Override public IEntity getParent() { return parent; }
	@Override public void setParent(final IEntity parent) { this.parent = parent; }
	@Override public boolean hasParent() { return parent != null; }
	@Override public int getChildCount() { return children.size(); }
	@Override public IEntity getChildByIndex(final int index) { return children.get(index); }
	@Override public void onAttached() { }
	@Override public void onDetached() { }
	@Override public int getZIndex() { return zIndex; }
	@Override public void setZIndex(final int zIndex) { this.zIndex = zIndex; }

	@Override
	public void attachChild(final IEntity child) {
		if (child.hasParent()) {
			throw new IllegalStateException("pEntity '" + child.getClass().getSimpleName() + "' already has a parent: '" + child.getParent().getClass().getSimpleName() + "'. New parent: '" + getClass().getSimpleName() + "'!");
		}
		children.add(child);
		child.setParent(this);
		child.onAttached();
	}

	@Override
	public boolean detachChild(final IEntity child) {
		if (!children.remove(child)) {
			return false;
		}
		child.setParent(null);
		child.onDetached();
		return true;
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : new ArrayList<>(children)) {
			detachChild(child);
		}
	}

	@Override
	public boolean detachSelf() {
		return parent != null && parent.detachChild(this);
	}

	/** Stable sort by z-index. */
	@Override
	public void sortChildren() {
		children.sort(Z_ORDER);
	}

	@Override
	public void dispose() {
		if (disposed) {
			throw new AlreadyDisposedException(getClass().getSimpleName() + " already disposed!");
		}
		disposed = true;
	}

	// ---- geometry ----

	@Override public float getX() { return x; }
	@Override public float getY() { return y; }
	@Override public void setX(final float x) { this.x = x; }
	@Override public void setY(final float y) { this.y = y; }
	@Override public float getWidth() { return width; }
	@Override public float getHeight() { return height; }
	@Override public void setWidth(final float width) { this.width = width; }
	@Override public void setHeight(final float height) { this.height = height; }
	@Override public float getWidthScaled() { return width * scaleX; }
	@Override public float getHeightScaled() { return height * scaleY; }
	@Override public float getScaleY() { return scaleY; }
	@Override public void setScaleX(final float scaleX) { this.scaleX = scaleX; }
	@Override public void setScaleY(final float scaleY) { this.scaleY = scaleY; }
	@Override public void setScaleCenterY(final float scaleCenterY) { this.scaleCenterY = scaleCenterY; }
	@Override public float getRotation() { return rotation; }
	@Override public void setRotation(final float rotation) { this.rotation = rotation; }

	@Override
	public void setPosition(final float x, final float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setSize(final float width, final float height) {
		setWidth(width);
		setHeight(height);
	}

	@Override
	public void setScale(final float scale) {
		setScale(scale, scale);
	}

	@Override
	public void setScale(final float scaleX, final float scaleY) {
		setScaleX(scaleX);
		setScaleY(scaleY);
	}

	/** Local point to the parent's local coordinates (in place). */
	protected void localToParent(final float[] point) {
		final float scx = scaleCenterX * width, scy = scaleCenterY * height;
		float px = (point[0] - scx) * scaleX + scx;
		float py = (point[1] - scy) * scaleY + scy;
		if (rotation != 0) {
			final double radians = Math.toRadians(rotation);
			final float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
			final float rcx = rotationCenterX * width, rcy = rotationCenterY * height;
			final float dx = px - rcx, dy = py - rcy;
			px = rcx + dx * cos + dy * sin;
			py = rcy - dx * sin + dy * cos;
		}
		point[0] = px + x - 0.5f * width;
		point[1] = py + y - 0.5f * height;
	}

	/** The parent's local point to this entity's local coordinates (in place). */
	protected void parentToLocal(final float[] point) {
		float px = point[0] - (x - 0.5f * width);
		float py = point[1] - (y - 0.5f * height);
		if (rotation != 0) {
			final double radians = Math.toRadians(rotation);
			final float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
			final float rcx = rotationCenterX * width, rcy = rotationCenterY * height;
			final float dx = px - rcx, dy = py - rcy;
			px = rcx + dx * cos - dy * sin;
			py = rcy + dx * sin + dy * cos;
		}
		final float scx = scaleCenterX * width, scy = scaleCenterY * height;
		point[0] = scaleX == 0 ? Float.NaN : (px - scx) / scaleX + scx;
		point[1] = scaleY == 0 ? Float.NaN : (py - scy) / scaleY + scy;
	}

	@Override
	public float[] convertLocalCoordinatesToSceneCoordinates(final float localX, final float localY) {
		final float[] point = {localX, localY};
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			if (entity instanceof Entity e) {
				e.localToParent(point);
			}
		}
		return point;
	}

	@Override
	public float[] convertSceneCoordinatesToLocalCoordinates(final float sceneX, final float sceneY) {
		final ArrayList<Entity> chain = new ArrayList<>();
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			if (entity instanceof Entity e) {
				chain.add(e);
			}
		}
		final float[] point = {sceneX, sceneY};
		for (int i = chain.size() - 1; i >= 0; i--) {
			chain.get(i).parentToLocal(point);
		}
		return point;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return convertLocalCoordinatesToSceneCoordinates(width * 0.5f, height * 0.5f);
	}

	/** The box's corners in scene coordinates: x0,y0 (bottom-left), x1,y1, x2,y2, x3,y3. */
	@Override
	public float[] getSceneCorners() {
		final float[] a = convertLocalCoordinatesToSceneCoordinates(0, 0);
		final float[] b = convertLocalCoordinatesToSceneCoordinates(width, 0);
		final float[] c = convertLocalCoordinatesToSceneCoordinates(width, height);
		final float[] d = convertLocalCoordinatesToSceneCoordinates(0, height);
		return new float[] {a[0], a[1], b[0], b[1], c[0], c[1], d[0], d[1]};
	}

	/** True when the two boxes overlap in scene coordinates (separating-axis test of two quads). */
	@Override
	public boolean collidesWith(final IEntity other) {
		final float[] p = getSceneCorners();
		final float[] q = other.getSceneCorners();
		return !separated(p, q) && !separated(q, p);
	}

	private static boolean separated(final float[] p, final float[] q) {
		for (int i = 0; i < 4; i++) {
			final int j = (i + 1) % 4;
			final float nx = -(p[2 * j + 1] - p[2 * i + 1]), ny = p[2 * j] - p[2 * i];
			if (nx == 0 && ny == 0) {
				continue;
			}
			float pMin = Float.MAX_VALUE, pMax = -Float.MAX_VALUE, qMin = Float.MAX_VALUE, qMax = -Float.MAX_VALUE;
			for (int k = 0; k < 4; k++) {
				final float pv = p[2 * k] * nx + p[2 * k + 1] * ny;
				final float qv = q[2 * k] * nx + q[2 * k + 1] * ny;
				pMin = Math.min(pMin, pv);
				pMax = Math.max(pMax, pv);
				qMin = Math.min(qMin, qv);
				qMax = Math.max(qMax, qv);
			}
			if (pMax < qMin || qMax < pMin) {
				return true;
			}
		}
		// Degenerate boxes (zero size) fall back to their bounding boxes.
		return boundsSeparated(p, q);
	}

	private static boolean boundsSeparated(final float[] p, final float[] q) {
		float[] pb = bounds(p), qb = bounds(q);
		return pb[2] < qb[0] || qb[2] < pb[0] || pb[3] < qb[1] || qb[3] < pb[1];
	}

	private static float[] bounds(final float[] corners) {
		final float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
		for (int k = 0; k < 4; k++) {
			b[0] = Math.min(b[0], corners[2 * k]);
			b[1] = Math.min(b[1], corners[2 * k + 1]);
			b[2] = Math.max(b[2], corners[2 * k]);
			b[3] = Math.max(b[3], corners[2 * k + 1]);
		}
		return b;
	}

	/** True when the entity's scene box lies wholly outside the camera rectangle. */
	@Override
	public boolean isCulled(final Camera camera) {
		final float[] b = bounds(getSceneCorners());
		return !camera.isRectangleVisible(b[0], b[1], b[2] - b[0], b[3] - b[1]);
	}

	/** Scene point inside the box (through scale, rotation and parents). */
	@Override
	public boolean contains(final float sceneX, final float sceneY) {
		final float[] local = convertSceneCoordinatesToLocalCoordinates(sceneX, sceneY);
		return local[0] >= 0 && local[0] <= width && local[1] >= 0 && local[1] <= height;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent sceneTouchEvent, final float touchAreaLocalX, final float touchAreaLocalY) {
		return false;
	}

	// ---- look ----

	@Override public boolean isVisible() { return visible; }
	@Override public void setVisible(final boolean visible) { this.visible = visible; }
	/**
	 * Empty in this stub, so the flag is dropped and isCulled keeps testing the camera whatever is
	 * passed; AndEngine's Entity stores the culling flag.
	 */
	@Override public void setCullingEnabled(final boolean cullingEnabled) { }
	@Override public float getAlpha() { return color.getAlpha(); }
	@Override public void setAlpha(final float alpha) { color.setAlpha(alpha); }
	/** The entity's own colour object (alpha included). */
	@Override public Color getColor() { return color; }
	@Override public void setColor(final Color color) { this.color.set(color); }
	@Override public void setColor(final float red, final float green, final float blue) { color.set(red, green, blue); }

	// ---- behaviour ----

	@Override public void registerEntityModifier(final IEntityModifier entityModifier) { entityModifiers.add(entityModifier); }
	@Override public void clearEntityModifiers() { entityModifiers.clear(); }
	@Override public void registerUpdateHandler(final IUpdateHandler updateHandler) { updateHandlers.add(updateHandler); }
	@Override public void clearUpdateHandlers() { updateHandlers.clear(); }

	@Override
	public void onUpdate(final float secondsElapsed) {
		if (!ignoreUpdate) {
			onManagedUpdate(secondsElapsed);
		}
	}

	/** Modifiers, then update handlers, then children. Invisible entities are updated too. */
	protected void onManagedUpdate(final float secondsElapsed) {
		if (!entityModifiers.isEmpty()) {
			for (final IEntityModifier modifier : new ArrayList<>(entityModifiers)) {
				if (entityModifiers.contains(modifier)) {
					modifier.onUpdate(secondsElapsed, this);
					if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
						entityModifiers.remove(modifier);
					}
				}
			}
		}
		if (!updateHandlers.isEmpty()) {
			for (final IUpdateHandler handler : new ArrayList<>(updateHandlers)) {
				if (updateHandlers.contains(handler)) {
					handler.onUpdate(secondsElapsed);
				}
			}
		}
		if (!children.isEmpty()) {
			for (final IEntity child : new ArrayList<>(children)) {
				if (child.getParent() == this) {
					child.onUpdate(secondsElapsed);
				}
			}
		}
	}

	/** Restores visibility, scale, rotation and colour; resets modifiers, handlers and children. */
	@Override
	public void reset() {
		visible = true;
		ignoreUpdate = false;
		scaleX = scaleY = 1;
		rotation = 0;
		color.set(1, 1, 1, 1);
		for (final IEntityModifier modifier : new ArrayList<>(entityModifiers)) {
			modifier.reset();
		}
		for (final IUpdateHandler handler : new ArrayList<>(updateHandlers)) {
			handler.reset();
		}
		for (final IEntity child : new ArrayList<>(children)) {
			child.reset();
		}
	}

	// ---- drawing hooks (never called: nothing is drawn) ----

	protected void preDraw(final GLState glState, final Camera camera) {
	}

	public void onDraw(final GLState glState, final Camera camera) {
	}

	protected void postDraw(final GLState glState, final Camera camera) {
	}

	protected void onManagedDraw(final GLState glState, final Camera camera) {
		preDraw(glState, camera);
		onDraw(glState, camera);
		postDraw(glState, camera);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[x=" + x + ", y=" + y + ", w=" + width + ", h=" + height + "]";
	}
}

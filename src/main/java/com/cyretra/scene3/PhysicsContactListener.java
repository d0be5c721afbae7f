/*
 * Box2D contact listener that sorts each contact by the two bodies' user data, either a tag string
 * or a PlayerProfile for a creature, and turns it into shared scene state. beginContact and
 * endContact keep footContacts, onGround, trapContact and enemyContact in step, so the scene reads
 * these flags rather than handling collisions itself. Creature contacts apply hits directly, stars
 * and bullets get their physics adjusted, and preSolve lets the player and creatures pass through
 * each other. Every rule is tested with fixtures A and B in both orders, since either body may
 * come as A.
 */
package com.cyretra.scene3;

import android.util.Log;

import com.cyretra.obstacle.creature.Creature;
import com.cyretra.scene2.PlayerProfile;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

final class PhysicsContactListener implements ContactListener {

	private GameScene scene;

	PhysicsContactListener(GameScene s) {
		scene = s;
	}

	@Override
	public void beginContact(Contact contact) {
		final Fixture x1 = contact.getFixtureA();
		final Fixture x2 = contact.getFixtureB();

		// Both user data values must be set before any equals test on them.
		if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null) {
			if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("ground")) {
				// Only the player's fixture tagged foot counts toward standing.
				if (x2.getUserData().toString().equals("foot")) {

					scene.onGround = true;
					// footContacts counts ground fixtures under the foot, and landing effects run
					// only on the step from 0 to 1. Example: standing across two ground tiles
					// gives 2, and leaving one still leaves the player grounded.
					if (scene.footContacts == 0) {
						scene.player.markGrounded();
						scene.player.footOnGround = true;
						scene.player.jumped = false;
						scene.player.stopAnimation();
						// A foot landing with no horizontal velocity shows the idle tile, as long
						// as health is above 0.
						if (x2.getBody().getLinearVelocity().x == 0) {
							if (scene.player.getHealth() > 0)
								scene.player.setIdleTile();
						}
						// With movement locked, the run animation restarts after the stopAnimation
						// above.
						if (scene.player.isMovementLocked() && !scene.player.isAnimationRunning())
							scene.player.playRunAnimation();
					}
					// Incremented on every foot-ground begin, including when the player is already
					// grounded.
					scene.footContacts++;

				}
			}

			else if (x1.getBody().getUserData().equals("player") && x2.getBody().getUserData().equals("ground")) {
				// Same landing rule as above, with x1 as the player.
				if (x1.getUserData().toString().equals("foot")) {

					scene.onGround = true;
					if (scene.footContacts == 0) {
						scene.player.markGrounded();
						scene.player.footOnGround = true;
						scene.player.jumped = false;
						scene.player.stopAnimation();
						if (x1.getBody().getLinearVelocity().x == 0) {
							if (scene.player.getHealth() > 0)
								scene.player.setIdleTile();
						}
						if (scene.player.isMovementLocked() && !scene.player.isAnimationRunning())
							scene.player.playRunAnimation();
					}
					scene.footContacts++;
				}
			}

			else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("trap")) {
				// Cleared in endContact for the same pair.
				scene.trapContact = true;
			}

			else if (x2.getBody().getUserData().equals("trap") && x1.getBody().getUserData().equals("player")) {
				scene.trapContact = true;
			}

			else if (x2.getBody().getUserData().equals("star") && x1.getBody().getUserData().equals("ground")) {
				// The star's first fixture becomes a sensor and passes through when the star's y
				// is below the ground body's y minus both first-fixture radii; otherwise it is
				// solid. Example: ground y 10 and radii of 0.5 each give a limit of 9, so a star
				// at 8.5 passes through and one at 9.5 collides.
				if (x2.getBody().getPosition().y < x1.getBody().getPosition().y
						- x1.getBody().getFixtureList().get(0).getShape().getRadius()
						- x2.getBody().getFixtureList().get(0).getShape().getRadius())
					x2.getBody().getFixtureList().get(0).setSensor(true);
				else {
					x2.getBody().getFixtureList().get(0).setSensor(false);

				}
			} else if (x2.getBody().getUserData().equals("ground") && x1.getBody().getUserData().equals("star")) {
				// The same rule with the roles swapped: x1 is the star here.
				if (x1.getBody().getPosition().y < x2.getBody().getPosition().y
						- x2.getBody().getFixtureList().get(0).getShape().getRadius()
						- x1.getBody().getFixtureList().get(0).getShape().getRadius())
					x1.getBody().getFixtureList().get(0).setSensor(true);
				else {
					x1.getBody().getFixtureList().get(0).setSensor(false);

				}
			} else if (x2.getBody().getUserData().equals("bullet")
					&& (x1.getBody().getUserData().equals("ground") || x1.getBody().getUserData().equals("physics"))) {
				// On each touch the bullet's y velocity is set to 8 and its x velocity is kept.
				x2.getBody().setLinearVelocity(new Vector2(x2.getBody().getLinearVelocity().x, 8));
			} else if ((x2.getBody().getUserData().equals("ground") || x2.getBody().getUserData().equals("physics"))
					&& x1.getBody().getUserData().equals("bullet")) {
				x1.getBody().setLinearVelocity(new Vector2(x1.getBody().getLinearVelocity().x, 8));
			} else if (x2.getBody().getUserData().equals("player")
					&& x1.getBody().getUserData() instanceof PlayerProfile) {
				// Touching a creature only raises enemyContact; preSolve disables the physical
				// response for this pair.
				scene.enemyContact = true;
			} else if (x2.getBody().getUserData() instanceof PlayerProfile
					&& x1.getBody().getUserData().equals("player")) {
				scene.enemyContact = true;
			} else if (x2.getBody().getUserData() instanceof PlayerProfile
					&& x1.getBody().getUserData().equals("trap")) {
				// A creature on a trap is hit only while exposed, and clearing exposed keeps the
				// same exposure from hitting it twice.
				Creature c = ((PlayerProfile) x2.getBody().getUserData()).getData();
				if (c.exposed) {
					c.hit(-1);
					c.exposed = false;
				}

			} else if (x1.getBody().getUserData() instanceof PlayerProfile
					&& x2.getBody().getUserData().equals("trap")) {
				Creature c = ((PlayerProfile) x1.getBody().getUserData()).getData();
				if (c.exposed) {
					c.hit(-1);
					c.exposed = false;
				}
			}

			else if (x2.getBody().getUserData() instanceof PlayerProfile
					&& x1.getBody().getUserData() instanceof PlayerProfile) {
				Log.e("aa", "kolizja");
				Creature c1 = ((PlayerProfile) x1.getBody().getUserData()).getData();
				Creature c2 = ((PlayerProfile) x2.getBody().getUserData()).getData();
				// If both creatures are exposed, each live one is hit. Otherwise only the
				// one facing an exposed creature is hit.
				if (c1.exposed && c2.exposed) {
					if (!c1.isDead()) {
						c1.hit(-1);
					}
					if (!c2.isDead()) {
						c2.hit(-1);
					}
				}

				else if (c1.exposed) {

					if (!c2.isDead()) {
						c2.hit(-1);
					}
				} else if (c2.exposed) {
					Log.e("1", "e2 slide");
					if (!c1.isDead()) {
						c1.hit(-1);
					}
				} else if (!c1.isDead() && !c2.isDead()) {
					// neither creature can be hit: both bounce back horizontally
					x1.getBody().setLinearVelocity(-x1.getBody().getLinearVelocity().x,
							x1.getBody().getLinearVelocity().y);
					x2.getBody().setLinearVelocity(-x2.getBody().getLinearVelocity().x,
							x2.getBody().getLinearVelocity().y);
				}
			}

		}
	}

	@Override
	public void endContact(Contact contact) {
		final Fixture x1 = contact.getFixtureA();
		final Fixture x2 = contact.getFixtureB();

		if (x1.getBody().getUserData() != null && x2.getBody().getUserData() != null) {
			if (x1.getBody().getUserData().equals("ground") && x2.getBody().getUserData().equals("player")) {
				// Ending a foot contact matters only while the player is alive and the body is
				// active; with an inactive body the counter is left alone.
				if (x2.getUserData().toString().equals("foot") && scene.player.getHealth() > 0
						&& scene.player.getBody().isActive()) {
					// Only the last foot contact leaving, going from 1 to 0, makes the player
					// airborne.
					if (scene.footContacts == 1) {
						scene.player.footOnGround = false;
						scene.player.markAirborne();
						scene.player.stopAnimation();
						if (scene.player.getHealth() > 0) {
							// After a jump the foot leaving the ground shows the jump pose; walking
							// off an edge shows the falling tile.
							if (scene.player.jumped) {
								scene.player.playIdleAnimation();
								scene.player.jumped = false;
							} else {
								scene.player.setFallingTile();
								// At run speed, walking off an edge starts with a y velocity of 3.8.
								if (scene.player.getSpeedMode() == 2)
									scene.player.getBody().setLinearVelocity(
											scene.player.getBody().getLinearVelocity().x, 3.8f);
							}
						}
					}
					// The counter is clamped at 0, so an unmatched end cannot leave it negative.
					scene.footContacts--;
					if (scene.footContacts < 0)
						scene.footContacts = 0;
				}
			}

			else if (x2.getBody().getUserData().equals("ground") && x1.getBody().getUserData().equals("player")) {
				// Same as above, with x1 as the player.
				if (x1.getUserData().toString().equals("foot") && scene.player.getHealth() > 0
						&& scene.player.getBody().isActive()) {
					if (scene.footContacts == 1) {
						scene.player.footOnGround = false;
						scene.player.markAirborne();
						scene.player.stopAnimation();
						if (scene.player.getHealth() > 0) {
							if (scene.player.jumped) {
								scene.player.playIdleAnimation();
								scene.player.jumped = false;
							} else {
								scene.player.setFallingTile();
								if (scene.player.getSpeedMode() == 2)
									scene.player.getBody().setLinearVelocity(
											scene.player.getBody().getLinearVelocity().x, 3.8f);
							}

						}
					}
					scene.footContacts--;
					if (scene.footContacts < 0)
						scene.footContacts = 0;
				}
			}

			else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData().equals("trap")) {
				// The trap and enemy flags are plain booleans, so any end for the pair clears
				// them.
				scene.trapContact = false;
			}

			else if (x2.getBody().getUserData().equals("trap") && x1.getBody().getUserData().equals("player")) {
				scene.trapContact = false;
			} else if (x2.getBody().getUserData().equals("player")
					&& x1.getBody().getUserData() instanceof PlayerProfile) {
				scene.enemyContact = false;
			} else if (x2.getBody().getUserData() instanceof PlayerProfile
					&& x1.getBody().getUserData().equals("player")) {
				scene.enemyContact = false;
			}
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		final Fixture x1 = contact.getFixtureA();
		final Fixture x2 = contact.getFixtureB();

		// Contacts with a missing fixture or missing user data are left as they are.
		if (x2 == null || x1 == null || x1.getBody().getUserData() == null
				|| x2.getBody().getUserData() == null) {
		} else if (x2.getBody().getUserData().equals("player") && x1.getBody().getUserData() instanceof PlayerProfile) {
			// The contact is disabled on every solve step, so the bodies overlap without pushing
			// each other while beginContact and endContact still report the touch.
			contact.setEnabled(false);
		} else if (x2.getBody().getUserData() instanceof PlayerProfile && x1.getBody().getUserData().equals("player")) {
			contact.setEnabled(false);
		}
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {

	}

}

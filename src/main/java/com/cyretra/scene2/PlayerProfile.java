/*
 * A serializable profile holds one Creature, returned by getData; it is null when the profile is
 * built with the no-argument constructor.
 */
package com.cyretra.scene2;

import com.cyretra.obstacle.creature.Creature;

import java.io.Serializable;

public final class PlayerProfile implements Serializable {
	private Creature data;

	public PlayerProfile() {
	}

	public PlayerProfile(String name, Creature data) {
		this.data = data;
	}

	public Creature getData() {
		return data;
	}
}

/*
 * Gives MGEvent a concrete subclass whose hooks for running, input and drawing all do nothing, so
 * all behaviour comes from MGEvent.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGEvent;

import javax.microedition.lcdui.Graphics;

/**
 * The game's event object. Its scripts use only the types that MGEvent.Run handles, so the hooks
 * have nothing to add.
 */
public class dsEvent extends MGEvent {

	public void runEvent() {
	}

	public void dispose() {
	}

	public void initEvent() {
	}

	public void KeyPressed(int keyCode) {
	}

	public void KeyReleased(int keyReleased) {
	}

	public void PointerReleased(float x, float y) {
	}

	public void PointerMove(float x, float y) {
	}

	public void pointerPressed(float x, float y) {
	}

	public void drawEvent(Graphics g) {
	}
}

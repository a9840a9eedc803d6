/*
 * Command that repaints an HScene by calling its update with a stored Graphics; release drops both
 * references, so execute must not run after release.
 */
package com.cl.bdj.main;

import com.cl.bdj.event.BDJCommand;

import java.awt.Graphics;

import org.havi.ui.HScene;

final class PaintCommand implements BDJCommand
{
	private Graphics graphics = null;

	private HScene scene = null;

	public PaintCommand(HScene scene, Graphics graphics)
	{
		this.scene = scene;
		this.graphics = graphics;
	}

	public final void execute()
	{
		this.scene.update(this.graphics);
	}

	public final void release()
	{
		this.scene = null;
		this.graphics = null;
	}

	public final String toString()
	{
		return "BDJPaintCommand:HScene<" + this.scene + ">,Graphics<" + this.graphics + ">";
	}
}

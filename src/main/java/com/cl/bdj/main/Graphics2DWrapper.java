/*
 * Decorates a Graphics2D as a DVBGraphics so that every call passes through one place. Each traced
 * method first runs trace, which checks that no wrapper is nested and logs the call when graphic
 * command dumping is on, and then forwards the call to the wrapped object. Calls that put pixels
 * down then tell BDRootScene that the scene is dirty. State, clip and transform calls are
 * forwarded without that notice. DVBBufferedImage arguments are swapped for their inner image
 * before drawing, and create wraps the copy it makes, so derived contexts keep the same behaviour.
 */
package com.cl.bdj.main;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.ImageObserver;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.util.Map;
import java.text.AttributedCharacterIterator;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBBufferedImage;
import org.dvb.ui.DVBGraphics;

/**
 * 包装一个 Graphics2D（DVBGraphics 或 JDK 的）：转发所有绘图命令，可选地输出跟踪信息，
 * 并在绘制后通知 BDRootScene 画面已变脏
 *
 */
public class Graphics2DWrapper extends DVBGraphics {

	/**
	 * Read once when the class loads, so changing the registry setting later does not turn logging
	 * on or off for this run.
	 */
	private static final boolean dumpEnabled = RegistryHelper
			.isDumpGraphicCommand();
	/**
	 * Counts constructions and supplies instanceId, which only toString reads.
	 */
	private static int instanceCount = 0;
	/**
	 * Receives every forwarded call; it is assigned only in the constructor.
	 */
	private Graphics2D wrappedGraphics;
	// 取构造前的计数值作为编号
	private final int instanceId = instanceCount;

	/**
	 * @param g 被包装的 graphic
	 */
	public Graphics2DWrapper(Graphics2D g) {
		// Example: when no wrapper exists yet, this object gets id 0 and leaves the counter at 1,
		// so the next wrapper gets id 1.
		instanceCount++;
		// wrappedGraphics is still null at this point, so the nesting check in trace passes on
		// this first call.
		trace("[Graphics2DWrapper]Graphics2DWrapper.<init>");
		wrappedGraphics = g; // 保存一份
	}

	/**
	 * Besides marking the scene dirty, a clear also records a clean command on the root scene.
	 */
	public void clearRect(int x, int y, int width, int height) {
		trace("[Graphics2DWrapper]clearRect()");
		wrappedGraphics.clearRect(x, y, width, height);
		BDRootScene.notifyDirty();
		// If getRootScene returns null, the call throws NullPointerException, which is dropped so
		// that the clear itself still completes without error.
		try {
			BDRootScene.getRootScene().setCleanCommand();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Narrowing the clip changes no pixels, so no dirty notice is sent.
	 */
	public void clipRect(int x0, int y0, int width, int height) {
		trace(new StringBuffer().append("[Graphics2DWrapper]clipRect(")
				.append(x0).append(", ").append(y0).append(", ").append(width)
				.append(", ").append(height).append(")").toString());
		wrappedGraphics.clipRect(x0, y0, width, height);
	}

	/**
	 * Copying an area changes pixels at the destination, so it is treated as a drawing call.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		trace("[Graphics2DWrapper]copyArea");
		wrappedGraphics.copyArea(x, y, width, height, dx, dy);
		BDRootScene.notifyDirty();
	}

	public Graphics create() {
		trace("[Graphics2DWrapper]create");
		// Graphics.create gives an independent copy of the state, so clip or transform changes on
		// the returned wrapper do not affect this one.
		Graphics copy = wrappedGraphics.create();
		// The cast on the return line needs a Graphics2D copy; any other type is reported through
		// the assertion first.
		if (!(copy instanceof Graphics2D))
			BDJAssert.doAssert(false);
		return new Graphics2DWrapper((Graphics2D) copy);
	}

	public void dispose() {
		// Only the wrapped object is disposed; no dirty notice is sent, and the wrapper keeps its
		// reference, so later calls reach a disposed Graphics.
		trace("[Graphics2DWrapper]dispose");
		wrappedGraphics.dispose();
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		trace("[Graphics2DWrapper]drawArc");
		wrappedGraphics.drawArc(x, y, width, height, startAngle, arcAngle);
		BDRootScene.notifyDirty();
	}

	/**
	 * The JDK draws no DVBBufferedImage (an Image, not a BufferedImage): its wrapped image is drawn.
	 */
	private static Image image(Image img) {
		return img instanceof DVBBufferedImage ? ((DVBBufferedImage) img).getImage() : img;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor,
			ImageObserver observer) {
		trace("[Graphics2DWrapper]drawImage2");
		boolean drawImage;
		// The finally block sends the dirty notice even when the draw throws; the exception then
		// propagates and no value is returned.
		try {
			drawImage = wrappedGraphics.drawImage(image(img), x, y, bgcolor, observer);
		} finally {
			
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	/**
	 * The detailed message is built on every call, even when dumping is off, because trace decides
	 * whether to log only after it receives the string.
	 */
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		trace(new StringBuffer().append("[Graphics2DWrapper]drawImage0(")
				.append(img).append(", ").append(x).append(", ").append(y)
				.append(", ").append(observer).append(")").toString());
		boolean drawImage;
		try {
			drawImage = wrappedGraphics.drawImage(image(img), x, y, observer);
		} finally {
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
			Color bgcolor, ImageObserver observer) {
		trace("[Graphics2DWrapper]drawImage3");
		boolean drawImage;
		try {
			drawImage = wrappedGraphics.drawImage(image(img), x, y, width, height,
					bgcolor, observer);
		} finally {
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
			ImageObserver observer) {
		trace("[Graphics2DWrapper]drawImage1");
		boolean drawImage;
		try {
			drawImage = wrappedGraphics.drawImage(image(img), x, y, width, height,
					observer);
		} finally {
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	/**
	 * The source rectangle (sx1,sy1)-(sx2,sy2) is scaled into the destination (dx1,dy1)-(dx2,dy2);
	 * for example, source 0,0-10,10 into 0,0-20,20 draws each source pixel as a 2x2 block.
	 */
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor,
			ImageObserver observer) {
		trace("[Graphics2DWrapper]drawImage5");
		boolean drawImage;
		try {
			drawImage = wrappedGraphics.drawImage(image(img), dx1, dy1, dx2, dy2, sx1,
					sy1, sx2, sy2, bgcolor, observer);
		} finally {
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		trace(new StringBuffer()
				.append("[Graphics2DWrapper]drawImage4(")
				.append(img)
				.append(", ")
				.append(dx1)
				.append(", ")
				.append(dy1)
				.append(", ")
				.append(dx2)
				.append(", ")
				.append(dy2)
				.append(", ")
				.append(sx1)
				.append(", ")
				.append(sy1)
				.append(", ")
				.append(sx2)
				.append(", ")
				.append(sy2)
				.append(", ")
				.append(observer)
				.append(")")
				.toString());
		boolean drawImage;
		try {
			drawImage = wrappedGraphics.drawImage(image(img), dx1, dy1, dx2, dy2, sx1,
					sy1, sx2, sy2, observer);
		} finally {
			BDRootScene.notifyDirty();
		}
		return drawImage;
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		trace("[Graphics2DWrapper]drawLine");
		wrappedGraphics.drawLine(x1, y1, x2, y2);
		BDRootScene.notifyDirty();
	}

	public void drawOval(int x, int y, int width, int height) {
		trace("[Graphics2DWrapper]drawOval");
		wrappedGraphics.drawOval(x, y, width, height);
		BDRootScene.notifyDirty();
	}

	/**
	 * Only the first nPoints entries of each array are used, and the outline closes back to the
	 * first point, unlike drawPolyline below.
	 */
	public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {
		trace("[Graphics2DWrapper]drawPolygon");
		wrappedGraphics.drawPolygon(xPoints, yPoints, nPoints);
		BDRootScene.notifyDirty();
	}

	public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
		trace("[Graphics2DWrapper]drawPolyline");
		wrappedGraphics.drawPolyline(xPoints, yPoints, nPoints);
		BDRootScene.notifyDirty();
	}

	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		trace(new StringBuffer().append("[Graphics2DWrapper]drawRoundRect(")
				.append(x).append(", ").append(y).append(", ").append(width)
				.append(", ").append(height).append(", ").append(arcWidth)
				.append(", ").append(arcHeight).append(")").toString());
		wrappedGraphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
		BDRootScene.notifyDirty();
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		trace("[Graphics2DWrapper]drawString1");
		wrappedGraphics.drawString(iterator, x, y);
		BDRootScene.notifyDirty();
	}

	public void drawString(String s, int x, int y) {
		trace(new StringBuffer()
				.append("[Graphics2DWrapper]drawString = <")
				.append(s != null ? s : "").append(">, position = (")
				.append(x).append(", ").append(y).append(")").toString());
		// A null string is logged as empty and then dropped, with no drawing and no dirty notice.
		if (s == null)
			return;
		wrappedGraphics.drawString(s, x, y);
		BDRootScene.notifyDirty();
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		trace("[Graphics2DWrapper]fillArc");
		wrappedGraphics.fillArc(x, y, width, height, startAngle, arcAngle);
		BDRootScene.notifyDirty();
	}

	public void fillOval(int x, int y, int width, int height) {
		trace("[Graphics2DWrapper]fillOval");
		wrappedGraphics.fillOval(x, y, width, height);
		BDRootScene.notifyDirty();
	}

	public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
		trace("[Graphics2DWrapper]fillPolygon");
		wrappedGraphics.fillPolygon(xPoints, yPoints, nPoints);
		BDRootScene.notifyDirty();
	}

	public void fillRect(int x, int y, int width, int height) {
		trace(new StringBuffer().append("[Graphics2DWrapper]fillRect(")
				.append(x).append(", ").append(y).append(", ").append(width)
				.append(",").append(height).append(")").toString());
		wrappedGraphics.fillRect(x, y, width, height);
		BDRootScene.notifyDirty();
	}

	 public void fillRoundRect(int x,int y,int width,int height,int arcWidth,int arcHeight)
	   {
		 trace("[Graphics2DWrapper]fillRoundRect");
		 wrappedGraphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
		 BDRootScene.notifyDirty();
	   }
	 

	 public int[] getAvailableCompositeRules()
	   {
		 trace("[Graphics2DWrapper]getAvailableCompositeRules");
		 // The wrapped Graphics2D knows all eight rules; DVBAlphaComposite numbers them as AlphaComposite does.
		 return new int[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	   }
	 

	 public Shape getClip()
	   {
		 trace("[Graphics2DWrapper]getClip()");
		 return wrappedGraphics.getClip();
	   }
	 

	 public Rectangle getClipBounds()
	   {
		 trace("[Graphics2DWrapper]getClipBounds");
		 return wrappedGraphics.getClipBounds();
	   }
	 

	 public Color getColor()
	   {
		 trace("[Graphics2DWrapper]getColor");
		 return wrappedGraphics.getColor();
	   }
	 

	 public Composite getComposite()
	   {
		 trace("[Graphics2DWrapper]getComposite");
		 return wrappedGraphics.getComposite();
	   }
	 

	 public GraphicsConfiguration getDeviceConfiguration()
	   {
		 trace("[Graphics2DWrapper]getDeviceConfiguration");
		 return wrappedGraphics.getDeviceConfiguration();
	   }
	 

	 public DVBAlphaComposite getDVBComposite()
	   {
		 trace("[Graphics2DWrapper]getDVBComposite()");
		 // The cast needs the wrapped composite to be an AlphaComposite; a different Composite set
		 // through setComposite throws ClassCastException here.
		 AlphaComposite a = (AlphaComposite) wrappedGraphics.getComposite();
		 return DVBAlphaComposite.getInstance(a.getRule(), a.getAlpha());
	   }
	 

	 public Font getFont()
	   {
		 trace("[Graphics2DWrapper]getFont");
		 return wrappedGraphics.getFont();
	   }

	 public FontMetrics getFontMetrics(Font font)
	   {
		 trace("[Graphics2DWrapper]getFontMetrics");
		 return wrappedGraphics.getFontMetrics(font);
	   }
	 
	 

	 public Stroke getStroke()
	   {
		 trace("[Graphics2DWrapper]getStroke");
		 return wrappedGraphics.getStroke();
	   }
	 

	 /**
	  * Replaces the clip outright, whereas clipRect above intersects the new rectangle with the
	  * current clip.
	  */
	 public void setClip(int clipX,int clipY,int clipWidth,int clipHeight)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]setClip(").append(clipX).
		          append(", ").append(clipY).append(", ").append(clipWidth).append(", ").append(clipHeight).
		          append(")").toString());
		 wrappedGraphics.setClip(clipX, clipY, clipWidth, clipHeight);
	   }
	 

	 public void setClip(Shape clip)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]setClip(").append(clip)
		          .append(")").toString());
		 wrappedGraphics.setClip(clip);
	   }
	 

	 public void setColor(Color c)
	   {
		 // The message reads c.getAlpha() before forwarding, so a null colour throws
		 // NullPointerException here and the wrapped colour stays as it was.
		 trace(new StringBuffer().append("[Graphics2DWrapper]setColor(").append(c)
		          .append(", ").append(c.getAlpha()).append(")").toString());

		 wrappedGraphics.setColor(c);
	   }
	 

	 public void setComposite(Composite comp)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]setComposite(").append(comp).
		          append(")").toString());
		 wrappedGraphics.setComposite(comp);
	   }
	 

	 public void setDVBComposite(DVBAlphaComposite c)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]setDVBComposite(").append(c.getRule()).append(")").toString());

		 // c must not be null. Its rule and alpha become an equivalent AlphaComposite, which
		 // getDVBComposite converts back the other way.
		 wrappedGraphics.setComposite(AlphaComposite.getInstance(c.getRule(), c.getAlpha()));
	   }
	 

	 public void setFont(Font font)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]setFont(").append(font).
		          append(")").toString());
		 wrappedGraphics.setFont(font);
	   }
	 

	 public void setPaintMode()
	   {
		 trace("[Graphics2DWrapper]setPaintMode");
		 wrappedGraphics.setPaintMode();
	   }
	 

	 public void setStroke(Stroke s)
	   {
		 trace("[Graphics2DWrapper]setStroke");
		 wrappedGraphics.setStroke(s);
	   }
	 

	 /**
	  * In XOR mode, pixels flip between the current colour and c1; setPaintMode returns to plain
	  * overwriting.
	  */
	 public void setXORMode(Color c1)
	   {
		 trace("[Graphics2DWrapper]setXORMode");
		 wrappedGraphics.setXORMode(c1);
	   }
	 

	 /**
	  * Shows instanceId next to the wrapped object, so wrappers made by create can be told apart
	  * in the logs.
	  */
	 public String toString()
	   {
		 return new StringBuffer().append("Graphics2DWrapper( ").append(this.instanceId).
		       append(", ").append(this.wrappedGraphics).append(" )").toString();
	   }
	 

	 public void translate(int x, int y)
	   {
		 trace(new StringBuffer().append("[Graphics2DWrapper]translate(").append(x).append(", ").append(y).append(")").toString());
		 // Moves the origin of the wrapped context; later coordinates are relative to it, and no
		 // pixels change.
		 wrappedGraphics.translate(x, y);
	 }

	// The rest of OpenJDK's Graphics2D (the original JVM's Graphics2D was smaller): forwarded,
	// drawing calls mark the scene dirty.
	public void draw(Shape s) { trace("[Graphics2DWrapper]draw"); wrappedGraphics.draw(s); BDRootScene.notifyDirty(); }
	public void fill(Shape s) { trace("[Graphics2DWrapper]fill"); wrappedGraphics.fill(s); BDRootScene.notifyDirty(); }
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		trace("[Graphics2DWrapper]drawImage"); boolean r = wrappedGraphics.drawImage(image(img), xform, obs); BDRootScene.notifyDirty(); return r; }
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		// The parameter type already rules out DVBBufferedImage, which is not a BufferedImage, so
		// no swap is needed.
		trace("[Graphics2DWrapper]drawImage"); wrappedGraphics.drawImage(img, op, x, y); BDRootScene.notifyDirty(); }
	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		trace("[Graphics2DWrapper]drawRenderedImage"); wrappedGraphics.drawRenderedImage(img, xform); BDRootScene.notifyDirty(); }
	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		trace("[Graphics2DWrapper]drawRenderableImage"); wrappedGraphics.drawRenderableImage(img, xform); BDRootScene.notifyDirty(); }
	public void drawString(String str, float x, float y) {
		trace("[Graphics2DWrapper]drawString"); wrappedGraphics.drawString(str, x, y); BDRootScene.notifyDirty(); }
	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		trace("[Graphics2DWrapper]drawString"); wrappedGraphics.drawString(iterator, x, y); BDRootScene.notifyDirty(); }
	public void drawGlyphVector(GlyphVector g, float x, float y) {
		trace("[Graphics2DWrapper]drawGlyphVector"); wrappedGraphics.drawGlyphVector(g, x, y); BDRootScene.notifyDirty(); }
	/**
	 * From here on, the calls only query or change rendering state, so they forward directly with
	 * neither trace nor a dirty notice.
	 */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) { return wrappedGraphics.hit(rect, s, onStroke); }
	public void setPaint(Paint paint) { wrappedGraphics.setPaint(paint); }
	public Paint getPaint() { return wrappedGraphics.getPaint(); }
	public void setRenderingHint(RenderingHints.Key key, Object value) { wrappedGraphics.setRenderingHint(key, value); }
	public Object getRenderingHint(RenderingHints.Key key) { return wrappedGraphics.getRenderingHint(key); }
	public void setRenderingHints(Map<?, ?> hints) { wrappedGraphics.setRenderingHints(hints); }
	public void addRenderingHints(Map<?, ?> hints) { wrappedGraphics.addRenderingHints(hints); }
	public RenderingHints getRenderingHints() { return wrappedGraphics.getRenderingHints(); }
	public void translate(double tx, double ty) { wrappedGraphics.translate(tx, ty); }
	public void rotate(double theta) { wrappedGraphics.rotate(theta); }
	public void rotate(double theta, double x, double y) { wrappedGraphics.rotate(theta, x, y); }
	public void scale(double sx, double sy) { wrappedGraphics.scale(sx, sy); }
	public void shear(double shx, double shy) { wrappedGraphics.shear(shx, shy); }
	public void transform(AffineTransform tx) { wrappedGraphics.transform(tx); }
	public void setTransform(AffineTransform tx) { wrappedGraphics.setTransform(tx); }
	public AffineTransform getTransform() { return wrappedGraphics.getTransform(); }
	/**
	 * The background colour set here is the one clearRect fills with.
	 */
	public void setBackground(Color color) { wrappedGraphics.setBackground(color); }
	public Color getBackground() { return wrappedGraphics.getBackground(); }
	public void clip(Shape s) { wrappedGraphics.clip(s); }
	public FontRenderContext getFontRenderContext() { return wrappedGraphics.getFontRenderContext(); }

	   /**
	    * Called at the start of each traced method. It asserts on every call that wrappedGraphics
	    * is not itself a wrapper, because a nested one would log and mark the scene dirty twice
	    * per command. It logs s only when dumping is enabled.
	    */
	   private void trace( String s )
	   {
	     final boolean dump = dumpEnabled;
	     final String dumpString = s;
	     final Graphics2DWrapper dumpObject = this;

	     BDJAssert.doAssert(!(wrappedGraphics instanceof Graphics2DWrapper), "[Graphics2DWrapper] m_graphis instanceof Graphics2DWrapper");
	     if (dump)
	       BDJTrace.info(dumpString);
	   }
	
}

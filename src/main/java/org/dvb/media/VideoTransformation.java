/*
 * Mutable description of how video is placed: a clip rectangle, x and y scaling factors and a
 * screen position. The no-argument form means no clip, unit scaling and the origin. Pan-and-scan
 * starts false and no method here sets it.
 */
package org.dvb.media;

import java.awt.Rectangle;

import org.havi.ui.HScreenPoint;

public class VideoTransformation
{
  protected Rectangle m_clipRect = null;
  protected HScreenPoint m_VideoPosition = null;
  /**
   * Index 0 holds the x scale and index 1 the y scale; both setters and constructors write these
   * two slots.
   */
  protected float[] m_ScalingFactors = new float[2];
  protected boolean m_bPanScan = false;
  
  public VideoTransformation()
  {
    this.m_clipRect = null;
    this.m_ScalingFactors[0] = 1.0f;
    this.m_ScalingFactors[1] = 1.0f;
    this.m_VideoPosition = new HScreenPoint(0.0f, 0.0f);
  }
  
  public VideoTransformation(Rectangle clipRect, float xScale, float yScale, HScreenPoint screenPoint)
  {
    this.m_clipRect = clipRect;
    this.m_ScalingFactors[0] = xScale;
    this.m_ScalingFactors[1] = yScale;
    // Arguments are stored as given without checks, so a null clip or position is kept and later
    // returned.
    this.m_VideoPosition = screenPoint;
  }
  
  public Rectangle getClipRegion()
  {
    return this.m_clipRect;
  }
  
  public float[] getScalingFactors()
  {
    // Returns the internal array itself, so writes by the caller change this transformation.
    return this.m_ScalingFactors;
  }
  
  public HScreenPoint getVideoPosition()
  {
    return this.m_VideoPosition;
  }
  
  public boolean isPanAndScan() {
    return this.m_bPanScan;
  }
  
  public void setClipRegion(Rectangle clipRect)
  {
    this.m_clipRect = clipRect;
  }
  
  public void setScalingFactors(float xScale, float yScale)
  {
    this.m_ScalingFactors[0] = xScale;
    this.m_ScalingFactors[1] = yScale;
  }
  
  public void setVideoPosition(HScreenPoint screenPoint)
  {
    this.m_VideoPosition = screenPoint;
  }
}

/*
 * Turns a bar data set into pairs of points in the float array inherited from VertexBuffer, one
 * pair per bar or stack segment, with position first and scaled value second. draw walks the
 * entries, computes each segment's low and high values, orders them by the inverted flag and
 * appends them through emitQuad, which advances the shared cursor by four. Width, style and
 * inversion are set beforehand through the setters, and scale through VertexBuffer.setScale.
 */
package app.chart;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class LineRenderer extends VertexBuffer
{
	protected int segmentCount;
	
	protected int style = 0;
	
	protected boolean inverted = false;
	
	protected boolean vertical;

	protected float lineWidth = 1.0f;

	public LineRenderer(int size,int segmentCount,boolean vertical)
	{
		super(size);
		
		this.segmentCount = segmentCount;
		
		this.vertical = vertical;
	}

	/**
	 * Writes four floats at the cursor and advances it; the array is never grown, so the caller
	 * must size it for four floats per segment or the write throws ArrayIndexOutOfBoundsException.
	 */
	protected void emitQuad(float location0,float bottom0,float location1,float top1)
	{
		this.vertices[this.cursor++] = location0;
		this.vertices[this.cursor++] = bottom0;
		
		this.vertices[this.cursor++] = location1;
		this.vertices[this.cursor++] = top1;
	}
	
	public void draw(IBarDataSet series)
	{
		float size = series.getEntryCount() * this.scaleX;
		// Each bar spans half the line width on either side of the entry's x: width 1 gives x -
		// 0.5 to x + 0.5.
		float width = lineWidth / 2;
		
		for(int i = 0;i < size;i++)
		{
			BarEntry point = (BarEntry) series.getEntryForIndex(i);
			if(point == null) continue;
			
			float x = point.getX();
			float y = point.getY();
			float[] buckets = point.getYVals();

			if(vertical && buckets != null)
			{
				// positive parts stack upward from top0, negative parts from bottom0
				float bottom0 = -point.getNegativeSum();
				// As in BarRenderer, values {3, -2, 4} with negative sum 2 give segments 0 to 3,
				// -2 to 0 and 3 to 7.
				float top0 = 0;
				
				float bottom1;
				float top1;

				for(int j = 0;j < buckets.length;j++)
				{
					float d = buckets[j];
					
					// A zero value while either stack edge is still at zero becomes a segment from
					// 0 to 0 and leaves both edges in place.
					if(d == 0 && (top0 == 0 || bottom0 == 0))
					{
						bottom1 = top1 = d;
					}
					else if(d >= 0)
					{
						bottom1 = top0;
						top1 = d + top0;
						
						top0 = top1; 
					}
					else
					{
						bottom1 = bottom0;
						top1 = bottom0 + Math.abs(d);
						
						bottom0 = top1;
					}
						
					float z0 = x - width;
					float z1 = x + width;
						
					float m0 = bottom1;
					float m1 = top1;
					
					// Here inverted puts the smaller end first and the default puts the larger end
					// first, the reverse of BarRenderer.
					if(inverted)
					{
						float x0 = (bottom1 >= top1) ? bottom1 : top1;
						float x1 = (bottom1 <= top1) ? bottom1 : top1;
						
						m0 = x1;
						m1 = x0;
					}
					else
					{
						float x0 = (bottom1 >= top1) ? bottom1 : top1;
						float x1 = (bottom1 <= top1) ? bottom1 : top1;
						
						m0 = x0;
						m1 = x1;
					}
					
					emitQuad(z0,m0 * scaleY,z1,m1 * scaleY);
				}
			}
			else
			{
				float z0 = x - width;
				float z1 = x + width;
				
				float m0 = 0;
				float m1 = y;
				
				if(inverted)
				{
					m0 = y <= 0 ? y : 0;
					m1 = y >= 0 ? y : 0;
				}
				else
				{
					m0 = y >= 0 ? y : 0;
					m1 = y <= 0 ? y : 0;
				}
				
				// Only the nonzero end is multiplied by scaleY: for y = -3, not inverted, m0 stays
				// 0 and m1 becomes -3 × scaleY.
				if(m0 > 0)
					m0 = m0 * scaleY;
				else
					m1 = m1 * scaleY;
				
				emitQuad(z0,m0,z1,m1);
			}
		}
		
		reset();
	}

	public void setLineWidth(float lineWidth)
	{
		this.lineWidth = lineWidth;
	}
	
	public void setStyle(int style)
	{
		this.style = style;
	}
	
	public void setInverted(boolean inverted)
	{
		this.inverted = inverted;
	}
}

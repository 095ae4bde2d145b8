/*
 * Fills the inherited vertex array with two corner points per bar, like LineRenderer but with each
 * point stored as value then position, so the value axis comes first. A stacked entry on a
 * vertical renderer gives one quad per stack value; any other entry gives one quad from zero to
 * its y value. The cursor is reset after the pass, so the next call writes from index 0 again.
 */
package app.chart;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarRenderer extends LineRenderer {
	public BarRenderer(int size,int segmentCount,boolean vertical) {
		super(size,segmentCount,vertical);
	}
	
	@Override
	public void draw(IBarDataSet series)
	{
		// The loop visits the first entryCount × scaleX entries: 10 entries at scaleX 0.5 visit
		// indices 0 to 4.
		float size = series.getEntryCount() * this.scaleX;
		float width = lineWidth / 2;
		
		for(int i = 0;i < size;i++)
		{
			BarEntry point = (BarEntry) series.getEntryForIndex(i);
			if(point == null) continue;
			
			float x = point.getX();
			float y = point.getY();
			float[] z = point.getYVals();
		
			if(this.vertical && z != null)
			{
				// positive parts stack from top0, negative parts from bottom0
				float bottom0 = -point.getNegativeSum();
				// Starting the negative edge at minus the negative sum lets negative parts fill
				// the span up to zero: values {3, -2, 4} give segments 0 to 3, -2 to 0 and 3 to 7.
				float top0 = 0;
				
				float bottom1;
				float top1;

				for(int j = 0;j < z.length;j++)
				{
					float d = z[j];
					
					// A zero value takes this branch and yields a zero-height segment at the
					// current top.
					if(d >= 0)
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
					
					// Inverted puts the larger end first, otherwise the smaller end first; both
					// ends are scaled by scaleY.
					if(inverted)
					{
						float x0 = (bottom1 >= top1) ? bottom1 : top1;
						float x1 = (bottom1 <= top1) ? bottom1 : top1;
						
						m0 = x0;
						m1 = x1;
					}
					else
					{
						float x0 = (bottom1 >= top1) ? bottom1 : top1;
						float x1 = (bottom1 <= top1) ? bottom1 : top1;
						
						m0 = x1;
						m1 = x0;
					}
					
					emitQuad(m0 * scaleY,z1,m1 * scaleY,z0);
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
					
				// Only the nonzero end is scaled: y = 5, not inverted, gives m0 = 5 × scaleY and
				// m1 = 0.
				if(m0 > 0)
					m0 = m0 * this.scaleY;
				else
					m1 = m1 * this.scaleY;
					
				this.emitQuad(m1,z1,m0,z0);
			}
		}
		
		reset();
	}
}

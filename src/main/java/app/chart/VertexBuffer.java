/*
 * Holds a fixed-size float array that renderers fill from a shared write cursor, plus the x and y
 * scale factors they apply while filling it.
 */
package app.chart;

public abstract class VertexBuffer {
	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	
	protected int baseIndex = 0;
	protected int limit = 0;

	protected int cursor = 0;
	
	public final float[] vertices;
	
	public VertexBuffer(int size)
	{
		this.vertices = new float[size];
	}
	
	/**
	 * Only the cursor is cleared; the array keeps its previous values until they are overwritten.
	 */
	public void reset()
	{
		this.cursor = 0;
	}
	
	public void setScale(float sx,float sy)
	{
		this.scaleX = sx;
		this.scaleY = sy;
	}
	
	public int getCapacity()
	{
		return this.vertices.length;
	}
}

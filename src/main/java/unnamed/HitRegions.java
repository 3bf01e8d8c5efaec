/*
 * Maps a screen point to an index. setRegions stores a copy of an index array and of a list of
 * HitArea rectangles, paired by position, and findIndex returns the index paired with the first
 * rectangle that contains the point.
 */
package unnamed;

import java.util.Vector;

public final class HitRegions {
	private int[] indices;

	private Vector regions;

	/**
	 * The old data is dropped first, and regions are only kept when indexArray is non-null.
	 */
	public final void setRegions(int[] indexArray, Vector regionList) {
		this.indices = null;
		if (this.regions != null) {
			this.regions.removeAllElements();
			this.regions = null;
		}

		if (indexArray != null) {
			this.indices = new int[indexArray.length];

			int index;
			for (index = 0; index < indexArray.length; index++) {
				this.indices[index] = indexArray[index];
			}

			if (regionList != null) {
				this.regions = new Vector(regionList.size());

				for (index = 0; index < regionList.size(); index++) {
					this.regions.addElement(regionList.elementAt(index));
				}

			}
		}
	}

	/**
	 * Edges count as inside. With one area (0,0)-(10,10) paired with 4, the point (10,5) gives 4.
	 * A hit without a paired index gives -1, and no hit or no regions gives 100.
	 */
	public final int findIndex(int x, int y) {
		if (this.regions != null) {
			int index;
			for (index = 0; index < this.regions.size(); index++) {
				HitArea area = (HitArea) this.regions.elementAt(index);
				if (x >= area.left && x <= area.right && y >= area.top && y <= area.bottom) {
					return this.indices != null && this.indices.length > index ? this.indices[index] : -1;
				}
			}

			return 100;
		} else {
			return 100;
		}
	}
}

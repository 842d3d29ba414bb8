/*
 * Keeps static, reference-counted tables of loaded frame arrays and palettes, so that each key is
 * loaded once and shared. acquire looks each key up, loads it through ResourceLoader into the next
 * slot if it is absent, and counts a reference. It also records the slot indices that getSlotA and
 * getSlotB return, which callers later pass to releaseSlots. The constructor creates the tables,
 * so it must run before acquire and again after clear.
 */
package unnamed;

public class SpriteBank
{
	public static BaseImage[][] layers;
	public static int[] refCounts; // for image frames
	
	public static Palette[] items;
	public static int[] itemRefCounts; // for palette items
	
	public static int[][] slotKeys; // key per slot [0=BaseImage, 1=Palette]
	public static int capacity;
	private static int usedCount; // counted as pairs
        private static int growSize;
	private static int key0, key1; // slots of the last acquire

	public SpriteBank()
	{
		// Creating an instance resets the shared static tables to capacity 5 with zero counts.
		capacity = 5;
		growSize = capacity;

		/* initialize lists */
		layers = new BaseImage[capacity][];
		refCounts = new int[capacity];

		items = new Palette[capacity];
		itemRefCounts = new int[capacity];

		slotKeys = new int[2][capacity];
		key0 = -1; key1 = -1; usedCount = 0;
                
		for(int i = 0; i < capacity; ++i) {
			refCounts[i] = 0;
			itemRefCounts[i] = 0;
		}
		release(); // no slot holds a key yet: every key is -1
	}
	
	/**
	 * Scans the first usedCount keys of the given row and returns the matching index, or usedCount
	 * when the key is absent; acquire reads that as a new slot.
	 */
	private static int findSlot(int iLayer, int key)
	{
		int result = -1;
		
		for(int i = 0; i < usedCount; ++i) {
			if(slotKeys[iLayer][i] == key) {
				result = i;
			}
		}
		
		if(result == -1) result = usedCount;
		
		return result;
	}
	
	/* Loads the frames and the palette for the given keys unless they
	 * are already loaded, and counts a reference to each. */
	public static void acquire(int key0, int key1)
	{
		/* Not loaded yet: add it, then increment refcount */
		if(key0 != -1) {
			SpriteBank.key0 = findSlot(0, key0);

			// New entries always take index usedCount. Frames and a palette loaded in one call
			// share that index, and usedCount rises once for the pair.
			if(SpriteBank.key0 == usedCount) {
				layers[usedCount] = ResourceLoader.loadFrames(key0);
				slotKeys[0][usedCount] = key0;
				ResourceLoader.flushCache();
			}

			refCounts[SpriteBank.key0]++;
		} else {
			SpriteBank.key0 = -1;
		}
		
		if(key1 != -1) {
			SpriteBank.key1 = findSlot(1, key1);

			if(SpriteBank.key1 == usedCount) {
				items[usedCount] = ResourceLoader.loadRecord(key1);
				// The palette is bound to the frames in key0's slot, so loading key1 expects key0
				// to be other than -1 in the same call.
				items[usedCount].setFrames(layers[SpriteBank.key0]);
				slotKeys[1][usedCount] = key1;
				ResourceLoader.flushCache();
			}

			itemRefCounts[SpriteBank.key1]++;
		} else {
			SpriteBank.key1 = -1;
		}
                
                //On new slot
                if(SpriteBank.key0 == usedCount
                        || SpriteBank.key1 == usedCount)
                    usedCount++;

                /* If the table is full, allocate more */
                if(usedCount == capacity) grow();
	}
	
	/* Grows the tables when the limit is reached. */
	private static void grow()
	{
		/* Recompute new growth size */
		growSize = Math.max(Math.min(15, capacity / 2), 5);

		/* Expand the image holder */
		BaseImage[][] layersTemp = new BaseImage[capacity + growSize][];
		// Growth example: capacity 5 adds max(min(15, 2), 5) = 5 to reach 10, then 5 to reach 15,
		// then 7 to reach 22. From capacity 30 upward it adds 15 each time. Old entries keep their
		// indices, so slot numbers held by callers stay valid.
		System.arraycopy(layers, 0, layersTemp, 0, capacity);
		layers = layersTemp;

		int[] refCountTemp = new int[capacity + growSize];

		for(int i = 0; i < (capacity + growSize); ++i) {
			if(i < capacity) {
				refCountTemp[i] = refCounts[i];
			} else {
				refCountTemp[i] = 0;
			}
		}

		refCounts = refCountTemp;

		/* Expand the retrieved item holder */
		Palette[] itemsTemp = new Palette[capacity + growSize];
		System.arraycopy(items, 0, itemsTemp, 0, capacity);
		items = itemsTemp;

		int[] itemRefCountTemp = new int[capacity + growSize];

		for(int i = 0; i < (capacity + growSize); ++i) {
			if(i < capacity) {
				itemRefCountTemp[i] = itemRefCounts[i];
			} else {
				itemRefCountTemp[i] = 0;
			}
		}

		itemRefCounts = itemRefCountTemp;

		/* Expand the slot keys */
		int[][] slotTemp = new int[2][capacity + growSize];
		for(int i = capacity; i < (capacity + growSize); ++i) {
			slotTemp[0][i] = -1;
			slotTemp[1][i] = -1;
		}
		System.arraycopy(slotKeys[0], 0, slotTemp[0], 0, capacity);
		System.arraycopy(slotKeys[1], 0, slotTemp[1], 0, capacity);
		slotKeys = slotTemp;

		/* Expand capacity */
		capacity += growSize;
	}
	
	/**
	 * Slot of the frames from the most recent acquire, or -1 when that call passed -1.
	 */
	public static int getSlotA()
	{
		return key0;
	}
	
	public static int getSlotB()
	{
		return key1;
	}
	
	public static void releaseSlots(int key0, int key1)
	{
		// Frees an entry when its count reaches 0 and sets its key to -1 so findSlot no longer
		// matches it. usedCount is not lowered, so a freed index is not handed out again.
		if(key0 != -1 && --refCounts[key0] == 0) {
			layers[key0] = null;
			slotKeys[0][key0] = -1;
		}
		
		if(key1 != -1 && --itemRefCounts[key1] == 0) {
			items[key1] = null;
			slotKeys[1][key1] = -1;
		}
	}

	/* Drops all loaded images and palettes and resets the slots. */
	public static void release()
	{
		// Keeps the current capacity and arrays but empties every entry and restarts slot
		// numbering at 0.
		key0 = -1;
		key1 = -1;
		
		for(int i = 0; i < capacity; ++i) {
			layers[i] = null;
			refCounts[i] = 0;
			items[i] = null;
			itemRefCounts[i] = 0;
		}

		/* Reset the slot keys */
		for(int i = 0; i < slotKeys.length; ++i) {
			for(int j = 0; j < slotKeys[i].length; ++j) {
				slotKeys[i][j] = -1;
			}
		}

		usedCount = 0;
	}

	/* Drops the tables and restores the default capacity. */
	public static void clear()
	{
		// Unlike release, this nulls layers and items and sets capacity back to 5. refCounts,
		// itemRefCounts and slotKeys keep their old lengths until the constructor rebuilds them.
		if(layers != null) {
			for(int i = 0; i < layers.length; ++i) {
				if(layers[i] != null) layers[i] = null;
			}

			layers = null;
		}

		for(int i = 0; i < refCounts.length; ++i) {
			refCounts[i] = 0;
		}

		if(items != null) {
			for(int i = 0; i < items.length; ++i) {
				if(items[i] != null) items[i] = null;
			}

			items = null;
		}

		for(int i = 0; i < itemRefCounts.length; ++i) {
			itemRefCounts[i] = 0;
		}

		/* Reset the slot keys */
		for(int i = 0; i < slotKeys.length; ++i) {
			for(int j = 0; j < slotKeys[i].length; ++j) {
				slotKeys[i][j] = -1;
			}
		}

		capacity = 5;
                growSize = capacity;
		key0 = -1; key1 = -1;
		usedCount = 0;
	}
}

/*
 * Holds two static int tables, sized from enum counts and filled once when the class is first
 * loaded. fieldIndexMap turns an AppSettingKey ordinal into a 1-based field sequence number. Any
 * ordinal not listed keeps the default 0, so a lookup that returns 0 means the key has no mapped
 * field. sizes has one slot per BitFlags.values(9) entry, and all its slots start at zero because
 * nothing here writes to them.
 */
package app.instruction.view;

import app.enums.AppSettingKey;

import app.flags.BitFlags;

public abstract class OrderFieldMaps 
{
	public static final int[] sizes = new int[ BitFlags.values(9).length ];

	// 欄位序號對照表
	public static final int[] fieldIndexMap = new int[ AppSettingKey.values().length ];

	static {
		// Each assignment has its own try block, so a NoSuchFieldError on one entry does not stop
		// the later entries from being set; the sequence numbers run from 1 to 27 in the order
		// written.
		try { fieldIndexMap[191] = 1; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[377] = 2; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[195] = 3; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[212] = 4; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[165] = 5; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[166] = 6; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[492] = 7; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[505] = 8; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[530] = 9; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[531] = 10; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[193] = 11; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[537] = 12; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[427] = 13; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[240] = 14; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[501] = 15; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[502] = 16; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[524] = 17; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[503] = 18; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[520] = 19; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[504] = 20; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[533] = 21; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[842] = 22; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[497] = 23; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[498] = 24; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[514] = 25; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[194] = 26; } catch (NoSuchFieldError e) {}
		try { fieldIndexMap[516] = 27; } catch (NoSuchFieldError e) {}
	}
}

package app.milavan;
import app.enums.AppSettingKey;
import app.trade.message.ActionType;

import app.flags.BitFlags;

/*
 * Switch maps that translate enum ordinals into case numbers.
 */
public abstract class EnumSwitchMaps
{
	/**
	 * Each array is indexed by enum ordinal and holds the case number for that constant; ordinals
	 * never set stay 0, the array default.
	 */
	public static final int[] modeSwitchMap = new int[BitFlags.values(3).length];
	public static final int[] $SwitchMap$app$model$EntryType;
	public static final int[] $SwitchMap$app$enums$AccountField;
	public static final int[] kindSwitchMap;

	/**
	 * Static constructor to initialize required fields.
	 */
	static
	{
		// Local reference to the array being filled.
		int[] scratch;

		scratch = modeSwitchMap;
		// Each store has its own try, so a NoSuchFieldError skips only that entry and the rest are
		// still filled.
		try {scratch[2] = 1;}
		catch (NoSuchFieldError e) {}
		try {scratch[1] = 2;}
		catch (NoSuchFieldError e) {}

		// Array lengths follow the enum sizes, so every index written here must stay below the
		// constant count.
		// The reply kinds of the cash page: ordinal 35 is ActionType.MilaVan, 32 ClientBasicInfo.
		$SwitchMap$app$model$EntryType = new int[ActionType.values().length];
		try {$SwitchMap$app$model$EntryType[35] = 1;}
		catch (NoSuchFieldError e) {}
		try {$SwitchMap$app$model$EntryType[32] = 2;}
		catch (NoSuchFieldError e) {}

		$SwitchMap$app$enums$AccountField = new int[AppSettingKey.values().length];
		try {$SwitchMap$app$enums$AccountField[10] = 1;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[153] = 2;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[154] = 3;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[792] = 4;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[799] = 5;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[793] = 6;}
		catch (NoSuchFieldError e) {}
		try {AppSettingKey none = AppSettingKey.None; $SwitchMap$app$enums$AccountField[798] = 7;}
		catch (NoSuchFieldError e) {}

		kindSwitchMap = new int[BitFlags.values(9).length];
		scratch = kindSwitchMap;
		try {scratch[7] = 1;}
		catch (NoSuchFieldError e) {}
		try {scratch[4] = 2;}
		catch (NoSuchFieldError e) {}
		try {scratch[3] = 3;}
		catch (NoSuchFieldError e) {}
		try {scratch[1] = 4;}
		catch (NoSuchFieldError e) {}
		try {scratch[2] = 5;}
		catch (NoSuchFieldError e) {}
		try {scratch[8] = 6;}
		catch (NoSuchFieldError e) {}
		try {scratch[5] = 7;}
		catch (NoSuchFieldError e) {}
		try {scratch[6] = 8;}
		catch (NoSuchFieldError e) {}
	}
}

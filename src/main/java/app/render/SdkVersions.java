/*
 * Named Android API levels 17 through 20, held as ApiLevel constants, each built with a second
 * value of 0.
 */
package app.render;

import app.compat.ApiLevel;

public abstract class SdkVersions {
	
	public static final ApiLevel KIT_KAT = new ApiLevel(19, 0);
	public static final ApiLevel KIT_KAT_WATCH = new ApiLevel(20, 0);
	public static final ApiLevel JELLY_BEAN_MR2 = new ApiLevel(18, 0);
	public static final ApiLevel JELLY_BEAN_MR1 = new ApiLevel(17, 0);
}

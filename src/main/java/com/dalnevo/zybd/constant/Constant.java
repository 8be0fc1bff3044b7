/*
 * Holds app-wide values shared as statics, some of them mutable, so any class may read or change
 * them.
 */
package com.dalnevo.zybd.constant;

import com.dalnevo.zybd.R;

 public class Constant {
	 public static boolean refresh = false;
	 /**
	  * Index i is the default answer for survey question i; SurveyAdapter.setStrArr reads it, so
	  * its five entries cap the survey length.
	  */
	 public static final int[] resId = new int[] {
			 		R.string.sur_anw0_zm0,
			 		R.string.sur_anw1_zm0,
			 		R.string.sur_anw2_zm0,
			 		R.string.sur_anw3_zm0,
			 		R.string.sur_anw4_zm0
			 };
	 public static int Season_Spring = 21;
	 public static int Season_Summer = 22;
	 public static int Season_Autumn = 23;
	 public static int Season_Winter = 24;
	 public static int Massage_Head = 629;
	 public static int Massage_Foot = 632;
	 public static int Massage_Waist = 631;
	 public static int Massage_Skill = 633;
	 /**
	  * Not final, so every class reading it sees whatever was stored last in this process.
	  */
	 public static String curTitle = "";
}

/*
 * Screen and layout helpers: display metrics, dp and px conversion, status bar height,
 * orientation, window flags and LayoutParams sizing. Most Context-taking methods replace a null
 * context with the current activity from ActivityManager before use. viewWidth and the metrics
 * getters share getDisPlayMetrics as their source.
 */
package com.melveren.cloudpiano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.melveren.cloudpiano.ActivityManager;

/**
 * 与屏幕尺寸相关的工具类
 */
public class ScreenUtil {

	/**
	 * Throws so the class cannot be created even by reflection; all members are static.
	 */
	private ScreenUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/** 获取屏幕的DisplayMetrics*/
	public static DisplayMetrics getDisPlayMetrics(Context con) {
		// If the fallback activity is also null, neither branch runs and dm is returned unfilled.
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		DisplayMetrics dm = new DisplayMetrics();
		// An Activity reads through its own window manager; other contexts use the WINDOW_SERVICE
		// system service.
		if (con instanceof Activity) {
			Activity a = (Activity) con;
			a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		} else if (con != null) {
			WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
		}
		return dm;
	}

	/** 获取屏幕的宽度(in pixel)*/
	public static int getScreenWidth(Context con) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		DisplayMetrics dm = getDisPlayMetrics(con);
		return dm.widthPixels;
	}

	/** 获取屏幕的高度(in pixel)*/
	public static int getScreenHeight(Context con) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		DisplayMetrics dm = getDisPlayMetrics(con);
		return dm.heightPixels;
	}

	/** 获取屏幕的density*/
	public static float getDensity(Context con) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		DisplayMetrics dm = getDisPlayMetrics(con);
		return dm.density;
	}

	/**
	 * 获取屏幕的DPI #
	 * DisplayMetrics.DENSITY_LOW 120#
	 * DisplayMetrics.DENSITY_MEDIUM 160#
	 * DisplayMetrics.DENSITY_HIGH 240#
	 *
	 * @return public static final int DENSITY_LOW = 120;#
	 *         public static final int DENSITY_MEDIUM = 160;#
	 *         public static final int DENSITY_HIGH = 240;#
	 */
	public static int getDensityDpi(Context con) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		DisplayMetrics dm = getDisPlayMetrics(con);
		return dm.densityDpi;
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 *
	 * @param con
	 * @param dpValue
	 */
	public static int dip2px(Context con, float dpValue) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		final float scale = con.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel; at density
		// 2.75, 5dp gives 13.75 + 0.5 = 14.25, so 14.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dip
	 *
	 * @param con
	 * @param pxValue
	 */
	public static int px2dip(Context con, float pxValue) {
		if (con == null) {
			con = ActivityManager.newInstance().currentActivity();
		}
		final float scale = con.getResources().getDisplayMetrics().density;
		// Same rounding in reverse; 100px at density 3.0 gives 33.33 + 0.5, so 33.
		return (int) (pxValue / scale + 0.5f);
	}


	/** 获得状态栏的高度 */
	public static int getStatusBarHeight(Context context) {
		if (context == null) {
			context = ActivityManager.newInstance().currentActivity();
		}
		int height = 0;
		// getIdentifier returns 0 when the framework dimen is absent, which leaves height at 0.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = context.getResources().getDimensionPixelSize(resId);
		}
		return height;
	}

	/**
	 * Reads the same dimen through reflection on the framework's internal R class; any exception
	 * leaves the result at -1.
	 */
	public static int getStatusHeight(Context context) {

		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	/**
	 * Gives the smaller of half the long side and the whole short side, each less a 5dp margin on
	 * both sides. At 1080x1920 and density 3 the margin is 30, so 930 is compared with 1050 and
	 * 930 wins.
	 */
	public static int viewWidth() {
		Activity ac = ActivityManager.newInstance().currentActivity();
		final int height = getScreenHeight(ac);
		final int width = getScreenWidth(ac);
		int max = Math.max(width, height);
		int min = Math.min(width, height);
		int margin = ScreenUtil.dip2px(ac, 5) * 2;
		int fitWidth = max / 2 - margin;
		int fitMinWidth = min - margin;
		if (fitWidth > fitMinWidth) {
			return fitMinWidth;
		}
		return fitWidth;
	}

	@SuppressWarnings("deprecation")
	public static boolean isLandOrientScreen(Activity ac) {
		Configuration conf = ac.getResources().getConfiguration();
		int rotateWay;
		// Only when the configuration reports neither landscape nor portrait are the pixel sizes
		// compared, and equal width and height count as landscape.
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
			rotateWay = conf.orientation;
		} else {
			int screenWidth = getScreenWidth(ac);
			int screenHeight = getScreenHeight(ac);
			rotateWay = screenWidth < screenHeight ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
		}

		if (rotateWay == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	/**
	 * 去掉标题栏
	 *
	 */
	public static void setNoTitleBar(Activity a) {
		// Android requires requestWindowFeature before setContentView.
		a.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 设置全屏
	 *
	 */
	public static void setFullScreen(Activity a) {
		a.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 取消全屏
	 *
	 */
	public static void cancelFullScreen(Activity a) {
		a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * The view must already have LayoutParams, since they are read and changed in place.
	 */
	public static void setWH(View v, int w, int h) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = w;
		params.height = h;
		v.setLayoutParams(params);
	}
	public static void setHWrap(View v) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		v.setLayoutParams(params);
	}
	public static void setW(View v, int w) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = w;
		// Height is always reset to WRAP_CONTENT along with the new width.
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		v.setLayoutParams(params);
	}

	public static void setWHMach(View v, int w) {
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = w;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		v.setLayoutParams(params);
	}
}

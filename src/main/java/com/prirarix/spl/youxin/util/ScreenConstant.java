/*
 * Static helpers that turn the screen width, height, scale and density reported by Constants into
 * pixel sizes for login, dial, list and info views. Each method reads those values at call time
 * and holds no state of its own. Most sizes are a fixed fraction of the screen width or a fixed
 * number multiplied by density. Two methods, getItemHeight and getWidthOfLeftTopIcon, branch on
 * the screen and convert through px2dip.
 */
package com.prirarix.spl.youxin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.prirarix.spl.youxin.R;

/**
 * 自适应方法类
 */
public class ScreenConstant {

	/**
	 * Fixed reference height and width; the private getters below return them unchanged.
	 */
	public static final float PLATEHEIGHT = 480f;
	public static final float PLATEWIDTH = 720f;
	/**
	 * 小瑞信息标题文字大小
	 */
	private static final float INFO_TITLE_TEXTSIZE_DEFAULT = 40.0f;// 文字的默认字体大小
	/**
	 * 小瑞信息标题的高
	 */
	private static final float INFO_TITLE_HEIGHT_DEFAULT = 120f;// 默认小瑞信息标题的高

	/**
	 * 小瑞信息内容的文字大小
	 */
	private static final float INFO_CONTENT_TEXTSIZE_DEFAULT = 28.0f;// 文字的默认字体大小
	/**
	 * 小瑞信息内容的高
	 */
	private static final float INFO_CONTENT_HEIGHT_DEFAULT = 275f;// 默认小瑞信息内容的高

	/**
	 * 一键登录按钮宽
	 */
	private static final float OKNBTNWIDTH = 333f;
	/**
	 * 一键登录按钮高
	 */
	private static final float OKNBTNHEIGHT = 333f;

	/**
	 * 默认的留出来的像素
	 */
	public static final int padding = 10;

	/**
	 * Both dimensions must match exactly, so a screen reported as 800 wide and 480 high returns
	 * false; the other is... checks work the same way.
	 */
	public static boolean is480and800() {
		return Constants.getScreenWidth() == 480
				&& Constants.getScreenHeight() == 800;
	}

	public static boolean is480and854() {
		return Constants.getScreenWidth() == 480
				&& Constants.getScreenHeight() == 854;
	}

	public static boolean is800and1280() {
		return Constants.getScreenWidth() == 800
				&& Constants.getScreenHeight() == 1280;
	}

	public static boolean is1080and1920() {
		return Constants.getScreenWidth() == 1080
				&& Constants.getScreenHeight() == 1920;
	}

	private static float getPlateHeight() {
		return PLATEHEIGHT;
	}

	private static float getPlateWidth() {
		return PLATEWIDTH;
	}

	public static int getDialPlateHeight() {
		int result = 0;
		// Three fifths of the available height, cast to int; for example 1000 gives 600.
		result = (int) (Constants.AVALIABLE_HEIGHT / 5 * 3);
		return result;

	}

	public static int getItemHeight(int itemHeight) {
		int result = itemHeight;
		int m = 2;
		// The screen height is rounded to hundreds to choose an offset: 854 gives 9 and adds m
		// (2), and 1920 gives 19 and adds 145, before px2dip. A height under 750 rounds below 8
		// and reaches default, which returns itemHeight without px2dip.
		int r = Math.round((float) Constants.getScreenHeight() / 100);
		System.out.println(r + "--------------------");
		switch (r) {
		case 8:
			result = (int) (Constants.px2dip(itemHeight));
			break;
		case 9:
			result = (int) (Constants.px2dip(itemHeight + m));
			break;
		case 10:
			result = (int) (Constants.px2dip(itemHeight + m));
			break;
		case 11:
			result = (int) (Constants.px2dip(itemHeight + 20));
			break;
		case 12:
			result = (int) (Constants.px2dip(itemHeight + 25));
			break;
		case 13:
			result = (int) (Constants.px2dip(itemHeight + 30));
			break;
		case 14:
			result = (int) (Constants.px2dip(itemHeight + 40));
			break;
		case 15:
			result = (int) (Constants.px2dip(itemHeight + 50));
			break;
		case 16:
			result = (int) (Constants.px2dip(itemHeight + 70));
			break;
		case 17:
			result = (int) (Constants.px2dip(itemHeight + 90));
			break;
		case 18:
			result = (int) (Constants.px2dip(itemHeight + 120));
			break;
		case 19:
			result = (int) (Constants.px2dip(itemHeight + 145));
			break;
		case 20:
			result = (int) (Constants.px2dip(itemHeight + 150));
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 得到标题栏高度
	 * 
	 * @return
	 */
	public static int getTabHeight() {
		// 128 divided by the screen scale and truncated; a scale of 2 gives 64.
		return (int) (128 / Constants.getScreenScale());
	}

	/**
	 * 得到一键登录按钮背景
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap getOneKeyBtn(Context context) {
		return Constants.getBitmapImg(context, R.drawable.onekeybtn);

	}

	/**
	 * defHeight is only the starting value, and both branches overwrite it.
	 */
	public static int getWidthOfLeftTopIcon(int defHeight) {
		int result = defHeight;
		// 固定以20为基准，参数不参与计算
		if (Constants.getScreenScale() > 1) {
			result = (int) Constants.px2dip(20f);
		} else {

			// With a scale of 1 or less, dividing by the scale enlarges the size; a scale of 0.5
			// doubles px2dip(20).
			result = (int) (Constants.px2dip(20f) / Constants
					.getScreenScale());
		}
		return result;
	}

	/**
	 * 得到列表中gridview中terminal每个item的宽度
	 * 
	 * @return
	 */
	public static int getPortableItemWidth() {
		return (int) (Constants.getScreenWidth() / 2.0f);
	}

	public static int getXiaoruiBtnHeight() {
		// Button and layout sizes are fractions of the screen width; a 1080 width gives 432 here,
		// and 788 for both the button width and the layout height, which share 0.73.
		return (int) (Constants.getScreenWidth() * 0.4f);
	}

	public static int getXiaoruiBtnWidth() {
		return (int) (Constants.getScreenWidth() * 0.73f);
	}

	public static int getXiaoruiLayoutHeight() {
		return (int) (Constants.getScreenWidth() * 0.73f);
	}

	public static int getXiaoruiLayoutWidth() {
		return (int) (Constants.getScreenWidth() * 0.6f);
	}

	public static int getTipTextSize() {
		// 30 is divided by both scale and density, so denser screens get a smaller number.
		return (int) (30 / Constants.getScreenScale() / Constants
				.getScreenDensity());

	}
	/**
	 * 得到平台登录页面的验证码图片宽度
	 * @return
	 */
	public static int getCheckSumImgWidth() {
		// 60 and 25 multiplied by density; a density of 2 gives a 120 by 50 image.
		return (int) (60 * Constants.getScreenDensity());

	}

	/**
	 * 得到平台登录页面的验证码图片高度
	 * @return
	 */
	public static int getCheckSumImgHeight() {
		return (int) (25 * Constants.getScreenDensity());
	}

	/**
	 * 得到平台登录页的验证码图片的底部高度 20是验证框与验证码图片的间隔
	 * @return
	 */
	public static int getButtomHeight() {
		
		// With a density of 2 this gives 50 + 20 = 70.
		return getCheckSumImgHeight()+20;
	}

	/**
	 * 根据验证码编辑框得到验证码图片的底部
	 * @param checkSum
	 * @return
	 */
	public static int getButtomHeightByEditText(EditText checkSum) {
		int top = checkSum.getPaddingTop();
		int bottom = checkSum.getPaddingBottom();
		float tsize = checkSum.getTextSize();

		// Text size plus top and bottom padding of the edit box, truncated, then 3 dp converted to
		// pixels by DensityUtil.
		return new Float(tsize + top + bottom).intValue()+DensityUtil.dip2px(
				checkSum.getContext(), 3);
	}
	/**
	 * 得到小瑞界面的学校名字的宽度
	 * @return
	 */
	public static int getSchoolNameWidth() {
		
		return (int) (Constants.getScreenWidth()/1.2f);
	}
   /**
    * 得到平台登陆界面开关名字的宽度
    * @return
    */
	public static int getSwitchNameWidth() {
		
		return (int) (Constants.getScreenWidth()*0.45f);
	}

	public static int getCheckSumImgHeight2() {
		// Shorter variant of getCheckSumImgHeight; a density of 2 gives 30.
		return (int) (15 * Constants.getScreenDensity());
	}

}

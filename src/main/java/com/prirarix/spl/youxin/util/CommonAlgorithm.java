package com.prirarix.spl.youxin.util;

import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 平台公共算法类
 *
 */
public class CommonAlgorithm {

	/**
	 * 获取表内容最优切分点
	 * @param text 表格内容
	 * @param maxWidth 列宽
	 * @param paint 此属性控制表格字体
	 * @return 切分点
	 */
	public static int getSplitPosition(String text, float maxWidth, Paint paint) {
		int startPoint = 0;
		int endPoint = text.length() - 1;
		int mid;

		// 整段内容未超过宽度时，切分点为内容末尾
		if (paint.measureText(text, 0, text.length()) < maxWidth) {
			return endPoint + 1;
		}

		// 利用二分法的思想进行检查
		while (true) {
			mid = (startPoint + endPoint) / 2;
			// The search ends once the range has narrowed to a single position.
			if (mid == startPoint) {
				return mid;
			}
			float length = paint.measureText(text, 0, mid);
			if (length < maxWidth) {
				// 如果中间位置小于宽度,尝试
				if (paint.measureText(text, 0, mid + 1) >= maxWidth) {
					return mid;
				} else {
					startPoint = mid + 1;
				}
			} else if (length == maxWidth) {
				return mid;
			} else {
				if (paint.measureText(text, 0, mid - 1) <= maxWidth) {
					return mid - 1;
				} else {
					endPoint = mid - 1;
				}
			}
		}
	}

	//快速排序
	private static <T>int getMiddle(ArrayList<T> list, int low, int high, qComparator<T> cmp) {
        T tmp = list.get(low);
        
        while(low < high) {
            while(low < high && cmp.compare(list.get(high), tmp) <= 0)
                high--;            
            list.set(low, list.get(high));
            
            while(low < high && cmp.compare(list.get(low), tmp) > 0)
                low++;            
            list.set(high, list.get(low));
        }
        list.set(low, tmp);
        return low;
    }

    private static <T>void _quickSort(ArrayList<T> list, int low, int high, qComparator<T> cmp) {
        if (low < high) {
            int middle = getMiddle(list, low, high, cmp);
            _quickSort(list, low, middle - 1, cmp);
            _quickSort(list, middle + 1, high, cmp);
        }
    }
    
	/**
	 * Sorts the list in place, greatest first, and returns 0, or returns -1 for an empty list.
	 * Recursion depth can reach the list size.
	 */
	public static <T>int qSortArray(ArrayList<T> list, qComparator<T> cmp) {
		if (list.size() > 0) {
			_quickSort(list, 0, list.size() - 1, cmp);
			return 0;
		} else {
			return -1;
		}
	}
	
	public interface qComparator<T> {
		/**
		 * 比较器
		 * @param o1 比较对象1
		 * @param o2 比较对象2
		 * @return
		 * <li> o1 < o2 return 小于0的值
		 * <li> o1 = o2 return 0
		 * <li> o1 > o2 return 大于0的值
		 */
		public int compare(T o1, T o2);
	}
}

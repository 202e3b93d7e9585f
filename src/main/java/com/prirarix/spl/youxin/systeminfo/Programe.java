/*
 * Model of one running program: its icon, name, pid, uid, memory, CPU share and traffic since the
 * program was first seen. The static traffic map holds a baseline byte count for each pid and is
 * shared by all instances. The static SortType picks which of the three static comparators
 * getComparator returns.
 */
package com.prirarix.spl.youxin.systeminfo;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.prirarix.spl.youxin.util.CommonAlgorithm;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.ScreenConstant;

import java.util.HashMap;

/** 
 * Description : This Class is Programe Model Class
 */
public class Programe {
	private Drawable icon;
	private String name;
	private int pid;
	private long memoryOccupy;
	private float CPU;
	private float streamFlow;
	public static final String ETC = "...";
	/**
	 * Baseline byte totals keyed by pid, recorded the first time setStreamFlow sees that pid.
	 */
	public static HashMap<Integer, Long> traffic = new HashMap<Integer, Long>();
	public static final int SORT_CPU = 1;
	public static final int SORT_MEMORY = 2;
	public static final int SORT_FLOW = 3;
	public static int[] pids = new int[0];
	public static int SortType = SORT_CPU;
	
	private int uid;		//please remember to add get/set function if there're any future updateing
	
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public String getName() {
		return name;
	}
	public String getNameStr(Paint paint) {
		// A returned length equal to the name's length means the whole name fits; otherwise the
		// name is cut to len characters and ETC is appended, e.g. "Calculator" with len 5 becomes
		// "Calcu...".
		int len = CommonAlgorithm.getSplitPosition(name, ScreenConstant.getPortableItemWidth(), paint);
		return len==name.length()?name:(name.substring(0, len)+ETC);
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public long getMemoryOccupy() {
		return memoryOccupy;
	}
	public void setMemoryOccupy(long memoryOccupy) {
		this.memoryOccupy = memoryOccupy;
	}
	public float getCPU() {
		return CPU;
	}
	public void setCPU(float cPU) {
		CPU = cPU;
	}
	public float getStreamFlow() {
		// -1 counts as no data and gives 0; any other value is divided by 1000, e.g. 2500 gives
		// 2.5.
		return streamFlow==-1?0:streamFlow/1000;
	}
	public String getStreamFlowStr() {
		return streamFlow==-1?"0B":Constants.getTrafficUnitStr(streamFlow);
	}
	public void setStreamFlow(int pid, long streamFlow) {
		// The first call for a pid stores its total as the baseline, so the result is 0; later
		// calls store total minus baseline, e.g. 5000 and then 8000 give 3000.
		if (traffic.get(pid) == null) {
			traffic.put(pid, streamFlow);
			this.streamFlow = 0;
		}
		this.streamFlow = streamFlow - traffic.get(pid);
	}
	public static CommonAlgorithm.qComparator<Programe> getComparator() {
		CommonAlgorithm.qComparator<Programe> q = null;
		// A SortType outside the three constants returns null.
		switch (SortType) {
		case Programe.SORT_CPU:
			q = compareCPU;
			break;
		case Programe.SORT_MEMORY:
			q = compareMEM;
			break;
		case Programe.SORT_FLOW:
			q = compareFLOW;
			break;
		default:
			break;
		}
		return q;
	}
	private static CommonAlgorithm.qComparator<Programe> compareCPU = new CommonAlgorithm.qComparator<Programe>() {
		@Override
		public int compare(Programe obj1, Programe obj2) {
			// Returns 1 only when the first value is strictly greater and 0 in all other cases,
			// including when the values are equal.
			return obj1.CPU>obj2.CPU?1:0;
		}
	};
	private static CommonAlgorithm.qComparator<Programe> compareMEM = new CommonAlgorithm.qComparator<Programe>() {
		@Override
		public int compare(Programe obj1, Programe obj2) {
			return obj1.memoryOccupy>obj2.memoryOccupy?1:0;
		}
	};
	private static CommonAlgorithm.qComparator<Programe> compareFLOW = new CommonAlgorithm.qComparator<Programe>() {
		@Override
		public int compare(Programe obj1, Programe obj2) {
			return obj1.streamFlow>obj2.streamFlow?1:0;
		}
	};
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
}

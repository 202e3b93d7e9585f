/*
 * Samples the device's total WiFi byte counters on a worker thread about once a second. On every
 * third tick it stores receive and send speeds in bytes per second in static arrays, which
 * getTrafficRxSpeed and getTrafficTxSpeed return. It then sends TIMER2 to the handler unless login
 * has not succeeded and WiFi is blocked. start() and stop() flip the running and stop flags, and
 * the loop also exits once the thread field points to a different thread.
 */
package com.prirarix.spl.youxin.systeminfo;

import android.content.Context;
import android.os.Handler;

import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.UserStateUtil;

public class OneSecTimer {
	public static final int TIMER = 45;
	public static final int TIMER2 = 52;
	
	private Context context;
	/**
	 * volatile lets the worker see a replacement thread set by start(), so the old loop exits.
	 */
	private volatile Thread thread;
	private Handler handler;
	/**
	 * Static, so it is shared by every instance; it holds the baseline bytes at the start of each
	 * three-tick round.
	 */
	private static long[] traffictemp = new long[2];	// wifi temp received / send
	private static float[] trafficspeed = new float[2];	// wifi traffic speed
	private boolean stop;
	private boolean running;
	
	public OneSecTimer(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;
	}
	
	private Runnable task = new Runnable() {
		
		@Override
		public void run() {
			int count =0;
			long timestart = 0, during = 0;
			while(!stop && thread == Thread.currentThread()) {
				try {
					// count 0 begins a round by recording the baseline counters and the start
					// time.
					if (count == 0) {
						long[] traffic = Constants.wifiAdmin.getWifiTotalTrafficBytes();
						traffictemp[0] = traffic[0];
						traffictemp[1] = traffic[1];
						timestart = System.currentTimeMillis();
					}
					
					// during holds the time the last sleep ended, so this yields the work time
					// since then and the sleep shrinks to match, e.g. 30 ms of work leaves a 970
					// ms sleep; the first pass has 0 and sleeps a full 1000 ms.
					if (during !=0) {
						during = System.currentTimeMillis() - during;
					}
					if ((1000 - during) > 0) {
						Thread.sleep(1000-during);
					}
					count++;
					during  = System.currentTimeMillis();
					if (count == 3) {
						// average traffic speed since the first sample of this round
						timestart = System.currentTimeMillis() - timestart;
						long[] traffic = Constants.wifiAdmin.getWifiTotalTrafficBytes();
						// Bytes divided by elapsed seconds, e.g. 3,000,000 bytes over 3000 ms
						// gives 1,000,000 bytes per second.
						trafficspeed[0] = (traffic[0] - traffictemp[0]) / ((float)timestart/1000);
						trafficspeed[1] = (traffic[1] - traffictemp[1]) / ((float)timestart/1000);
						count = 0;
						
						// count is already reset here, so skipping only withholds the message and
						// the next round still starts fresh.
						if (!Constants.isLoginSuccess() && UserStateUtil.isWiFiBlocking) {
							continue;
						}
						handler.sendEmptyMessage(TIMER2);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public static float getTrafficRxSpeed() {
		return trafficspeed[0];
	}
	
	public static float getTrafficTxSpeed() {
		return trafficspeed[1];
	}
	
	/**
	 * Calling it while already running does nothing.
	 */
	public void start() {
		if (!running) {
			running = true;
			stop = false;
			thread = new Thread(task);
			thread.start();
		}
	}
	
	/**
	 * interrupt() wakes a pending sleep. The caught InterruptedException lets the loop recheck
	 * stop and exit; a thread that a later start() has replaced exits as well.
	 */
	public void stop() {
		stop = true;
		if (thread != null) {
			thread.interrupt();
		}
		running = false;
	}
}

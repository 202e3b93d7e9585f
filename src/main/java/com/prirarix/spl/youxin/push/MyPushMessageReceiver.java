/*
 * Handles Baidu Frontia push callbacks for the app. A successful bind stores the channel and user
 * ids in the "sysInfo" preferences, sends a notice request once per install, and registers a tag.
 * Pass-through messages are parsed into title, body, image and link, and a worker thread saves
 * them as a Notice, with a locally cached and scaled copy of the image. A tapped notification
 * opens the notice detail screen and passes along whether the app is in front, behind or not
 * running. Most handlers lazily fill the shared static Constants.sysInfoSpre, because a push can
 * arrive before any screen has set it.
 */
package com.prirarix.spl.youxin.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.prirarix.spl.youxin.custom.ImageViewWithNumber;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.http.adaptor.HttpClientFactory;
import com.prirarix.spl.youxin.http.model.BackResult;
import com.prirarix.spl.youxin.main.MainActivity;
import com.prirarix.spl.youxin.notify.NotifyAsyncTask;
import com.prirarix.spl.youxin.notify.NotifyDetailActivity;
import com.prirarix.spl.youxin.onekeynet.async.HttpTaskCallBack;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.LogUtil;
import com.prirarix.spl.youxin.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends FrontiaPushMessageReceiver {
    /** TAG to Log */
    private static LogUtil log=LogUtil.getLogger(MyPushMessageReceiver.class);
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();
   


    /**
     * 调用PushManager.startWork后，sdk将对push
     * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
     * 绑定成功后将channel id和user id保存到本地，首次登录时下发通知，并添加tag。
     * 
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appid
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // Only error code 0 is handled; any other code leaves the stored ids and the bind flag as
        // they were.
        if (errorCode == 0) {
            // 绑定成功
            Utils.setBind(context, true);
            // 存储到本地
            if (null == Constants.sysInfoSpre) {
                // Fills the shared static preferences field if no other code has opened it yet.
                // The same guard appears in every handler that reads or writes it.
                Constants.sysInfoSpre = context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
            editor.putString("channelId", channelId);
            editor.putString("userId", userId);
            // commit writes to disk synchronously, so the ids are on disk before the first-login
            // request is started.
            editor.commit();

            log.addLog("消息推送开启成功");
            // The flag defaults to true on a fresh install. It is cleared only when the callback
            // below sees status 0, so a failed request is tried again on the next successful bind.
            boolean isFirstLogin = Constants.sysInfoSpre.getBoolean("isFirstLogin", true);
            if (isFirstLogin) {
                // 第一次下发通知
                NotifyAsyncTask task = new NotifyAsyncTask();
                task.doJob(new HttpTaskCallBack() {
                    @Override
                    public void requestReturned(BackResult result) {
                        if (result.getStatusCode() == 0) {
                            // 持久化用户登录还要发通知状态
                            SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
                            editor.putBoolean("isFirstLogin", false);
                            editor.commit();
                        } else {
                            log.addLog("ONEKEY_LOGIN", "第一次上网后下发通知失败," + result.getError());
                        }
                    }
                });
            }
            // Runs on every successful bind, whether or not this is the first login.
            Utils.addTag(context);
        }
    }


    /**
     *  接收透传消息的函数，解析后保存到数据库中
     * 
     * @param context
     *            上下文
     * @param message
     *            推送的消息。自定义内容为空时为json字符串，包含title、message、imgUrl、directUrl
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "透传消息 message=\"" + message + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);
        String title = "";
        String msg = "";
        String imgUrl = "";
        String directUrl = "";
        // With custom content present, the body is the raw message and only title, imgUrl and
        // directUrl come from the JSON. A "message" key inside the custom content is not read.
        if (null != customContentString && !TextUtils.isEmpty(customContentString)) {
            // 从自定义内容中解析标题、图片和跳转地址，内容为message本身
            try {
                // If the custom content is not valid JSON, the exception is thrown here, before
                // msg is assigned. msg then stays "", but the notice is still saved below.
                JSONObject msgJson = new JSONObject(customContentString);
                if (!msgJson.isNull("title")) {
                    title = msgJson.getString("title");
                }
                msg = message;
                if (!msgJson.isNull("imgUrl")) {
                    imgUrl = msgJson.getString("imgUrl");
                }
                if (!msgJson.isNull("directUrl")) {
                    directUrl = msgJson.getString("directUrl");
                }
            } catch (JSONException e) {
                log.error(e);
            }
        } else {
            // 标题和内容放在message内部
            try {
                // A message body that is not JSON leaves all four fields as "", and an empty
                // notice is still stored.
                JSONObject msgJson = new JSONObject(message);
                if (!msgJson.isNull("title")) {
                    title = msgJson.getString("title");
                }
                if (!msgJson.isNull("message")) {
                    msg = msgJson.getString("message");
                }
                if (!msgJson.isNull("imgUrl")) {
                    imgUrl = msgJson.getString("imgUrl");
                }
                if (!msgJson.isNull("directUrl")) {
                    directUrl = msgJson.getString("directUrl");
                }
            } catch (JSONException e) {
                log.error(e);
            }
        }

        // A message can start the process with no screen open; the app's context then comes from
        // here, as WelcomeActivity gives it otherwise (the notice store is opened with it).
        if (LogUtil.mcontext == null) {
            LogUtil.init(context.getApplicationContext());
        }
        // 保存消息到数据库中，通知消息显示个数
        saveMessage(context, title, msg, imgUrl, directUrl);
    }


    /**
     * 接收通知点击的函数，跳转到通知详情页面
     * 
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        // Builds a fresh notice from the callback arguments rather than loading the stored one, so
        // it has no create time or local image path.
        Notice notice = new Notice();
        notice.setTitle(title);
        notice.setContent(description);
        // Only directUrl and imgUrl are taken from the custom content; title and content always
        // come from the parameters.
        if (customContentString != null && !TextUtils.isEmpty(customContentString)) { // 从自定义内容中获取directUrl和imgUrl
            try {
                JSONObject customJson = new JSONObject(customContentString);
                if (!customJson.isNull("directUrl")) {
                    String directUrl = customJson.getString("directUrl");
                    notice.setDirectUrl(directUrl);
                }
                if (!customJson.isNull("imgUrl")) {
                    String imgUrl = customJson.getString("imgUrl");
                    notice.setImgUrl(imgUrl);
                }
            } catch (JSONException e) {
                log.error(e);
            }
        }
        // 跳转到详细内容
        startNotifyInfo(context, notice);
    }


    /**
     * Starts one plain thread per message, so the receiver returns before the image is fetched or
     * the notice is stored.
     */
    private void saveMessage(final Context context, final String title, final String description, final String imgUrl, final String directUrl) {
        // 将图片保存至本地
        new Thread() {
            @Override
            public void run() {
                // Seconds since the epoch. The same value is the notice's create time and the
                // image file name, so 1234 gives "1234.png".
                long createTime = System.currentTimeMillis() / 1000;
                String localImgUrl = "";
                if (StringUtil.isNotEmpty(imgUrl)) {
                    try {
                        HttpClient httpclient = HttpClientFactory.getInstance().getHttpClient();
                        HttpGet request = new HttpGet(imgUrl);
                        HttpResponse response = httpclient.execute(request);
                        // On any status other than 200, localImgUrl stays "" and the notice keeps
                        // only the remote URL.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            Bitmap bitmap = BitmapFactory.decodeStream(response.getEntity().getContent());
                            if (bitmap != null) {
                                // The image is scaled down to the notification item size before it
                                // is written, so the cached file is the display size.
                                bitmap = scaleToItemSize(context, bitmap);
                                // Returns "" when external storage is not mounted, so the notice
                                // then has no local path.
                                localImgUrl = saveBitmapToFile(bitmap, createTime + ".png");
                            }
                        }
                        // Releases the pooled connection, whatever the status or the decode gave.
                        response.getEntity().consumeContent();
                    } catch (Exception e) {
                        // Any failure in the download, decode, scaling or write is logged. The
                        // thread continues and still inserts the notice with whatever localImgUrl
                        // holds.
                        log.error(e);
                    }
                }

                // 保存消息到数据库中，通知消息显示个数
                Notice notice = new Notice();
                notice.setTitle(title);
                notice.setContent(description);
                notice.setImgUrl(imgUrl);// 远程网址
                notice.setLocalImgUrl(localImgUrl);// 本地地址
                notice.setDirectUrl(directUrl);
                notice.setCreateTime(createTime);
                // The database insert runs on this worker thread, not the thread that received the
                // broadcast.
                Constants.getNoticeDBManager().add(notice);
                // Returns null when the tab's image view is not available; the badge update is
                // then skipped. When present, the label is given the value 1.
                ImageViewWithNumber im = MainActivity.getTabImageView("notify");
                if (null != im) {
                    im.setLabelValue(1);
                }
            };
        }.start();
    }


    // 跳转到公告详情页面
    private void startNotifyInfo(Context context, Notice notice) {
        // Checked before the launch, while the task list still reflects the app's state: 1 in
        // front, 2 in the background, 0 not running.
        int result = isRunning(context);
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), NotifyDetailActivity.class);
        // Needed because the activity is started from the application context, which is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 表示该Activity总是会被实例化到一个新的任务中
        intent.putExtra("isRunning", result);
        Bundle bundle = new Bundle();
        // The notice travels as a Serializable extra, so the detail screen gets a copy of it.
        bundle.putSerializable("notice", notice);
        intent.putExtras(bundle);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 将bitmap保存到文件中
     * 
     * @param bitmap
     * @param fileName
     * @return 本地文件路径，外部存储未挂载时为空字符串
     * @throws IOException
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName) throws IOException {
        String localImgUrl = "";
        // When storage is not mounted, nothing is written and "" is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdpath = Environment.getExternalStorageDirectory() + "/";
            // With fileName "1234.png" this gives "<external dir>/youawifi/imgdownload/1234.png".
            String savePath = sdpath + "youawifi/imgdownload" + "/" + fileName;
            BufferedOutputStream os = null;
            try {
                File file = new File(savePath);

                // Cutting at the last separator gives the ".../youawifi/imgdownload" folder, which
                // is created with any missing parents.
                int end = savePath.lastIndexOf(File.separator);
                String dirPath = savePath.substring(0, end);
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // If the file already exists, createNewFile returns false, and the
                // FileOutputStream then truncates the existing file.
                file.createNewFile();
                os = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                // Set only after compress returns. An IOException thrown earlier skips this line
                // and reaches the caller once the finally block closes the stream.
                localImgUrl = savePath;
            } finally {
                if (os != null) {
                    try {
                        // A failure while closing is only logged, so a path that has already been
                        // set is still returned.
                        os.close();
                    } catch (IOException e) {
                        log.error(e);
                    }
                }
            }
        }
        return localImgUrl;
    }



    /**
     * 图片按通知条目宽高缩放
     * 
     * @param context
     * @param image
     * @return
     */
    public static Bitmap scaleToItemSize(Context context, Bitmap image) {
        // Re-encodes the bitmap to PNG and decodes only its bounds, so w and h are the image's
        // pixel width and height.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        Bitmap newbm;
        if (null == Constants.sysInfoSpre) {
            Constants.sysInfoSpre = context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE);
        }
        // The item width and height are read from preferences; this class never writes them.
        int notifyitemWidth = Constants.sysInfoSpre.getInt("notifyitemWidth", 0);
        int notifyitemHeight = Constants.sysInfoSpre.getInt("notifyitemHeight", 0);
        // Both keys default to 0 when never stored; then, or when the image already fits inside the
        // stored item size, the image is returned unchanged. Otherwise width and height are scaled
        // on their own to exactly the item size, so the aspect ratio is not kept: a 400x200 image
        // with a 200x200 item gets factors 0.5 and 1.0 and becomes 200x200.
        if (notifyitemWidth <= 0 || notifyitemHeight <= 0 || (w <= notifyitemWidth && h <= notifyitemHeight)) {
            newbm = image;// 宽度和高度都小于缩放宽高，返回原图
        } else {
            float scaleWidth = ((float) notifyitemWidth) / w;
            float scaleHeight = ((float) notifyitemHeight) / h;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);// 按比例缩放图片
            // 得到按比较缩放的图片
            newbm = Bitmap.createBitmap(image, 0, 0, w, h, matrix, true);
        }
        return newbm;

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
        System.out.println(responseString);
        // Stores only the first successful tag. A non-zero error code or an empty or null list
        // leaves the stored tag unchanged.
        if (errorCode == 0 && successTags != null && !successTags.isEmpty()) {
            if (null == Constants.sysInfoSpre) {
                Constants.sysInfoSpre = context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
            editor.putString("tag", successTags.get(0));
            editor.commit();
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId;
        Log.d(TAG, responseString);
        System.out.println(responseString);
        // On success the stored tag is removed, since putString with null acts like remove, and a
        // tag is then requested again. The new tag is saved when onSetTags reports it.
        if (errorCode == 0 ) {
            if (null == Constants.sysInfoSpre) {
                Constants.sysInfoSpre = context.getSharedPreferences("sysInfo", Activity.MODE_PRIVATE);
            }
            SharedPreferences.Editor editor = Constants.sysInfoSpre.edit();
            editor.putString("tag", null);
            editor.commit();
            
            //重新添加tag
            Utils.addTag(context);
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
        Log.d(TAG, responseString);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;
        Log.d(TAG, responseString);
        // A failed unbind leaves the bind flag set.
        if (errorCode == 0) {
            Utils.setBind(context, false);
        }
    }

    /**
     * 判断程序处于前台或者后台
     * 
     * @return 1 - 前台，2 - 后台运行，0 - 未运行
     */
    public int isRunning(Context context) {
        // Stays 0 when the task list is null or empty, or when no task belongs to the package.
        int result = 0;
        // Compared as plain strings against the package names of task activities.
        String MY_PKG_NAME = "com.prirarix.spl.youxin";
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // The first entry is the task in the foreground.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (list != null && list.size() > 0) {
            ComponentName topActivity = list.get(0).topActivity;
            // The foreground task's top activity is from this package, so the app is in front.
            if (topActivity.getPackageName().equals(MY_PKG_NAME)) {
                result = 1;
            } else {
                List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
                if (processList != null && processList.size() > 0) {
                    // Asks for as many tasks as there are running processes, so 5 processes means
                    // up to 5 tasks. The first task whose base activity is from the package gives
                    // 2.
                    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(processList.size());
                    for (ActivityManager.RunningTaskInfo info : tasks) {
                        if (info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                            result = 2;
                            break;
                        }
                    }
                }
            }

        }
        return result;
    }

}

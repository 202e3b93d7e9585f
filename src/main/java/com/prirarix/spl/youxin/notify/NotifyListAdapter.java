/*
 * Renders Notice items into formlistitem rows and reuses each row's views through a ViewHolder
 * kept in the row's tag. Pinned notices show only a marked title; the others also show trimmed
 * content, a date and a cover image. Images come from the static asyncImageLoader. The constructor
 * replaces that loader each time, and NotifyDetailActivity also reads it, so the two screens share
 * one cache. A finished download finds its row again through the image URL set as the view tag.
 */
package com.prirarix.spl.youxin.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.notify.view.AsyncImageLoader;
import com.prirarix.spl.youxin.util.Constants;
import com.prirarix.spl.youxin.util.StringUtil;

import java.util.ArrayList;

/**
 * 公告、通知 群信息 列表
 */
public class NotifyListAdapter extends ArrayAdapter<Notice>{
    Context context;
    /**
     * Public and static so the detail screen can reuse this cache. Each new adapter replaces it
     * with a new loader.
     */
    public static AsyncImageLoader asyncImageLoader;
    private boolean isFling;
    boolean scrolled = false;
    int last_show = -1;
    private ListView listView;
    private int width=0;
    /**
     * Divided by the screen scale before use; with a scale of 2 the content is cut at 750.
     */
    public static final int MAX_CONTENT_LENGTH = 1500;
    public NotifyListAdapter(Context context, int textViewResourceId, ArrayList<Notice> showlist,ListView listView) {
        super(context, textViewResourceId, showlist);
        this.context=context;
        this.listView=listView;
        asyncImageLoader = new AsyncImageLoader();
    }
    private class ViewHolder {
        RelativeLayout listlayout;//行
        TextView firstLine;//标题
        TextView secondLine;//内容
        TextView dateText;//日期
        TextView status;//是否已读
        ImageView statusLightImg;//已读或者未读的状态图（未使用）
        ImageView imgView;//列表item单条显示的图片
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and looks up its views; a recycled row takes them
        // from its tag.
        if (convertView == null) {
            convertView =LayoutInflater.from(context).inflate(R.layout.formlistitem, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.listlayout=(RelativeLayout) convertView.findViewById(R.id.listitem_layout);
            viewHolder.firstLine = (TextView) convertView.findViewById(R.id.listitem_firstline);
            viewHolder.secondLine = (TextView) convertView.findViewById(R.id.listitem_secondline);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.listitem_date);
            viewHolder.imgView = (ImageView) convertView.findViewById(R.id.listitem_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Notice item = getItem(position);
        if (scrolled) {
            scrolled = false;
        }
        int isTop=  item.getIsTop();//1是不置顶  0是置顶
        // Every visibility is set in both branches, because a recycled row may come from the other
        // kind of notice.
        if(isTop==0)
		{
			viewHolder.firstLine.setText(item.getTitle()+" 【置顶】");
			viewHolder.secondLine.setVisibility(View.GONE);
			viewHolder.dateText.setVisibility(View.GONE);
			viewHolder.imgView.setVisibility(View.GONE);
		}
        else
        {
        	viewHolder.firstLine.setText(item.getTitle());
        	viewHolder.secondLine.setVisibility(View.VISIBLE);
			viewHolder.dateText.setVisibility(View.VISIBLE);
			viewHolder.imgView.setVisibility(View.VISIBLE);
			viewHolder.secondLine.setText(item.getContentIndetail(MAX_CONTENT_LENGTH/Constants.getScreenScale(), viewHolder.secondLine.getPaint()));
			viewHolder.dateText.setText(item.getCreateTimeStr());
			LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) viewHolder.imgView.getLayoutParams();
			width=Constants.sysInfoSpre.getInt("notifyitemWidth", 0);
			// Image height is the saved item width divided by 2.6074073, so 704 px gives 270 px.
			// With no saved width the height is 0.
			para.height = (int) (width/2.6074073F);
			para.setMargins(0, 10, 0, 10);
			viewHolder.imgView.setLayoutParams(para);
			final String imageUrl = item.getImgUrl();
			if (StringUtil.isNotEmpty(imageUrl)) {
				Drawable cachedImage;
				// The tag is set before loading so the callback can find this ImageView by URL. If
				// the row has since been reused for another URL, the lookup no longer matches it.
				viewHolder.imgView.setTag(imageUrl);
				cachedImage = asyncImageLoader.loadDrawable(imageUrl,new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(final Drawable imageDrawable, final String imageUrl) {
						final ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
						if (imageViewByTag != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
						}
					}
				});
				
				// A null result means the image is not cached yet. The download placeholder shows
				// until the callback sets the image.
				if (cachedImage == null) {
					viewHolder.imgView.setImageResource(R.drawable.download);
				} else {
					viewHolder.imgView.setImageDrawable(cachedImage);
				}
			} else {
				// Resets height, image and URL tag so a recycled row keeps none from an earlier notice,
				// and a late image for that notice no longer finds it.
				LinearLayout.LayoutParams linearParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				viewHolder.imgView.setLayoutParams(linearParms);
				viewHolder.imgView.setImageDrawable(null);
				viewHolder.imgView.setTag(null);
			}
        }

        return convertView;
    }
    public boolean isFling() {
        return isFling;
    }

    public void setFling(boolean isFling) {
        this.isFling = isFling;
    }
}

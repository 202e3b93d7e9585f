/*
 * Builds a notice detail panel from the notifydetail layout: a title with a mail icon, a content
 * text and next/previous buttons, all inside a PushView. Callers fill it through setTitle and
 * setContent and attach the button listeners. Calling show then sets the back title and hands the
 * view to the parent content view's push window. index and currentNotice are only stored and
 * returned for the caller's own bookkeeping.
 */
package com.prirarix.spl.youxin.notify;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.prirarix.spl.youxin.R;
import com.prirarix.spl.youxin.custom.AbstractContentView;
import com.prirarix.spl.youxin.custom.PushView;
import com.prirarix.spl.youxin.domain.Notice;
import com.prirarix.spl.youxin.util.Constants;

public class NotifyDetail {
    private Context context;
    private PushView view;
    private TextView contentTextView;
    private TextView titleTextView;
    private TextView nextBtn;
    private TextView prevBtn;
    
    private int index;
    private Notice currentNotice;
    private AbstractContentView fatherContentView;
    
    public NotifyDetail(Context context, AbstractContentView father){
        this.context = context;
        fatherContentView = father;
        view = (PushView) View.inflate(context, R.layout.notifydetail, null);
        titleTextView =(TextView) view.findViewById(R.id.notifydetail_title);
        
        Drawable mail = context.getResources().getDrawable(R.drawable.mail);
        // The icon side is 43.556 multiplied by Constants.getScreenDensity() and truncated, so a
        // factor of 2.0 gives 87 px and 3.0 gives 130 px.
        int titleHeight = (int) ( 43.556 * Constants.getScreenDensity() );
        // Bounds must be set because setCompoundDrawables draws the drawable at its own bounds,
        // unlike setCompoundDrawablesWithIntrinsicBounds.
        mail.setBounds(0, 0, titleHeight, titleHeight);
        titleTextView.setCompoundDrawables(mail, null, null, null);
        
        contentTextView = (TextView) view.findViewById(R.id.notifydetail_content);
        nextBtn = (TextView) view.findViewById(R.id.notifydetail_next);
        prevBtn = (TextView) view.findViewById(R.id.notifydetail_prev);
    }
    public void show(){
        // The back title is set on every show, before the view is handed to the parent.
        view.setBackTitle(context.getResources().getString(R.string.mainschoolnotify));
        fatherContentView.setPushWindow(view);
    }

    public View getView() {
        return view;
    }
    public void setTitle(String title){
        titleTextView.setText(title);
    }
    
    public void setContent(String content){
        contentTextView.setText(content);
    }
    
    public void setNextBtnListener(View.OnClickListener listener){
        nextBtn.setOnClickListener(listener);
    }

    public void setPrevBtnListener(View.OnClickListener listener){
        prevBtn.setOnClickListener(listener);
    }

    public Notice getCurrentNotice() {
        return currentNotice;
    }

    public void setCurrentNotice(Notice currentNotice) {
        this.currentNotice = currentNotice;
    }
    
            
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
  
}

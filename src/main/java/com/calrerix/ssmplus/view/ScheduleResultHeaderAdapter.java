/*
 * Builds one fixed header cell per string resource id and hands those same cells out from getView,
 * so each column header keeps its styling across redraws. The constructor wraps a bold, centred,
 * white TextView in a transparent horizontal LinearLayout for each id. Each TextView is tagged so
 * that SetFocus can find it again and mark one column as the sort column with an arrow.
 * setLayoutParams resizes the text views in place, and both methods work any time after
 * construction.
 */
package com.calrerix.ssmplus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerix.ssmplus.R;

public class ScheduleResultHeaderAdapter extends BaseAdapter {

    Boolean allowSelect = false;
    int [] txIds;
    LinearLayout[] layouts;
    Context context;
    LayoutInflater inflater;
    int width;
    int height;

    public ScheduleResultHeaderAdapter(Context ctx, int[] textIds, int width, int height) {
        txIds = textIds;
        this.height=height;
        this.width=width;
        context=ctx;
        inflater = LayoutInflater.from(context);
        // Creates one layout per id; this length fixes getCount and the index range that every
        // other method relies on.
        layouts=new LinearLayout[txIds.length];

        // This single params object is given to every text view, so a change to its fields reaches
        // all cells at once.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(width, height);


        for(int i=0;i<=txIds.length-1;i++){
            layouts[i]=new LinearLayout(ctx);
            layouts[i].setOrientation(LinearLayout.HORIZONTAL);
            layouts[i].setGravity(97);
            layouts[i].setBackgroundColor(Color.TRANSPARENT);

            TextView text = new TextView(ctx);
            text.setTextColor(ctx.getResources().getColor(R.color.white));
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setLayoutParams(p);
            text.setGravity(Gravity.CENTER);

            text.setTag("textViewTag");
            text.setText(txIds[i]);
            layouts[i].addView(text);



        }

    }

    /**
     * Writes the new size into each text view's existing params object; because the constructor
     * gives every cell the same object, all cells end up with these values.
     */
    public void setLayoutParams(int width, int height) {
        for(int i=0;i<txIds.length;i++){
            TextView text=((TextView)layouts[i].getChildAt(0));
            ViewGroup.LayoutParams parms = text.getLayoutParams();
            parms.width=width;
            parms.height=height;

        }
    }

    @Override
    public int getCount() {
        return txIds.length;
    }

    @Override
    public Object getItem(int position) {
        return txIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    // 设置选择项
    public void SetFocus(int index,int direction) {

        //清除上个表头的样式

        for (int i =0; i<txIds.length; i++) {
            // An index outside 0..length-1 gets through this loop but throws
            // ArrayIndexOutOfBoundsException at layouts[index] below.
            if (i!=index) {

                    layouts[i].setBackgroundColor(Color.TRANSPARENT);
                    TextView view = (TextView) layouts[i].findViewWithTag("textViewTag");
                    view.setTextColor(Color.BLACK);
                    view.setBackgroundResource(R.drawable.bg_table_header);
                    // Resetting the plain text removes any arrow that an earlier call appended to
                    // this cell.
                    view.setText(txIds[i]);
                    view.setGravity(Gravity.CENTER);
                }
        }

        //选择事件的样式
        TextView view = (TextView) layouts[index].findViewWithTag("textViewTag");
        view.setBackgroundResource(R.drawable.bg_table_header_selected);

        view.setTextColor(Color.WHITE);
        view.setText(txIds[index]);
        // Unlike the other cells, the selected one is left-aligned and vertically centred.
        view.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        // A direction of 0 appends ▼ to the resolved string, and any other value, such as 1 or -1,
        // appends ▲; either way this replaces the plain text set two lines above.
        if(direction==0){ //按照箭头升降序
            view.setText(context.getText(txIds[index])+"\u25BC");//升序▼
        }else{
            view.setText(context.getText(txIds[index])+"\u25B2");//降序▲
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout;
        // Both branches yield layouts[position], because the else branch runs only when
        // convertView already is that object; views recycled from other rows are never reused.
        if (convertView != layouts[position]) {
            layout = layouts[position];
        } else {
            layout=(LinearLayout)convertView;
        }

        return layout;

    }

}

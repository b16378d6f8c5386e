/*
 * A title bar ViewGroup that arranges its children into left, middle and right groups by each
 * child's tag. Children usually come from the add* helpers, which build a TextView or ImageView,
 * apply shared margins, text style and a click handler forwarding to the single
 * OnTitleClickListener, tag it with a side and attach it; the constructor calls them for sides
 * configured in XML. Its size comes from the measure specs, falling back to title_height. Each
 * layout pass regroups children by tag, packs left and right groups from the edges inward while
 * summing their widths, then centres the middle group in the remaining space.
 */
package com.ui.uiframework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ui.uiframework.R;
import com.ui.uiframework.listener.OnTitleClickListener;
import com.ui.uiframework.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomTitle extends ViewGroup {
    /**
     * Child indices per side, cleared and refilled from the children's tags on every onLayout;
     * addMiddleStr and addMiddleImg read middletArr between passes, so before the first layout it
     * is empty.
     */
    private ArrayList<Integer> leftArr=new ArrayList<>();
    private ArrayList<Integer> rightArr=new ArrayList<>();
    private ArrayList<Integer> middletArr=new ArrayList<>();
    /**
     * Cached from the view's padding at the start of onLayout and used as offsets by setLayout.
     */
    private int paddingLeft,paddingRight;
    private String TAG="CustomTitle";
    private Context context;
    /**
     * Height in px from the title_height attribute; the fallback size in getMeasure and, minus the
     * top and bottom margins, the height of every child addView creates.
     */
    private int title_height;
    private float child_text_size;
    /**
     * All four take the single title_child_margin value and are copied into the params of each
     * child addView creates.
     */
    private int childLeftMargin,childRightMargin,childBottomMargin,childTopMargin;
    private int child_text_color;
    private int title_background;
    /**
     * Shared by every child attached through addView and read at click time, so it may be set
     * before or after children are added.
     */
    private OnTitleClickListener listener;
    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public CustomTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        // Values come from the XML attributes first, then the theme's defTitleStyle, then the
        // titleStyle fallback style.
        TypedArray title_arr = context.obtainStyledAttributes(attrs, R.styleable.title,R.attr.defTitleStyle,R.style.titleStyle);
        int left_src = title_arr.getResourceId(R.styleable.title_left_src,0);
        String left_str = title_arr.getString(R.styleable.title_left_str);
        String right_str = title_arr.getString(R.styleable.title_right_str);
        int right_src = title_arr.getResourceId(R.styleable.title_right_src,0);
        int middle_src = title_arr.getResourceId(R.styleable.title_middle_src,0);
        String middle_str = title_arr.getString(R.styleable.title_middle_str);
        // Read even in edit mode so the layout preview still gets a height from getMeasure; in
        // edit mode nothing else is read and no children are created.
        title_height = (int) title_arr.getDimension(R.styleable.title_title_height,0);
        if(!isInEditMode()) {
            child_text_size=title_arr.getDimension(R.styleable.title_child_text_size,0);
            child_text_color = title_arr.getColor(R.styleable.title_child_text_color, 0);
            title_background = title_arr.getColor(R.styleable.title_title_background_color, 0);
            childLeftMargin=childRightMargin=childBottomMargin=childTopMargin=(int) title_arr.getDimension(R.styleable.title_child_margin,0);
            // A ColorDrawable background from XML wins over the title_background_color attribute;
            // any other drawable fails the cast, the exception is swallowed, and the attribute
            // colour is kept.
            try {
                //获取背景色
                ColorDrawable background = (ColorDrawable) getBackground();
                if(background!=null) {
                    title_background = background.getColor();
                }
            } catch (Exception e) {
                //获取颜色失败
            }
            // Always replaces the background with a plain colour, so a non-colour XML background
            // is not kept.
            setBackgroundColor(title_background);
            // Insertion order matters: left children are placed left to right by index and right
            // children from the right edge inward, so left_str ends up left of left_src and
            // right_str ends up right of right_src.
            if(!TextUtils.isEmpty(middle_str))
            addMiddleStr(middle_str);
            if(!TextUtils.isEmpty(right_str))
            addRightStr(right_str);
            if(!TextUtils.isEmpty(left_str))
            addLeftStr(left_str);
            if(left_src !=0)
            addLeftImg(left_src);
            if(right_src !=0)
            addRightImg(right_src);
            // middletArr is filled only in onLayout, so it is empty here and addMiddleImg appends
            // another middle child rather than replacing the middle_str text.
            if(middle_src !=0)
            addMiddleImg(middle_src);
        }
        // Recycled only after every attribute has been read; the TypedArray must not be used
        // afterwards.
        title_arr.recycle();
    }
    /**
     * These overrides give children added without params, or inflated from XML,
     * CustomTitle.LayoutParams, which onMeasure and setLayout cast to.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }
    /**
     * Margin params plus a gravity read from the SlideGroup styleable; the copy constructors leave
     * gravity at -1, since only the field initializer sets it there.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public int gravity = -1;
        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray ta = c.obtainStyledAttributes(attrs, R.styleable.SlideGroup);
            gravity = ta.getInt(R.styleable.SlideGroup_childlayout_gravity, -1);
            ta.recycle();
        }

        public LayoutParams(int width, int height) {
            this(width, height, -1);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure records provisional dimensions, each non-GONE child is then measured
        // with its margins against this view's own specs, and setMeasuredDimension finally
        // overrides the provisional size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasure(widthMeasureSpec);
        int height = getMeasure(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getVisibility() == View.GONE) continue;
            LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();
            measureChildWithMargins(v, widthMeasureSpec, 0, heightMeasureSpec, 0);

        }
        setMeasuredDimension(width, height);
    }
    /**
     * With title_height 48: EXACTLY 100 gives 100, AT_MOST 40 gives 40, AT_MOST 200 gives 48,
     * UNSPECIFIED gives 48; width uses the same fallback, so a wrap_content width also becomes 48.
     */
    private int getMeasure(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(title_height, specSize);
        } else {
            result = title_height;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width counters restart from the padding so each pass sums side widths from scratch;
        // setLayout both reads and grows them.
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        left_width_count=paddingLeft;
        right_width_count=paddingRight;
        leftArr.clear();
        middletArr.clear();
        rightArr.clear();
        for(int x=0;x<getChildCount();x++){
            View childAt = getChildAt(x);
            Object tag = childAt.getTag();
            // Tags are compared in trimmed string form; a child with no tag or a tag other than 0,
            // 1 or 2 joins no group and is never positioned.
            if(tag!=null){
                String str=tag.toString();
                if(!TextUtils.isEmpty(str)) {
                    switch (str.trim()) {
                        case "0":
                            leftArr.add(x);
                            break;
                        case "1":
                            middletArr.add(x);
                            break;
                        case "2":
                            rightArr.add(x);
                            break;
                    }
                }
            }
        }
        // Left and right must run before middle so their accumulated widths bound the middle area.
        // Children are placed in this view's own coordinates, so the bounds start at 0, 0.
        setLayout(leftArr, 0, 0,0, r-l, b-t);
        setLayout(rightArr,2, 0,0, r-l, b-t);
        setLayout(middletArr,1, 0,0, r-l, b-t);
    }

    private int left_width_count,right_width_count;
    /**
     * 设置显示布局
     * @param pos
     * @param tag
     * @param l
     * @param t
     * @param r
     * @param b
     */
    private void setLayout(List<Integer> pos, int tag, int l, int t, int r, int b) {
        // paintx is the next free x on the left and paintx2 the next free right edge; they start
        // at this view's own bounds, 0 and the width.
        int paintx=l,painty=t,paintx2=r;//开始显示的位置
        int measuredHeight = getMeasuredHeight();//当前控件可用高度
        int measuredWidth = getMeasuredWidth();//当前控件可用宽度
        int max_m = 0;
        // The middle area stays symmetric by reserving the wider side on both edges. Example:
        // width 1080, left sum 150, right sum 100, margins 10: right_width_count becomes 150 and
        // max_m = 1080 - 300 - 20 = 760.
        if(tag==1){
            //中间对齐
            //计算有效宽度
            if(left_width_count>right_width_count){
                right_width_count = left_width_count;
            }
            max_m = measuredWidth-right_width_count*2-childLeftMargin-childRightMargin;//减去2个边距,避免布局占满屏
        }
        for(int x=0;x<pos.size();x++){
            View childAt = getChildAt(pos.get(x));
            // An index from the last scan may no longer exist after views are removed. GONE
            // children are not measured and take no room.
            if(childAt==null||childAt.getVisibility()==View.GONE)continue;
                LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                int measuredWidth1 = childAt.getMeasuredWidth();
                int measuredHeight1 = childAt.getMeasuredHeight();
                int leftMargin = layoutParams.leftMargin;
                int topMargin = layoutParams.topMargin;
                int rightMargin = layoutParams.rightMargin;
                int bottomMargin = layoutParams.bottomMargin;
                switch (tag){
                    case 0://左对齐
                        // Vertical centring uses this view's measured height and ignores the
                        // child's top and bottom margins: height 48 and child 40 give top 4,
                        // bottom 44.
                        int cl =paddingLeft+ paintx+leftMargin;
                        int ct = painty+(measuredHeight-measuredHeight1)/2;
                        int cr =paddingLeft+paintx+measuredWidth1+leftMargin;
                        int cb = painty+measuredHeight1+(measuredHeight-measuredHeight1)/2;
                        childAt.layout(cl, ct, cr, cb);
                        // Both margins are consumed so the next left child starts after this one's
                        // right margin; the same total feeds left_width_count for the middle pass.
                        paintx+=measuredWidth1+rightMargin+leftMargin;
                        left_width_count+=measuredWidth1+rightMargin+leftMargin;
                        break;
                    case 1://中间
                        ct = t+(measuredHeight-measuredHeight1)/2;
                        cb = t+measuredHeight1+(measuredHeight-measuredHeight1)/2;
                        int a=0;//居中对齐边距
                        // When the sides leave no room, max_m is 0 or less and middle children are
                        // not laid out in this pass.
                        if(max_m>0) {
                            // With max_m 760: a 200 px child gets a = 280, so cl = 150 + 0 + 280 =
                            // 430 and cr = 630; a 900 px child is cut to 760 with a = 0, spanning
                            // 150 to 910.
                            if (measuredWidth1 >= max_m) {
                                measuredWidth1 = max_m;
                            } else {
                                a = (max_m - measuredWidth1) / 2;
                            }
                            //将大小设置成和比例一样大
                            if (childAt instanceof TextView) {
                                childAt.measure(MeasureSpec.makeMeasureSpec(measuredWidth1, MeasureSpec.EXACTLY),
                                        MeasureSpec.makeMeasureSpec(measuredHeight1, MeasureSpec.EXACTLY));
                            }
                            cl = right_width_count + l + a;
                            cr = right_width_count + l + a + measuredWidth1;
                            childAt.layout(cl, ct, cr, cb);
                        }
                        break;
                    case 2://右边对齐
                        // With width 1080, no padding and margins 10: a 60 px child lands at 1010
                        // to 1070 and paintx2 drops to 1000; a following 40 px child lands at 950
                        // to 990.
                        cl = paintx2 -rightMargin-measuredWidth1-paddingRight;
                        ct = t+(measuredHeight-measuredHeight1)/2;
                        cr = paintx2-rightMargin-paddingRight;
                        cb =  t+measuredHeight1+(measuredHeight-measuredHeight1)/2;
                        childAt.layout(cl,ct,cr, cb );
                        paintx2=paintx2-rightMargin-measuredWidth1-leftMargin;
                        right_width_count+=measuredWidth1+rightMargin+leftMargin;
                        break;

                }


        }

    }
    /**
     * Creates a detached single-line TextView, where an id of -1 means no id is set; the add*
     * wrappers attach it through addView(View, ViewType, int).
     */
    public TextView addText(@StringRes int str,@IdRes int id){
        TextView textView=new TextView(context);
        textView.setSingleLine();
        textView.setText(str);
        if(id!=-1)
            textView.setId(id);
        return textView;
    }
    public TextView addText(String str,@IdRes int id){
        TextView textView=new TextView(context);
        textView.setSingleLine();
        textView.setText(str);
        if(id!=-1)
            textView.setId(id);
        return textView;
    }
    /**
     * Creates a detached ImageView with the same -1 convention for the id.
     */
    public ImageView addImg(@DrawableRes int src,@IdRes int id){
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(src);
        if(id!=-1)
            imageView.setId(id);
        return imageView;
    }
    public void addLeftStr(@StringRes int str,@IdRes int id){
        addView(addText(str,id), ViewType.LEFT,-1);
    }

    public void addLeftStr(@StringRes int str){
        addView(addText(str,-1), ViewType.LEFT,-1);
    }

    public void addLeftStr(String str){
        addView(addText(str,-1), ViewType.LEFT,-1);
    }
    public void addLeftImg(@DrawableRes int src,@IdRes int id){
        addView(addImg(src,id), ViewType.LEFT,-1);
    }
    public void addLeftImg(@DrawableRes int src){
        addView(addImg(src,-1), ViewType.LEFT,-1);
    }
    public View addRightStr(@StringRes int str,@IdRes int id){
      return addView(addText(str,id), ViewType.RIGHT,-1);
    }
    public void addRightStr(@StringRes int str){
        addView(addText(str,-1), ViewType.RIGHT,-1);
    }
    public void addRightStr(String str){
        addView(addText(str,-1), ViewType.RIGHT,-1);
    }
    public void addRightImg(@DrawableRes int src,@IdRes int id){
        addView(addImg(src,id), ViewType.RIGHT,-1);
    }
    public void addRightImg(@DrawableRes int src){
        addView(addImg(src,-1), ViewType.RIGHT,-1);
    }
    /**
     * Replaces the first middle child recorded by the last layout pass with new text at the same
     * index, so other children keep their indices; with nothing recorded, as before the first
     * layout, the text is appended.
     */
    public TextView addMiddleStr(@StringRes int str){
        if(middletArr.size()>0) {
            //移除原有
            int i = middletArr.get(0);
            View view = getChildAt(i);
            removeView(view);
            return (TextView) addView(addText(str,-1), ViewType.MIDDLE,i);
        }else{
            View view = addText(str, -1);
            return (TextView) addView(view, ViewType.MIDDLE,-1);
        }
    }
    public TextView addMiddleStr(String str){
        if(middletArr.size()>0) {
            //移除原有
            int i = middletArr.get(0);
            View view = getChildAt(i);
            removeView(view);
            return (TextView) addView(addText(str,-1), ViewType.MIDDLE,i);
        }else{
            View view = addText(str, -1);
            return (TextView) addView(view, ViewType.MIDDLE,-1);
        }
    }
    /**
     * A TextView at the first middle index is swapped for a new ImageView at that index; an
     * ImageView there only has its image changed, keeping its params and click handler.
     */
    public ImageView addMiddleImg(@DrawableRes int src){
        if(middletArr.size()>0){
            int i = middletArr.get(0);
            View childAt = getChildAt(i);
            if(childAt instanceof TextView){
                //替换
                removeViewAt(i);
                childAt = addView(addImg(src,-1), ViewType.MIDDLE,i);
            }else if(childAt instanceof ImageView){
                ((ImageView)childAt).setImageResource(src);
            }
            return (ImageView) childAt;
        }else {
            ImageView view = addImg(src, -1);
            return (ImageView) addView(view, ViewType.MIDDLE,-1);
        }
    }
    public void setTitleListener(OnTitleClickListener listener){
        this.listener=listener;
    }
    /**
     * Styles and attaches a TextView or ImageView for the given side; pos -1 appends, any other
     * value inserts at that child index, and other view types are returned without being added.
     */
    public View addView(View view,ViewType tag,final int pos){
        if(view instanceof TextView){
            ((TextView) view).setGravity(Gravity.CENTER);
            view.setPadding(1,1,1,1);
            // Child height is title_height minus the top and bottom margins: title_height 48 with
            // a margin of 4 gives 40.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, title_height-childTopMargin-childBottomMargin);
            params.gravity=Gravity.CENTER;
            params.leftMargin=childLeftMargin;
            params.topMargin=childTopMargin;
            params.rightMargin=childRightMargin;
            params.bottomMargin=childBottomMargin;
            // Params are set before attaching so ViewGroup.addView keeps them instead of calling
            // generateDefaultLayoutParams.
            view.setLayoutParams(params);
            ((TextView) view).setTextColor(child_text_color);
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,child_text_size);
            view.setBackgroundColor(Color.TRANSPARENT);
            // onLayout reads this tag back in string form to choose the child's side.
            view.setTag(tag.getV());
            ((TextView) view).setSingleLine(true);
            ((TextView) view).setEllipsize(TextUtils.TruncateAt.END);
            if(pos==-1) {
                addView(view);
            }else{
                addView(view,pos);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.TitleClickListener(CustomTitle.this,v);
                    }
                }
            });
        }else if(view instanceof ImageView){
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, title_height-childTopMargin-childBottomMargin);
            params.gravity=Gravity.CENTER;
            params.leftMargin=childLeftMargin;
            // ImageViews get dip2px(context, 5) padding on every side instead of the 1 px given to
            // text.
            view.setPadding(DensityUtil.dip2px(context,5),DensityUtil.dip2px(context,5),DensityUtil.dip2px(context,5),DensityUtil.dip2px(context,5));
            params.topMargin=childTopMargin;
            params.rightMargin=childRightMargin;
            params.bottomMargin=childBottomMargin;
            view.setTag(tag.getV());
            view.setLayoutParams(params);
            if(pos==-1) {
                addView(view);
            }else{
                addView(view,pos);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.TitleClickListener(CustomTitle.this,v);
                    }
                }
            });
        }
        return view;
    }
}

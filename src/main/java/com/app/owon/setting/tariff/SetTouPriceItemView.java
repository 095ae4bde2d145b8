/*
 * Builds one price row from three child layouts placed side by side and wider than the screen: a
 * left strip with a delete icon, a centre as wide as the screen with the label and price inputs,
 * and a right strip with a delete button. The bean's index picks which part is on screen (0
 * normal, 1 left icon shown, 2 right button shown) by setting x bounds that onLayout applies. Text
 * watchers write edits straight into the bean. Clicks on the delete controls change the bean or
 * the shared list and then ask the owner, through FlashListener, to rebuild the rows.
 */
package com.app.owon.setting.tariff;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.TouPriceBean;

/**
 * 由左、中、右三个布局组成、可左右平移的电价条目
 */
public class SetTouPriceItemView extends ViewGroup implements View.OnClickListener {
    private Context context;
    // 布局View
    private View leftView;
    private View centerView;
    private View rightView;
    // 左侧删除键
    private ImageView leftDeleteIcon;
    // 右侧删除键
    private FrameLayout rightDeleteButton;
    // 布局view宽高
    private int rightWidth;
    private int centerWidth;
    private int leftWidth;
    // 屏幕宽度
    private int screenWidth;
    // 布局状态
    private int leftStart;
    private int leftEnd;
    private int centerStart;
    private int centerEnd;
    private int rightStart;
    private int rightEnd;
    /**
     * Index of bean in beans when the row was built; passed unchanged to onItemDelete.
     */
    private long position;
    // 其他组件
    private TouPriceBean bean;
    private List<TouPriceBean> beans;
    private EditText lableInput, priceInput;
    private FlashListener flashListener;

    private void initViews() {
        centerView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_center, null, false);
        leftView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_left, null, false);
        rightView = LayoutInflater.from(context).inflate(R.layout.tou_set_price_item_right, null, false);
        addView(leftView, 0);
        addView(centerView, 1);
        addView(rightView, 2);

        centerWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_center_1);
        leftWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_left_1);
        rightWidth = (int) context.getResources().getDimension(R.dimen.tou_set_price_item_right_1);
        screenWidth = getScreenWidth();

        // Looked up only after the three layouts are added, because these ids live inside those
        // inflated children.
        leftDeleteIcon = (ImageView) findViewById(R.id.delete_left);
        rightDeleteButton = (FrameLayout) findViewById(R.id.delete_right);
        leftDeleteIcon.setOnClickListener(this);
        rightDeleteButton.setOnClickListener(this);
        lableInput = (EditText) findViewById(R.id.lable);
        priceInput = (EditText) findViewById(R.id.price);
        // Watchers are attached before the text is filled in, so the setText calls below also run
        // them and write the same values back into the bean.
        if (bean != null) {
            lableInput.addTextChangedListener(new LabelWatcher(bean));
            priceInput.addTextChangedListener(new PriceWatcher(bean));
        }
        // 初始化状态
        if (bean != null) {
            // An index outside 0 to 2 picks no state, leaving every bound at 0, so all three
            // children are laid out with zero width.
            switch (bean.getIndex()) {
                case 0:
                    setStateNormal();
                    break;
                case 1:
                    setStateDelete();
                    break;
                case 2:
                    setStateConfirm();
                    break;
            }
            lableInput.setText(bean.getLable());
            priceInput.setText(bean.getPrice() + "");
        } else {
            setStateNormal();
        }
    }

    class PriceWatcher implements TextWatcher {
        private TouPriceBean bean;

        public PriceWatcher(TouPriceBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the field keeps the last price in the bean.
            if (s != null && !"".equals(s.toString())) {
                try {
                    bean.setPrice((Double.parseDouble(s.toString())));
                } catch (NumberFormatException e) {
                    // 输入尚未构成数字（如只输入了"."）时保留原价格
                }
            }
        }
    }

    class LabelWatcher implements TextWatcher {
        private TouPriceBean bean;

        public LabelWatcher(TouPriceBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing the label leaves the old label in the bean, and
            // the activity's label checks still see it as filled.
            if (s != null && !"".equals(s.toString())) {
                bean.setLable(s.toString());
            }
        }
    }

    /**
     * 设置接口，回调用户操作
     */
    interface FlashListener {
        void onItemDelete(long position);

        void onRefresh();
    }

    /**
     * position must be a valid index into beans; the bean there is the one this row edits and
     * deletes.
     */
    public SetTouPriceItemView(Context context, List<TouPriceBean> beans, long position) {
        super(context);
        this.context = context;
        this.beans = beans;
        this.bean = beans.get((int) position);
        this.position = position;
        initViews();
    }

    /**
     * Without a list there is no bean, so no watchers are attached and the row starts in normal
     * state.
     */
    public SetTouPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public void setStateNormal() {
        // Centre fills the screen from x 0, with the left strip just off the left edge and the
        // right strip just off the right. E.g. leftWidth 100, rightWidth 200, screen 1080: left
        // -100..0, centre 0..1080, right 1080..1280.
        leftStart = -leftWidth;
        centerStart = 0;
        leftEnd = 0;
        rightStart = screenWidth;
        centerEnd = screenWidth;
        rightEnd = rightStart + rightWidth;
        // postInvalidate only asks for a redraw; the new bounds take effect at the next onLayout.
        postInvalidate();
    }

    public void setStateDelete() {
        // Everything shifts right by leftWidth, so the left icon shows and the centre's end runs
        // off screen; with the same numbers: left 0..100, centre 100..1180, right 1180..1380.
        leftStart = 0;
        centerStart = leftWidth;
        leftEnd = leftWidth;
        centerEnd = leftWidth + screenWidth;
        rightStart = leftWidth + screenWidth;
        rightEnd = leftWidth + screenWidth + rightWidth;
        postInvalidate();
    }

    public void setStateConfirm() {
        // Everything shifts left by rightWidth so the right button ends at the screen edge; with
        // the same numbers: left -300..-200, centre -200..880, right 880..1080.
        leftStart = -(leftWidth + rightWidth);
        leftEnd = -rightWidth;
        centerStart = -rightWidth;
        centerEnd = screenWidth - rightWidth;
        rightStart = screenWidth - rightWidth;
        rightEnd = screenWidth;
        postInvalidate();
    }

    public FlashListener getFlashListener() {
        return flashListener;
    }

    public void setFlashListener(FlashListener flashListener) {
        this.flashListener = flashListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_left:
                // Index 2 is the confirm state; the owner rebuilds the rows, and the new row picks
                // the state up in initViews.
                bean.setIndex(2);
                flashListener.onRefresh();
                break;
            case R.id.delete_right:
                // The listener is told before the bean is removed, so it can still read the entry
                // at position; the bean is then removed by identity and the rows rebuilt.
                flashListener.onItemDelete(position);
                beans.remove(bean);
                flashListener.onRefresh();
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // centerWidth serves as the height of all three children.
        leftView.layout(leftStart, 0, leftEnd, centerWidth);
        centerView.layout(centerStart, 0, centerEnd, centerWidth);
        rightView.layout(rightStart, 0, rightEnd, centerWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is measured as wide as all three children together, so only part of it is
        // visible at any time.
        int width = MeasureSpec.makeMeasureSpec(screenWidth + leftWidth + rightWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(centerWidth, MeasureSpec.EXACTLY);
        measureChild(leftView, MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY), height);
        measureChild(centerView, MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), height);
        measureChild(rightView, MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY), height);

        //测量中间布局的第一个和第三个子View，各占半个屏宽
        ViewGroup cv= (ViewGroup) centerView;
        // Done after measureChild on the centre, so these half-screen widths replace those the
        // centre's own measure gave; the centre layout must be a ViewGroup with at least three
        // children.
        cv.getChildAt(0).measure(MeasureSpec.makeMeasureSpec(screenWidth/2, MeasureSpec.EXACTLY), height);
        cv.getChildAt(2).measure(MeasureSpec.makeMeasureSpec(screenWidth/2, MeasureSpec.EXACTLY), height);
        super.onMeasure(width, height);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

    }
}

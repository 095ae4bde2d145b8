/*
 * Abstract activity base that wraps a subclass screen in a shared action bar with a title, a left
 * image button and a right slot. onCreate inflates base_action_bar_layout, looks up the bar views
 * and places the view from setMainContainer, full size, into main_container. The right slot shows
 * one of three things at a time: a text button, an image button or a custom view. Each setter
 * shows its own choice and hides the other two. The title starts disabled and unfocusable, and
 * setActionBarTitle(text, true) makes it editable.
 */
package com.app.owon.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

public abstract class WizardActionBarActivity extends BaseActivity {
    private TextView mTitleTextView;

    private ImageView mLeftImageButton;
    private ImageView mRightImageButton;
    private TextView mRightTextButton;
    private FrameLayout mRightActionBarLayout;
    private boolean isClose = true;

    public abstract View setMainContainer();

    protected TextView getTitleText() {
        return mTitleTextView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_action_bar_layout);
        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setEnabled(false);
        mTitleTextView.setFocusable(false);

        mLeftImageButton = (ImageView) findViewById(R.id.left_iv);
        mRightImageButton = (ImageView) findViewById(R.id.right_iv);
        mRightTextButton = (TextView) findViewById(R.id.right_tv);
        mRightActionBarLayout = (FrameLayout) findViewById(R.id.right_bar_layout);
        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        // setMainContainer is called inside the subclass's super.onCreate, so fields the subclass
        // sets after that call are not ready yet. A null result leaves the container empty.
        View mainView = setMainContainer();
        if (mainView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            container.addView(mainView, params);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setActionBarRightButton(String text, View.OnClickListener l) {
        mRightImageButton.setVisibility(View.GONE);
        mRightActionBarLayout.setVisibility(View.GONE);
        mRightTextButton.setVisibility(View.VISIBLE);
        mRightTextButton.setText(text);
        mRightTextButton.setOnClickListener(l);

    }

    /**
     * Each call adds another child to the right layout and keeps the earlier ones.
     */
    public void setActionBarRightView(View view) {
        mRightImageButton.setVisibility(View.GONE);
        mRightActionBarLayout.setVisibility(View.VISIBLE);
        mRightActionBarLayout.addView(view);
        mRightTextButton.setVisibility(View.GONE);
    }

    public void setActionBarTitle(String text) {
        mTitleTextView.setText(text);
    }

    /**
     * Installs the click listener and stores isClose on the field; the icon itself is not changed
     * here.
     */
    public void setLeftImageButton(boolean isClose, View.OnClickListener l) {
        this.isClose = isClose;
        mLeftImageButton.setOnClickListener(l);
    }


    public void setActionBarTitle(int stringId) {
        mTitleTextView.setText(stringId);
    }

    public void setActionBarTitle(String text, boolean isEdit) {
        mTitleTextView.setText(text);
        if (isEdit) {
            mTitleTextView.setEnabled(true);
        }

        // The listener is set whether or not isEdit is true. A click makes the title focusable in
        // touch mode and requests focus, so it can be edited.
        mTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleTextView.setFocusable(true);
                mTitleTextView.setFocusableInTouchMode(true);
                mTitleTextView.setClickable(true);
                mTitleTextView.setLongClickable(true);
                mTitleTextView.requestFocus();
            }
        });
    }




    /**
     * Selection is the inverse of isEdit: true gives an unselected, clickable button, and false
     * gives a selected button that cannot be clicked.
     */
    public void setActionBarRightButton(boolean isEdit) {
        if (isEdit) {
            mRightTextButton.setSelected(!isEdit);
            mRightTextButton.setClickable(true);
        } else {
            mRightTextButton.setSelected(!isEdit);
            mRightTextButton.setClickable(false);
        }
    }

    public void setActionBarRightButton(int imageResId, View.OnClickListener l) {
        mRightImageButton.setVisibility(View.VISIBLE);
        mRightActionBarLayout.setVisibility(View.GONE);
        mRightTextButton.setVisibility(View.GONE);
        mRightImageButton.setImageResource(imageResId);
        mRightImageButton.setOnClickListener(l);
    }


}

/*
 * Standard navigation bar: back icon, title and right-hand icon or text over a background color.
 * DefaultBuilde collects these into DefaultParams through chained setters. build passes them to
 * the constructor, whose inherited logic attaches the bar and calls apply, which pushes each value
 * into the matching view id of default_navigationbar.
 */
package com.almevel.framework.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.almevel.framework.R;

public class DefaultNavigationBar extends BaseNavigationBar<DefaultNavigationBar.DefaultBuilde.DefaultParams> {

    public DefaultNavigationBar(DefaultNavigationBar.DefaultBuilde.DefaultParams params){
        super(params);
    }

    @Override
    public int getNavigationLayOutId() {
        return R.layout.default_navigationbar;
    }

    @Override
    public void apply(View navigationView) {

        // Order is not significant because each call touches a different view. The icon and title
        // setters skip a zero id or a null string, so unset entries keep their layout visibility.
        setBanckgroundColor(R.id.root_view,mParmas.rootColor);
        setImage(R.id.iv_back,mParmas.backIcon);
        setText(R.id.tv_title,mParmas.titleText);
        setImage(R.id.iv_right,mParmas.rightIcon);
        setText(R.id.tv_right,mParmas.rightText);
        // The listener goes on the fl_right container, so it covers both the right icon and the
        // right text. A null listener is set as-is.
        setOnclick(R.id.fl_right,mParmas.rightOnClickListener);
        setOnclick(R.id.iv_back,mParmas.leftOnClickListener);
    }


    public static class DefaultBuilde extends BaseNavigationBar.Builde {

        /**
         * One Params instance per builder; setters change it in place, so calling build twice
         * shares the same settings.
         */
        DefaultParams defaultParams ;

        public DefaultBuilde(Context context) {
            super(context);
            defaultParams = new DefaultParams(context);
        }

        public DefaultBuilde setBackIcon(int backIcon) {
            defaultParams.backIcon = backIcon;
            return this;
        }

        public DefaultBuilde setTitle(CharSequence title) {
            defaultParams.titleText = title;
            return this;
        }

        public DefaultBuilde setRightIcon(int rightIcon) {
            defaultParams.rightIcon= rightIcon;
            return this;
        }

        public DefaultBuilde setRightText(CharSequence rightText) {
            defaultParams.rightText= rightText;
            return this;
        }

        public DefaultBuilde setRightOnclick(View.OnClickListener clickListener) {
            defaultParams.rightOnClickListener = clickListener;
            return this;
        }

        public DefaultBuilde setLeftOnclick(View.OnClickListener clickListener) {
            defaultParams.leftOnClickListener = clickListener;
            return this;
        }

        public DefaultBuilde setBanckgruond(int color) {
            defaultParams.rootColor = color;
            return this;
        }

        @Override
        public BaseNavigationBar build() {
            // Returns a bar that is already attached to the activity.
            return new DefaultNavigationBar(defaultParams);
        }

        public static class DefaultParams extends BaseNavigationBar.Builde.Parmas{

            public int backIcon;
            public CharSequence rightText;
            public int rightIcon;
            public CharSequence titleText;
            public View.OnClickListener rightOnClickListener;
            /**
             * Background used when setBanckgruond is never called.
             */
            public int rootColor = Color.parseColor("#584F60");
            /**
             * By default the back button finishes the activity, which assumes the builder's
             * context is an Activity.
             */
            public View.OnClickListener leftOnClickListener = new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    ((Activity)context).finish();
                }
            };
            public DefaultParams(Context context) {
                super(context);
            }
        }
    }
}

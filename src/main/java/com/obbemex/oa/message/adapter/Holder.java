/*
 * Package-private view holder that finds a round avatar and a name label once from a given row
 * view.
 */
package com.obbemex.oa.message.adapter;

import android.view.View;
import android.widget.TextView;

import com.obbemex.oa.R;
import com.obbemex.oa.view.RoundImageView;

 class Holder{
    RoundImageView headpic;
    TextView tv_name;

    public Holder(View v) {
        headpic = (RoundImageView) v.findViewById(R.id.round_image);
        tv_name = (TextView) v.findViewById(R.id.tv_name);
    }
}

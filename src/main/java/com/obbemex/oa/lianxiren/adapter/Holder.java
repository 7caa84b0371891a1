/*
 * Keeps one item view's chosen-department text view, looked up once at construction.
 */
package com.obbemex.oa.lianxiren.adapter;

import android.view.View;
import android.widget.TextView;

import com.obbemex.oa.R;

class Holder{
    TextView tv_item_choosed_depart;

    public Holder(View view)
    {
        tv_item_choosed_depart = (TextView) view.findViewById(R.id.tv_item_choosed_depart);
    }

}
